/*
 * An HTTP request that times its own execution as a section action log. When logging is enabled,
 * execute creates a handler and records the start time before the base class sends the request.
 * onResponse then hands the error object to that handler before the base class builds the
 * response. Each of the five constructors mirrors a base-class signature and only adds the action
 * name.
 */
package com.sybenex.android.mop.internal;

import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;

import org.json.JSONObject;

public class ActionLogHttpRequest extends NcHttpRequest {
    private ActionLogHandler mActionLogHandler;
    private String mAction;

    /**
     * The action name is kept rather than a handler because the handler is made on each execute
     * call, which gives every execution a fresh start time.
     */
    public ActionLogHttpRequest(String action, int method, String url, JSONObject params, NcAccessToken accessToken, BaseHttpRequest.Listener listener) {
        super(method, url, params, accessToken, listener);
        this.mAction = action;
    }

    public ActionLogHttpRequest(String action, int method, NcHttpRequest.UrlFormatWithSession urlProvider, JSONObject params, NcAccessToken accessToken, BaseHttpRequest.Listener listener) {
        super(method, urlProvider, params, accessToken, listener);
        this.mAction = action;
    }

    public ActionLogHttpRequest(String action, int method, String url, JSONObject params, NcAccessToken accessToken, Integer timeOutMillis, BaseHttpRequest.Listener listener) {
        super(method, url, params, accessToken, timeOutMillis, listener);
        this.mAction = action;
    }

    public ActionLogHttpRequest(String action, int method, String url, JSONObject params, NcAccessToken accessToken, Integer timeOutMillis, BaseHttpRequest.ResponseType responseType, BaseHttpRequest.Listener listener) {
        super(method, url, params, accessToken, timeOutMillis, responseType, listener);
        this.mAction = action;
    }

    public ActionLogHttpRequest(String action, int method, String url, JSONObject params, NcAccessToken accessToken, Integer timeOutMillis, BaseHttpRequest.ResponseType responseType, int maxRetryCount, BaseHttpRequest.Listener listener) {
        super(method, url, params, accessToken, timeOutMillis, responseType, maxRetryCount, listener);
        this.mAction = action;
    }

    @Override
    public void execute(MetaData metaData) {
        if (NcEnvironment.get().getEnableActionLog()) {
            // Type 2 is LOG_TYPE_SECTION. The handler is created before super.execute so that the
            // start time comes before the request is sent.
            this.mActionLogHandler = new ActionLogHandler(2, this.mAction);
            this.mActionLogHandler.sendStartLog();
        }
        super.execute(metaData);
    }

    @Override
    public HttpResponse onResponse(NcJSONObject json, NcJSONObject error) {
        // If logging was off at execute time, the handler is null and no end log is attempted. A
        // null error is logged as success.
        if (NcEnvironment.get().getEnableActionLog() && this.mActionLogHandler != null) {
            this.mActionLogHandler.sendEndLog(error);
        }
        return super.onResponse(json, error);
    }
}
