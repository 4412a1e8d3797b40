/*
 * Wraps the introduction endpoints: each static method builds a work item through makeWork with
 * the service alias from CommunityBoard and hands it to Nc2Api.execute, with a flag that is true
 * exactly when a callback was supplied. The public fields hold an introduction's game name,
 * character id and text.
 */
package com.sybenex.sdk.community.board.api;

import com.google.gson.JsonSyntaxException;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.utils.CLog;

/**
 * 인트로 정보
 */
public class Nc2Introduction extends Nc2Api {
    public String gameName;
    public String characterId;
    public String contents;

    @Override
    public String toString() {
        return "Nc2Introduction{" +
                "gameName='" + gameName + '\'' +
                ", contents='" + contents + '\'' +
                '}';
    }

    /**
     * Decodes the result as a JSON array of introductions and returns only its first element; an
     * empty array gives null, and malformed JSON is logged through CLog and also gives null.
     */
    private static Nc2Parser queryForOne = new Nc2Parser() {
        @Override
        public <T> T parse(Class<T> clazz, String resultData) {
            try {
                Nc2Introduction[] items = gson().fromJson(resultData, Nc2Introduction[].class);
                return items.length > 0 ? (T) items[0] : null;
            } catch (JsonSyntaxException e) {
                CLog.e(e);
                return null;
            }
        }
    };

    /**
     * Overloads without a callback pass null, so execute receives false as its callback flag.
     */
    public static Nc2ApiResponse<Nc2Introduction> get() {
        return get(null);
    }

    public static Nc2ApiResponse<Nc2Introduction> get(Nc2ApiCallback<Nc2Introduction> callback) {
        return Nc2Api.execute(makeWork(Api.Introduction, callback, "service_alias", CommunityBoard.getAppIdOrServiceAlias()), null != callback);
    }

    public static Nc2ApiResponse<Nc2Introduction[]> getAll(String[] characterIds, int serverId) {
        return getAll(characterIds, serverId, null);
    }

    public static Nc2ApiResponse<Nc2Introduction[]> getAll(String[] characterIds, int serverId, Nc2ApiCallback<Nc2Introduction[]> callback) {
        // Joins the ids with commas and no trailing separator, e.g. {"7","9"} becomes "7,9"; a
        // null array leaves the string empty, and that empty string is still sent as
        // character_ids.
        StringBuilder data = new StringBuilder();

        if (null != characterIds) {
            for (int i = 0; i < characterIds.length; ++i) {
                if (i > 0) {
                    data.append(",");
                }
                data.append(characterIds[i]);
            }
        }

        return Nc2Api.execute(makeWork(Api.IntroductionAll, callback, "service_alias", CommunityBoard.getAppIdOrServiceAlias(),
                "character_ids", data.toString(),
                "server_id", serverId), null != callback);
    }

    public static Nc2ApiResponse<Void> modify(String contents) {
        return modify(contents, null);
    }

    /**
     * modify and save send the same service_alias and contents parameters and differ only in the
     * Api constant they target.
     */
    public static Nc2ApiResponse<Void> modify(String contents, Nc2ApiCallback<Void> callback) {
        return execute(makeWork(Api.IntroductionModify, callback, "service_alias", CommunityBoard.getAppIdOrServiceAlias(), "contents", contents), null != callback);
    }

    public static Nc2ApiResponse<Void> save(String contents) {
        return save(contents, null);
    }

    public static Nc2ApiResponse<Void> save(String contents, Nc2ApiCallback<Void> callback) {
        return execute(makeWork(Api.IntroductionSave, callback, "service_alias", CommunityBoard.getAppIdOrServiceAlias(), "contents", contents), null != callback);
    }
}
