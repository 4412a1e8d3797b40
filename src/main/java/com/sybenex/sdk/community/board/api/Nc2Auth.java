/*
 * Nc2Auth holds the user and token fields an authentication response fills in, and offers two
 * deprecated calls that post requests asynchronously. authNToken sends an app id and verifySession
 * sends an access token; each hands the wrapped response to its callback when one is given.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

/**
 * Nc2 인증용 API
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Nc2Auth extends Nc2Api {

    public String loginName;
    public String portalName;
    public String userCenter;
    public String userId;
    public String userName;
    public String userStatus;
    public String authnToken;

    // One-argument form that sends RuntimeEnvironment.PLAYNC_APP_ID as the app id.
    @Deprecated
    public static void authNToken(Nc2ApiCallback<Nc2Auth> callback) {
        authNToken(RuntimeEnvironment.PLAYNC_APP_ID, callback);
    }

    @Deprecated
    public static void authNToken(String appId, final Nc2ApiCallback<Nc2Auth> callback) {
        // The request is built and posted in one chain with nothing returned, so the result
        // reaches the caller only through callback, and with a null callback it is dropped.
        Ne.Companion.get().postWorkAsync(new Nc2NeApi.Builder(Api.AuthNToken)
                .addParams("app_id", appId)
                .setCallBack(new NeNetworkCallBack<Nc2Auth>() {
                    @Override
                    public void onResult(NeNetworkResponse<Nc2Auth> neNetworkResponse) {
                        if (callback != null) {
                            callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                        }
                    }
                })
                .toWork());
    }

    @Deprecated
    public static void verifySession(String accessToken, final Nc2ApiCallback<Nc2Auth> callback) {
        // Follows the same pattern as authNToken, with access_token as the only parameter; there
        // is no synchronous form.
        Ne.Companion.get().postWorkAsync(new Nc2NeApi.Builder(Api.VerifySession)
                .addParams("access_token", accessToken)
                .setCallBack(new NeNetworkCallBack<Nc2Auth>() {
                    @Override
                    public void onResult(NeNetworkResponse<Nc2Auth> neNetworkResponse) {
                        if (callback != null) {
                            callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                        }
                    }
                })
                .toWork());
    }

    @Override
    public String toString() {
        return "Nc2Auth{" +
                "loginName='" + loginName + '\'' +
                ", portalName='" + portalName + '\'' +
                ", userCenter='" + userCenter + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", authnToken='" + authnToken + '\'' +
                '}';

    }

    // Holds only the auth provider code and is the type of the externalAccount field.
    public static class Nc2ExternalAccount {
        public String authProviderCode;
    }

    // Holds the external account provider data; toString leaves it out.
    public Nc2ExternalAccount externalAccount;
}
