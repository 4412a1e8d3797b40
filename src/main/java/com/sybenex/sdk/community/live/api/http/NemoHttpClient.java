/*
 * Fetches sticker sheets, stickers and user books from the Nemo API over HTTP through one lazily
 * created shared client. Each public call builds a request object and checks it with
 * ApiUtils.validateParameters. It then fills the request with the caller's values and sends a GET
 * whose headers carry the session authorization and an Accept-Language tag. The reply text and any
 * transport error message go to processResponse, which parses the JSON into the requested response
 * class. It then invokes the callback with that response and an error that is null only when
 * parsing succeeded and the server reported success; the shorter overloads just fill in defaults
 * and delegate.
 */
package com.sybenex.sdk.community.live.api.http;

import android.text.TextUtils;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.live.CommunityLive;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.ApiUtils;
import com.sybenex.sdk.community.live.api.http.nemo.request.RequestSheets;
import com.sybenex.sdk.community.live.api.http.nemo.request.RequestStickers;
import com.sybenex.sdk.community.live.api.http.nemo.request.RequestUserBook;
import com.sybenex.sdk.community.live.api.http.nemo.response.INemoApiResponse;
import com.sybenex.sdk.community.live.api.http.nemo.response.ResponseSheets;
import com.sybenex.sdk.community.live.api.http.nemo.response.ResponseStickers;
import com.sybenex.sdk.community.live.api.http.nemo.response.ResponseUserBook;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.LocaleUtils;

import java.util.List;
import java.util.Map;

/**
 * Nemo http client for sticker sheets, stickers and user books
 */
public class NemoHttpClient extends BaseHttpApiClient {
    private static final String TAG = NemoHttpClient.class.getSimpleName();
    /**
     * Services value sent by the getSheets and getUserBook overloads that take none.
     */
    public static final String SERVICES = "communitysdk";
    /**
     * Sort used by the getStickers overloads that take a format or a size: displayOrder ascending.
     */
    public static final String DEFAULT_SORT = "displayOrder,asc";

    /**
     * Returns a shared instance of the singleton.
     *
     * @return NemoHttpClient
     */
    public static NemoHttpClient get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first get() call, so the client is built lazily, and
     * JVM class initialisation makes that single construction thread-safe.
     */
    private static class LazyHolder {
        private static final NemoHttpClient INSTANCE = new NemoHttpClient();
    }

    /**
     * The Nemo base URL is read from the environment once, when the instance is built, so an
     * environment set after the first get() does not change it.
     */
    private NemoHttpClient() {
        super(CommunityLive.getEnvironment().getNemoApiUrl());
    }

    /**
     * Each request calls this at send time, so the current authorization and the current community
     * locale apply to every later request.
     */
    @Override
    protected Map<String, String> makeHeader(String authorization) {
        Map<String, String> headParams = super.makeHeader(authorization);
        headParams.put("Accept-Language", LocaleUtils.getIETFLanguageTag(CommunityCore.getLocale()));
        return headParams;
    }


    /**
     * Uses SERVICES and no extra query parameters.
     */
    public void getSheets(String apps, MediaApiManager.RequestCallback<ResponseSheets> callback) {
        getSheets(apps, SERVICES, null, callback);
    }

    public void getSheets(String apps, String services, MediaApiManager.RequestCallback<ResponseSheets> callback) {
        getSheets(apps, services, null, callback);
    }

