/*
 * Describes one API call as an Api action, a parameter map, a header map and a callback, built
 * directly or through Builder. toWork checks that params holds every name in the action's
 * requiredParams and only then passes itself to action.doWork to get an NeWork.
 */
package com.sybenex.sdk.community.board.api.ne;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeWork;

import java.util.HashMap;
import java.util.Map;

public class Nc2NeApi {

    public static final String APIGATE_VERSION = "v1.0";

    public Api action;

    public Map<String, Object> params;

    public Map<String, String> headers;

    public NeNetworkCallBack callBack;

    /**
     * Starts with empty maps and no callback, so the caller fills params before calling toWork.
     */
    public Nc2NeApi(Api action) {
        this.params = new HashMap<>();
        this.headers = new HashMap<>();
        this.action = action;
    }

    /**
     * The maps are stored as given, so the Builder's maps become this request's own maps.
     */
    public Nc2NeApi(Api action, Map<String, Object> params, Map<String, String> headers, NeNetworkCallBack callBack) {
        this.action = action;
        this.params = params;
        this.headers = headers;
        this.callBack = callBack;
    }

    public NeWork toWork() {
        String missingParam = verifyRequest(this);
        if (!TextUtils.isEmpty(missingParam)) {
            // Reports the first missing name, in the order of requiredParams.
            throw new IllegalArgumentException(String.format("Missing Parameter. [%s] is required.", missingParam));
        }
        return action.doWork(this);
    }

    /**
     * Only checks that each key is present; a key mapped to null passes. Returns the first missing
     * name, or null when all are present or the list is empty.
     */
    public static String verifyRequest(Nc2NeApi apiRequest) {
        for (String path : apiRequest.action.requiredParams) {
            if (!apiRequest.params.containsKey(path)) {
                return path;
            }
        }
        return null;
    }

    public static class Builder {
        private Api action;
        private Map<String, Object> params;
        private Map<String, String> headers;
        private NeNetworkCallBack callBack;

        public Builder(Api action) {
            this.params = new HashMap<>();
            this.headers = new HashMap<>();
            this.action = action;
        }

        public Builder addParams(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setCallBack(NeNetworkCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * Passes the builder's own maps, so calling addParams after create also changes the
         * request that was already created.
         */
        public Nc2NeApi create() {
            return new Nc2NeApi(action, params, headers, callBack);
        }

        public NeWork toWork() {
            return create().toWork();
        }

    }

}
