/*
 * Turns the settings collected by JBuilder into the url, method, headers, parameter text, extras
 * and callback that NeRequest exposes to the worker. The constructor sets the method before it
 * builds the url and the parameter text, because makeParameter chooses query-string or JSON form
 * from this.method. When no base url is given and RuntimeEnvironment.isEnableApi() is false,
 * urlBuild sets isMissingBaseUrl. The worker reads that flag and returns a missing-config response
 * instead of sending anything.
 */
package com.sybenex.sdk.community.board.api.ne;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeRequest;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * make a nc2 request
 */
public class Nc2NeRequest<T> extends NeRequest<T> {

    /**
     * Set only by urlBuild; once true, Nc2NeWorker.doWork returns through handleException without
     * building an OkHttp request.
     */
    boolean isMissingBaseUrl = false;

    /**
     * append a trailing slash if the url doesn't end with one
     *
     * @param url for path
     */
    private void checkAndAppendSlash(StringBuilder url) {
        if (!url.toString().endsWith("/")) {
            url.append("/");
        }
    }

    /**
     * Drops exactly one trailing slash through removeEnds, which is only reached when the text
     * ends with "/" and so is at least one character long.
     */
    private String checkAndRemoveSlash(StringBuilder url) {
        if (url.toString().endsWith("/")) {
            return removeEnds(url);
        } else {
            return url.toString();
        }
    }

    /**
     * GET or DELETE gives "?k1=v1&k2=v2", POST or PUT gives a JSON object string, and both skip
     * null values; other methods give null. A GET with no non-null value leaves just "?", which
     * has no trailing "&", so it also returns null, while an empty POST gives "{}". Key order
     * follows the HashMap and is not fixed.
     */
    private String makeParameter(Builder<T> builder) {
        if ("GET".equals(this.method) || "DELETE".equals(this.method)) {
            StringBuilder paramString = new StringBuilder();
            paramString.append("?");
            for (String key : builder.params.keySet()) {
                Object value = builder.params.get(key);
                if (value != null) {
                    // Example: {page=2, size=null} builds "?page=2&", and the check below trims it
                    // to "?page=2"; keys and values are written as their append(Object) text,
                    // without URL encoding.
                    paramString.append(key).append("=").append(value).append("&");
                }
            }
            String params = paramString.toString();
            if (params.endsWith("&")) {
                return params.substring(0, params.length() - 1);
            }
        } else if ("POST".equals(this.method) || "PUT".equals(this.method)) {
            JSONObject params = new JSONObject();
            for (String key : builder.params.keySet()) {
                Object value = builder.params.get(key);
                if (value != null) {
                    try {
                        params.put(key, value);
                    } catch (JSONException e) {
                        // A value that JSONObject rejects is logged and left out, and the other
                        // keys are still sent.
                        CLog.e(e);
                    }
                }
            }
            return params.toString();
        }
        return null;
    }

    private String removeEnds(StringBuilder sb) {
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * A builder baseUrl takes precedence over RuntimeEnvironment.APIGATE_URL. Each path goes
     * between slashes and one final slash is then removed: base "x/api" with paths "a","b" goes
     * "x/api/", "x/api/a/", "x/api/a/b/", then "x/api/a/b". A path with a leading slash would give
     * "//", and with no paths the base comes back unchanged.
     */
    private String urlBuild(Builder<T> builder) {
        StringBuilder url = new StringBuilder();
        if (!TextUtils.isEmpty(builder.baseUrl)) {
            url.append(builder.baseUrl);
        } else {
            if (RuntimeEnvironment.isEnableApi()) {
                url.append(RuntimeEnvironment.APIGATE_URL);
            } else {
                isMissingBaseUrl = true;
            }
        }
        if (builder.paths != null && !builder.paths.isEmpty()) {
            checkAndAppendSlash(url);
        }
        for (String path : builder.paths) {
            url.append(path);
            checkAndAppendSlash(url);
        }

        if (builder.paths != null && builder.paths.size() > 0) {
            return checkAndRemoveSlash(url);
        } else {
            return url.toString();
        }
    }


    /**
     * Nc2 request factory
     */
    public static class JBuilder<T> extends Builder<T>{

        public JBuilder(Class clazz){
            super();
            outputType = clazz;
        }

        public JBuilder<T> httpMethod(String method) {
            this.method = method;
            return this;
        }

        /**
         * Replaces the whole map, so entries added earlier with addParam are dropped; passing null
         * makes later addParam calls throw.
         */
        public JBuilder<T> params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public JBuilder<T> addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * Replaces the path list with a new mutable copy and discards earlier paths; an empty or
         * null argument keeps the current list.
         */
        public JBuilder<T> paths(String... paths) {
            if (paths != null && paths.length > 0) {
                this.paths = new ArrayList<String>(Arrays.asList(paths));
            }
            return this;
        }

        public JBuilder<T> addPath(String... paths) {
            if (paths != null && paths.length > 0) {
                this.paths.addAll(Arrays.asList(paths));
            }
            return this;
        }


        public JBuilder<T> baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public JBuilder<T> headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public JBuilder<T> addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public JBuilder<T> extras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public JBuilder<T> callBack(NeNetworkCallBack<T> callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * callBack alone never resets this flag, so calling callBack after this keeps background
         * delivery.
         */
        public JBuilder<T> callBackInBackground(NeNetworkCallBack<T> callBack) {
            this.callBack = callBack;
            callBackInBackground = true;
            return this;
        }

        /**
         * Each call builds a new request from the current builder state; the constructor assigns
         * the builder's headers and extras maps by reference, so the request shares them.
         */
        public Nc2NeRequest<T> build() {
            return new Nc2NeRequest<T>(this);
        }
    }

    /**
     * Nc2 request builder
     */
    private static class Builder<T> {
        /**
         * sub path of url
         */
        List<String> paths = new ArrayList<String>();

        /**
         * http method
         */
        String method;
        /**
         * name-value pair
         */
        Map<String, Object> params = new HashMap<>();
        /**
         * a target request url
         */
        String baseUrl;
        /**
         * a target request headers
         */
        Map<String, String> headers = new HashMap<String, String>();
        /**
         * extra values of this request
         */
        Map<String, Object> extras = new HashMap<>();

        /**
         * a callback of this request
         */
        NeNetworkCallBack<T> callBack = null;
        /**
         * whether the callback is delivered in background.
         */
        boolean callBackInBackground = false;

        /**
         * the class of result type
         */
        Class outputType;

    }

    /**
     * nc2 request
     *
     * @param builder params builder
     */
    private Nc2NeRequest(Builder<T> builder) {
        // init builder
        this.outputType = builder.outputType;

        // An empty method keeps the value NeRequest already holds; this must run before
        // makeParameter, which branches on this.method.
        if (!TextUtils.isEmpty(builder.method)) {
            this.method = builder.method;
        }

        this.headers = builder.headers;

        this.url = urlBuild(builder);

        this.params = makeParameter(builder);

        this.extras = builder.extras;

        this.callBack = builder.callBack;

        this.callBackInBackground = builder.callBackInBackground;
    }

}
