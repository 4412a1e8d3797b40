package com.sybenex.community.api;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.observers.DisposableMaybeObserver;
import retrofit2.HttpException;

/**
 * Receives the result of an API call made through RxJava. A failed call reaches onError with the
 * HTTP status and the JSON body the server sent, or with -1 and no body when no answer came.
 */
public abstract class BaseErrorHandler extends DisposableMaybeObserver<Object> {

    public abstract void onError(int errorCode, JSONObject errorData);

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            JSONObject body = null;
            try {
                if (http.response() != null && http.response().errorBody() != null) {
                    body = new JSONObject(http.response().errorBody().string());
                }
            } catch (JSONException | java.io.IOException ignored) {
                // not a JSON body: the status alone is reported
            }
            onError(http.code(), body);
        } else {
            onError(-1, null);
        }
    }

    @Override
    public void onComplete() {
    }
}
