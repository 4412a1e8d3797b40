/*
 * Mutable description of one request: verb, URL, headers, body string, expected output type,
 * callback, and a free-form extras map for whatever the work and handler need.
 */
package com.sybenex.sdk.community.board.ne.api;

import java.util.HashMap;
import java.util.Map;

public class NeRequest<T> {

    public NeNetworkCallBack<T> callBack;
    public Map<String, Object> extras;
    public Class outputType;
    /**
     * Defaults to GET; assign one of the HttpMethod constants.
     */
    public String method = HttpMethod.GET;
    public String url;
    public Map<String, String> headers;
    public String params;
    /**
     * When true, NeAsyncHandler runs the callback on the thread that finished the work instead of
     * posting it to the work's main-thread handler.
     */
    public boolean callBackInBackground;

    /** constructors **/
    public NeRequest() {
        super();
        this.headers = new HashMap<String, String>();
        this.callBackInBackground = false;
        this.extras = new HashMap<String, Object>();
    }

    /**
     * True for a null or zero-length params string.
     */
    public boolean emptyParam() {
        return params == null || params.isEmpty();
    }

    public NeNetworkCallBack<T> getCallBack() {
        return callBack;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public Class getOutputType() {
        return outputType;
    }

    public String getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCallBackInBackground() {
        return callBackInBackground;
    }

    @Override
    public String toString() {
        // Dereferences outputType, so this throws NullPointerException unless outputType has been
        // set.
        return String.format("NeRequest(outputType=${%s}, method='%s', url=%s', params=%s, headers=%s, callBackInBackground=%s)",
                outputType.getSimpleName(), method, url, params, headers, callBackInBackground);
    }

    public String url() {
        return url;
    }
}
