/*
 * Runs one request synchronously on the calling thread with the OkHttpClient that Nc2ApiHandler
 * returns for ClientType.API. doWork first rejects a missing request or a missing base url. It
 * then adds the session auth headers, the request's own headers and BaseApi.extraHeaders, sets the
 * method and body, and appends the query for GET and DELETE. Finally it executes the call and
 * wraps the OkHttp response with its status code, and handleException maps failures that happen
 * before any response exists to SDK error codes.
 */
package com.sybenex.sdk.community.board.api.ne;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.Nc2SdkError;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2ApiHandler;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeResponseWrapper;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.ne.api.NeWorker;
import com.sybenex.sdk.community.utils.CLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Nc2NeWorker implements NeWorker {

    private static final String TAG = "Nc2NeWorker";

    /**
     * make a networking process.
     *
     * @param work              network info
     * @param <T>               a response class
     */
    @Override
    public <T> NeNetworkResponse<T> doWork(NeWork<T> work) {

        // The cast means every request handled here must be an Nc2NeRequest; a null request or a
        // missing base url becomes a MISSING_CONFIG response.
        if (work.neRequest == null || ((Nc2NeRequest) work.neRequest).isMissingBaseUrl) {
            return handleException(work, null, null);
        }
        OkHttpClient client = Nc2ApiHandler.getOkhttpClient(Nc2ApiHandler.ClientType.API);
        Request.Builder builder = new Request.Builder();
        // auth
        if (!TextUtils.isEmpty(BSession.get().getAuthorization())) {
            builder.addHeader("Authorization", BSession.get().getAuthorization());
        }
        if (!TextUtils.isEmpty(BSession.get().getCommunityAuth())) {
            builder.addHeader("CommunityAuth", BSession.get().getCommunityAuth());
        }
        // request headers
        for (Object key : work.neRequest.headers.keySet()) {
            if (key != null) {
                // Values must be non-null because toString() runs before the empty check; empty
                // values are skipped.
                String value = work.neRequest.headers.get(key).toString();
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key.toString(), value);
                }
            }
        }
        // additional headers
        try {
            // addHeader appends, so a name that also came from the session or the request is sent
            // twice; any exception stops the loop but keeps the headers already added.
            for (String key : BaseApi.extraHeaders.keySet()) {
                if (key != null) {
                    builder.addHeader(key, String.valueOf(BaseApi.extraHeaders.get(key)));
                }
            }
        } catch (Exception e) {
            CLog.e(e);
        }

        // request params
        switch (work.neRequest.method) {
            case "GET":
            case "DELETE":
                builder.method(work.neRequest.method, null);
                if (!TextUtils.isEmpty(work.neRequest.params)) {
                    // This changes the url stored on the request, so running the same request
                    // twice would append the query string again.
                    work.neRequest.url += work.neRequest.params;
                }
                break;
            default:
                String httpMethod = work.neRequest.method;
                MediaType mediaType;
                String content;
                if(work.neRequest.emptyParam()){
                   // "plain" is not a type/subtype pair, so MediaType.parse returns null and the
                   // empty body goes out without a Content-Type.
                   mediaType = MediaType.parse("plain");
                   content = "";
                }else{
                    mediaType = MediaType.parse("application/json; charset=utf-8");
                    content = work.neRequest.params;
                }
                builder.method(httpMethod, RequestBody.create(mediaType, content));
                break;
        }


        CLog.i(TAG, work.neRequest.toString());

        // request url
        builder.url(work.neRequest.url);

        Request request = builder.build();
        CLog.i(TAG, "Request: %s %s", request.method(), request.url());
        CLog.i(TAG, "Headers: %s", request.headers().names().toString());

        // start a request synchronously
        Response response;
        try {
            // Non-2xx statuses still return a Response and are wrapped below; only an IOException
            // becomes an error response here.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            return handleException(work, null, e);
        }

        // make network wrapper
        Nc2NeResponseWrapper wrapper = new Nc2NeResponseWrapper(response);
        // wrap the response
        Nc2NeResponse<T> mRes = new Nc2NeResponse<T>(work, wrapper);
        // Set after construction, so checkError in the Nc2NeResponse constructor cannot use it.
        mRes.code = response.code();
        CLog.i(TAG, "Response: %s", mRes);
        return mRes;
    }

    @Override
    public <T> NeNetworkResponse<T> handleException(NeWork<T> work, NeResponseWrapper wrapper, Exception e) {
        final Nc2NeResponse<T> result = new Nc2NeResponse<T>(work, wrapper);
        // error may be null after the constructor's parse, so it is created before its text is
        // set; any other exception type leaves errorCode as the constructor set it.
        if (e instanceof IOException) {
            // IOException
            result.errorCode = Nc2SdkError.Error.IO_EXCEPTION.getErrorCode();
            if (result.error == null) {
                result.error = new BaseApi();
            }
            result.error.text = e.getMessage();
        } else if (e == null) {
            // Missing some config
            result.errorCode = Nc2SdkError.Error.MISSING_CONFIG.getErrorCode();
        }
        return result;
    }

}
