/*
 * Builds a fresh LimeApiService on each call: the base URL comes from LimeConfig's getClientId,
 * and an OkHttp interceptor adds the stored Lime token and preservice game codes to each request.
 * Gson parses the answers, and RxJava 2 delivers them.
 */
package com.sybenex.community.api;

import android.content.Context;
import android.text.TextUtils;

import com.sybenex.community.prefs.AppPreferences;

import lime.api.LimeConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the Lime API's game data requests, on the Lime API server that
 * ChatApi.initialize was given, with the signed-in user's Lime token and the Lime headers.
 */
public final class LimeApiFactory {

    private LimeApiFactory() {
    }

    /**
     * Nothing is cached between calls, so each call creates its own OkHttpClient and Retrofit
     * instance, and a caller keeps the service it was given.
     */
    public static LimeApiService createLimeApi(final Context context) {
        String base = LimeConfig.getInstance().getClientId();
        // An empty or null id falls back to a local loopback address, because Retrofit cannot
        // build without a base URL.
        if (TextUtils.isEmpty(base)) {
            base = "http://127.0.0.1/";
        } else if (!base.endsWith("/")) {
            base = base + "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // The token is read when each request goes out, not when the service is built,
                    // so a token saved later is still sent. An empty or null token sends no
                    // Authorization header.
                    String token = AppPreferences.getLimeAuthToken(context);
                    if (!TextUtils.isEmpty(token)) {
                        request.header("Authorization", token);
                    }
                    String gameCodes = AppPreferences.getLimePreserviceGameCodes(context);
                    if (!TextUtils.isEmpty(gameCodes)) {
                        request.header("Lime-Preservice-Game-Codes", gameCodes);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LimeApiService.class);
    }
}
