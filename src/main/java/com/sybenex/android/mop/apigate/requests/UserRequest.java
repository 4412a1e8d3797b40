/*
 * Builds user requests of the API gate: sign-up and the market-policy agreement under a login's
 * policy session, and, under the user's session, reads of the profile, a game code's accounts, the
 * linked account and its auth providers, plus reading and changing a game profile image. Two paths
 * are fixed here, and the rest come from Apis.
 */
package com.sybenex.android.mop.apigate.requests;

import com.android.volley.Request;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;

import java.util.Map;

/**
 * Builds the user requests of the API gate that sign-in needs: sign-up and the market-policy
 * agreement, both under the policy session of a login in progress.
 */
public class UserRequest {

  public static NcHttpRequest signup(String policySession, Map<String, String> params, Listener listener) {
    // A null map sends no body at all rather than an empty object.
    NcJSONObject body = params == null ? null : new NcJSONObject(params);
    return new NcHttpRequest(Request.Method.POST, Apis.SIGNUP, body, new NcAccessToken(NcAccessToken.Type.SESSION, policySession), listener);
  }

  public static NcHttpRequest agreementsMarketPolicies(String policySession, Map<String, String> params, Listener listener) {
    NcJSONObject body = params == null ? null : new NcJSONObject(params);
    // The policy session both fills the URL's placeholder and signs the request.
    String url = String.format(Apis.AGREEMENTS_MARKET_POLICIES, policySession);
    return new NcHttpRequest(Request.Method.POST, url, body, new NcAccessToken(NcAccessToken.Type.SESSION, policySession), listener);
  }

  private static final String ASSOCIATED_ACCOUNT_INFO = "/users/v1.0/me";
  private static final String ASSOCIATED_AUTH_PROVIDERS = "/users/v1.0/me/auth_providers";

  private static NcAccessToken token(String session) {
    return new NcAccessToken(NcAccessToken.Type.SESSION, session);
  }

  public static NcHttpRequest getMyProfile(String session, Listener listener) {
    return new NcHttpRequest(Request.Method.GET, Apis.USER_GET_MY_PROFILE, null, token(session), listener);
  }

  public static NcHttpRequest getAccountsByGameCode(String gameCode, String session, Listener listener) {
    // The game code is formatted into the path as given, without URL encoding.
    return new NcHttpRequest(Request.Method.GET, String.format(Apis.GET_ACCOUNTS_BY_GAME_CODE, gameCode), null, token(session), listener);
  }

  public static NcHttpRequest getAssociatedAccountInfo(String session, Listener listener) {
    return new NcHttpRequest(Request.Method.GET, ASSOCIATED_ACCOUNT_INFO, null, token(session), listener);
  }

  /** A null provider code asks for all of them. */
  public static NcHttpRequest getAssociatedAuthProviders(String authProviderCode, String session, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("auth_provider_code", authProviderCode);
    return new NcHttpRequest(Request.Method.GET, ASSOCIATED_AUTH_PROVIDERS, params, token(session), listener);
  }

  public static NcHttpRequest getProfileImage(String gameAccountId, NcJSONObject params, String session, Listener listener) {
    // Reads the image at the same path that modifyMyProfileImage changes.
    return new NcHttpRequest(Request.Method.GET, String.format(Apis.PROFILE_IMAGE_GAME, gameAccountId), params, token(session), listener);
  }

  /** method: 1 uploads an image, 2 sets a stored one, 3 removes it. */
  public static NcHttpRequest modifyMyProfileImage(int method, String gameAccountId, NcJSONObject params, String session, Listener listener) {
    // The int goes in as the Volley request method, so 1, 2 and 3 are POST, PUT and DELETE on the
    // path that getProfileImage reads.
    return new NcHttpRequest(method, String.format(Apis.PROFILE_IMAGE_GAME, gameAccountId), params, token(session), listener);
  }
}
