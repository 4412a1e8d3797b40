/*
 * Sends profile-image delete and register requests through Nc2NeApi builders. Each request carries
 * the game account id from BSession, plus server and character keys when the session's game info
 * supplies them. It also installs a network callback that converts the raw response with
 * Nc2ApiResponse.createFrom before forwarding it. The built work goes to Nc2Api.execute, flagged
 * by whether a callback was given.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

public class Nc2ProfileImage extends Nc2Api {

    public String imageType;
    public String url;

    public static Nc2ApiResponse<BaseApi> delete(String appGroupCode) {
        return delete(appGroupCode, null);
    }

    public static Nc2ApiResponse<BaseApi> delete(Nc2ApiCallback<BaseApi> callback) {
        return delete(null, callback);
    }

    public static Nc2ApiResponse<BaseApi> delete() {
        return delete(null, null);
    }

    /**
     * All delete overloads end here; appGroupCode is sent only when the session has game info and
     * the code is non-empty.
     */
    public static Nc2ApiResponse<BaseApi> delete(String appGroupCode, final Nc2ApiCallback<BaseApi> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageDelete);
        builder.addParams("game_account_id", BSession.get().getGameAccountId());
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                // The builder callback is always installed, but it forwards only when a caller
                // supplied one.
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        if (BSession.get().getGameInfo() != null) {
            // A server id of zero or less is left out rather than sent.
            if (BSession.get().getGameInfo().serverId > 0) {
                builder.addParams("game_server_key", BSession.get().getGameInfo().serverId);
            }
            String char_key = BSession.get().getGameInfo().characterId;
            // char_key is sent only when the session's character id is non-empty.
            if (!TextUtils.isEmpty(char_key)) {
                builder.addParams("char_key", char_key);
            }
            if (!TextUtils.isEmpty(appGroupCode)) {
                builder.addParams("app_group_code", appGroupCode);
            }
        }

        return Nc2Api.execute(builder.toWork(), callback != null);
    }


    public static Nc2ApiResponse<Nc2ProfileImage> register(Nc2FileServer.FileUploadResultDetail file) {
        return register(file, null, null);
    }

    public static Nc2ApiResponse<Nc2ProfileImage> register(Nc2FileServer.FileUploadResultDetail file, Nc2ApiCallback<Nc2ProfileImage> callback) {
        return register(file, null, callback);
    }

    public static Nc2ApiResponse<Nc2ProfileImage> register(Nc2FileServer.FileUploadResultDetail file, String appGroupCode) {
        return register(file, appGroupCode, null);
    }

    /**
     * file must be non-null, since its id is read as image_key.
     */
    public static Nc2ApiResponse<Nc2ProfileImage> register(Nc2FileServer.FileUploadResultDetail file, String appGroupCode, final Nc2ApiCallback<Nc2ProfileImage> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageRegister);
        builder.addParams("game_account_id", BSession.get().getGameAccountId());
        builder.addParams("image_key", file.id);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        if (BSession.get().getGameInfo() != null) {
            if (BSession.get().getGameInfo().serverId > 0) {
                // Unlike delete, the server key is sent here as a string.
                builder.addParams("game_server_key", String.valueOf(BSession.get().getGameInfo().serverId));
            }
            String char_key = BSession.get().getGameInfo().characterId;
            if (!TextUtils.isEmpty(char_key)) {
                builder.addParams("char_key", char_key);
            }
        }
        // app_group_code is always sent, independent of game info: a null or empty argument falls
        // back to RuntimeEnvironment.APP_GROUP_CODE.
        if (TextUtils.isEmpty(appGroupCode)) {
            builder.addParams("app_group_code", RuntimeEnvironment.APP_GROUP_CODE);
        } else {
            builder.addParams("app_group_code", appGroupCode);
        }

        return Nc2Api.execute(builder.toWork(), callback != null);
    }
}
