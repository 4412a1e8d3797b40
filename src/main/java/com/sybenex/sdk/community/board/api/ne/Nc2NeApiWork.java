/*
 * An NeWork that turns responses into typed objects and handles session errors. convert parses the
 * response text into neRequest.outputType with the shared Gson or a custom Nc2Parser. Session
 * timeout, invalid and not-found codes count as common errors and are broadcast as a Callback
 * event with an nc2 URI. A body reporting SESSION_PERSISTENT pauses the work and refreshes the
 * session, which then either resumes the work or stops it and sends a NETWORK_ERROR event.
 */
package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.sdk.community.board.Nc2SdkError;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeRequest;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.session.OnRefreshedSession;
import com.sybenex.sdk.community.utils.CLog;

public class Nc2NeApiWork<T> extends NeWork<T> {

    private Nc2Parser customParser;

    public Nc2NeApiWork(NeRequest request) {
        super(request);
    }

    public Nc2NeApiWork(NeRequest request, Nc2Parser parser) {
        super(request);
        this.customParser = parser;
    }


    public static final String URI = "nc2://callback?code=%s&message=%s";
    public static final String NETWORK_ERROR = "NETWORK_ERROR";
    public static final String CODE = "code";

    @Override
    public T convert(NeNetworkResponse<T> response) {
        T object;
        try {
            if (customParser == null) {
                object = (T) Nc2Parser.gson().fromJson(response.responseText, neRequest.outputType);
            } else {
                object = (T) customParser.parse(neRequest.outputType, response.responseText);
            }
        } catch (Exception e) {
            // Any parse failure replaces the response's error code with the JSON syntax error, and
            // the method returns null.
            response.errorCode = Nc2SdkError.Error.JSON_SYNTAX_EXCEPTION.getErrorCode();
            object = null;
        }
        return object;
    }

    @Override
    public boolean hasCommonError(NeNetworkResponse<T> response) {
        switch (response.errorCode) {
            case Nc2SdkError.NP.SESSION_TIMEOUT:
            case Nc2SdkError.NP.SESSION_INVALID:
            case Nc2SdkError.NP.SESSION_NOT_FOUND: {
                return true;
            }
            // SESSION_PERSISTENT is not a common error; isNeedPause detects it from the response
            // body instead.
            case Nc2SdkError.NP.SESSION_PERSISTENT: {
                break;
            }
        }

        return false;
    }

    @Override
    public void doInCommonError(NeNetworkResponse<T> response) {
        Event event = Event.EventBuilder
                .with("Callback")
                .addParam("uri", String.format(URI, response.errorCode, NETWORK_ERROR))
                .build();
        SimpleEvent.get().sendEvent(event);
    }

    @Override
    public boolean isNeedPause(NeNetworkResponse<T> response) {
        boolean ret = false;
        try {
            // Reads the error field from the body rather than response.errorCode. An unparsable or
            // empty body throws inside the try and gives false.
            BaseApi api = Nc2Parser.gson().fromJson(response.responseText, BaseApi.class);
            if (api.error == Nc2SdkError.NP.SESSION_PERSISTENT) {
                ret = true;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public void onPause() {
        // On success the paused work resumes; on failure it is stopped first and then a
        // NETWORK_ERROR event carrying SESSION_PERSISTENT is sent.
        BSession.get().getSessionProvider().refreshSession(new OnRefreshedSession() {
            @Override
            public void onSuccess() {
                CLog.d("Verify Session success");
                resumeWork();
            }

            @Override
            public void onFail() {
                CLog.d("Verify Session fail");
                stop();
                Event event = Event.EventBuilder
                        .with(NETWORK_ERROR)
                        .addParam(CODE, Nc2SdkError.NP.SESSION_PERSISTENT)
                        .build();
                SimpleEvent.get().sendEvent(event);
            }
        });

    }

}
