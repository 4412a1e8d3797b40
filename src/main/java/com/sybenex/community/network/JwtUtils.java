/*
 * Builds a JWT authorization header for a session access token through the NcJwt library,
 * registering the app id and secret with NcJwt before each build. Both methods print any exception
 * and return null, so callers must handle a missing header.
 */
package com.sybenex.community.network;

import com.sybenex.community.CommunityApp;
import com.sybenex.community.R;
import com.sybenex.sdk.community.board.jwt.NcAccessToken;
import com.sybenex.sdk.community.board.jwt.NcJwt;

import org.json.JSONObject;

public class JwtUtils {
    public static String buildAuthHeader(String appId, String appSecret, JSONObject params, String parameter) {
        NcJwt.addApp(appId, appSecret);

        try {
            // parameter becomes the session token's value, and params are passed to NcJwt.header
            // as given.
            return NcJwt.header(appId, appSecret, new NcAccessToken(NcAccessToken.Type.SESSION, parameter), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like buildAuthHeader with the app's id below and its signing key (the app_private_key
     * setting), and also returns null on failure.
     */
    public static String buildDefaultAuthHeader(JSONObject params, String parameter) {
        String appId = "YOUR_APP_ID";
        String appSecret = CommunityApp.getInstance().getString(R.string.app_private_key);
        NcJwt.addApp(appId, appSecret);

        try {
            return NcJwt.header(appId, appSecret, new NcAccessToken(NcAccessToken.Type.SESSION, parameter), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
