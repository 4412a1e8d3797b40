/*
 * Wraps OkHttp for JSON POST calls and query-string GET calls that report through one callback
 * interface. post and the GET overloads build a Request and hand it to execute. execute logs the
 * request with Authorization removed, sends it asynchronously on a newly built OkHttpClient and
 * passes the outcome to invokeCallback. invokeCallback posts to a main-thread Handler, so results
 * arrive on the main thread. The one exception is the invalid-URL case in get, which calls back
 * directly on the caller's thread.
 */
package com.sybenex.sdk.community.live.api.http;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.gson.GsonUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

class HttpClient {
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    private static final String TAG = "HttpClient";

    /**
     * Bound to the main looper, so every result delivered through invokeCallback runs on the main
     * thread and callbacks must not block it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns at once; the callback is reached once, from either onFailure or onResponse.
     */
    private void execute(final Request request, final ResponseCallback callback) {
        // the authorization token is left out of the log
        CLog.d(
            TAG, "Request : url=" + request.url()
                + ", method=" + request.method()
                + ", header=" + request.headers().newBuilder().removeAll("Authorization").build()
                + ", body=" + stringfyRequestBody(request)
        );

        getOkHttpClient(false).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CLog.w(TAG, "Response : succeed=false, IOException=" + e.getMessage());
                // Transport failures have no response, so succeed is false, body and headers are
                // null and errorMessage carries the exception text.
                invokeCallback(callback, false, null, null, "IOException : " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so it is read once here
                // and the same string is both logged and handed on.
                String body = response.body().string();
                CLog.d(
                    TAG, "Response : succeed=" + response.isSuccessful()
                        + ", header=" + response.headers().newBuilder().removeAll("Authorization").build()
                        + ", body=" + body
                );
                // succeed follows the HTTP status being 2xx. A non-2xx reply still delivers its
                // body and headers, with errorMessage null.
                invokeCallback(callback, response.isSuccessful(), body, response.headers().toMultimap(), null);
            }
        });
    }

    private OkHttpClient getOkHttpClient(boolean allowUntrustedCrt) {
        // A fresh client is built for each request, with retry on connection failure and a 10
        // second read timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .readTimeout(10, TimeUnit.SECONDS);

        if (allowUntrustedCrt) {
            try {
                final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
                };

                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());

                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return builder.build();
    }

    private void invokeCallback(final ResponseCallback callback, final boolean succeed, final String response, final Map<String, List<String>> headers, final String errorMessage) {
        // With a null callback the result is only logged and then dropped.
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(succeed, response, headers, errorMessage);
                }
            });
        }
    }


    /**
     * Used only for logging. It returns null when there is no body, as for GET, or when writing
     * the body fails.
     */
    private String stringfyRequestBody(Request request) {
        if (request.body() != null) {
            try {
                Request copiedRequest = request.newBuilder().build();
                Buffer buffer = new Buffer();
                copiedRequest.body().writeTo(buffer);

                return buffer.readUtf8();
            } catch (IOException e) {
                CLog.w(TAG, "Failed to stringify request body: " + e.getMessage());
            }
        }
        return null;
    }

    public void get(String url, Object data, Map<String, String> header, ResponseCallback callback) {
        get(url, data, null, header, callback);
    }

    /**
     * rawData and headers are null, and errorMessage non-null, only for transport failures and
     * invalid URLs; any reply from the server passes a null errorMessage.
     */
    public interface ResponseCallback {
        void onResponse(boolean succeed, @Nullable String rawData,
                        @Nullable Map<String, List<String>> headers, @Nullable String errorMessage);
    }

    public void post(String url, String jsonStr, Map<String, String> header, ResponseCallback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(CONTENT_TYPE), jsonStr);
        Request.Builder requestBuilder = new Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("Content-Type", CONTENT_TYPE);

        // Null values are skipped, and each entry is added after the Content-Type set above rather
        // than replacing it.
        if (header != null) {
            for (String key : header.keySet()) {
                String value = header.get(key);
                if (value != null) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        Request request = requestBuilder.build();
        execute(request, callback);
    }

    public void get(String url, Object data, Map<String, Object> map, Map<String, String> header, ResponseCallback callback) {
        Map<String, String> dataMap = new HashMap<>();
        try {
            // Example: data with fields name="a" and page=2 gives JSON {"name":"a","page":2}, read
            // back as {name=a, page=2}. A nested object or array cannot be read as a string, so it
            // falls into the catch and leaves the empty map. Null data serializes to "null", which
            // reads back as a null map, so no parameters are added.
            String json = GsonUtils.get().gson().toJson(data);
            dataMap = GsonUtils.get().gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            // data that cannot be converted is sent without query parameters
        }
        get(url, dataMap, map, header, callback);
    }

    public void get(String baseURL, Map<String, String> params, Map<String, Object> map, Map<String, String> header, ResponseCallback callback) {
        HttpUrl url = HttpUrl.parse(baseURL);
        // HttpUrl.parse gives null for malformed or non-http(s) URLs. That case is reported
        // synchronously here, not through the main-thread handler.
        if (url == null) {
            if (callback != null) {
                callback.onResponse(false, null, null, "Invalid url. (url=" + baseURL + ")");
            }
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();

        if (params != null) {
            for (String key : params.keySet()) {
                urlBuilder.addQueryParameter(key, params.get(key));
            }
        }
        if (map != null) {
            for (String key : map.keySet()) {
                urlBuilder.addQueryParameter(key, String.valueOf(map.get(key)));
            }
        }

        Request.Builder requestBuilder = new Request.Builder()
            .url(urlBuilder.build())
            .get()
            .addHeader("Content-Type", CONTENT_TYPE);

        if (header != null) {
            for (String key : header.keySet()) {
                requestBuilder.addHeader(key, header.get(key));
            }
        }

        Request request = requestBuilder.build();
        execute(request, callback);
    }
}
