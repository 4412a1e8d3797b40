/*
 * Keeps the signed-in user's community session in one shared instance and sends the authenticated
 * REST requests that depend on it. A typical request method reads the session id from NcAuth,
 * turns it into an Authorization header with JwtUtils, builds the URL by string concatenation and
 * hands the call plus a handler object to ApiClient, so results arrive later through the caller's
 * callback. Session verification and the older token request share a pattern: callbacks wait in a
 * concurrent queue, a volatile flag lets only the first caller start the request, and a notify
 * method clears the flag and drains the queue. Logout clears push and chat registrations, caches,
 * channels and stored preferences in a fixed order, and the last part runs later through
 * ChannelManager2. Per-game flags, ban state, the user name and per-character sets are cached in
 * fields that later calls read.
 */
package com.sybenex.community;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.android.log.NcLog;
import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcLogger;
import com.sybenex.android.mop.NcPush;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.NcUser;
import com.sybenex.community.api.lime.LimeApiCallbackWrapper;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ChannelListenerDefaults;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.channel.ClanMapper;
import com.sybenex.community.channel.ClanMemberMapper;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CharacterList;
import com.sybenex.community.data.ClanDB;
import com.sybenex.community.data.ClanMemberDB;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.ServerInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CharacterDbManager;
import com.sybenex.community.db.ChannelRepository;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.db.LimeGroupChannelDbManager;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.network.ApiClient;
import com.sybenex.community.network.JwtUtils;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.prefs.SharedPrefHelper;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.LogoutUtils;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannels;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;
import com.sybenex.yeti.addon.YetiAddon;

