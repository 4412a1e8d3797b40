/*
 * Holds the process-wide board session state (login info, current game character, write and guest
 * flags, and a session provider) behind one lazily created instance reached through get().
 * getAuthorization wraps the provider's session in a JWT header. getCommunityAuth lazily builds
 * and caches a Base64 JSON blob from the device IP, locale, game info and optional extra params.
 * updateGameInfo replaces the game info and drops that cache so the next read rebuilds it, and
 * clear() resets everything except the session provider. userAgent formats SDK, app and device
 * identity into one string.
 */
package com.sybenex.sdk.community.board.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.jwt.NcAccessToken;
import com.sybenex.sdk.community.board.jwt.NcJwt;
import com.sybenex.sdk.community.board.session.SessionProvider;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.DeviceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BSession {
    /**
     * Created on the first get() and never discarded, so clear() empties its fields rather than
     * replacing it.
     */
    private static BSession instance;

    private Nc2Auth nc2Auth;
    private Nc2GameInfo gameInfo;
    /**
     * Base64 JSON cached by getCommunityAuth; a null or empty value makes the next read rebuild
     * it.
     */
    private String communityAuth;
    private boolean isGuestAccount;
    private boolean enableWrite;
    /**
     * Source of the session credential for getAuthorization; clear() does not reset it.
     */
    private SessionProvider sessionProvider;

    /**
     * Resets login, game and flag state on the shared instance; the session provider stays in
     * place, so a later login can reuse it without calling setSessionProvider again.
     */
    public static void clear() {
        get().gameInfo = null;
        get().nc2Auth = null;
        get().communityAuth = null;
        get().enableWrite = false;
        get().isGuestAccount = false;
    }

    /**
     * Creates the shared instance on first access; the static helpers here all go through it.
     */
    public static BSession get() {
        if (instance == null) {
            instance = new BSession();
        }
        return instance;
    }

    /**
     * True once updateGameInfo has stored non-null info, false after clear() or
     * updateGameInfo(null).
     */
    public static boolean hasGameData() {
        return get().gameInfo != null;
    }

    public String getAuthorization() {
        return getAuthorization(null, null);
    }

    /**
     * A provider's session is used only when one is set and sessionKid is empty. A non-empty
     * sessionKid or a missing provider yields a token carrying a null session. A missing provider
     * is logged as an error but not thrown to the caller, so a header is still returned.
     */
    public String getAuthorization(String sessionKid, String aud) {
        String session;
        if (sessionProvider != null && TextUtils.isEmpty(sessionKid)) {
            session = sessionProvider.getSession();
        } else {
            session = null;
            try {
                if (sessionProvider == null) {
                    throw new IllegalStateException("Missing Session Provider. Call BSession.setSessionProvider()");
                }
            } catch (IllegalStateException e) {
                CLog.e(e);
            }
        }
        // The session itself is a credential, so only its presence is logged
        CLog.d("SESSION: " + (session == null ? "null" : "<redacted>"));
        return NcJwt.header(sessionKid, aud, new NcAccessToken(NcAccessToken.Type.SESSION, session), null);
    }

    public String getCommunityAuth() {
        // Rebuilt from the current game info with no extra params. A value set through
        // setCommunityAuth(Map) lasts only until updateGameInfo clears it; after that the params
        // are no longer included.
        if (TextUtils.isEmpty(communityAuth)) {
            // Stores null if JSON building fails, which makes the next call try again because
            // isEmpty treats null as empty.
            communityAuth = makeCommunityAuth(null);
        }
        return communityAuth;
    }

    /**
     * Prefers a non-empty character name and falls back to the account user name, which is null
     * before setNc2Auth is called.
     */
    public String getDisplayName() {
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.characterName)) {
            return gameInfo.characterName;
        }
        return getUserName();
    }

    public String getGameAccountId() {
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.gameAccountId)) {
            return gameInfo.gameAccountId;
        }
        return null;
    }

    public Nc2GameInfo getGameInfo() {
        return gameInfo;
    }

    public SessionProvider getSessionProvider() {
        return sessionProvider;
    }

    public String getUserId() {
        return nc2Auth == null ? null : nc2Auth.userId;
    }

    public String getUserName() {
        return nc2Auth == null ? null : nc2Auth.userName;
    }

    public boolean isEnableWrite() {
        return enableWrite;
    }

    public boolean isGuestAccount() {
        return isGuestAccount;
    }

    /**
     * Stored as given; the next updateGameInfo replaces it with null.
     */
    public void setCommunityAuth(String communityAuth) {
        this.communityAuth = communityAuth;
    }

    /**
     * Built from gameInfo at call time, so call this after updateGameInfo for the params and game
     * fields to appear together.
     */
    public void setCommunityAuth(Map<String, String> params) {
        this.communityAuth = makeCommunityAuth(params);
    }

    public void setEnableWrite(boolean enableWrite) {
        CLog.f("setEnableWrite : " + enableWrite);
        this.enableWrite = enableWrite;
    }

    public void setGuestAccount(boolean guestAccount) {
        CLog.f("setGuestAccount : " + guestAccount);
        isGuestAccount = guestAccount;
    }

    public void setNc2Auth(Nc2Auth nc2Auth) {
        this.nc2Auth = nc2Auth;
    }

    public void setSessionProvider(SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    @Deprecated
    public void updateGameInfo(String gameAccountId, int serverId, String characterId,
                               String characterName, String groupId) {
        // Level 0 means append leaves the level out of the auth JSON.
        updateGameInfo(gameAccountId, serverId, characterId, characterName, groupId, 0);
    }

    public void updateGameInfo(String gameAccountId, int serverId, String characterId,
                               String characterName, String groupId, String groupName,
                               String gameCode, int level) {
        updateGameInfo(new Nc2GameInfo(gameAccountId, serverId, characterId, characterName, groupId, groupName, gameCode, level));
    }

    public void updateGameInfo(String gameAccountId, int serverId, String characterId,
                               String characterName, String groupId, String gameCode) {
        // No group name and level 0, so append sends neither.
        updateGameInfo(new Nc2GameInfo(gameAccountId, serverId, characterId, characterName, groupId, null, gameCode, 0));
    }

    public void updateGameInfo(String gameAccountId, int serverId, String characterId,
                               String characterName, String groupId, int level) {
        updateGameInfo(new Nc2GameInfo(gameAccountId, serverId, characterId, characterName, groupId, level));
    }

    /**
     * Passing null removes the game data, which makes hasGameData false and getGameAccountId null.
     * The cache is dropped in both cases so that getCommunityAuth reflects the new state.
     */
    public void updateGameInfo(Nc2GameInfo nc2GameInfo) {
        gameInfo = nc2GameInfo;
        communityAuth = null;
        if (nc2GameInfo != null) {
            CLog.d(nc2GameInfo.toString());
        }
    }

    private String makeCommunityAuth(Map<String, String> params) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Base keys are written first, so game fields and then caller params with the same key
            // overwrite them; for example, params {language: en} replace the locale value.
            jsonObject.put("remote_addr", DeviceUtils.getLocalIpAddress(DeviceUtils.INET4ADDRESS));
            jsonObject.put("language", CommunityCore.getLocale());

            if (gameInfo != null) {
                gameInfo.append(jsonObject);
            }

            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }

            // NO_WRAP keeps the Base64 text on one line with no newline characters.
            return Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);

        } catch (JSONException e) {
            CLog.e(e);
        }

        // Reached only on JSONException, in which case callers get null.
        return null;
    }

    /**
     * Six placeholders filled in order: SDK version, app id, runtime version, device, locale and
     * Android API level.
     */
    private static String USER_AGENT = "Community/NcMop/%s (%s/%s; %s; %s ; Android %s)";

    public static String userAgent() {
        // Slashes are removed from the runtime version before formatting, so for example "a/b" is
        // written as "ab".
        return String.format(USER_AGENT,
                CommunityBoard.getSdkVersion(),
                CommunityCore.getAppId(),
                RuntimeEnvironment.VERSION.replace("/", "") ,
                Build.DEVICE,
                CommunityCore.getLocale(),
                Build.VERSION.SDK_INT
        );
    }

    /**
     * Game data for the current character. Its public fields can be set directly or through
     * chained setters, and append copies the non-default ones into the auth JSON.
     */
    public static class Nc2GameInfo {
        public String gameAccountId;
        public int serverId;
        public String serverName;
        public String characterId;
        public String characterName;
        public String groupId;
        public String groupName;
        public String gameCode;
        public int level;

        @Deprecated
        public Nc2GameInfo(String gameAccountId, int serverId, String characterId, String characterName, String groupId, int level) {
            this.gameAccountId = gameAccountId;
            this.serverId = serverId;
            this.characterId = characterId;
            this.characterName = characterName;
            this.groupId = groupId;
            this.level = level;
        }

        @Deprecated
        public Nc2GameInfo(String gameAccountId, int serverId, String characterId, String characterName, String groupId, String groupName, int level) {
            this(gameAccountId, serverId, characterId, characterName, groupId, level);
            this.groupName = groupName;
        }

        /**
         * Delegates through the 7- and 6-argument constructors. No constructor sets serverName;
         * only setServerName does.
         */
        public Nc2GameInfo(String gameAccountId, int serverId, String characterId, String characterName, String groupId, String groupName, String gameCode, int level) {
            this(gameAccountId, serverId, characterId, characterName, groupId, groupName, level);
            this.gameCode = gameCode;
        }

        /**
         * Writes only fields that hold a value: null or empty strings, serverId 0 and level 0 or
         * below are skipped. For example, serverId 3, level 0 and characterName "A" add only
         * game_server_id 3 and game_character_name "A".
         */
        public void append(JSONObject jsonObject) throws JSONException {

            if (!TextUtils.isEmpty(gameAccountId)) {
                jsonObject.put("game_user_uid", gameAccountId);
            }

            if (serverId != 0) {
                jsonObject.put("game_server_id", serverId);
            }
            if (!TextUtils.isEmpty(serverName)) {
                jsonObject.put("game_server_name", serverName);
            }

            if (!TextUtils.isEmpty(characterId)) {
                jsonObject.put("game_character_id", characterId);
            }
            if (!TextUtils.isEmpty(characterName)) {
                jsonObject.put("game_character_name", characterName);
            }

            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("game_group_id", groupId);
            }
            if (!TextUtils.isEmpty(groupName)) {
                jsonObject.put("game_group_name", groupName);
            }
            if (level > 0) {
                jsonObject.put("game_character_level", level);
            }

            if (!TextUtils.isEmpty(gameCode)) {
                jsonObject.put("game_code", gameCode);
            }
        }

        public String getCharacterId() {
            return characterId;
        }

        public String getCharacterName() {
            return characterName;
        }

        public String getGameAccountId() {
            return gameAccountId;
        }

        public String getGameCode() {
            return gameCode;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getLevel() {
            return level;
        }

        public int getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public Nc2GameInfo setCharacterId(String characterId) {
            this.characterId = characterId;
            return this;
        }

        public Nc2GameInfo setCharacterName(String characterName) {
            this.characterName = characterName;
            return this;
        }

        public Nc2GameInfo setGameAccountId(String gameAccountId) {
            this.gameAccountId = gameAccountId;
            return this;
        }

        /**
         * Unlike the other setters this returns void, so it cannot be chained.
         */
        public void setGameCode(String gameCode) {
            this.gameCode = gameCode;
        }

        public Nc2GameInfo setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Nc2GameInfo setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Nc2GameInfo setLevel(int level) {
            this.level = level;
            return this;
        }

        public Nc2GameInfo setServerId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Nc2GameInfo setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        @Override
        public String toString() {
            return "Nc2GameInfo{" +
                    "gameAccountId='" + gameAccountId + '\'' +
                    ", serverId=" + serverId +
                    ", serverName='" + serverName + '\'' +
                    ", characterId='" + characterId + '\'' +
                    ", characterName='" + characterName + '\'' +
                    ", groupId=" + groupId +
                    ", groupName='" + groupName + '\'' +
                    ", gameCode='" + gameCode + '\'' +
                    ", level=" + level +
                    '}';
        }
    }
}