    /**
     * Full sheets query; extraParams is handed to the HTTP client next to the request and may be
     * null, as the shorter overloads pass.
     */
    public void getSheets(String apps, String services, Map<String, Object> extraParams, final MediaApiManager.RequestCallback<ResponseSheets> callback) {
        final RequestSheets request = new RequestSheets();
        // Nothing is sent unless validation passes, and in that case this method returns without
        // invoking the callback itself.
        if (ApiUtils.validateParameters(CommunityLiveError.Domain.NEMO_HTTP_CLIENT, request.getUri(), callback)) {
            request.apps = apps;
            request.services = services;
            // The locale comes from the SDK at call time, not from the caller.
            request.locale = CommunityCore.getLocale();

            String url = request.getUrl(apiUrl);
            // The succeed flag is not read; processResponse judges the outcome from exceptionMsg
            // and the parsed body.
            httpClient.get(url, request, extraParams, makeHeader(limeSessionManager.getAuthorization()), new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(boolean succeed, String responseMsg, Map<String, List<String>> responseHeaderMap, String exceptionMsg) {
                    processResponse(ResponseSheets.class, request.getUri(), responseMsg, exceptionMsg, callback);
                }
            });
        }
    }

    /**
     * Unlike the other short overloads, this leaves format, sort and size all null rather than
     * sending DEFAULT_SORT.
     */
    public void getStickers(String sheetId, MediaApiManager.RequestCallback<ResponseStickers> callback) {
        getStickers(sheetId, null, null, null, null, callback);
    }

    public void getStickers(String sheetId, String format, MediaApiManager.RequestCallback<ResponseStickers> callback) {
        getStickers(sheetId, format, DEFAULT_SORT, null, null, callback);
    }

    /**
     * Example: getStickers(id, 20, cb) sends format gif, sort displayOrder,asc and size 20.
     */
    public void getStickers(String sheetId, Integer size, MediaApiManager.RequestCallback<ResponseStickers> callback) {
        getStickers(sheetId, Format.GIF, DEFAULT_SORT, size, null, callback);
    }

    public void getStickers(String sheetId, String format, String sort, Integer size, Map<String, Object> extraParams, final MediaApiManager.RequestCallback<ResponseStickers> callback) {
        final RequestStickers request = new RequestStickers();
        if (ApiUtils.validateParameters(CommunityLiveError.Domain.NEMO_HTTP_CLIENT, request.getUri(), callback)) {
            request.sheetId = sheetId;
            request.format = format;
            request.sort = sort;
            request.size = size;
            request.locale = CommunityCore.getLocale();

            String url = request.getUrl(apiUrl);
            httpClient.get(url, request, extraParams, makeHeader(limeSessionManager.getAuthorization()), new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(boolean succeed, String responseMsg, Map<String, List<String>> responseHeaderMap, String exceptionMsg) {
                    processResponse(ResponseStickers.class, request.getUri(), responseMsg, exceptionMsg, callback);
                }
            });
        }
    }

    /**
     * Delegates with Format.GIF, and the next overload then adds SERVICES.
     */
    @Deprecated
    public void getUserBook(String userId, String apps, MediaApiManager.RequestCallback<ResponseUserBook> callback) {
        getUserBook(userId, apps, Format.GIF, callback);
    }

    @Deprecated
    public void getUserBook(String userId, String apps, String format, MediaApiManager.RequestCallback<ResponseUserBook> callback) {
        getUserBook(userId, apps, SERVICES, format, callback);
    }

    /**
     * Unlike the other queries, userId and apps are also handed to the validator, no locale is set
     * and no extra parameters are sent.
     */
    @Deprecated
    public void getUserBook(String userId, String apps, String services, String format, final MediaApiManager.RequestCallback<ResponseUserBook> callback) {
        final RequestUserBook request = new RequestUserBook();

        if (ApiUtils.validateParameters(CommunityLiveError.Domain.NEMO_HTTP_CLIENT, request.getUri(), callback, userId, apps)) {
            request.apps = apps;
            request.services = services;
            request.format = format;

            // userId is not a request field: String.format substitutes it into the URL template
            // returned by getUrl.
            String url = String.format(request.getUrl(apiUrl), userId);
            httpClient.get(url, request, makeHeader(limeSessionManager.getAuthorization()), new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(boolean succeed, String responseMsg, Map<String, List<String>> responseHeaderMap, String exceptionMsg) {
                    processResponse(ResponseUserBook.class, request.getUri(), responseMsg, exceptionMsg, callback);
                }
            });
        }
    }

    /**
     * Every call ends in exactly one callback invocation. Gson returns null for a null or empty
     * body, so an empty body with no exceptionMsg fails at isSucceed, is caught, and takes the
     * fallback path below.
     */
    @SuppressWarnings("unchecked")
    private <T extends INemoApiResponse> void processResponse(Class<T> responseClass, String uri, String responseMsg, String exceptionMsg, final MediaApiManager.RequestCallback<T> callback) {
        Exception exception = null;
        INemoApiResponse response = null;
        CommunityLiveError error = null;

        try {
            response = gson.fromJson(responseMsg, responseClass);

            // A transport error message takes precedence over the body's own status; on this
            // branch rawData is not set, and response is null if the body was empty.
            if (!TextUtils.isEmpty(exceptionMsg)) {
                error = CommunityLiveError.build(CommunityLiveError.Domain.NEMO_HTTP_CLIENT, uri, CommunityLiveError.Error.INVALID_RESPONSE.getErrorCode(), exceptionMsg);
            } else {
                // When the body parsed but reports failure, its error code and text become the
                // error, and the parsed response is still delivered.
                if (!response.isSucceed()) {
                    error = CommunityLiveError.build(CommunityLiveError.Domain.NEMO_HTTP_CLIENT, uri, response.error, response.text);
                }

                response.rawData = responseMsg;
            }

        } catch (Exception e) {
            exception = e;
        }

        // Error is null here only when exceptionMsg was empty and response.isSucceed() returned
        // true.
        if (exception == null) {
            callback.onResponse((T) response, error);
            return;
        }

        // Parsing failed: hand back an empty response that still carries the raw data
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, the failure is
            // only logged and response keeps its earlier value, which may be null.
            response = responseClass.newInstance();
            response.rawData = responseMsg;

        } catch (Exception e) {
            CLog.e(TAG, "Exception : ", e);
        }

        // The message comes from the parse exception, so an exceptionMsg received together with a
        // malformed body is not reported.
        callback.onResponse((T) response, CommunityLiveError.build(CommunityLiveError.Domain.NEMO_HTTP_CLIENT, uri, CommunityLiveError.Error.INVALID_RESPONSE.getErrorCode(), "Exception : " + exception.getMessage()));
    }

    /**
     * String values for the format parameters; GIF is what the size-only getStickers and the short
     * getUserBook overloads send.
     */
    public static class Format {
        public static final String GIF = "gif";
        public static final String APNG = "apng";
        public static final String PNG = "png";
        public static final String WEBP = "webp";
        public static final String MP4 = "mp4";
        public static final String SPLIT = "split";
    }
}
