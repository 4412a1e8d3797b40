package com.sybenex.android.mop.apigate.requests;

import com.android.volley.Request;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcAuthProvider;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;

/**
 * Builds the session requests of the API gate: sign-in in two steps (a login session for an
 * authn token, then its finish), refresh, logout and a new authn token for the signed-in user.
 */
public class AuthRequest {

  /**
   * Step one of sign-in: trades the provider's authn token for a login session. Signed with the
   * app token, since no one is signed in yet.
   */
  public static NcHttpRequest loginSessionToken(String authnToken, NcAuthProvider authProvider, boolean persistent, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("authn_token", authnToken);
    params.put("auth_provider_code", authProvider != null ? authProvider.getCode() : null);
    params.put("persistent", persistent);
    return new NcHttpRequest(Request.Method.POST, Apis.LOGIN_SESSION_TOKEN, params, new NcAccessToken(NcAccessToken.Type.APP, null), listener);
  }

  /**
   * Step two: turns the login session into the user's session.
   */
  public static NcHttpRequest loginFinish(String loginSession, String loginSessionId, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("login_session_id", loginSessionId);
    return new NcHttpRequest(Request.Method.POST, Apis.LOGIN_SESSIONS, params, new NcAccessToken(NcAccessToken.Type.SESSION, loginSession), listener);
  }

  public static NcHttpRequest refreshSession(String session, String sessionSecret, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("session_secret", sessionSecret);
    return new NcHttpRequest(Request.Method.PUT, String.format(Apis.SESSIONS, session), params, new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }

  public static NcHttpRequest logout(String session, Listener listener) {
    return new NcHttpRequest(Request.Method.DELETE, String.format(Apis.SESSIONS, session), null, new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }

  /**
   * An authn token that signs the signed-in user in to the target app.
   */
  public static NcHttpRequest getAuthnToken(String targetAppId, String session, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("target_app_id", targetAppId);
    return new NcHttpRequest(Request.Method.POST, Apis.AUTHN_TOKEN, params, new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }
}
