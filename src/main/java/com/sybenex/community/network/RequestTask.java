/*
 * Runs one HTTP call on its own thread with the shared ApiClient client and turns the reply into a
 * callback on the main thread. run builds a GET, POST or DELETE from the arguments given to
 * execute, and handleResponse parses the body text: an empty body, a JSON array, or a JSON object
 * whose error field is missing, null or 0 counts as success, while other error values and failures
 * become ErrorData2 codes. When the task was made with an Activity, some failures also show a
 * toast on it.
 */
package com.sybenex.community.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.utils.Logger;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One thread per request: execute stores the arguments and starts it, run performs the call, and
 * handleResponse reports on the main thread. A thread can be started only once, so each task
 * serves a single request.
 */
public class RequestTask extends Thread {
    private final static String TAG = RequestTask.class.getSimpleName();
    /**
     * POST and DELETE bodies are sent with this type, both passed bodies and the "{}" default.
     */
    private final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private ResponseCallback callback;
    private Handler handler;
    /**
     * Set only when the constructor's context is an Activity; while it is null this task shows no
     * toast.
     */
    private Activity activity;
    private Object[] args;
    private String url;

    public RequestTask(Context context, ResponseCallback callback) {
        this.callback = callback;
        // Bound to the main looper so handleResponse can post from the worker thread.
        handler = new Handler(Looper.getMainLooper());

        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    static String getTag() {
        return TAG;
    }

    private void showToast() {
        DialogHelper.showToast(activity, "");
    }

    /**
     * No toast once the activity is finishing; runOnUiThread moves the toast off the worker
     * thread.
     */
    private void showToastIfActive() {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        activity.runOnUiThread(this::showToast);
    }

    /**
     * Arguments: url, method ("get", "post" or "delete"), headers and an optional JSON body.
     */
    public void execute(Object... args) {
        this.args = args;
        start();
    }

    /**
     * Traced outcomes: null gives failure code 2; "" gives onSuccess with an empty object; "[1,2]"
     * gives onSuccess with {"data":[1,2]}; {"error":5,"module":12} gives onFailure with
     * ErrorData2(5, 12).
     */
    protected void handleResponse(final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    if (callback != null) callback.onFailure(new ErrorData2(2, -1));
                } else {
                    // The parsed response is handed over under "data"
                    JSONObject obj = new JSONObject();
                    boolean handedOver = false;
                    try {
                        if (response.length() == 0) {
                            handedOver = true;
                            callback.onSuccess(obj);
                        } else {
                            int errCode = 0;
                            // Stays -1 only when there is no error field; optInt below gives 0
                            // when module is missing.
                            int moduleErrCode = -1;
                            if (response.startsWith("[")) {
                                obj.put("data", new JSONArray(response));
                            } else {
                                JSONObject objResponse = null;
                                objResponse = new JSONObject(response);
                                obj.put("data", objResponse);

                                // isNull is true for a missing key and for JSON null, so both
                                // leave errCode at 0 and count as success.
                                if (!objResponse.isNull("error")) {
                                    try {
                                        // getInt accepts numbers and numeric strings;
                                        // {"error":"x"} throws and maps to code 4 with module -1.
                                        errCode = objResponse.getInt("error");
                                        moduleErrCode = objResponse.optInt("module");
                                    } catch (Exception e) {
                                        errCode = 4;
                                        moduleErrCode = -1;
                                    }
                                }
                            }

                            if (errCode == 0) {
                                Logger.verbose(getTag(), "errCode " + "success");
                                handedOver = true;
                                callback.onSuccess(obj);
                            } else {
                                Logger.verbose(getTag(), "errCode :" + errCode);
                                handedOver = true;
                                callback.onFailure(new ErrorData2(errCode, moduleErrCode));
                                // The toast appears only for codes DialogHelper treats as general,
                                // and never when the module is 25002.
                                if (DialogHelper.isGeneralError(errCode)) {
                                    if (moduleErrCode != 25002) {
                                        if (activity != null)
                                            DialogHelper.showToast(activity, activity.getString(R.string.z4, errCode));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // handedOver keeps an exception thrown inside a callback from causing a
                        // second report; only a parse failure before any callback becomes code 1.
                        if (!handedOver) callback.onFailure(new ErrorData2(1, -1));
                    }
                }
            }
        });
    }

    @Override
    public void run() {
        String logStr = "";
        String url = (String) args[0];
        final String method = (String) args[1];
        Headers headers = (Headers) args[2];
        String body;

        // Exactly four arguments means a body was given; GET ignores it, and POST or DELETE
        // without it send "{}".
        if (args.length == 4) {
            body = (String) args[3];
        } else {
            body = "{}";
        }
        this.url = url;

        logStr += "url : " + url + "\n";
        // headers must not be null: it goes into the log string and is set on every request.
        logStr += headers.toString();

        Request request = null;
        if (method.equals("get")) {
            request = new Request.Builder().url(url).headers(headers).build();
        } else if (method.equals("post")) {
            RequestBody bodyPost = RequestBody.create(JSON_MEDIA_TYPE, body);
            request = new Request.Builder().url(url).headers(headers).post(bodyPost).build();
        } else if (method.equals("delete")) {
            RequestBody bodyDelete = RequestBody.create(JSON_MEDIA_TYPE, body);
            request = new Request.Builder().url(url).headers(headers).delete(bodyDelete).build();
        }

        try {
            Response response = null;
            // getInstance is called at run time, so a task started after resetInstance uses the
            // new client.
            response = ApiClient.getInstance().getHttpClient().newCall(request).execute();
            String responseStr = response.body().string();
            // The body is passed on whatever the HTTP status, so an error reply is judged only by
            // its content.
            handleResponse(responseStr);
        } catch (SSLHandshakeException e) {
            // A TLS handshake failure is reported like other failures but without the toast.
            handleResponse(null);
        } catch (Exception e) {
            handleResponse(null);
            showToastIfActive();
        }
    }
}
