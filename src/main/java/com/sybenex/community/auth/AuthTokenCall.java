/*
 * Requests and subscribes to an authentication token call using RxJava. Work runs on the I/O
 * scheduler and results are delivered on the Android main thread to an HttpResultObserver that
 * wraps the given ResponseCallback. The static subscribeAuthToken entry point and the internal
 * sendAuthToken both go through the single shared AuthTokenRequester. sendAuthToken builds a JSON
 * body, reads the stored access token and subscribes with AuthTokenCallback, which only logs the
 * outcome.
 */
package com.sybenex.community.auth;

import android.content.Context;

import com.sybenex.community.api.NpApiFactory;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.Logger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import kotlin.jvm.JvmStatic;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthTokenCall {

    /**
     * The only requester instance; its constructor is private, so outside callers reach it through
     * this field or subscribeAuthToken.
     */
    public static final AuthTokenRequester helper = new AuthTokenRequester();

    public AuthTokenCall() {}

    @JvmStatic
    public static Disposable subscribeAuthToken(Context context, Observable<?> api, ResponseCallback httpResult) {
        return helper.subscribe(context, api, httpResult);
    }

    public final static class AuthTokenRequester {

        private void sendAuthToken(Context context) throws JSONException {

            JSONObject body = new JSONObject().put("app_id", "YOUR_APP_ID");
            String accessToken = AppPreferences.getAccessToken(context);
            // The service is built from the body and the stored access token, and its
            // requestAuthToken observable feeds the same pipeline external callers use.
            Observable<?> api = NpApiFactory.Companion.createService(body, accessToken).requestAuthToken();

            subscribe(context, api, new AuthTokenCallback());
        }

        /**
         * Because retry sits downstream of the source, an error resubscribes to the source
         * observable, so the request runs up to three times before onError reaches the observer.
         */
        @JvmStatic
        public final Disposable subscribe(Context context, Observable<?> observable, ResponseCallback httpResult) {
            // Runs on the I/O scheduler, delivers on the main thread and retries twice
            Observer observer = observable
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(ResultToObservable.INSTANCE)
                .retry(2L)
                .subscribeWith(new HttpResultObserver(context, httpResult));

            // subscribeWith returns the observer it was given, so this cast holds only while
            // HttpResultObserver implements Disposable.
            return (Disposable) observer;
        }

        private AuthTokenRequester() {}
    }

    final static class ResultToObservable<T, R> implements Function<Object, ObservableSource<? extends Object>> {

        @Override
        public final ObservableSource<? extends Object> apply(Object result) {
            return Observable.just(result);
        }

        /**
         * Set once in the static block; the function keeps no state, so one copy serves every
         * subscription.
         */
        public static final ResultToObservable INSTANCE;

        static {
            ResultToObservable instance = new ResultToObservable<>();
            INSTANCE = instance;
        }

        ResultToObservable() {}
    }

    final static class AuthTokenCallback implements ResponseCallback {

        @Override
        public void onError(ErrorData2 errorData) {
            Logger.error("NpApiServiceCall", "requestAuthToken : onError : " + errorData.getMessage());
        }

        @Override
        public void onResult(JSONObject result) {
            // The response carries the auth token, so its content is not logged
            Logger.error("NpApiServiceCall", "requestAuthToken : onResult");
        }

        AuthTokenCallback() {}
    }
}
