/*
 * Wraps OkHttp for the app's HTTP calls. get, getWithObject and postJson build requests and hand
 * them to sendRequest, which runs them asynchronously. Results reach ResponseCallback with status,
 * body and headers, posted to the main thread by notifyResponse. enqueue and execute pass raw
 * requests and OkHttp callbacks straight through, for callers such as file transfer. Every path
 * logs the request first, with Authorization masked by headersForLog and the body rendered by
 * bodyToString.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.sybenex.android.log.LogUtil;

import com.sybenex.sdk.community.utils.gson.GsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    private static final String TAG = HttpClient.class.getSimpleName();

    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";

    /**
     * Built when the singleton is created. notifyResponse posts ResponseCallback results through
     * it onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        /**
         * successed is true only for a 2xx status. On a transport failure, body and headers are
         * null and errorMessage is set. For any response that arrives, errorMessage is null, even
         * when successed is false.
         */
        void onResponse(boolean successed, String responseBody, Map<String, List<String>> headers, String errorMessage);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class HttpClientHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    public static HttpClient getInstance() {
        return HttpClientHolder.INSTANCE;
    }

    private HttpClient() {
    }

    /**
     * A new client is built for every request, so no connection pool or dispatcher is shared
     * between calls. Each client retries on connection failure and waits at most 10 seconds
     * between reads.
     */
    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(10, TimeUnit.SECONDS);

        return builder.build();
    }

    public void get(String url, Map<String, String> params, Map<String, String> headerMap, ResponseCallback callback) {
        // HttpUrl.parse returns null for anything that is not an http or https URL. In that case
        // this line throws before any request is made.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if(params != null) {
            for(String key : params.keySet())
            {
                urlBuilder.addQueryParameter(key, params.get(key));
            }
        }
        // addHeader appends rather than replaces, so a Content-Type in headerMap is sent alongside
        // this one, not instead of it.
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .addHeader("Content-Type", CONTENT_TYPE_JSON);

        if(headerMap != null) {
            for(String key : headerMap.keySet()) {
                builder.addHeader(key, headerMap.get(key));
            }
        }

        Request request = builder.build();

        sendRequest(request, callback);
    }

    public void getWithObject(String url, Object object, Map<String, String> headerMap, ResponseCallback callback) {
        Map<String, String> paramMap = new HashMap<>();

        try {
            // The object goes through JSON into a String map. Numbers become strings, but nested
            // objects or arrays throw, and the request is then not sent. A null object yields a null
            // map, which get accepts.
            String jsonStr = GsonUtils.get().gson().toJson(object);
            paramMap = GsonUtils.get().gson().fromJson(jsonStr, new TypeToken<HashMap<String, String>>(){}.getType());
        } catch (Exception e) {
            // 변환에 실패하면 요청하지 않고 실패를 알린다.
            LogUtil.logWarn( TAG, "Failed to convert query object: " + e.getMessage() );
            notifyResponse(callback, false, null, null, "Exception : " + e.getMessage());
            return;
        }

        get(url, paramMap, headerMap, callback);
    }

    public void postJson(String url, String requestPacket, Map<String, String> headerMap, ResponseCallback callback) {
        final MediaType JSON = MediaType.parse(CONTENT_TYPE_JSON);
        RequestBody body = RequestBody.create( JSON, requestPacket );

        Request.Builder builder = new Request.Builder()
                .url( url )
                .post( body )
                .addHeader("Content-Type", CONTENT_TYPE_JSON);

        if(headerMap != null) {
            for(String key : headerMap.keySet()) {
                builder.addHeader(key, headerMap.get(key));
            }
        }

        Request request = builder.build();
        sendRequest(request, callback);
    }


    /**
     * Passes the OkHttp callback through untouched. It therefore runs on OkHttp's worker thread,
     * and the caller must close the response.
     */
    public void enqueue(Request request, Callback callback) {
        LogUtil.logDebug(TAG, "Request : url=" + request.url() + ", method=" + request.method()
                + ", header=" + headersForLog(request.headers()) + ", body=" + bodyToString(request));
        createClient().newCall(request).enqueue(callback);
    }

    /**
     * Blocks the calling thread. An IOException is logged and null is returned, so callers must
     * check for null. A non-null response belongs to the caller, who must close it.
     */
    public Response execute(Request request) {
        LogUtil.logDebug(TAG, "Request : url=" + request.url() + ", method=" + request.method()
                + ", header=" + headersForLog(request.headers()) + ", body=" + bodyToString(request));
        try {
            return createClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void sendRequest(Request request, final ResponseCallback callback) {
        LogUtil.logDebug( "MTalkLime", "HTTP(s)\nREQUEST\n url=" + request.url() + ", method=" + request.method() + ", header=" + headersForLog( request.headers() ) + ", body=" + bodyToString( request ) );
        createClient().newCall( request ).enqueue( new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logWarn( TAG, "Response : succeed=false, IOException=" + e.getMessage() );
                notifyResponse(callback, false, null, null,"IOException : " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into memory, which also closes it. Non-2xx responses still
                // reach the callback with their body.
                String body = response.body().string();
                LogUtil.logDebug( TAG, "Response : succeed=" + response.isSuccessful() + ", header=" + headersForLog( response.headers() ) + ", body=" + body );
                notifyResponse(callback, response.isSuccessful(), body, response.headers().toMultimap(), null);
            }
        } );
    }

    // Authorization 헤더 값은 로그에 남기지 않는다.
    private static String headersForLog(Headers headers) {
        if (headers.get("Authorization") == null) {
            return headers.toString();
        }
        // Builds a new Headers with every Authorization value replaced by one placeholder. The
        // Headers.get check above matches the name without regard to case.
        return headers.newBuilder().set("Authorization", "<redacted>").build().toString();
    }

    private void notifyResponse(final ResponseCallback callback, final boolean successed, final String responseBody, final Map<String, List<String>> headers, final String errorMessage) {
        if (callback != null) {
            // When no main looper exists, the callback runs on the calling thread, which for
            // sendRequest is OkHttp's worker thread.
            if (Looper.getMainLooper() != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(successed, responseBody, headers, errorMessage);
                    }
                });
            } else {
                callback.onResponse(successed, responseBody, headers, errorMessage);
            }
        }
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8 text. For multipart file
     * bodies, this reads every file into memory just to build the log line. Returns null when
     * there is no body or the write fails.
     */
    private String bodyToString(Request request) {
        try {
            if( request.body() != null ) {
                Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            LogUtil.logWarn( TAG, "Failed to stringify request body: " + e.getMessage() );
        }
        return null;
    }
}
