package com.sybenex.community.auth;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Hands the answer of a Retrofit call to a ResponseCallback: the body as JSON to onSuccess, an
 * HTTP error status (or -1 when there is no answer) to onFailure.
 */
public class HttpResultObserver extends DisposableObserver<Object> {

    private final Context context;
    private final ResponseCallback callback;

    public HttpResultObserver(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onNext(Object result) {
        try {
            callback.onSuccess(new JSONObject(result.toString()));
        } catch (Exception e) {
            callback.onFailure(new ErrorData2(-1, 0));
        }
    }

    @Override
    public void onError(Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        callback.onFailure(new ErrorData2(code, 0));
    }

    @Override
    public void onComplete() {
    }
}
