/*
 * Client for the Lime HTTP API covering login, sign-up, a pre-condition check, the room list and
 * subscription info. Each public call builds a request object, checks its required arguments with
 * ApiUtils.validateParameters and, only if that passes, posts it as JSON to apiUrl plus a fixed
 * path. Replies come back on the main thread and go to processCallback, which maps the body to the
 * class registered for the request's method and attaches a CommunityLiveError when needed. Login
 * and sign-up first pass through processLoginCallback, which stores or clears authorization in the
 * shared session that later calls read.
 */
package com.sybenex.sdk.community.live.api.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.live.CommunityLive;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.ApiResponseMapper;
import com.sybenex.sdk.community.live.api.ApiUtils;
import com.sybenex.sdk.community.live.api.LimeConstants;
import com.sybenex.sdk.community.live.api.http.broadcast.request.RequestGetSubscriptionInfo;
import com.sybenex.sdk.community.live.api.http.broadcast.request.RequestLoginWithNpToken;
import com.sybenex.sdk.community.live.api.http.broadcast.request.RequestLoginWithPassword;
import com.sybenex.sdk.community.live.api.http.broadcast.request.RequestPreConditionIdentify;
import com.sybenex.sdk.community.live.api.http.broadcast.request.RequestSignUpWithPassword;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseGetSubscriptionInfo;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseLoginWithNpToken;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseLoginWithPassword;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponsePreConditionIdentify;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseSignUpWithPassword;
import com.sybenex.sdk.community.live.api.request.IBroadcastServerRequest;
import com.sybenex.sdk.community.live.api.request.RequestGetRoomList;
import com.sybenex.sdk.community.live.api.response.IBroadcastServerResponse;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomList;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.IdentifierUtils;

import java.util.List;
import java.util.Map;

public class LimeHttpClient extends BaseHttpApiClient {
    private static final String TAG = "LimeHttpClient";

    /**
     * The holder class is initialized on the first get() call, and JVM class initialization makes
     * that creation happen once even across threads.
     */
    private static class LazyHolder {
        private static final LimeHttpClient INSTANCE = new LimeHttpClient();
    }

    public static LimeHttpClient get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The base URL is read from the environment once, when get() first runs, so the environment
     * must be set up before then.
     */
    private LimeHttpClient() {
        super(CommunityLive.getEnvironment().getLimeApiUrl());
    }

    @Override
    protected Map<String, String> makeHeader(String authorization) {
        // A fresh trace id is generated for every header map, so each request carries its own.
        // putAll lets common entries replace base entries of the same name.
        Map<String, String> header = super.makeHeader(authorization);
        header.putAll(LimeConstants.makeRequestCommonHeader(IdentifierUtils.generateTraceId()));
        return header;
    }

    private <REQ extends IBroadcastServerRequest, RES extends IBroadcastServerResponse> void processLoginCallback(@NonNull final REQ request, boolean succeed,
                                                                                                                 Map<String, List<String>> headers, String rawData, String errorMessage,
                                                                                                                 @NonNull MediaApiManager.RequestCallback<RES> callback) {
        // succeed is the HTTP 2xx flag, so a transport error or a non-2xx reply clears any earlier
        // session. The session is updated before processCallback, so the caller's callback already
        // sees the new state.
        if (succeed) {
            limeSessionManager.setAuthorization(headers);
        } else {
            limeSessionManager.clear();
        }

        processCallback(request, rawData, errorMessage, callback);
    }

