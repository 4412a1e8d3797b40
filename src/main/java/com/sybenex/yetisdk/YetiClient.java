/*
 * Exposes a static client facade over the YetiSignalingClient singleton, with all state held in
 * static fields. initialize must come first: it stores the context, ids and region, prepares
 * PreferenceStore and points the signaling client at the server on port 6600. login stores the
 * credentials, installs connect and notice handlers and registers the shared signalingListener,
 * and logout undoes this. Most request methods pass through isUnavailable, forward to the
 * signaling client and map its result onto ResultCallback2.onSuccess or onError. Start-game,
 * update-check and character-info requests park their callback in a map, and signalingListener
 * completes and removes it when the matching notification arrives.
 */
package com.sybenex.yetisdk;

import org.jetbrains.annotations.NotNull;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybenex.yetisdk.config.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class YetiClient {
    private static final String TAG = "f1";

    /**
     * Set only by initialize; checkInitialized and isUnavailable treat null here, or an empty
     * appId, as not initialized.
     */
    private static Context context = null;

    private static int programId;
    /**
     * Set true only by a successful connect and false on failure or logout; isUnavailable does not
     * read it, only login, logoutInternal and getCharacterInfo do.
     */
    private static boolean loggedIn = false;
    private static String appId = "";
    /**
     * userId and authnToken are stored as soon as login is called and cleared to empty on logout;
     * isUnavailable needs both non-empty.
     */
    private static String userId = "";
    private static String authnToken = "";
    private static String deviceAlias = "";
    private static String geolocation = "";

    private static SessionListener sessionListener;
    private static EventListener eventListener;
    private static MapLogListener mapLogListener;
    private static AuthRequiredListener authRequiredListener;

    /**
     * Resolution and audio flag are always sent together by sendAppConfig; the flag is kept as 1
     * or 0 rather than a boolean.
     */
    private static int resolution = 1;
    private static int audioEnabled = 1;
    /**
     * Pending update-check and start-game callbacks are keyed by playAppId joined directly to
     * userId, e.g. "12" and "ab" give "12ab", or just "12" when userId is empty.
     */
    private static Map<String, ResultCallback2> gameUpdateCallbacks = new HashMap<>();
    private static Map<String, ResultCallback2> startGameCallbacks = new HashMap<>();
    /**
     * Pending character-info callbacks keyed by room id; a second request for the same room
     * replaces the first callback.
     */
    private static Map<String, ResultCallback2> characterInfoCallbacks = new HashMap<>();

    /**
     * 클라이언트 로그 사용 여부를 설정합니다.
     *
     * @param enable 사용 여부
     */
    public static void setLogEnabled(boolean enable) {
        LogSettings.current.setEnabled(enable);
    }

    /**
     * 원하는 Log 서버 지정
     *
     * @param server Log 서버 지정
     */
    public static void setLogServer(String server) {
        LogSettings.current.setServer(server);
    }

    /**
     * 클라이언트를 초기화합니다.
     *
     * @param context    Android context
     * @param server     서버 주소
     * @param programId  프로그램 ID
     * @param appId      발급받은 앱 ID
     * @param geolocation 지역정보 (비어 있으면 "KR")
     */
    public static void initialize(Context context, String server, int programId, String appId, String geolocation) {
        YetiLog.debugFormatted(TAG, "initialize call. cligateUrl : %s, programId : %d, appId : %s, geolocation : %s", server, programId, appId, geolocation);
        YetiClient.context = context;
        YetiClient.programId = programId;
        // A null or empty region falls back to "KR", which getGeolocation later returns.
        YetiClient.geolocation = TextUtils.isEmpty(geolocation) ? "KR" : geolocation;

        YetiClient.appId = appId;

        // PreferenceStore must be ready before any request, since those read the per-user device
        // key from it.
        PreferenceStore.init(context);

        // The signaling port is fixed at 6600; only the host comes from the caller.
        YetiSignalingClient.getInstance().setSessionInfo(server, 6600);
    }

    public static void setAuthRequiredListener(AuthRequiredListener listener) {
        YetiClient.authRequiredListener = listener;
    }

    /**
     * Called from isUnavailable whenever a request is refused because no user id or token is
     * stored.
     */
    public interface AuthRequiredListener {
        void onAuthRequired();
    }

    public static void setMapLogListener(MapLogListener listener) {
        YetiLog.debug(TAG, "setMapLogHandler call.");
        mapLogListener = listener;
    }

    public static void setSessionListener(SessionListener listener) {
        YetiLog.debug(TAG, "setSessionListener call.");
        sessionListener = listener;
    }

    /**
     * 유저 아이디와 인증토큰으로 로그인합니다.
     *
     * @param id        유저 아이디 id
     * @param token     인증 토큰 authToken
     * @param callback  로그인 결과 콜백
     */
    public static void login(String id, String token, LoginCallback callback) {
        YetiLog.debugFormatted(TAG, "login call. userId : %s", id);

        // Throws SdkException when not initialized, unlike request methods, which only log and
        // return.
        checkInitialized();

        // A second login while connected reports success at once and keeps the earlier user's
        // credentials.
        if (loggedIn) {
            if (callback != null)
                callback.onLoggedIn();

            return;
        }

        // Credentials are stored before the connection result, so request methods pass
        // isUnavailable while the login is still pending, and onError below does not clear them.
        userId = id;
        authnToken = token;

        YetiSignalingClient.getInstance().setConnectCallback(new YetiConnection.ConnectCallback() {
            @Override
            public void onError(ErrorData2 error) {
                YetiLog.debug(TAG, "Cligate Login Fail");
                // On failure the shared listener is detached so no game notifications are
                // dispatched for a session that did not connect.
                YetiSignalingClient.getInstance().removeSignalingListener(signalingListener);
                loggedIn = false;

                if (callback != null) {
                    callback.onLoginFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                YetiLog.debug(TAG, "Cligate Login Success");
                loggedIn = true;
                if (callback != null) {
                    callback.onLoggedIn();
                }
            }
        });

        YetiSignalingClient.getInstance().setNoticeListener(new YetiConnection.NoticeListener() {
            @Override
            public void onSystemError(JSONObject message) {
                if (eventListener != null) {
                    // The system error JSON is mapped by its "error" and "text" keys; nothing is
                    // built when no event listener is set.
                    ErrorData2 error = new Gson().fromJson(message.toString(), ErrorData2.class);
                    eventListener.onError(error);
                }
            }

            @Override
            public void onUserInfo(JSONObject message) {
                if (sessionListener != null) {
                    sessionListener.onUserInfo(message);
                }
            }

            @Override
            public void onNoticeMessage(JSONObject message) {

            }

            @Override
            public void onUserLogout(JSONObject message) {
                // Logout notices for any other user id are ignored; only the current user's
                // triggers the cleanup below.
                String uid = message.optString("UserId");
                if (TextUtils.equals(userId, uid)) {
                    int reason = message.optInt("Reason");

                    if (sessionListener != null) {
                        sessionListener.onLogout(reason);
                    }

                    // Only reason 2 also drops the listener and the connection; any other reason
                    // just clears local state and leaves the socket up.
                    if (reason == 2) {
                        YetiSignalingClient.getInstance().removeSignalingListener(signalingListener);
                        YetiSignalingClient.getInstance().disconnect();
                    }

                    userId = "";
                    authnToken = "";
                    // The event listener is dropped with the session, so the app must set it again
                    // after its next login.
                    eventListener = null;
                    loggedIn = false;
                }
            }
        });

        // A login left unfinished (logged out, or asked again, before it connected) registered
        // the listener already; it is registered once, so each event is heard once.
        YetiSignalingClient.getInstance().removeSignalingListener(signalingListener);
        YetiSignalingClient.getInstance().addSignalingListener(signalingListener);
    }

    /**
     * Logout Callback
     */
    public interface LogoutCallback {

        /**
         * 로그아웃 성공 시 호출 (로그아웃 실패 시에도 호출 됩니다)
         */
        void onComplete();

    }

    /**
     * Closes the remote log session first when one exists and logs out from its result callback
     * whatever that result is, so onComplete then arrives asynchronously; otherwise it logs out
     * directly.
     */
    public static void logout(LogoutCallback callback) {
        YetiLog.debug(TAG, "logout called");

        LogSettings.LogSession logSession = LogSettings.current;
        if (logSession.getLogSessionId() != null) {
            // Remote Log Close
            YetiSignalingClient.getInstance().closeRemoteLog(SdkConfig.ServerConfig.getDeviceId(), logSession.getLogSessionId(),
                    result -> logoutInternal(callback));
        } else {
            // LogServer에서 등록 되지 않은 상태
            logoutInternal(callback);
        }
    }

    private static void logoutInternal(LogoutCallback callback) {
        YetiLog.debug(TAG, "logoutInternal called");

        // Not logged in, including a login still waiting for its connection, only completes the
        // callback and leaves the listener, connection and stored credentials as they are.
        if (!loggedIn) {
            if (callback != null)
                callback.onComplete();

            return;
        }

        // The listener is detached before teardown, and unregisterUser reads the user id before it
        // is cleared below; moving the clearing earlier would unregister an empty id.
        YetiSignalingClient.getInstance().removeSignalingListener(signalingListener);
        YetiSignalingClient.getInstance().unregisterUser(SdkConfig.ServerConfig.getDeviceId(), getUserId(), null);
        YetiSignalingClient.getInstance().disconnect();

        userId = "";
        authnToken = "";
        eventListener = null;
        loggedIn = false;

        if (callback != null)
            callback.onComplete();
    }

    /**
     * 로그인 여부 체크
     *
     * @return 로그인 상태
     */
    public static boolean isLoggedIn() {
        YetiLog.debug(TAG, "isLoggedIn called : " + loggedIn);
        return loggedIn;
    }

    public static String getAppId() {
        return appId;
    }

    static String getUserId() {
        return userId;
    }

    static String getAuthnToken() {
        return authnToken;
    }

    static String getGeolocation() {
        return geolocation;
    }

    /**
     * 디바이스 알리아스를 지정합니다.
     *
     * @param deviceAlias 사용하고자 하는 고유 알리아스
     */
    public static void setDeviceAlias(String deviceAlias) {
        YetiLog.debugFormatted(TAG, "setDeviceAlias call. deviceAlias : %s", deviceAlias);
        YetiClient.deviceAlias = deviceAlias;
    }

    /**
     * @return 클라이언트의 device alias 를 반환합니다.
     */
    static String getDeviceAlias() {
        return deviceAlias;
    }

    public static void setEventListener(EventListener listener) {
        YetiLog.debug(TAG, "setEventListener call.");
        eventListener = listener;
    }

    public static EventListener getEventListener() {
        return eventListener;
    }

    public static MapLogListener getMapLogListener() {
        YetiLog.debug(TAG, "getMapLogHandler call.");
        return mapLogListener;
    }

    public static int getProgramId() {
        return programId;
    }

    /**
     * 원격서버와의 게임을 종료합니다.
     *
     * @param roomId 원격서버 연결 room id
     */
    public static void closeGame(String userId, String playAppId, String roomId) {
        // The userId parameter shadows the stored user; the message carries the argument given,
        // and the reply is only logged.
        YetiLog.debugFormatted(TAG, "closeGame call. userId : %s, playAppId : %s, roomId : %s", userId, playAppId, roomId);
        if (isUnavailable())
            return;

        HashMap messagesMap = new HashMap();
        HashMap valueMap = new HashMap();
        valueMap.put("UserId", userId);
        valueMap.put("PlayAppId", playAppId);

        messagesMap.put("Value", valueMap);
        YetiSignalingClient.getInstance().sendMessage("CloseGame",
                roomId, SdkConfig.ServerConfig.getDeviceId(), messagesMap,
                result -> YetiLog.debugFormatted(TAG, "closeGame Command : CLOSE_GAME result : ", result.toJson()));
    }

    /**
     * Sends a listDevices request with this device's id and the stored device key for the current
     * user; no callback is ever made when isUnavailable refuses the call.
     */
    public static void getSecurityCodeForSession(ResultCallback2 callback) {
        YetiLog.debug(TAG, "getSecurityCode call.");
        if (isUnavailable()) {
            return;
        }

        // The result data goes to onSuccess unchanged; a failure's error object is converted by
        // ErrorData2.fromJson.
        YetiSignalingClient.getInstance().listDevices(SdkConfig.ServerConfig.getDeviceId(),
                PreferenceStore.getDeviceKey(userId),
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });
    }

    /**
     * Issues a getSecurityCode request with this device's id and the current user's stored device
     * key, with the same success and error mapping.
     */
    public static void getSecurityCodeForUser(ResultCallback2 callback) {
        YetiLog.debug(TAG, "getSecurityCode call.");
        if (isUnavailable()) {
            return;
        }

        YetiSignalingClient.getInstance().getSecurityCode(SdkConfig.ServerConfig.getDeviceId(),
                PreferenceStore.getDeviceKey(userId),
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });
    }

    /**
     * @param phone       전화번호
     * @param countryCode 지역코드
     * @param callback    요청 결과 콜백
     */
    public static void getSecurityCodeByPhone(String phone, String countryCode, ResultCallback2 callback) {
        YetiLog.debug(TAG, "getSecurityCode call.");
        if (isUnavailable()) {
            return;
        }

        YetiSignalingClient.getInstance().deleteDevice( SdkConfig.ServerConfig.getDeviceId(),
                PreferenceStore.getDeviceKey(userId),
                phone, countryCode,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });
    }

    /**
     * @param deviceIdent deviceIdent
     * @param callback    요청 결과 콜백
     */
    public static void getSecurityCodeByCredential(String deviceIdent, String deviceModel, String deviceBrand, String deviceVersion, ResultCallback2 callback) {
        YetiLog.debug(TAG, "getSecurityCode call.");
        if (isUnavailable()) {
            return;
        }

        YetiSignalingClient.getInstance().updateDevice(SdkConfig.ServerConfig.getDeviceId(),
                PreferenceStore.getDeviceKey(userId),
                deviceIdent, deviceModel, deviceBrand, deviceVersion,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });
    }

    /**
     * 에이전트 목록을 요청합니다.
     *
     * @param programId 프로그램 아이디
     * @param agentId   에이전트 식별자
     * @param callback  요청 결과 콜백
     */
    public static void getAgentList(String programId, String agentId, ResultCallback2 callback) {
        // The programId parameter here is a string passed through to the request and is
        // independent of the static programId set by initialize.
        YetiLog.debug(TAG, "getAgentList call.");
        if (isUnavailable()) {
            return;
        }

        YetiSignalingClient.getInstance().getAgentList(SdkConfig.ServerConfig.getDeviceId(),
                programId, agentId,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });

    }

    /**
     * 게임 목록을 요청합니다.
     *
     * @param type       목록 요청 구분값
     * @param playAppIds 앱 번호 목록
     * @param callback   요청 결과 콜백
     */
    public static void getGameList(int type, List<String> playAppIds, ResultCallback2 callback) {
        // Same request with no multi-play account filter.
        getGameListWithAccounts(type, playAppIds, null, callback);
    }

    /**
     * Common route for every game list call: type, app ids and accounts are forwarded as given,
     * together with this device's id and key.
     */
    public static void getGameListWithAccounts(int type, List<String> playAppIds, Map<String, List<String>> multiPlayAccounts, ResultCallback2 callback) {
        YetiLog.debugFormatted(TAG, "getGameList call. playAppIds: %s, multiPlayAccounts: %s", playAppIds, multiPlayAccounts);
        if (isUnavailable()) {
            return;
        }

        YetiSignalingClient.getInstance().listGames(type, SdkConfig.ServerConfig.getDeviceId(),
                PreferenceStore.getDeviceKey(userId),
                playAppIds, multiPlayAccounts,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });
    }

    /**
     * The gate's card views: the game list of every play app, for the signed-in user and this
     * device (the signaling session carries the app, the user and the device key).
     */
    public static void getGateList(String appId, String accessToken, String userKey, ResultCallback2 callback) {
        // Requests list type 0 with no app or account filter; only appId among the arguments
        // reaches the log, and none reaches the request.
        YetiLog.debugFormatted(TAG, "getGateList call. appId: %s", appId);
        getGameListWithAccounts(0, null, null, callback);
    }

    private static boolean pushEnabled = true;

    /** The add-on's game push switch; kept until the next call. */
    public static void setPushEnabled(boolean enabled) {
        YetiLog.debugFormatted(TAG, "setPushEnabled call. enabled : %b", enabled);
        pushEnabled = enabled;
    }

    public static void getGameListForApps(List<String> playAppIds, ResultCallback2 callback) {
        // Fixes the list type at 0 and filters by the given app ids only.
        getGameListWithAccounts(0, playAppIds, null, callback);
    }

    /**
     * 게임 시작을 요청합니다.
     *
     * @param playAppId  앱 번호
     * @param userId     유저 아이디
     * @param callback   게임 시작 결과 콜백
     */
    public static void startGameForUser(String playAppId, String userId, ResultCallback2 callback) {
        // A null peer leaves the target choice to the signaling client.
        startGameWithPeer(null, playAppId, userId, callback);
    }

    /**
     * 게임 시작을 요청합니다.
     *
     * @param playAppId  앱 번호
     * @param callback   게임 시작 결과 콜백
     */
    public static void startGameByAppId(String playAppId, ResultCallback2 callback) {
        // An empty userId keys the pending callback by playAppId alone and leaves UserId out of
        // the message.
        startGameForUser(playAppId, "", callback);
    }

    /**
     * 게임 시작을 요청합니다.
     *
     * @param peerId     시그널링 서버 id
     * @param playAppId  앱 번호
     * @param userId     유저 id
     * @param callback   게임 시작 결과 콜백
     */
    public static void startGameWithPeer(String peerId, String playAppId, String userId, ResultCallback2 callback) {
        if (TextUtils.isEmpty(peerId)) {
            YetiLog.debugFormatted(TAG, "startGame call. peerId : null or empty, playAppId : %s, userId : %s", playAppId, userId);
        } else {
            YetiLog.debugFormatted(TAG, "startGame call. peerId : %s, playAppId : %s, userId : %s", peerId, playAppId, userId);
        }

        if (isUnavailable())
            return;

        // The callback is stored before sending and replaces any pending one for the same app and
        // user, which then never fires; it is answered from a GameStartResult notification, not
        // from the send result.
        startGameCallbacks.put(playAppId + userId, callback);

        Map<String, Object> messagesMap = new HashMap<>();
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("PlayAppId", playAppId);
        // UserId is sent only when present; GameStartResult treats a missing one as empty, so both
        // sides build the same key.
        if (!TextUtils.isEmpty(userId))
            valueMap.put("UserId", userId);
        messagesMap.put("Value", valueMap);

        YetiSignalingClient.getInstance().sendMessage("StartGame", null, SdkConfig.ServerConfig.getDeviceId(), peerId, messagesMap,
                result -> YetiLog.debugFormatted(TAG, "startGame Command : START_GAME result : ", result.toJson()));
    }

    /**
     * 런처 실행을 요청합니다.<br>
     * 실행 결과는 {@link EventListener}로 전달됩니다.
     *
     * @param userId     유저 아이디
     */
    public static void startLauncherForUser(String userId) {
        // Launcher requests take no callback; a failed launch is reported through
        // EventListener.onError from RunLauncherResult.
        startLauncher(null, userId);
    }

    /**
     * 런처 실행을 요청합니다.<br>
     * 실행 결과는 {@link EventListener}로 전달됩니다.
     *
     * @param peerId     시그널링 서버 id
     * @param userId     유저 아이디
     */
    public static void startLauncher(String peerId, String userId) {
        if (TextUtils.isEmpty(peerId)) {
            YetiLog.debugFormatted(TAG, "startLauncher call. peerId : null or empty, userId : %s", userId);
        } else {
            YetiLog.debugFormatted(TAG, "startLauncher call. peerId : %s, userId : %s", peerId, userId);
        }

        if (isUnavailable())
            return;

        Map<String, Object> messagesMap = new HashMap<>();
        Map<String, Object> valueMap = new HashMap<>();
        // Unlike StartGame, UserId is always included here, even when empty.
        valueMap.put("UserId", userId);
        messagesMap.put("Value", valueMap);

        YetiSignalingClient.getInstance().sendMessage("RunLauncher", null, SdkConfig.ServerConfig.getDeviceId(), peerId, messagesMap,
                result -> YetiLog.debugFormatted(TAG, "startLauncher Command : START_LAUNCHER result : ", result.toJson()));
    }

    /**
     * 앱 업데이트 요청
     *
     * @param userId     유저 아이디
     * @param playAppId  앱 번호
     */
    public static void requestGameUpdate(String userId, String playAppId) {
        // Progress and the final state arrive later as DoGameUpdateResult notifications through
        // onGameUpdateResult.
        YetiLog.debugFormatted(TAG, "requestGameUpdate call. userId : %s, playAppId : %s", userId, playAppId);
        if (isUnavailable())
            return;

        HashMap messagesMap = new HashMap();
        HashMap valueMap = new HashMap();
        valueMap.put("UserId", userId);
        valueMap.put("PlayAppId", playAppId);

        messagesMap.put("Value", valueMap);
        YetiSignalingClient.getInstance().sendMessage("DoGameUpdate", null, SdkConfig.ServerConfig.getDeviceId(), messagesMap,
                result -> YetiLog.debugFormatted(TAG, "requestGameUpdate Command : DO_GAME_UPDATE result : ", result.toJson()));
    }

    /**
     * 앱의 업데이트 여부를 확인합니다.
     *
     * @param userId     유저 아이디
     * @param playAppId  앱 번호
     */
    public static void checkGameUpdateForPlayApp(String userId, String playAppId, ResultCallback2 callback) {
        checkGameUpdateWithPeer(null, userId, playAppId, callback);
    }

    /**
     * 앱의 업데이트 여부를 확인합니다.
     *
     * @param peerId    (optional) 시그널링 서버 id
     * @param userId    유저 아이디
     * @param playAppId 앱 번호
     * @param callback  업데이트 확인 결과 콜백
     */
    public static void checkGameUpdateWithPeer(String peerId, String userId, String playAppId, ResultCallback2 callback) {
        if (TextUtils.isEmpty(peerId)) {
            YetiLog.debugFormatted(TAG, "checkGameUpdate call. peerId: null or empty, userId : %s, playAppId : %s", userId, playAppId);
        } else {
            YetiLog.debugFormatted(TAG, "checkGameUpdate call. peerId: %s, userId : %s, playAppId : %s", peerId, userId, playAppId);
        }

        if (isUnavailable())
            return;

        // The answer normally comes from the CheckGameUpdate notification, which looks the
        // callback up by this key.
        gameUpdateCallbacks.put(playAppId + userId, callback);

        Map<String, Object> messagesMap = new HashMap<>();
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("UserId", userId);
        valueMap.put("PlayAppId", playAppId);
        messagesMap.put("Value", valueMap);

        YetiSignalingClient.getInstance().sendMessage("CheckGameUpdate", null, SdkConfig.ServerConfig.getDeviceId(), peerId, messagesMap,
                result -> {
                    YetiLog.debugFormatted(TAG, "checkGameUpdate Command : CHECK_GAME_UPDATE result : %s", result.toJson());
                    // On a failed send, the error is reported only if the stored callback is still
                    // this call's; if a newer check for the same app and user has replaced it, the
                    // newer one is left waiting.
                    if (!result.isSuccess() && gameUpdateCallbacks.get(playAppId + userId) == callback) {
                        gameUpdateCallbacks.remove(playAppId + userId);
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });

    }

    /**
     * 캐릭터 정보 요청
     *
     * @param roomId 원격서버 연결 room id
     */
    public static void getCharacterInfo(String roomId, ResultCallback2 callback) {
        YetiLog.debugFormatted(TAG, "getCharacterInfo call. roomId : %s", roomId);
        // Unlike other requests, this also needs a completed login, and returns silently without
        // notifying the auth listener.
        if (!loggedIn) {
            return;
        }

        if (isUnavailable()) {
            return;
        }

        characterInfoCallbacks.put(roomId, callback);
        // The request carries no message body; the room's character data comes back through
        // GameCharacterInfoChanges.
        YetiSignalingClient.getInstance().sendMessage("GameCharacterInfo",
                roomId, SdkConfig.ServerConfig.getDeviceId(), null,
                result -> YetiLog.debugFormatted(TAG, "CharacterInfo Request Command : GAME_CHARACTER_INFO result : ", result.toJson()));
    }

    /**
     * 사용자의 게임 액션을 전송합니다.
     */
    public static void sendGameAction(String userId, String playAppId, String roomId, int gameAction) {
        YetiLog.debugFormatted(TAG, "sendGameAction call. userId : %s, playAppId : %s, roomId : %s, action : %d", userId, playAppId, roomId, gameAction);
        if (isUnavailable())
            return;

        HashMap messagesMap = new HashMap();
        HashMap valueMap = new HashMap();
        valueMap.put("UserId", userId);
        valueMap.put("PlayAppId", playAppId);
        // The action is sent as the integer given, under the key "Action".
        valueMap.put("Action", gameAction);

        messagesMap.put("Value", valueMap);
        YetiSignalingClient.getInstance().sendMessage("GameAction", roomId, SdkConfig.ServerConfig.getDeviceId(), messagesMap,
                result -> YetiLog.debugFormatted(TAG, "requestGameUpdate Command : GAME_ACTION result : ", result.toJson()));
    }

    /**
     * 해상도를 설정합니다.
     *
     * @param resolution 해상도
     */
    public static void setResolution(int resolution) {
        YetiLog.debugFormatted(TAG, "setResolution call. resolution : %d", resolution);
        // When the call is refused, the new value is not stored either.
        if (isUnavailable())
            return;

        YetiClient.resolution = resolution;
        // Sends the new resolution together with the current audio flag, so one change resends
        // both settings.
        sendAppConfig();
    }

    /**
     * @return 해상도를 반환합니다.
     */
    public static int getResolution() {
        YetiLog.debug(TAG, "getResolution call.");
        return resolution;
    }

    /**
     * 오디오 설정
     *
     * @param enabled 사용 유효 여부
     */
    public static void enableAudio(boolean enabled) {
        YetiLog.debugFormatted(TAG, "enableAudio call. enable : %b", enabled);
        if (isUnavailable())
            return;

        // Stored as 1 or 0, the form sendAppConfig puts into AppConfig.
        audioEnabled = enabled ? 1 : 0;
        sendAppConfig();
    }

    // 현재 해상도와 오디오 설정을 서버로 전송
    private static void sendAppConfig() {
        AppConfig appConfig = new AppConfig();
        appConfig.setResolution(resolution);
        appConfig.setAudioEnabled(audioEnabled);
        try {
            JSONObject jsonObject2 = new JSONObject();
            // The config is nested under "data", and the wrapper is turned into a string, so
            // "Value" carries JSON text rather than a nested map.
            jsonObject2.put("data", appConfig.toJson());
            YetiLog.debugFormatted(TAG, "appConfig : %s", jsonObject2.toString());

            HashMap messagesMap = new HashMap();
            messagesMap.put("Value", jsonObject2.toString());

            YetiSignalingClient.getInstance().sendMessage("AppData", null, SdkConfig.ServerConfig.getDeviceId(), messagesMap,
                    result -> YetiLog.debugFormatted(TAG, "sendSignaling Command : APP_DATA result : %s", result.toJson()));
        } catch (Exception ignore) {
        }
    }

    /**
     * 등록된 계정 목록
     *
     * @param apps     플레이 어플케이션 ID
     * @param targetId 특정 계정 Ids
     * @param callback 결과 콜백
     */
    public static void getMultiPlayAccountList(int apps, List<String> targetId, ResultCallback2 callback) {
        YetiLog.debug(TAG, "getMultiPlayAccountList call.");
        if (isUnavailable()) {
            return;
        }
        // apps is an int here but a String in the update call below; both are forwarded as given.
        YetiSignalingClient.getInstance().getMultiPlayAccounts(apps, SdkConfig.ServerConfig.getDeviceId(), targetId,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                });
    }

    /**
     * 멀티플레이 어카운트 등록
     *
     * @param apps      플레이 어플케이션 ID
     * @param accountId 유저 어카운트 ID
     * @param callback  결과 콜백
     */
    public static void updateMultiPlayAccountList(String apps, List<String> accountId, ResultCallback2 callback) {
        YetiLog.debug(TAG, "updateMultiPlayAccountList call.");
        if (isUnavailable()) {
            return;
        }
        // Forwards this device's id, the apps value and the account ids; the result mapping
        // matches the other list calls.
        YetiSignalingClient.getInstance().updateMultiPlayAccounts( SdkConfig.ServerConfig.getDeviceId(), apps, accountId,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * 유저 별 Game Push Options 조회
     *
     * @param playAppId 플레이 어플케이션 ID
     * @param deviceId  deviceId 값
     * @param callback  결과 콜백
     */
    public static void getGamePushOptions(List<String> playAppId, String deviceId, ResultCallback2 callback) {
        YetiLog.debug(TAG, "getGamePushOptions call.");
        if (isUnavailable()) {
            return;
        }
        // Uses the deviceId given by the caller, not this device's id from SdkConfig.
        YetiSignalingClient.getInstance().listUserGameOptions( playAppId, deviceId,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * 유저 별 Game Push Options 수정
     *
     * @param playAppId 플레이 어플케이션 ID
     * @param disableYn 비활성화 여부
     * @param callback  결과 콜백
     */
    public static void updateGamePushOption(int playAppId, boolean disableYn, ResultCallback2 callback) {
        YetiLog.debug(TAG, "updateGamePushOption call.");
        if (isUnavailable()) {
            return;
        }
        // The app id and the disable flag are forwarded as given; no device or user id is added
        // here.
        YetiSignalingClient.getInstance().updateUserGameOptions( playAppId, disableYn,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * 유저 별 Category Push Options 조회
     *
     * @param category  카테고리 ID값
     * @param deviceId  deviceId 값
     * @param callback  결과 콜백
     */
    public static void getCategoryPushOptions(int category, String deviceId, ResultCallback2 callback) {
        YetiLog.debug(TAG, "getCategoryPushOptions call.");
        if (isUnavailable()) {
            return;
        }
        // Reads push options for one category and the caller's device id.
        YetiSignalingClient.getInstance().listUserCategoryOptions( category, deviceId,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * 유저 별 Category Push Options 수정
     *
     * @param category  카테고리 ID값
     * @param pushId  PushID값
     * @param readYn  읽음 여부
     * @param callback  결과 콜백
     */
    public static void updateCategoryPushOption(int category, int pushId, boolean readYn, ResultCallback2 callback) {
        YetiLog.debug(TAG, "updateCategoryPushOption call.");
        if (isUnavailable()) {
            return;
        }
        // Forwards category, push id and read flag without changes.
        YetiSignalingClient.getInstance().updateUserCategoryOptions( category, pushId, readYn,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * 유저 별 Push 갯수 조회
     *
     * @param regDateList  등록일 목록
     * @param callback  결과 콜백
     */
    public static void getPushCount(List<String> regDateList, ResultCallback2 callback) {
        YetiLog.debug(TAG, "getPushCount call.");
        if (isUnavailable()) {
            return;
        }
        // Forwards the registration dates as given to the badge count request.
        YetiSignalingClient.getInstance().getPushsBadgeCount( regDateList,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * 유저 별 Push 리스트 조회
     *
     * @param playAppId     플레이 어플케이션 ID값
     * @param gameClientId  게임 클라이언트 ID값
     * @param page          페이지
     * @param size          페이지 크기
     * @param callback      결과 콜백
     */
    public static void getPushList(String playAppId, String gameClientId, int page, int size, ResultCallback2 callback) {
        YetiLog.debugFormatted(TAG,"getPushList call. playAppId : %s, gameClientId : %s, page : %d, size : %d", playAppId, gameClientId, page, size);
        if (isUnavailable()) {
            return;
        }
        // page and size are passed through unchecked; any paging rules are left to the server.
        YetiSignalingClient.getInstance().listPushs( playAppId, gameClientId, page, size,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * 유저 별 Push 리스트 삭제
     *
     * @param playAppId     플레이 어플케이션 ID값
     * @param gameClientId  게임 클라이언트 ID값
     * @param callback      결과 콜백
     */
    public static void deletePushList(String playAppId, String gameClientId, ResultCallback2 callback) {
        YetiLog.debugFormatted(TAG,"deletePushList call. playAppId : %s, gameClientId : %s", playAppId, gameClientId);
        if (isUnavailable()) {
            return;
        }
        // Removes pushes for one app and game client; the success data is passed on unchanged.
        YetiSignalingClient.getInstance().removePushs( playAppId, gameClientId,
                result -> {
                    if (result.isSuccess()) {
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onError(ErrorData2.fromJson(result.getError()));
                    }
                } );
    }

    /**
     * One shared instance, registered by login and removed on login failure, on logout and on a
     * reason 2 logout notice; it dispatches each notification by its "Command" value.
     */
    private final static YetiConnection.SignalingListener signalingListener = new YetiConnection.SignalingListener() {
        @Override
        public void onNotifySignaling(JSONObject message) {

            YetiLog.debugFormatted(TAG, "onNotifySignaling message : %s", message.toString());
            // A missing "Command" yields the empty string, which falls to the default branch and
            // is ignored.
            String command = message.optString("Command");
            switch (command) {
                // These commands carry no payload for the app; only the command name reaches
                // onSignalingCommand.
                case "UserLogin":
                case "AgentStatus":
                case "UserLogout":
                case "GameStarted":
                case "MultiPlayAccountChanges":
                case "UserJoin":
                case "GameInfoChanges":
                case "OtpVerifyResult":
                    if (eventListener != null) {
                        eventListener.onSignalingCommand(command);
                    }
                    break;
                case "LeaveRoom": {
                    // Reads Messages.Value.ReasonCode, e.g.
                    // {"Messages":{"Value":{"ReasonCode":3}}} gives 3, and uses -1 when any of
                    // those keys is absent.
                    int reasonCode = message.has("Messages") && message.optJSONObject("Messages").has("Value")
                            && message.optJSONObject("Messages").optJSONObject("Value").has("ReasonCode")
                            ? message.optJSONObject("Messages").optJSONObject("Value").optInt("ReasonCode") : -1;
                    String roomId = "";
                    if (message.has("RoomId")) {
                        roomId = message.optString("RoomId");
                    }
                    if (eventListener != null) {
                        eventListener.onGameLeft(reasonCode, roomId);
                    }
                }
                break;
                case "DoGameUpdateResult": {
                    try {
                        // The update result arrives as JSON text inside Value and is parsed a
                        // second time; text that does not parse is reported as error 1006, and
                        // absent numbers read as 0.
                        JSONObject resultObj = new JSONObject(message.optJSONObject("Messages").optString("Value"));
                        String playAppId = resultObj.optString("PlayAppId");
                        int state = resultObj.optInt("State");
                        int progress = resultObj.optInt("Progress");
                        int resultCode = resultObj.optInt("ResultCode");

                        if (eventListener != null) {
                            eventListener.onGameUpdateResult(resultCode, playAppId, state, progress);
                        }
                    } catch (JSONException e) {
                        if (eventListener != null) {
                            eventListener.onError(new ErrorData2(1006, "json exception is occurred", e));
                        }
                    }
                }
                break;
                case "ProxyStatus": {
                    // Status 0 is a launcher that is off, as in the agent list.
                    boolean enabled = true;
                    // A notification without Messages counts as enabled; otherwise a Status
                    // content of 1 gives true and 0 gives false.
                    if (message.has("Messages")) {
                        enabled = message.optJSONObject("Messages").optJSONObject("Value").optJSONObject("Status").optInt("content") != 0;
                    }
                    if (eventListener != null) {
                        YetiLog.debug(TAG, "YetiClient.eventListener.onLauncherStatusChanged Send");
                        eventListener.onLauncherStatusChanged(enabled);
                    }
                }
                break;
                case "GameCharacterInfoChanges": {
                    String roomId = message.optString("RoomId");
                    JSONObject value = message.optJSONObject("Messages").optJSONObject("Value");

                    // The callback receives the Value object as is and is removed after one
                    // answer; notifications for rooms with no pending request are dropped.
                    if (characterInfoCallbacks.containsKey(roomId) && characterInfoCallbacks.get(roomId) != null) {
                        characterInfoCallbacks.get(roomId).onSuccess(value);
                        characterInfoCallbacks.remove(roomId);
                    }
                }
                break;
                case "GameStartResult":
                    try {
                        JSONObject callbackResult;
                        // As with update results, Value holds JSON text that is parsed again
                        // before use.
                        JSONObject resultObj = new JSONObject(message.optJSONObject("Messages").optString("Value"));
                        int code = resultObj.optInt("ResultCode");
                        String playAppId = resultObj.optString("PlayAppId");
                        String userId;
                        userId = resultObj.optString("UserId");
                        // A missing UserId becomes "", matching the key startGameWithPeer stores
                        // when it sends no user.
                        if (TextUtils.isEmpty(userId)) {
                            userId = "";
                        }

                        callbackResult = new JSONObject();
                        callbackResult.put("ResultCode", code);
                        // The waiting callback always gets onSuccess with only ResultCode, even
                        // for a non-zero code, so callers must check the code themselves.
                        if (startGameCallbacks.containsKey(playAppId + userId) && startGameCallbacks.get(playAppId + userId) != null) {
                            startGameCallbacks.get(playAppId + userId).onSuccess(callbackResult);
                            startGameCallbacks.remove(playAppId + userId);
                        }

                    } catch (JSONException e) {
                        if (eventListener != null) {
                            eventListener.onError(new ErrorData2(1006, "json exception is occurred", e));
                        }
                    }
                    break;
                case "CheckGameUpdate":
                    try {
                        JSONObject resultObj = new JSONObject(message.optJSONObject("Messages").optString("Value"));
                        String playAppId = resultObj.optString("PlayAppId");
                        String userId = resultObj.optString("UserId");
                        // NeedUpdate of 1 gives true; any other value, or none, gives false.
                        boolean needUpdate = resultObj.optInt("NeedUpdate") == 1;

                        JSONObject callbackResult = new JSONObject();
                        callbackResult.put("NeedUpdate", needUpdate);
                        // The key is rebuilt from the reply's app and user, so a reply whose
                        // UserId differs from the request's leaves the callback waiting.
                        if (gameUpdateCallbacks.containsKey(playAppId + userId) && gameUpdateCallbacks.get(playAppId + userId) != null) {
                            gameUpdateCallbacks.get(playAppId + userId).onSuccess(callbackResult);
                            gameUpdateCallbacks.remove(playAppId + userId);
                        }
                    } catch (JSONException e) {
                        if (eventListener != null) {
                            eventListener.onError(new ErrorData2(1006, "json exception is occurred", e));
                        }
                    }
                    break;
                case "RunLauncherResult":
                    try {
                        JSONObject resultObj = new JSONObject(message.optJSONObject("Messages").optString("Value"));
                        // Result codes 2, 3 and 4 become errors 2011, 2012 and 2013; any other
                        // code, success included, is not reported.
                        switch (resultObj.optInt("ResultCode")) {
                            case 2:
                                if (eventListener != null) {
                                    eventListener.onError(new ErrorData2(2011, "start launcher fail"));
                                }
                                break;
                            case 3:
                                if (eventListener != null) {
                                    eventListener.onError(new ErrorData2(2012, "start launcher duplicate"));
                                }
                                break;
                            case 4:
                                if (eventListener != null) {
                                    eventListener.onError(new ErrorData2(2013, "start launcher session"));
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        if (eventListener != null) {
                            eventListener.onError(new ErrorData2(1006, "json exception is occurred", e));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSystemError(JSONObject message) {
            // The error is built from the "error" and "text" keys even when no listener will
            // receive it.
            ErrorData2 error = new Gson().fromJson(message.toString(), ErrorData2.class);
            if (eventListener != null) {
                eventListener.onError(error);
            }
        }
    };

    /**
     * Throwing is used only by login; request methods use isUnavailable instead.
     */
    private static void checkInitialized() throws RuntimeException {
        if (TextUtils.isEmpty(appId) || context == null) {
            throw new SdkException("This method can be available to call after 'YetiClient.initialize()'");
        }
    }

    /**
     * Returns true, after logging, when initialize has not run or when no user id or token is
     * stored; the second case also calls the auth listener, read into a local so a concurrent
     * clear between check and call does not reach a null.
     */
    private static boolean isUnavailable() {
        if (TextUtils.isEmpty(appId) || context == null) {
            YetiLog.error(TAG, "This method can be available to call after 'YetiClient.initialize()'");
            return true;
        }

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(authnToken)) {
            YetiLog.error(TAG, "This method can be available to call after 'YetiClient.login()'");

            AuthRequiredListener listener = YetiClient.authRequiredListener;
            if (listener != null) {
                listener.onAuthRequired();
            }
            return true;
        }
        return false;
    }

    /**
     * Receives the outcome of login; after a failure the user id and token given stay stored until
     * logout.
     */
    public interface LoginCallback {
        /**
         * Callback for User's login attempt.
         */
        void onLoginFailed(@NotNull ErrorData2 error);
        /**
         * Also called immediately when login is called on a session that is already logged in.
         */
        void onLoggedIn();
    }

    /**
     * Receives signaling notifications without a per-request callback; cleared on logout, so it
     * must be set again after logging in.
     */
    public interface EventListener {
        void onSignalingCommand(String command);

        void onLauncherStatusChanged(boolean enabled);

        void onGameLeft(int code, String roomId);

        void onError(@NotNull ErrorData2 error);

        void onGameUpdateResult(int code, String playAppId, int state, int progress);
    }

    /**
     * Only stored and handed back by the getter; nothing shown calls it.
     */
    public interface MapLogListener {

        void onMapLog(@NotNull String method, @NotNull String agent, String message, Map<String, String> extra);
    }

    /**
     * 유저 세션 이벤트
     */
    public interface SessionListener {
        /**
         * 유저 정보 수신 시 호출
         *
         * @param userInfo 유저 정보
         */
        void onUserInfo(@NotNull JSONObject userInfo);

        /**
         * 유저 로그아웃 시 호출
         *
         * @param reason     로그아웃 이유
         */
        void onLogout(int reason);
    }
}
