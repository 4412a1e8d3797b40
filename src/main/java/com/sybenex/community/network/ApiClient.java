/*
 * Shares one OkHttp client for the app's API calls and offers helpers that send them. Each send
 * method hands its url, method name, headers and optional body to a new RequestTask, which runs
 * the call on its own thread and reports to the callback on the main thread, while uploadImage
 * does the same work in an inline thread. The client carries the cookie jar, 7-second connect,
 * read and write timeouts, the auth interceptor and a host-rewriting interceptor.
 */
package com.sybenex.community.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.sybenex.community.CommunityApp;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Created on the first getInstance call and replaced by resetInstance; RequestTask looks it up
     * again for every call.
     */
    private static ApiClient instance;
    private OkHttpClient httpClient;
    private Handler mainHandler;

    private ApiClient() {
        // The community API's hosts go to the address that the community_api_url setting names.
        HttpUrl api = HttpUrl.parse(CommunityApp.getInstance().getString(R.string.community_api_url));
        // Application interceptors run in the order they are added, so AuthInterceptor sees each
        // request before the host rewrite below.
        httpClient = new OkHttpClient.Builder()
                .cookieJar(new ApiCookieJar())
                .connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(7, TimeUnit.SECONDS)
                .writeTimeout(7, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // HttpUrl.parse gives null when the setting is not a valid http or https URL,
                    // and then every request goes out unchanged; otherwise a host ending in
                    // .community.example keeps its path and query but takes the setting's scheme,
                    // host and port.
                    if (api != null && request.url().host().endsWith(".community.example")) {
                        request = request.newBuilder().url(request.url().newBuilder().scheme(api.scheme()).host(api.host()).port(api.port()).build()).build();
                    }
                    return chain.proceed(request);
                })
                .build();

        // Upload results are posted through this main-looper handler, so callbacks run on the main
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    private void showMessage(Activity activity, String title, String message, Headers headers, String args, ResponseCallback callback) {
        DialogHelper.showToast(activity, "");
    }

    public void resetInstance() {
        // Builds a fresh client with a new ApiCookieJar and new interceptors; code still holding
        // the old ApiClient, such as an upload already started, keeps using the old client.
        instance = new ApiClient();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * RequestTask sends "{}" as the JSON body when no body is passed.
     */
    public void sendDelete(Context context, String url, Headers headers, ResponseCallback callback) {
        RequestTask task = new RequestTask(context, callback);
        task.execute(url, "delete", headers);
    }

    public void sendDeleteWithBody(Context context, String url, Headers headers, String body, ResponseCallback callback) {
        RequestTask task = new RequestTask(context, callback);
        task.execute(url, "delete", headers, body);
    }

    public void sendGet(Context context, String url, Headers headers, ResponseCallback callback) {
        RequestTask task = new RequestTask(context, callback);
        task.execute(url, "get", headers);
    }

    public void sendGetFromFragment(Fragment fragment, String url, Headers headers, ResponseCallback callback) {
        // getActivity is null when the fragment is detached; the task still runs but has no
        // activity for error toasts.
        RequestTask task = new RequestTask(fragment.getActivity(), callback);
        task.execute(url, "get", headers);
    }

    /**
     * Posts the file at path as the multipart form part "attachment" with type image/jpg to url
     * followed by ?json=true, and expects a JSON object in reply.
     */
    public void uploadImage(final String path, final String url, final ResponseCallback callback) {
        new Thread() {
            @Override
            public void run() {
                final MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                HashMap<String, BitmapFactory.Options> bitmapOptionsMap = new HashMap<String, BitmapFactory.Options>();

                final File file = new File(path);
                // Only reads the image bounds, no bitmap is decoded
                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
                bmpOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bmpOptions);
                bitmapOptionsMap.put(file.getName(), bmpOptions);

                // RequestBody.create reads the file only when the request is written, so a missing
                // or unreadable file fails inside execute and lands in the catch below.
                builder.addFormDataPart("attachment", file.getName(), RequestBody.create(MEDIA_TYPE, file));
                RequestBody body = builder.build();
                Request request = new Request.Builder().url(url + "?json=true").post(body).build();

                try {
                    // Uses this ApiClient's client rather than getInstance, so a resetInstance
                    // during the upload does not switch clients.
                    Response response = ApiClient.this.getHttpClient().newCall(request).execute();
                    // A reply that is not a JSON object throws here and is reported as a failure
                    // with code 2, the same as a network error.
                    final JSONObject object = new JSONObject(response.body().string());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(object);
                        }
                    });
                } catch (Exception e) {
                    // Timeouts are told apart with code 3; every other failure gets code 2, and
                    // both carry -1 as the second value.
                    if (e instanceof SocketTimeoutException) {
                        mainHandler.post(() -> { if (callback != null) callback.onFailure(new ErrorData2(3, -1)); });
                    } else {
                        mainHandler.post(() -> { if (callback != null) callback.onFailure(new ErrorData2(2, -1)); });
                    }
                }
            }
        }.start();
    }

    /**
     * Without a body, RequestTask posts "{}" as JSON.
     */
    public void sendPost(Context context, String url, Headers headers, ResponseCallback callback) {
        RequestTask task = new RequestTask(context, callback);
        task.execute(url, "post", headers);
    }

    public void sendPostWithBody(Context context, String url, Headers headers, String body, ResponseCallback callback) {
        RequestTask task = new RequestTask(context, callback);
        task.execute(url, "post", headers, body);
    }
}
