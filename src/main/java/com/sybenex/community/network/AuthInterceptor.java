/*
 * Adds an auth_key header built from four static fields to each outgoing request, but only while
 * AppConstants.lastMessage is non-empty; otherwise the request goes on without it.
 */
package com.sybenex.community.network;

import android.text.TextUtils;

import com.sybenex.community.AppConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    public static String origin = "External";
    public static String userId;
    public static String deviceId;
    public static String token;

    public static String getAuthKey() {
        // Joins the fields with semicolons; an unset field appears as the text null, for example
        // External;null;null;null.
        return origin + ";" + userId + ";" + deviceId + ";" + token;
    }

    @Override public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request newRequest = null;

        if (!TextUtils.isEmpty(AppConstants.lastMessage)) {
            newRequest = request.newBuilder().addHeader("auth_key", getAuthKey()).build();
        } else {
            newRequest = request.newBuilder().build();
        }

        return chain.proceed(newRequest != null ? newRequest : request);
    }
}
