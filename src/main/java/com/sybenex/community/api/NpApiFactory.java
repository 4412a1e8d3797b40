package com.sybenex.community.api;

import com.sybenex.community.auth.AuthTokenService;
import com.sybenex.community.network.JwtUtils;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the platform session API (the authn token request). The request
 * parameters travel in the JWT Authorization header, signed with the access token, as the other
 * community API calls send them.
 */
public final class NpApiFactory {

    public static final String BASE_URL = "https://api.community.example/";

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public AuthTokenService createService(final JSONObject body, final String accessToken) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Authorization", JwtUtils.buildDefaultAuthHeader(body, accessToken)).build()))
                    .build();
            return new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AuthTokenService.class);
        }
    }
}