import lime.api.ChatApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySession extends CommunityCallbacks {
    static final String TAG = CommunitySession.class.getSimpleName();
    /**
     * Starts at 1, and logout sets it back to 1; any other value only arrives from outside through
     * setLoginState.
     */
    private int loginState = 1;
    /**
     * In-memory copy of the account name. saveUserName keeps it in step with the stored
     * session_user_name preference, and getUserName falls back to that preference when this field
     * is empty.
     */
    String userName;
    private String groupCode;
    boolean loading;
    int requestCount;
    /**
     * True while an NcAuth.verifySession call is outstanding. verifySession sets it and
     * notifyVerifyCallbacks clears it, so callers arriving in between only queue their callback.
     * It is volatile so a value written on one thread is visible to the callback thread.
     */
    private volatile boolean verifying = false;
    /**
     * Same role for requestAuthToken: set before the POST is sent and cleared by
     * notifyTokenFailure, so only the first of several overlapping callers sends a request.
     */
    volatile boolean requestingToken = false;
    private ApiClient apiClient;
    /**
     * Per-game boolean flags keyed by game code. putFlag fills the map, clearFlags empties it, and
     * isGameFlagged and isCharacterFlagged read it, with a missing key read as false.
     */
    private HashMap<String, Boolean> flags;
    /**
     * Last known ban state. fetchBanStatus overwrites it only when the response parses, so a
     * failed or malformed reply reports whatever value was here before.
     */
    private boolean banned;
    /**
     * Returned by getAuthToken; within this class it is only ever assigned null, by logout.
     */
    private String authToken;
    /**
     * Callbacks waiting on requestAuthToken. notifyTokenFailure drains them in the order they were
     * added.
     */
    private ConcurrentLinkedQueue<AuthTokenCallback> tokenCallbacks;
    /**
     * Callbacks waiting on verifySession. notifyVerifyCallbacks drains them, answering each with
     * success or an error code.
     */
    private ConcurrentLinkedQueue<ClanCallback> loginCallbacks;
    /**
     * Shared instance handed out by getInstance. createInstance replaces it outright, so any
     * queued callbacks and cached fields of the old object are dropped with it.
     */
    private static CommunitySession instance;
    /**
     * Server list exposed by getServers. loadServers empties an existing list before its request,
     * and the field stays null until something assigns a list.
     */
    ArrayList<ServerInfo> servers;

    /**
     * Static, so it is shared by every session object, including a fresh one from createInstance.
     * Keys join server and character id with a pipe: server 12 and character "abc" give the key
     * "12|abc".
     */
    private static HashMap<String, HashSet<String>> characterFlagSets = new HashMap<String, HashSet<String>>();

    private boolean pendingLogout = false;

    /**
     * Completes requestAuthnToken. On success the callback gets the authn_token field, which
     * optString returns as an empty string when absent. On an error the callback first receives
     * null, and only afterwards can one of the listed codes force the intro screen. A result that
     * neither succeeded nor carries an error calls nothing, and the callback is not answered.
     */
    private void handleAuthnTokenResult(final AuthTokenCallback callback, final Context context, final NcResult result) {
        if (result.isSucceed()) {
            final JSONObject payload = result.getData();
            final String authnToken = payload.optString("authn_token");
            if (callback != null) {
                callback.onToken(authnToken);
            }
            return;
        }

        if (result.hasError()) {
            final JSONObject error = result.getError();
            if (callback != null) {
                callback.onToken(null);
            }
            // optInt returns 0 when the error field is missing, which matches none of the codes
            // below, so no logout happens in that case.
            final int errorCode = error.optInt("error");

            // Session-related errors force a logout
            if (errorCode == 3018 || errorCode == 100201 || errorCode == 3100 || errorCode == 3101
                    || errorCode == 3102) {
                final String desc = "requestAuthnToken NET_ERR_SESSION_NOT_FOUND.." + error.optInt("error");
                NcLog.logDebug("logoutTest", desc);
                LimeApiCallbackWrapper.leaveBreadcrumb(desc);
                forceLogout(context);
            }
        }
    }

    /**
     * Final logout step, reached only through the post in logout. Chat is disconnected first, then
     * clearSessionData wipes the stored account data and finally calls the callback.
     */
    private void logoutAndNotify(final Context context, final LogoutCallback callback) {
        ChannelManager2.disconnectChat();
        clearSessionData(context, callback);
    }

    /**
     * Ends the session from the UI side by starting the intro activity with the flag true. It
     * clears no state itself; callers rely on whatever the intro flow does next.
     */
    private void forceLogout(final Context context) {
        final String desc = "logout!!!!";
        NcLog.logDebug("logoutTest", desc);
        LimeApiCallbackWrapper.leaveBreadcrumb(desc);
        IntentLauncher.startIntroActivity(context, true);
    }

    /**
     * Completes verifySession. Success marks login_status true, stores user_name through the
     * shared instance and answers the queue with -1, the success value. A failure with an error
     * object forwards its code. A failure without an error object returns without notifying
     * anyone.
     */
    private void handleVerifyResult(final Context context, final NcResult result) {
        if (result.isSucceed()) {
            final JSONObject payload = result.getData();
            PrefsUtils.putBoolean(context, "NC Community", "login_status", true);
            userName = payload.optString("user_name");
            // Goes through saveUserName, so the name is written to the session_user_name
            // preference as well as to the field.
            CommunitySession.getInstance().saveUserName(context, userName);
            notifyVerifyCallbacks(-1);
            return;
        }

        final JSONObject error = result.getError();
        if (error == null) {
            return;
        }

        final int errorCode = error.optInt("error");

        final String desc = "verifySession : errorCode -> " + errorCode;
        LimeApiCallbackWrapper.leaveBreadcrumb(desc);
        NcLog.logDebug("logoutTest", desc);

        notifyVerifyCallbacks(errorCode);
    }

    public interface TokenCallback {
        void onToken(String token);
    }

    public interface LogoutCallback {
        void onSuccess();
    }

    /**
     * Receives the authn token on success, or null when the request failed or could not be built.
     */
    public interface AuthTokenCallback {
        void onToken(String token);
    }

    /**
     * Private so normal use goes through getInstance or createInstance. It sets up the client, the
     * flags map and both callback queues, which verifySession, requestAuthToken and the flag
     * methods all need to be non-null.
     */
    private CommunitySession() {
        super();
        apiClient = ApiClient.getInstance();
        flags = new HashMap<String, Boolean>();
        requestingToken = false;
        tokenCallbacks = new ConcurrentLinkedQueue<AuthTokenCallback>();
        loginCallbacks = new ConcurrentLinkedQueue<ClanCallback>();
    }

    /**
     * Always builds a fresh session and makes it the shared one, unlike getInstance, which reuses
     * an existing instance. Earlier references to the old object keep pointing at it.
     */
    public static CommunitySession createInstance() {
        instance = new CommunitySession();
        return instance;
    }

    /**
     * Creates the shared instance on first use and then keeps returning that same object until
     * createInstance replaces it.
     */
    public static CommunitySession getInstance() {
        if (instance == null) {
            instance = new CommunitySession();
        }
        return instance;
    }

    public void setLoginState(int state) {
        this.loginState = state;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Reads the "session" string from NcAuth's current session. Any exception, for example from
     * getString when the key is missing, yields null. Request methods pass the result straight
     * into JwtUtils and, in some cases, into URLs, where null concatenates as the text "null".
     */
    public String getSessionId() {
        try {
            JSONObject session = NcAuth.getCurrentSession();
            return session.getString("session");
        } catch (Exception e) {
            return null;
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Reads the persisted login_status preference rather than the live NcAuth session.
     * handleVerifyResult and loginWithToken set it true and clearSessionData sets it false.
     */
    public boolean isLoggedIn(Context ctx) {
        return PrefsUtils.getBoolean(ctx, "NC Community", "login_status");
    }

    /**
     * Runs the immediate part of logout: stops the add-on, removes push and chat device tokens,
     * logs out of NcAuth, clears stored session data, channels and SSO state, then resets the
     * in-memory fields. The chat disconnect and the preference wipe are posted to ChannelManager2,
     * so the callback fires after this method has already returned.
     */
    public void logout(final Context context, final LogoutCallback callback) {
        YetiAddon.end();
        instance.unregisterDevice();
        instance.logoutAll(context);
        SessionCleaner.clear(context);
        ChannelRepository.getInstance(context).clear();
        ChannelManager2.getChannelMap().clear();
        AppConstants.appInitialized = false;
        // 1 is the same value the field has right after construction.
        loginState = 1;
        BCoreWebView.initSSO(context);
        userName = null;
        authToken = null;
        groupCode = null;
        BSession.get().setSessionProvider(null);
        BSession.clear();
        LogoutUtils.clear(context);
        // Posted rather than run inline, which means callers that check the login_status
        // preference right after logout returns still see the old value until the posted step
        // runs.
        ChannelManager2.post(() -> logoutAndNotify(context, callback));
    }

    /**
     * Casts the context to Activity. A non-Activity context throws ClassCastException, which the
     * empty catch swallows together with any other failure, so the NcAuth logout is then skipped
     * without any log.
     */
    public void logoutAll(Context context) {
        try {
            NcAuth.logoutAll((Activity) context, result -> {});
        } catch (Exception e) {
        }
    }

    /**
     * GETs the current session from the sessions endpoint with the session id in the path, and
     * LoginResponseHandler receives the reply along with the callback. A null session id becomes
     * the text "null" in the URL.
     */
    @Deprecated
    public void checkSession(final Context context, final ClanCallback callback) {
        String session = getSessionId();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, session);

        final String URL = "https://api.community.example/sessions/v1.0/" + session;

        Headers header = new Headers.Builder().add("Authorization", headerString).build();

        apiClient.sendGet(context, URL, header, new LoginResponseHandler(this, context, callback));

    }

    /**
     * Exchanges an external authn token for a persistent session. The provider code, token and
     * persistent flag go into the JSON handed to JwtUtils with an empty session id; sendPost gets
     * no separate body.
     */
    @Deprecated
    public void loginWithToken(final Activity activity, final String token, final String providerCode,
                               final ClanCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("auth_provider_code", providerCode);
            data.put("authn_token", token);
            data.put("persistent", "1");

            String headerString = JwtUtils.buildDefaultAuthHeader(data, "");

            Headers header = new Headers.Builder().add("Authorization", headerString).build();

            apiClient.sendPost(activity, "https://api.community.example/sessions/v1.0/sessions;token", header,
                    new ResponseCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONObject data2 = response.getJSONObject("data");
                        // Required fields; a missing one fails the login
                        data2.getString("session");
                        data2.getString("session_secret");
                        data2.getString("session");
                        // Only user_name is stored; the session fields above are read solely so
                        // that a missing one throws and the login fails.
                        userName = data2.getString("user_name");
                        // Persists the login flag and provider code; isLoggedIn reads the flag and
                        // clearSessionData clears both.
                        PrefsUtils.putBoolean(activity, "NC Community", "login_status", true);
                        PrefsUtils.putString(activity, "NC Community", "login_type", providerCode);
                        getInstance().saveUserName(activity, userName);
                        if (callback != null) {
                            callback.onLoaded(true, CommunitySession.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // 1 is the code reported when the success response cannot be parsed.
                            callback.onFailure(1);
                        }
                    }
                }

                @Override
                public void onFailure(ErrorData2 errorData) {
                    if (callback != null) {
                        callback.onFailure(errorData.getErrorCode());
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building the request is only printed, and the callback is never
            // called in that case.
            e.printStackTrace();
        }

    }

    /**
     * GETs the group code for the given app code. The parsed app_group_code is stored in
     * AppConstants.lastPushUrl; the groupCode field and setGroupCode are not touched. The callback
     * gets onLoaded(true) on success, error code 1 on a parse failure, or the server's code on a
     * failed request.
     */
    public void fetchGroupCode(final Context context, final String code, final ClanCallback callback) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("app_id", "YOUR_APP_ID");
            String headerString = JwtUtils.buildDefaultAuthHeader(postData, getSessionId());
            String URL = "https://api.community.example/apps/v1.0/" + code + "/group_code";
            Headers header = new Headers.Builder().add("Authorization", headerString).build();

            apiClient.sendGet(context, URL, header, new ResponseCallback() {
                @Override
                public void onFailure(ErrorData2 errorData) {
                    if (callback != null) {
                        callback.onFailure(errorData.getErrorCode());
                    }
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        String groupCode = data.getString("app_group_code");
                        AppConstants.lastPushUrl = groupCode;
                        if (callback != null) {
                            callback.onLoaded(true, CommunitySession.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(1);
                        }
                    }

                }
            });
        } catch (JSONException e) {
            // A JSON error here happens before any request is sent, so the callback is never
            // called.
            e.printStackTrace();
        }
    }

    /**
     * GETs the user's ban records and reports banned as count > 0, so a count of 2 gives true and
     * 0 gives false. Parse errors and request failures report the previous banned value instead.
     * Every branch of the handler calls the callback, which is used without a null check, so
     * callers must pass one.
     */
    public void fetchBanStatus(Activity activity, final ClanCallback callback) {

        JSONObject postData = new JSONObject();
        try {
            // The empty catch is reached only if put fails; the header is then built from an empty
            // object.
            postData.put("app_id", "YOUR_APP_ID");
        } catch (JSONException e) {

        }
        String headerString = JwtUtils.buildDefaultAuthHeader(postData, getSessionId());
        // getUserId comes from NcUser; a null id would appear as "null" in the path.
        String URL = "https://api.community.example/users/v1.0/" + getUserId() + "/bans";
        Headers header = new Headers.Builder().add("Authorization", headerString).build();
        apiClient.sendGet(activity, URL, header, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    int count = data.getInt("count");
                    banned = count > 0;
                    callback.onLoaded(banned, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onLoaded(banned, null);
                }
            }

            @Override
            public void onFailure(ErrorData2 errorCode) {
                callback.onLoaded(banned, null);
            }
        });
    }

    public boolean isBanned() {
        return banned;
    }

    /**
     * Wipes everything tied to the account: login type, user name, selected character ids for
     * talk, group and each board, the login flag, cached group channels and characters, and the
     * chat auth token. It then sends the end log and calls the callback. A database error while
     * clearing groups is logged and the remaining steps still run.
     */
    private void clearSessionData(final Context context, final LogoutCallback logoutCallback) {
        Logger.verbose("badgeBugTest", "logout");
        PrefsUtils.putString(context, "NC Community", "login_type", null);
        getInstance().saveUserName(context, null);
        PrefsUtils.putStringSet(context, "NC Community", "select_chars", null);
        AppPreferences.setSelectedCharIdTalk(  context, "" );
        AppPreferences.setSelectedCharIdGroup(  context, "" );
        SharedPrefHelper.setString(context, "selected_charid_article_lms", "");
        SharedPrefHelper.setString(context, "selected_charid_article_aion", "");
        SharedPrefHelper.setString(context, "selected_charid_article_bns", "");
        PrefsUtils.putBoolean(context, "NC Community", "login_status", false);
        // Stops the chat connect thread before the group tables and caches are cleared below.
        ChannelManager2.stopConnectThread();
        try {
            LimeGroupChannelDbManager.getInstance(context).clearGroups();
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
        ChannelRegistry.INSTANCE.getGroups().clear();
        CharacterCache.getInstance().clear();
        CharacterDbManager.getInstance(context).deleteAllCharacters();

        // The chat logout reads the stored chat auth token, so it must run before the next line
        // blanks that token.
        ChatApi.logoutNgp( AppPreferences.getLimeAuthToken( context ), null );
        AppPreferences.setLimeAuthToken( context, "" );
        AppSettings.reset();
        AppPreferences.setActiveUserCheckedTime( context, 0 );

        // Sent after all local state is cleared and just before the callback, so the callback is
        // the last thing to happen.
        NcLogger.sendEndLog(null, null);
        if (logoutCallback != null) {
            logoutCallback.onSuccess();
        }
    }

    /**
     * GETs the user's clans with the members and intro flags in the query. Game codes, when given,
     * are comma-joined, so ("A","B") adds &gameCodes=A,B&location=tw. With no codes neither
     * gameCodes nor location is added. MyClansHandler receives every request argument along with
     * the callback.
     */
    public void getClans(final Context context, boolean members, boolean intro, @org.jetbrains.annotations.NotNull final TypedCallback<CharacterList> callback,
                         String... gameCodes) {
        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());
        StringBuilder gCodes;
        String url = "https://mbizapi.community.example/mtalk/my/v1/clans?members=" + members + "&intro=" + intro;
        if (gameCodes != null && gameCodes.length > 0) {
            gCodes = new StringBuilder(url);
            gCodes.append("&gameCodes=");
            int i = 0;
            int len = gameCodes.length;
            for (String g : gameCodes) {
                gCodes.append(g);
                // Adds a comma after each code except the last; with a single code no comma is
                // added.
                if (len > 1 && i != len - 1) {
                    gCodes.append(",");
                }
                i++;
            }
            gCodes.append("&location=tw");

            url = gCodes.toString();

        }

        // The mbizapi endpoints take these API version and client version headers in addition to
        // Authorization.
        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, url, header, new MyClansHandler(this, context, callback, members, intro, gameCodes));
    }

    /**
     * Normalises the code through GameCodeUtils.getGameCode before lookup; a code with no entry
     * reads false.
     */
    public boolean isGameFlagged(String gameCode) {
        String key = GameCodeUtils.getGameCode(gameCode);
        return flags.containsKey(key) ? flags.get(key) : false;
    }

    /**
     * Looks up the profile's game code as stored, without the GameCodeUtils step that
     * isGameFlagged applies. A null profile or a missing key gives false.
     */
    public boolean isCharacterFlagged(UserProfile myChar) {
        if (myChar == null) {
            return false;
        }

        if (flags.containsKey(myChar.getGameCode())) {
            return flags.get(myChar.getGameCode());
        }
        return false;
    }

    /**
     * Same URL building as getClans against the characters endpoint. filtered is sent as "all",
     * gameCodes as "mode" and members as "intro"; the varargs supply the comma-joined gameCodes
     * list.
     */
    @Deprecated
    public void getCharacterList(final Context context, boolean filtered, String gameCodes, boolean members,
                                 @org.jetbrains.annotations.NotNull final TypedCallback<CharacterList> callback, String... gCodes) {
        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());
        final String group = gameCodes;
        StringBuilder gameCode;

        String url = "https://mbizapi.community.example/mtalk/my/v1/characters?all=" + filtered + "&mode=" + group
                + "&intro=" + members;

        if (gCodes != null && gCodes.length > 0) {
            gameCode = new StringBuilder(url);
            gameCode.append("&gameCodes=");
            int i = 0;
            int len = gCodes.length;
            for (String g : gCodes) {
                gameCode.append(g);
                if (len > 1 && i != len - 1) {
                    gameCode.append(",");
                }
                i++;
            }
            gameCode.append("&location=tw");

            url = gameCode.toString();

        }

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, url, header, new MyCharactersHandler(this, callback, context, filtered, group, members, gCodes));

    }

    /**
     * POSTs new intro text for one character as JSON with game code, location, server id,
     * character id and text. With a null profile the body stays an empty string and the request is
     * still sent.
     */
    public void updateIntroduction(Context context, UserProfile mUserProfile, String introduction, ResponseCallback callback) {
        int serverId = -1;
        String characterId = "";
        String gameCode = "";

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        String body = "";
        if (mUserProfile != null) {
            serverId = mUserProfile.getServerId();
            characterId = mUserProfile.getCharacterId();
            gameCode = mUserProfile.getGameCode();
        }
        if (mUserProfile != null) {
            try {
                final JSONObject data = new JSONObject();
                data.putOpt("gameCode", gameCode);
                data.putOpt("location", "tw");
                data.putOpt("serverId", serverId);
                data.putOpt("characterId", characterId);
                data.putOpt("intro", introduction);
                body = data.toString();
            } catch (JSONException e) {
                Logger.debugWithThrowable(TAG, "JSONException : ", e);
            }
        }

        apiClient.sendPostWithBody(context, "https://mbizapi.community.example/mtalk/community/v1/introduction", header, body,
                new NamedRequestHandler(this, callback, context, mUserProfile, introduction));

    }

    /**
     * GETs the stored intro for a character. A null profile sends serverId -1 with empty game code
     * and character id, giving ...&gameCode=&serverId=-1&characterId= at the end of the URL.
     */
    public void getIntroduction(Context context, UserProfile mUserProfile, ResponseCallback callback) {
        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        String gameCode = "";
        int serverId;
        String characterId;
        if (mUserProfile != null) {
            serverId = mUserProfile.getServerId();
            characterId = mUserProfile.getCharacterId();
            gameCode = mUserProfile.getGameCode();
        } else {
            serverId = -1;
            characterId = "";
        }

        String url = "https://mbizapi.community.example/mtalk/community/v1/introduction?location=tw&gameCode=" + gameCode
                + "&serverId=" + serverId + "&characterId=" + characterId;

        apiClient.sendGet(context, url, header, new CharacterRequestHandler(this, callback, context, mUserProfile));
    }

    /**
     * POSTs a favorite for the character: server and character id go into the path, while game
     * code, category and favorite id go into the JSON body. The profile is read without a null
     * check, so it must not be null.
     */
    public void setFavorite(Context context, UserProfile mUserProfile, String category, String favoriteId, ResponseCallback callback) {
        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();

        String URL = "https://mbizapi.community.example/mtalk/favorite/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/favorite";

        String body = "";
        try {
            final JSONObject data = new JSONObject();
            data.putOpt("gameCode", gameCode);
            data.putOpt("location", "tw");
            data.putOpt("category", category);
            data.putOpt("favoriteId", favoriteId);
            body = data.toString();
        } catch (JSONException e) {
            Logger.debugWithThrowable(TAG, "JSONException : ", e);
        }

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendPostWithBody(context, URL, header, body,
                new TwoStringRequestHandler(this, callback, context, mUserProfile, category, favoriteId));

    }

    /**
     * Mirror of setFavorite with the same URL and body, sent as a DELETE that carries a body, with
     * FavoriteDeleteHandler receiving the reply.
     */
    public void deleteFavorite(Context context, UserProfile mUserProfile, String category, String favoriteId, ResponseCallback callback) {
        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();

        String URL = "https://mbizapi.community.example/mtalk/favorite/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/favorite";

        String body = "";
        try {
            final JSONObject data = new JSONObject();
            data.putOpt("gameCode", gameCode);
            data.putOpt("location", "tw");
            data.putOpt("category", category);
            data.putOpt("favoriteId", favoriteId);
            body = data.toString();
        } catch (JSONException e) {
            Logger.debugWithThrowable(TAG, "JSONException : ", e);
        }

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendDeleteWithBody(context, URL, header, body,
                new FavoriteDeleteHandler(this, callback, context, mUserProfile, category, favoriteId));
    }

    /**
     * POSTs all given characters in one body of the form {"characters":[...]}, each entry holding
     * game code, location, server id and character id. A null or empty list sends an empty body,
     * and a JSON error partway through also leaves the body empty, since it is set only after the
     * whole array is built.
     */
    public void registerCharacters(Context context, ArrayList<UserProfile> mUserProfiles, ResponseCallback callback) {
        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        String body = "";
        if (mUserProfiles != null && mUserProfiles.size() > 0) {
            try {
                JSONArray charInfoList = new JSONArray();
                for (UserProfile profile : mUserProfiles) {
                    JSONObject data = new JSONObject();
                    data.putOpt("gameCode", profile.getGameCode());
                    data.putOpt("location", "tw");
                    data.putOpt("serverId", profile.getServerId());
                    data.putOpt("characterId", profile.getCharacterId());
                    charInfoList.put(data);
                }

                final JSONObject data = new JSONObject();
                data.put("characters", charInfoList);
                body = data.toString();
            } catch (JSONException e) {
                Logger.debugWithThrowable(TAG, "JSONException : ", e);
            }
        }

        apiClient.sendPostWithBody(context, "https://mbizapi.community.example/mtalk/my/v1/characters", header, body,
                new ListRequestHandler(this, callback, context, mUserProfiles));
    }

    /**
     * Sends DELETE on the current session's URL and reports onLoaded(true) on success or the
     * server's error code on failure. An exception while building the request is logged and the
     * callback is not called.
     */
    @Deprecated
    public void checkSessionValid(Context context, final ClanCallback callback) {
        try {
            String session = getSessionId();

            String headerString = JwtUtils.buildDefaultAuthHeader(null, session);

            final String URL = "https://api.community.example/sessions/v1.0/" + session;

            Headers header = new Headers.Builder().add("Authorization", headerString).build();

            apiClient.sendDelete(context, URL, header, new ResponseCallback() {

                @Override
                public void onFailure(ErrorData2 errorData) {
                    int errorCode = errorData.getErrorCode();
                    if (callback != null) {
                        callback.onFailure( errorCode );
                    }
                }

                @Override
                public void onSuccess(JSONObject result) {
                    if (callback != null) {
                        callback.onLoaded(true, CommunitySession.this);
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug(TAG, "Exception : " + e);
        }

    }

    /**
     * GETs one page of blocked characters, with page and size passed in the query string. A null
     * profile returns at once without calling the callback, and an exception while building the
     * request is only printed.
     */
    public void getBlockList(final Context context, CharacterInfo2 mUserProfile, int page, int size, final ClanListCallback callback) {

        if (mUserProfile == null) {
            return;
        }
        try {
            Logger.verbose("charBLock", "requestCharBlockList page : " + page);

            JSONObject postData = new JSONObject();
            postData.put("page", page);
            postData.put("size", size);
            String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());
            String URL = "https://api.community.example/gamedata.lms.kr/v1.0/servers/" + mUserProfile.getServerId()
                    + "/characters/id/" + mUserProfile.getCharacterId() + "/block_characters?page=" + page
                    + "&size=" + size;
            Headers header = new Headers.Builder().add("Authorization", headerString).build();
            apiClient.sendGet(context, URL, header, new ParsedListCallback(this, callback, context, mUserProfile, page, size));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ArrayList<ServerInfo> getServers() {
        return servers;

    }

    /**
     * Queues the callback first and starts NcAuth.verifySession only when none is running, so
     * callers arriving while one is pending share its result. A null callback is not queued but
     * can still start a verification.
     */
    public void verifySession(final Context context, final ClanCallback callback) {
        if (callback != null) {
            loginCallbacks.add(callback);
        }
        if (verifying) {
            return;
        }
        verifying = true;

        // handleVerifyResult ends in notifyVerifyCallbacks, which clears verifying and answers the
        // queue; without that step later calls would only queue.
        NcAuth.verifySession(result -> handleVerifyResult(context, result));

    }

    /**
     * Empties the current server list before fetching the list for one game code;
     * StringListResponseHandler receives the session, callback and game code.
     */
    public void loadServers(final Context context, String gameCode, final ResponseCallback callback) {
        if (servers != null) {
            servers.clear();
        }

        try {

            String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());
            String URL = "https://api.community.example/gamedata.lms.kr/v1.0/servers?game_code=" + gameCode;
            Headers header = new Headers.Builder().add("Authorization", headerString).build();

            apiClient.sendGet(context, URL, header, new StringListResponseHandler(this, callback, context, gameCode));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * GETs a character's detail from the gamedata endpoint. A null profile throws inside the try
     * and is only printed, so the callback is never called.
     */
    public void getCharacterDetailInfo(final Context context, CharacterInfo2 mUserProfile, final ResponseCallback callback) {
        try {
            String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());
            String URL = "https://api.community.example/gamedata.lms.kr/v1.0/servers/" + mUserProfile.getServerId()
                    + "/characters/id/" + mUserProfile.getCharacterId() + "/detail";
            Headers header = new Headers.Builder().add("Authorization", headerString).build();

            apiClient.sendGet(context, URL, header, new LikeActionCallback(this, callback, context, mUserProfile));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shortcut for getCharacterDetails with null game code and mode, which that method replaces
     * with the profile's game code and "detail".
     */
    public void getCharacterData(final Context context, UserProfile mUserProfile, final ResponseCallback callback) {
        getCharacterDetails(context, mUserProfile, null, null, callback);

    }

    /**
     * Fills defaults before building the URL: an empty mode becomes "detail" and an empty game
     * code comes from the profile. A null profile sends serverId -1 with empty id, name and game
     * code, overwriting any game code passed in. Values are appended without URL encoding, so
     * server 3, id "x", name "Bob", game "G" give
     * .../servers/3/characters/id/x?location=tw&gameCode=G&characterName=Bob&mode=detail&intro=true.
     */
    public void getCharacterDetails(final Context context, UserProfile mUserProfile, String gameCode, String mode,
                                    final ResponseCallback callback) {
        if (TextUtils.isEmpty(mode)) {
            mode = "detail";
        }
        int serverId;
        String characterId;
        String characterName;
        if (mUserProfile != null) {
            serverId = mUserProfile.getServerId();
            characterId = mUserProfile.getCharacterId();
            if (TextUtils.isEmpty(gameCode)) {
                gameCode = mUserProfile.getGameCode();
            }
            characterName = mUserProfile.getName();
        } else {
            gameCode = "";
            characterId = "";
            characterName = "";
            serverId = -1;
        }

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId;
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        mUrl.append("location=").append("tw");
        mUrl.append("&").append("gameCode=").append(gameCode);
        mUrl.append("&").append("characterName=").append(characterName);
        mUrl.append("&").append("mode=").append(mode);
        mUrl.append("&").append("intro=").append(true);
        URL = mUrl.toString();

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header, new CharacterSaveHandler(this, callback, context, mUserProfile));
    }

    /**
     * GETs the character's equipment, with game code and name as query parameters. The profile is
     * read without a null check.
     */
    public void getEquipment(final Context context, UserProfile mUserProfile, final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();
        String characterName = mUserProfile.getName();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/equipment";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        mUrl.append("location=").append("tw");
        mUrl.append("&gameCode=").append(gameCode);
        mUrl.append("&characterName=").append(characterName);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header, new CommentActionCallback(this, callback, context, mUserProfile));

    }

    /**
     * Unpaged inventory with the favorite flag set; -1 for both page values means neither page
     * parameter is added.
     */
    public void getInventory(final Context context, UserProfile mUserProfile, final ResponseCallback callback) {
        getInventoryPage(context, mUserProfile, true, -1, -1, callback);
    }

    /**
     * GETs the character's soul shield abilities with the same query shape as getEquipment; the
     * profile must not be null.
     */
    public void getSoulShields(final Context context, UserProfile mUserProfile, final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();
        String characterName = mUserProfile.getName();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/abilities/soulshields";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        mUrl.append("location=").append("tw");
        mUrl.append("&gameCode=").append(gameCode);
        mUrl.append("&characterName=").append(characterName);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header, new BoardActionCallback(this, callback, context, mUserProfile));

    }

    /**
     * Page index and size are added only when positive, and the remaining parameters always follow
     * with a leading "&". For index 2 and size 20 the query becomes
     * ?pageIndex=2&pageSize=20&location=tw&gameCode=...&mtalkFavorite=...&characterName=...
     */
    public void getInventoryPage(final Context context, UserProfile mUserProfile, boolean mtalkFavorite, int pageIndex, int pageSize,
                                 final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();
        String characterName = mUserProfile.getName();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/inventory";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        if (pageIndex > 0)
            mUrl.append("pageIndex=").append(pageIndex);
        if (pageSize > 0)
            mUrl.append("&pageSize=").append(pageSize);
        mUrl.append("&location=").append("tw");
        mUrl.append("&gameCode=").append(gameCode);
        mUrl.append("&mtalkFavorite=").append(mtalkFavorite);
        mUrl.append("&characterName=").append(characterName);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header,
                new ItemActionCallback(this, callback, context, mUserProfile, mtalkFavorite, pageIndex, pageSize));

    }

    /**
     * Same paging rule as getInventoryPage, with depotType appended as given; a null depotType is
     * appended as the text "null" by StringBuilder.
     */
    public void getDepot(final Context context, UserProfile mUserProfile, int pageIndex, int pageSize, String depotType,
                         final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();
        String characterName = mUserProfile.getName();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/depot";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        if (pageIndex > 0)
            mUrl.append("pageIndex=").append(pageIndex);
        if (pageSize > 0)
            mUrl.append("&pageSize=").append(pageSize);
        mUrl.append("&location=").append("tw");
        mUrl.append("&gameCode=").append(gameCode);
        mUrl.append("&characterName=").append(characterName);
        mUrl.append("&depotType=").append(depotType);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header,
                new ReportActionCallback(this, callback, context, mUserProfile, pageIndex, pageSize, depotType));
    }

    /**
     * Unlike the inventory and depot calls, page index and size are always sent, including zero or
     * negative values, and no character name is included.
     */
    public void getPvpRecords(final Context context, UserProfile mUserProfile, int pageIndex, int pageSize, final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/pvp";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        mUrl.append("pageIndex=").append(pageIndex);
        mUrl.append("&pageSize=").append(pageSize);
        mUrl.append("&location=").append("tw");
        mUrl.append("&gameCode=").append(gameCode);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header, new ThreadActionCallback(this, callback, context, mUserProfile, pageIndex, pageSize));

    }

    /**
     * GETs the character's stats with location, game code and name in the query; the profile must
     * not be null.
     */
    public void getCharacterStats(final Context context, UserProfile mUserProfile, final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();
        String characterName = mUserProfile.getName();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/stats";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        mUrl.append("location=").append("tw");
        mUrl.append("&gameCode=").append(gameCode);
        mUrl.append("&characterName=").append(characterName);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header, new ReplyActionCallback(this, callback, context, mUserProfile));

    }

    /**
     * GETs the items in the character's mailboxes, with the same query shape as getCharacterStats.
     */
    public void getMailboxes(final Context context, UserProfile mUserProfile, final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();
        String characterName = mUserProfile.getName();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/servers/" + serverId + "/characters/id/"
                + characterId + "/mailboxes/items";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        mUrl.append("location=").append("tw");
        mUrl.append("&gameCode=").append(gameCode);
        mUrl.append("&characterName=").append(characterName);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header, new FollowActionCallback(this, callback, context, mUserProfile));

    }

    /**
     * Uses the lms path segment and sends only location and game code, with no character name.
     */
    public void getLobbyQuickSlot(final Context context, UserProfile mUserProfile, final ResponseCallback callback) {

        String gameCode = mUserProfile.getGameCode();
        int serverId = mUserProfile.getServerId();
        String characterId = mUserProfile.getCharacterId();

        String URL = "https://mbizapi.community.example/mtalk/gamedata/v1/lms/servers/" + serverId + "/characters/id/"
                + characterId + "/lobbyQuickSlot";
        StringBuilder mUrl = new StringBuilder(URL);
        mUrl.append("?");
        mUrl.append("location=").append("tw");
        mUrl.append("&").append("gameCode=").append(gameCode);
        URL = mUrl.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header, new CharacterForwardHandler(this, callback, context, mUserProfile));
    }

    /**
     * Fetches the next batch of a character's articles after previousArticleId, moreSize at a
     * time, and ArticleListHandler passes the results to the fragment's listener. A null profile
     * sends empty id and name with serverId -1; game code and mode are used exactly as given.
     */
    public void requestMoreArticles(final Context context, UserProfile mUserProfile, String gameCode, String mode,
                                    long previousArticleId, int moreSize, ArticleListFragment.UserArticleListsCallback listener) {
        String characterId = "";
        String characterName;
        int serverId;
        if (mUserProfile != null) {
            serverId = mUserProfile.getServerId();
            characterId = mUserProfile.getCharacterId();
            characterName = mUserProfile.getName();
        } else {
            serverId = -1;
            characterName = "";
        }

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        String url = "https://mbizapi.community.example/mtalk/community/v1/moreArticle?characterId=" + characterId
                + "&characterName=" + characterName + "&serverId=" + serverId + "&gameCode=" + gameCode
                + "&location=tw&mode=" + mode + "&previousArticleId=" + previousArticleId + "&moreSize=" + moreSize;

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, url, header,
                new ArticleListHandler(this, listener, context, mUserProfile, gameCode, mode, previousArticleId, moreSize));
    }

    /**
     * Only the query is URL-encoded. Location is fixed to kr here, where the other mbizapi calls
     * send tw, and clientIp is added only when non-null.
     */
    public void searchCharacters(final Context context, String clientIp, String gameCode, String query, int pageSize,
                                 int pageIndex, final ResponseCallback callback) {
        StringBuilder url = new StringBuilder("https://mbizapi.community.example/mtalk/external/v1/search/characters");
        url.append("?pageSize=" + pageSize);
        url.append("&pageIndex=" + pageIndex);
        url.append("&location=kr");
        url.append("&query=" + Uri.encode(query));
        url.append("&gameCode=" + gameCode);
        if (clientIp != null) {
            url.append("&clientIp=" + clientIp);
        }
        String URL = url.toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header,
                new CharacterSearchHandler(this, callback, context, clientIp, gameCode, query, pageSize, pageIndex));
    }

    /**
     * Maps the game code to a service code and then to the suggest code that forms the URL path.
     * The query is appended without encoding, and the client referer and client ip are fixed
     * values.
     */
    public void searchSuggest(final Context context, String gameCode, String query, int pageSize,
                              final ResponseCallback callback) {
        String url = String.format("https://searchsuggest.community.example/suggest/%s/v1.0/character",
                GameCodeUtils.getSuggestCode(GameCodeUtils.getServiceCode(gameCode)));
        String URL = new StringBuilder(url).append("?page_size=" + pageSize).append("&query=" + query)
                .append("&client_referer=mtalk").append("&client_ip=127.0.0.1").toString();

        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());

        Headers header = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "99")
                .add("M-Client-Version", "4.14.1").build();

        apiClient.sendGet(context, URL, header,
                new SessionRetryCallback(this, callback, context, gameCode, query, pageSize));
    }

    /**
     * Builds the gamedata URL with the gameCode argument in the servers path segment and the
     * character id after it; ProfileCallback receives both plus the callback.
     */
    public void getCharacterDetail(final Context context, final String gameCode, final String characterId, final ClanCallback callback) {
        try {
            String session = getSessionId();
            String headerString = JwtUtils.buildDefaultAuthHeader(null, session);
            String URL = "https://api.community.example/gamedata.lms.kr/v1.0/servers/" + gameCode + "/characters/id/"
                    + characterId;
            Headers header = new Headers.Builder().add("Authorization", headerString).build();

            apiClient.sendGet(context, URL, header, new ProfileCallback(this, callback, context, gameCode, characterId));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same "serverId|characterId" key as putCharacterSet and getCharacterSet.
     */
    public boolean hasCharacterSet(String serverId, String characterId) {
        return characterFlagSets.containsKey(serverId + "|" + characterId);
    }

    /**
     * A later put for the same pair replaces the stored set.
     */
    public void putCharacterSet(String serverId, String characterId, HashSet<String> userCharacterSet) {
        characterFlagSets.put(serverId + "|" + characterId, userCharacterSet);
    }

    /**
     * Returns null when nothing is stored for the pair.
     */
    public HashSet<String> getCharacterSet(String serverId, String characterId) {
        return characterFlagSets.get(serverId + "|" + characterId);
    }

    /**
     * Looks characters up by id alone through a query parameter, and CommentListCallback receives
     * the reply.
     */
    public void getCharacter(final Context context, final String characterId, final ClanListCallback callback) {
        try {
            String session = getSessionId();
            String headerString = JwtUtils.buildDefaultAuthHeader(null, session);
            String URL = "https://api.community.example/gamedata.lms.kr/v1.0/characters?character_id=" + characterId;
            Headers header = new Headers.Builder().add("Authorization", headerString).build();

            apiClient.sendGet(context, URL, header, new CommentListCallback(this, callback, context, characterId));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public void clearFlags() {
        flags.clear();
    }

    /**
     * Stores the value under the key exactly as given. isGameFlagged looks keys up after
     * GameCodeUtils.getGameCode, while isCharacterFlagged uses the profile's game code directly.
     */
    public void putFlag(String gameCode, boolean loggedin) {
        flags.put(gameCode, loggedin);
    }

    /**
     * Returns the map itself, not a copy, so changes the caller makes affect later flag lookups.
     */
    public HashMap<String, Boolean> getFlags() {
        return flags;
    }

    /**
     * Same queue-and-flag pattern as verifySession: callbacks are queued, only the first caller
     * sends the POST, and TokenRefreshCallback takes over from there. A JSON error while building
     * the request answers every queued callback with null at once.
     */
    @Deprecated
    public void requestAuthToken(final Context context, final String appId, final AuthTokenCallback callback) {
        NcLog.logDebug("logoutTest", "requestAuthToken in..");
        LimeApiCallbackWrapper.leaveBreadcrumb("requestAuthToken in..");

        if (callback != null) {
            tokenCallbacks.add(callback);
        }
        if (requestingToken) {
            return;
        }
        requestingToken = true;

        JSONObject postData = new JSONObject();
        try {
            postData.put("app_id", appId);
            String headerString = JwtUtils.buildDefaultAuthHeader(postData, getSessionId());

            Headers header = new Headers.Builder().add("Authorization", headerString).build();
            apiClient.sendPost(context, "https://api.community.example/sessions/v1.0/authn_token", header,
                    new TokenRefreshCallback(this, context, appId));
        } catch (JSONException e) {
            Logger.debug(TAG, "JSONException" + e);
            notifyTokenFailure(null);

        }

    }

    /**
     * Sends DELETE to the kick endpoint with API version 1 where other mbizapi calls send 99;
     * SessionRetryForwarder receives the reply.
     */
    public void kickMember(final Context context, final ResponseCallback callback) {
        String url = "https://mbizapi.community.example/mtalk/my/v1/kick";
        String headerString = JwtUtils.buildDefaultAuthHeader(null, getSessionId());
        Headers headers = new Headers.Builder().add("Authorization", headerString).add("M-Api-Version", "1")
                .add("M-Client-Version", "4.14.1").build();
        apiClient.sendDelete(context, url, headers, new SessionRetryForwarder(this, callback, context));
    }

    /**
     * Removes the device token in two places: the chat service, whose errors go to the crash
     * reporter, and the users device endpoint. On error 3325 it runs verifySession and, if that
     * succeeds, unregisterDevice; the original callback is not called on that path.
     */
    @Deprecated
    public void unregisterDeviceToken(final Context context, final ClanCallback callback) {
        // The chat call's outcome does not affect the callback, which depends only on the device
        // DELETE below.
        ChatApi.deleteDeviceToken("", (response, error) -> {
            if (error != null || response == null) {
                try {
                    NCCrashReporter.HandledExceptionString("responseDeleteDeviceToken.error : " + error.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Exception : ", e);
                }
            }
        });
        try {
            final JSONObject data = new JSONObject();
            data.put("app_id", "YOUR_PUSH_APP_ID");
            data.put("device_token", PrefsUtils.getString(context, "NC Community", "fcm_token"));
            data.put("push_provider_code", "GCM");
            data.put("game_account_id", getUserId());
            data.put("user_key", getUserId());
            String headerString = JwtUtils.buildDefaultAuthHeader(data, getSessionId());
            final Headers headers = new Headers.Builder().add("Authorization", headerString).build();
            apiClient.sendDelete(context, "https://api.community.example/users/v1.0/user/device", headers, new ResponseCallback() {

                @Override
                public void onSuccess(final JSONObject response) {
                    if (callback != null) {
                        callback.onLoaded(true, CommunitySession.this);
                    }
                }

                @Override
                public void onFailure(final ErrorData2 errorData) {
                    final int errorCode = errorData.getErrorCode();
                    // Invalid session: verify again, then unregister
                    if (errorCode == 3325) {
                        CommunitySession.this.verifySession(context, new ClanCallback() {

                            @Override
                            public void onLoaded(boolean dataEnabled, CommunityCallbacks theSession) {

                                if (dataEnabled) {
                                    CommunitySession.this.unregisterDevice();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {

                            }
                        });
                    } else if (callback != null) {
                        callback.onFailure( errorCode );
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the token from chat and from NcPush without waiting for either; only chat errors are
     * reported, to the crash reporter.
     */
    public void unregisterDevice() {
        ChatApi.deleteDeviceToken("", (response, error) -> {
            if (error != null) {
                try {
                    NCCrashReporter.HandledExceptionString("responseDeleteDeviceToken.error : " + error.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Exception : ", e);
                }
            }
        });

        NcPush.unregisterDeviceToken(result -> {});
    }

    /**
     * After NcPush registration completes, forwards its device token to chat, but only when both
     * the stored chat auth token, held here in gameCode, and the device token are non-empty.
     */
    public void registerDevice(final Context context) {
        NcPush.registerDeviceToken(null, result -> {
            final String deviceToken = NcPush.getDeviceToken();
            Logger.verbose(TAG, "responseUpdateDeviceToken.token : " + deviceToken);
            final String gameCode = AppPreferences.getLimeAuthToken(context);
            if (!TextUtils.isEmpty(gameCode) && !TextUtils.isEmpty(deviceToken)) {
                ChatApi.updateDeviceToken(gameCode, deviceToken, (response, error) -> {
                    if (error != null) {
                        try {
                            NCCrashReporter.HandledExceptionString("responseUpdateDeviceToken.error : " + error.toString());
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : ", e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs a user id and at least one token, or it returns silently. Sends the token to chat when
     * a chat auth token exists, then POSTs it to the users device endpoint and stores it as
     * fcm_token only after that POST succeeds.
     */
    @Deprecated
    public void updateDeviceToken(final Context context, final ClanCallback callback) {
        String token = PrefsUtils.getString(context, "NC Community", "fcm_token");
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(token) && TextUtils.isEmpty(fcmToken)) {
            return;
        }

        // A fresh Firebase token takes precedence over the saved one
        if (!TextUtils.isEmpty(fcmToken)) {
            token = fcmToken;
        }

        final String deviceToken = token;

        Logger.verbose(TAG, "responseUpdateDeviceToken.token : " + deviceToken);

        String limeGameCode = AppPreferences.getLimeAuthToken(context);
        Logger.verbose("msgErrorTest", "getLimeAuthorization token : " + token);

        if (!TextUtils.isEmpty(limeGameCode)) {
            ChatApi.updateDeviceToken(limeGameCode, deviceToken, (response, error) -> {
                if (error != null || response == null) {
                    try {
                        NCCrashReporter.HandledExceptionString("responseUpdateDeviceToken.error : " + error.toString());
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : ", e);
                    }
                }
            });
        }

        try {
            final JSONObject data = new JSONObject();
            data.put("app_id", "YOUR_PUSH_APP_ID");
            data.put("device_token", token);
            data.put("push_provider_code", "GCM");
            data.put("game_account_id", getUserId());
            data.put("user_key", getUserId());
            String headerString = JwtUtils.buildDefaultAuthHeader(data, getSessionId());
            final Headers headers = new Headers.Builder().add("Authorization", headerString).build();
            apiClient.sendPost(context, "https://api.community.example/users/v1.0/user/devices", headers, new ResponseCallback() {

                @Override
                public void onSuccess(final JSONObject response) {
                    PrefsUtils.putString(context, "NC Community", "fcm_token", deviceToken);
                    if (callback != null) {
                        callback.onLoaded(true, CommunitySession.this);
                    }
                }

                @Override
                public void onFailure(final ErrorData2 errorData) {
                    if (callback != null) {
                        callback.onFailure(errorData.getErrorCode());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getUserId() {
        return NcUser.getUserId();
    }

    /**
     * Without a context only the in-memory name is returned. With one, an empty in-memory name
     * falls back to the stored session_user_name.
     */
    public String getUserName(@Nullable Context ctx) {
        if (ctx == null) {
            return userName;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return PrefsUtils.getString(ctx, "NC Community", "session_user_name");
    }

    /**
     * Always returns null.
     */
    @Deprecated
    public String getLegacyName(Context ctx) {
        return null;
    }

    /**
     * Writes both the preference and the field, so getUserName gives the same answer with or
     * without a context. clearSessionData passes null here to clear both.
     */
    public void saveUserName(Context context, String userId) {
        PrefsUtils.putString(context, "NC Community", "session_user_name", userId);
        userName = userId;
    }

    public boolean isPendingLogout() {
        return pendingLogout;
    }

    public void setPendingLogout(boolean pendingLogout) {
        this.pendingLogout = pendingLogout;
    }

    /**
     * Clears requestingToken before draining, then hands the same token, null on failure, to each
     * queued callback in the order they were added.
     */
    @Deprecated
    public void notifyTokenFailure(String token) {
        requestingToken = false;
        AuthTokenCallback tokenCallback;
        while ((tokenCallback = tokenCallbacks.poll()) != null) {
            if (tokenCallback != null) {
                tokenCallback.onToken(token);
            }
        }
    }

    /**
     * Newer token path without the queue or the in-flight flag: each call goes to NcAuth on its
     * own. An empty or null session id forces a logout before asking, and the callback is not
     * called in that case.
     */
    public void requestAuthnToken(final Context context, final String appId, final AuthTokenCallback callback) {
        NcLog.logDebug("logoutTest", "requestAuthToken in..");
        LimeApiCallbackWrapper.leaveBreadcrumb("requestAuthToken in..");
        {
            final String session = CommunitySession.getInstance().getSessionId();

            if (TextUtils.isEmpty(session)) {
                final String desc = "getAuthnToken getsession is null - logout!!!";
                LimeApiCallbackWrapper.leaveBreadcrumb(desc);
                forceLogout(context);
                return;
            }
        }

        NcAuth.getAuthnToken(appId, result -> handleAuthnTokenResult(callback, context, result));
    }

    /**
     * Notifies the waiting verify callbacks; -1 means success, any other value is an error code.
     */
    public void notifyVerifyCallbacks(int responseCode) {
        // -1 means success and calls onLoaded(true). Any other value is passed to onFailure as the
        // error code.
        // Reset first, so a verifySession call that sees the flag still set has already queued
        // its callback and is answered by this pass; a later call starts a new request.
        verifying = false;
        ClanCallback callback;
        // poll returns null once the queue is empty, which ends the loop; a callback queued while
        // the loop runs is answered in this same pass.
        while ((callback = loginCallbacks.poll()) != null) {
            if (callback != null) {
            	if(responseCode == -1)
                	callback.onLoaded(true, this);
            	else callback.onFailure(responseCode);
            }
        }
    }

    /**
     * Public constructor that takes an ApiClient. Only apiClient is set; flags, tokenCallbacks and
     * loginCallbacks stay null, so methods that use them need an instance built by the private
     * constructor.
     */
    public CommunitySession(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Loads the stored clan of each selected character from the local database and attaches it to the character.
     */
    public void loadClansFromDb(Context context) {
        List<UserProfile> profiles = CharacterCache.getInstance().getSelectedBizCharacters();
        if (profiles != null && profiles.size() > 0) {
            for (UserProfile profile : profiles) {
                if (profile != null) {
                    try {
                        // For each selected character the clan row is matched on character id,
                        // server id and game code, and only the first match is used.
                        QueryBuilder<ClanDB, Integer> clanQuery = CommunityDatabase.getInstance(context).getClanDao()
                                .queryBuilder();
                        clanQuery.where().eq("characterId", profile.getCharacterId()).and()
                                .eq("serverId", profile.getServerId()).and().eq("gameCode", profile.getGameCode());
                        final ClanDB clan = clanQuery.queryForFirst();
                        if (clan != null) {
                            QueryBuilder<ClanMemberDB, Integer> memberQuery = CommunityDatabase.getInstance(context)
                                    .getClanMemberDao().queryBuilder();
                            // Members are matched on clan id and game code; a clan with no stored
                            // members is skipped and nothing is attached to the character.
                            memberQuery.where().eq("clanId", clan.getClanId()).and().eq("gameCode", profile.getGameCode());
                            List<ClanMemberDB> members = memberQuery.query();
                            if (members != null && members.size() > 0) {
                                clan.setClanMembers((ArrayList) members);
                                // dispatchTypedChannel calls the override for the profile's
                                // concrete type. The three overrides below merge the stored clan
                                // into that game's clan object, replace its member list and set it
                                // back on the character.
                                GameChannelUtils.dispatchTypedChannel(profile, new ChannelListener() {
                                    @Override
                                    public void onCharacterInfo2(CharacterInfo2 character) {
                                        CharacterInfo2.Clan clanInfo = ClanMapper.fillLinmClan(character.getClan(), clan);
                                        clanInfo.setMembers(ClanMemberMapper.toLinmMembers(clan.getClanMembers()));
                                        character.setClan(clanInfo);
                                    }

                                    @Override
                                    public void onCharacterInfo(CharacterInfo character) {
                                        CharacterInfo.GuildInfo2 clanInfo = ClanMapper.fillAionClan(character.getGuild(), clan);
                                        clanInfo.setMembers(ClanMemberMapper.toAionMembers(clan.getClanMembers()));
                                        character.setGuild(clanInfo);
                                    }

                                    @Override
                                    public void onCharacterDetail(CharacterDetail character) {
                                        CharacterDetail.GuildDetail clanInfo = ClanMapper.fillBnsClan(character.getGuild(), clan);
                                        clanInfo.setMembers(ClanMemberMapper.toBnsMembers(clan.getClanMembers()));
                                        character.setGuild(clanInfo);
                                    }

                                    // L2m, Bns2 and ClassKindData characters are passed to
                                    // ChannelListenerDefaults and get no stored clan attached
                                    // here.
                                    @Override
                                    public void onL2mCharacter(L2mCharacter character) {
                                        ChannelListenerDefaults.onL2mCharacter(this, character);
                                    }

                                    @Override
                                    public void onBns2ChannelInfo(Bns2ChannelInfo character) {
                                        ChannelListenerDefaults.onBns2ChannelInfo(this, character);
                                    }

                                    @Override
                                    public void onClassKindData(ClassKindData character) {
                                        ChannelListenerDefaults.onClassKindData(this, character);
                                    }
                                });
                            }
                        }
                    } catch (SQLException e) {
                        // A database error for one character is logged and the loop moves on to
                        // the next.
                        Logger.debugWithThrowable(TAG, "SQLException : ", e);
                    }
                }
            }
        }
    }

    /**
     * Makes the selected character list match profileMap and returns whether it changed. A size
     * difference, or any selected character whose channel key is missing from the map, marks a
     * change; the list is then emptied and refilled from the map in its iteration order. Example:
     * selected [A, B] and map {A, C} have equal sizes, but B is missing, so the list becomes the
     * map's two profiles. A null selected list returns false.
     */
    public boolean syncCharacters(HashMap<String, UserProfile> profileMap) {

        boolean synchronizingNeeded = false;
        if (CharacterCache.getInstance().getSelectedBizCharacters() != null
                && CharacterCache.getInstance().getSelectedBizCharacters().size() != profileMap.size()) {
            synchronizingNeeded = true;
        }

        boolean changed = synchronizingNeeded;
        final List<UserProfile> myChars = CharacterCache.getInstance().getSelectedBizCharacters();
        if (myChars != null && myChars.size() > 0) {
            for (final UserProfile profile : myChars) {
                if (!profileMap.containsKey(GameChannelUtils.toChannelKey(profile))) {
                    changed = true;
                    break;
                }
            }
        }

        final List<UserProfile> selectedBizCharacters = CharacterCache.getInstance().getSelectedBizCharacters();

        if (changed && selectedBizCharacters != null) {
            for (int i = 0, l = selectedBizCharacters.size(); i < l; i++) {
                // Removing index 0 once per original element empties the list in place before the
                // refill.
                selectedBizCharacters.remove(0);
            }

            for (String key : profileMap.keySet()) {
                UserProfile profile = profileMap.get(key);
                selectedBizCharacters.add(profile);
            }
        }
        return changed;
    }

    /**
     * Read-only counterpart of syncCharacters for chat page channels. It builds a map keyed by
     * member key and returns true when the counts differ or a selected character's channel key is
     * absent. Channels that share a member key collapse into one entry, which lowers the count
     * used in the comparison.
     */
    public boolean hasCharacterChanges(List<Nc2ChatPageMemberChannels> myChannels) {
        final HashMap<String, Nc2ChatPageMemberChannels> nc2Characters = new HashMap<>();
        for (final Nc2ChatPageMemberChannels clan : myChannels) {
            nc2Characters.put(GameChannelUtils.toMemberKey(clan), clan);
        }
        boolean changed = false;
        final List<UserProfile> myChars = CharacterCache.getInstance().getSelectedBizCharacters();

        if (myChars != null && CharacterCache.getInstance().getSelectedBizCharacters().size() != nc2Characters.size()) {
            changed = true;
        }

        final List<UserProfile> selectedBizCharacters = CharacterCache.getInstance().getSelectedBizCharacters();

        if (selectedBizCharacters != null && selectedBizCharacters.size() > 0) {
            for (final UserProfile profile : selectedBizCharacters) {
                final String format = GameChannelUtils.toChannelKey(profile);
                if (!nc2Characters.containsKey(format)) {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }
}
