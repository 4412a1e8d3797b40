package com.sybenex.community.auth;

import android.content.Context;

import com.sybenex.community.api.NpApiFactory;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.prefs.PreferenceManager;
import com.sybenex.community.utils.Logger;

import h.a.d1.b;
import h.a.s;
import h.a.t0.c_2;
import h.a.v;
import h.a.w0.o;
import h.a.y;

import kotlin.jvm.JvmStatic;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthTokenCall {

    /**
     * One shared requester; subscribeAuthToken only forwards to it.
     */
    public static final AuthTokenRequester helper = new AuthTokenRequester();

    public AuthTokenCall() {}

    @JvmStatic
    public static c_2 subscribeAuthToken(Context context, s<?> api, ResponseCallback httpResult) {
        return helper.subscribe(context, api, httpResult);
    }

    public final static class AuthTokenRequester {

        /**
         * Sends the app id with the stored access token. The response only reaches
         * AuthTokenCallback, which logs and keeps nothing.
         */
        private void sendAuthToken(Context context) throws JSONException {

            JSONObject body = new JSONObject().put("app_id", "YOUR_APP_ID");
            String accessToken = PreferenceManager.getAccessToken(context);
            s<?> api = NpApiFactory.Companion.createService(body, accessToken).requestAuthToken();

            subscribe(context, api, new AuthTokenCallback());
        }

        @JvmStatic
        public final c_2 subscribe(Context context, s<?> observable, ResponseCallback httpResult) {
            // Runs on the I/O scheduler, delivers on the main thread and retries twice
            v observer = observable
                .r1(b.d())
                .P0(io.reactivex.android.c.a.c())
                .a0(ResultToObservable.INSTANCE)
                .e1(2L)
                .s1(new HttpResultObserver(context, httpResult));

            return (c_2) observer;
        }

        private AuthTokenRequester() {}
    }

    /**
     * Stateless, so the single INSTANCE is shared by every subscribe chain.
     */
    final static class ResultToObservable<T, R> implements o<Object, y<? extends Object>> {

        @Override
        public final y<? extends Object> apply(Object result) {
            return s.u0(result);
        }

        public static final ResultToObservable INSTANCE;

        static {
            ResultToObservable instance = new ResultToObservable<>();
            INSTANCE = instance;
        }

        ResultToObservable() {}
    }

    /**
     * Used only for the token request. Errors are logged with their message and are not rethrown
     * here.
     */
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