    private <REQ extends IBroadcastServerRequest, RES extends IBroadcastServerResponse> void processCallback(@NonNull final REQ request, String rawData, String errorMessage,
                                                                                                             @NonNull MediaApiManager.RequestCallback<RES> callback) {

        RES response = null;
        CommunityLiveError error = null;
        boolean delivered = false;
        try {
            // The cast is unchecked, so RES must match the class that ApiResponseMapper registers
            // for this method. On a transport failure rawData is null and Gson returns null, so
            // response is null in the branch below.
            response = (RES) gson.fromJson(rawData, ApiResponseMapper.getResponseClass(request.getMethod()));
            // A non-empty errorMessage comes only from HttpClient failures. It is reported as
            // INVALID_RESPONSE with that message and takes priority over anything in the body.
            if (!TextUtils.isEmpty(errorMessage)) {
                delivered = true;
                callback.onResponse(response, CommunityLiveError.build(
                    CommunityLiveError.Domain.LIME_HTTP_CLIENT,
                    request.getMethod(),
                    CommunityLiveError.Error.INVALID_RESPONSE.getErrorCode(),
                    errorMessage));
                return;
            }

            // The HTTP status is not consulted here; success is judged by the body's isSucceed,
            // and a failure carries the server's own error code and text. A body that parsed to
            // null throws at this call and ends in the catch branch.
            if (!response.isSucceed()) {
                error = CommunityLiveError.build(
                    CommunityLiveError.Domain.LIME_HTTP_CLIENT,
                    request.getMethod(),
                    response.error,
                    response.text);
            }

            // rawData is attached even when error is set, so callers can inspect the server's full
            // reply.
            response.rawData = rawData;
            delivered = true;
            callback.onResponse(response, error);
        } catch (Exception e) {
            if (delivered) {
                CLog.e(TAG, "Exception : ", e);
                return;
            }
            // on any failure an empty response carrying the raw data is reported instead
            try {
                // This requires an accessible no-arg constructor. If creating the instance fails,
                // response keeps whatever value it already had, which may be null. Exceptions
                // thrown by callback.onResponse above are only logged.
                response = (RES) ApiResponseMapper.getResponseClass(request.getMethod()).newInstance();
                response.rawData = rawData;
            } catch (Exception e1) {
                CLog.e(TAG, "Exception : ", e1);
            }

            // The catch path always uses INVALID_RESPONSE, with the message "Exception : "
            // followed by the exception's message.
            callback.onResponse(response, CommunityLiveError.build(
                CommunityLiveError.Domain.LIME_HTTP_CLIENT,
                request.getMethod(),
                CommunityLiveError.Error.INVALID_RESPONSE.getErrorCode(),
                "Exception : " + e.getMessage()));
        }
    }

    public void loginWithNpToken(@NonNull final String npToken, @NonNull final String gameCode, @NonNull final String deviceId,
                                 @Nullable final String characterId,
                                 @NonNull final MediaApiManager.RequestCallback<ResponseLoginWithNpToken> callback) {
        // The short form sends null serverId and locale.
        loginWithNpToken(npToken, gameCode, deviceId, characterId, null, null, callback);
    }

    public void loginWithNpToken(@NonNull final String npToken, @NonNull final String gameCode, @NonNull final String deviceId,
                                 @Nullable final String characterId, @Nullable final String serverId, @Nullable final String locale,
                                 @NonNull final MediaApiManager.RequestCallback<ResponseLoginWithNpToken> callback) {
        final RequestLoginWithNpToken request = new RequestLoginWithNpToken();
        // Only npToken, gameCode and deviceId are required; characterId, serverId and locale may
        // be null and are passed on as given.
        if (ApiUtils.validateParameters(
            CommunityLiveError.Domain.LIME_HTTP_CLIENT, request.getMethod(), callback,
            npToken, gameCode, deviceId)) {

            request.gameCode = gameCode;
            request.deviceId = deviceId;
            request.characterId = characterId;
            request.serverId = serverId;
            request.clientType = "MOBILE";
            request.locale = locale;

            // npToken travels as the Authorization header, not in the body. The session's
            // authorization is then taken from the reply headers in processLoginCallback.
            httpClient.post(apiUrl + "/login/loginWithNpToken", gson.toJson(request), makeHeader(npToken),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean succeed, String rawData, Map<String, List<String>> headers, String errorMessage) {
                        processLoginCallback(request, succeed, headers, rawData, errorMessage, callback);
                    }
                });
        }
    }

    public void loginWithPassword(@NonNull final String username, @NonNull final String password, @NonNull final String gameCode, @NonNull final String deviceId,
                                  @NonNull final MediaApiManager.RequestCallback<ResponseLoginWithPassword> callback) {
        final RequestLoginWithPassword request = new RequestLoginWithPassword();
        if (ApiUtils.validateParameters(
            CommunityLiveError.Domain.LIME_HTTP_CLIENT, request.getMethod(), callback,
            username, password, gameCode, deviceId)) {


            // Only the username is trimmed of surrounding whitespace; the password is sent exactly
            // as given.
            request.username = username.trim();
            request.password = password;
            request.gameCode = gameCode;
            request.deviceId = deviceId;
            request.clientType = "MOBILE";

            // No Authorization header is sent, because this call is what obtains the session
            // authorization.
            httpClient.post(apiUrl + "/login/loginWithPassword", gson.toJson(request), makeHeader(null),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean succeed, String rawData, Map<String, List<String>> headers, String errorMessage) {
                        processLoginCallback(request, succeed, headers, rawData, errorMessage, callback);
                    }
                });
        }
    }

    public void signUpWithPassword(@NonNull final String username, @NonNull final String password, @NonNull final String gameCode, @NonNull final String deviceId,
                                   @NonNull final MediaApiManager.RequestCallback<ResponseSignUpWithPassword> callback) {
        final RequestSignUpWithPassword request = new RequestSignUpWithPassword();
        if (ApiUtils.validateParameters(
            CommunityLiveError.Domain.LIME_HTTP_CLIENT, request.getMethod(), callback,
            username, password, gameCode, deviceId)) {

            request.username = username.trim();
            request.password = password;
            request.gameCode = gameCode;
            request.deviceId = deviceId;
            request.clientType = "MOBILE";

            httpClient.post(apiUrl + "/login/signUpWithPassword", gson.toJson(request), makeHeader(null),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean succeed, String rawData, Map<String, List<String>> headers, String errorMessage) {
                        // Sign-up shares the login handling, so a successful sign-up leaves the
                        // session authorized and a failed one clears it.
                        processLoginCallback(request, succeed, headers, rawData, errorMessage, callback);
                    }
                });
        }
    }


    public void preConditionIdentify(@NonNull final String gameCode, @Nullable final String characterId, @Nullable final String serverId,
                                     @NonNull final MediaApiManager.RequestCallback<ResponsePreConditionIdentify> callback) {
        final RequestPreConditionIdentify request = new RequestPreConditionIdentify();
        if (ApiUtils.validateParameters(
            CommunityLiveError.Domain.LIME_HTTP_CLIENT, request.getMethod(), callback,
            gameCode)) {

            request.gameCode = gameCode;
            request.characterId = characterId;
            request.serverId = serverId;

            // This call is sent without authorization and goes straight to processCallback, so it
            // neither needs nor changes the session.
            httpClient.post(apiUrl + "/stream/preCondition/identify", gson.toJson(request), makeHeader(null),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean succeed, String rawData, Map<String, List<String>> headers, String errorMessage) {
                        processCallback(request, rawData, errorMessage, callback);
                    }
                });
        }
    }

    public void getRoomList(@NonNull final String[] types, @Nullable final String cursor,
                            @Nullable final Integer maxListCount, @Nullable final String order, @Nullable final String[] filter,
                            @NonNull final MediaApiManager.RequestCallback<ResponseGetRoomList> callback) {
        final RequestGetRoomList request = new RequestGetRoomList();
        // types, in list form, is the only required argument; cursor, maxListCount, order and
        // filter are optional.
        if (ApiUtils.validateParameters(
            CommunityLiveError.Domain.LIME_HTTP_CLIENT, request.getMethod(), callback,
            ApiUtils.asList(types))) {

            request.types = ApiUtils.asList(types);
            request.cursor = cursor;
            request.maxListCount = maxListCount;
            request.order = order;
            request.filter = ApiUtils.asList(filter);

            // The authorization is read at send time. Without a session it is null, and makeHeader
            // then omits the header.
            httpClient.post(apiUrl + "/stream/getRoomList", gson.toJson(request), makeHeader(limeSessionManager.getAuthorization()),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean succeed, String rawData, Map<String, List<String>> headers, String errorMessage) {
                        processCallback(request, rawData, errorMessage, callback);
                    }
                });
        }
    }

    public void getSubscriptionInfo(@NonNull final MediaApiManager.RequestCallback<ResponseGetSubscriptionInfo> callback) {
        final RequestGetSubscriptionInfo request = new RequestGetSubscriptionInfo();
        // The authorization is read once and is a required parameter, so this call is sent only
        // after a login has stored one. That same value is then used for the header.
        final String authorization = limeSessionManager.getAuthorization();
        if (ApiUtils.validateParameters(
            CommunityLiveError.Domain.LIME_HTTP_CLIENT, request.getMethod(), callback, authorization)) {

            httpClient.post(apiUrl + "/user/getSubscriptionInfo", gson.toJson(request), makeHeader(authorization),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(boolean succeed, String rawData, Map<String, List<String>> headers, String errorMessage) {
                        // Handled as a plain data query, so the session is left untouched.
                        processCallback(request, rawData, errorMessage, callback);
                    }
                });
        }
    }
}
