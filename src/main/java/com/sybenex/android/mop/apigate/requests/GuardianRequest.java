/*
 * Builds the guardian-consent requests of the API gate: a policy lookup signed with the app token,
 * and four calls that put the session into their URL and also sign with it. The bodies carry an
 * email with a language code, a token id with a code, or a verify-code token.
 */
package com.sybenex.android.mop.apigate.requests;

import com.android.volley.Request;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;

/**
 * Builds the guardian (age limit and guardian consent) requests of the API gate.
 */
public class GuardianRequest {

  public static NcHttpRequest getPolicies(Listener listener) {
    // Signed with the app token and no session; it sends no body.
    return new NcHttpRequest(Request.Method.GET, Apis.GUARDIAN_POLICIES, null, new NcAccessToken(NcAccessToken.Type.APP, null), listener);
  }

  public static NcHttpRequest meetAgeLimit(String session, Listener listener) {
    // The session fills the URL's placeholder and also signs the request; no body is sent.
    return new NcHttpRequest(Request.Method.POST, String.format(Apis.GUARDIAN_MEET_AGE_LIMIT, session), null,
        new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }

  public static NcHttpRequest sendEmail(String session, String languageCode, String email, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("language_code", languageCode);
    params.put("email", email);
    return new NcHttpRequest(Request.Method.POST, String.format(Apis.GUARDIAN_SEND_EMAIL, session), params,
        new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }

  public static NcHttpRequest verifyEmail(String session, String tokenId, String code, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("token_id", tokenId);
    params.put("code", code);
    // The token id and code go in the JSON body, while the session again fills the URL and signs.
    return new NcHttpRequest(Request.Method.POST, String.format(Apis.GUARDIAN_VERIFY_EMAIL, session), params,
        new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }

  public static NcHttpRequest agree(String session, String verifyCodeToken, Listener listener) {
    NcJSONObject params = new NcJSONObject();
    params.put("verify_code_token", verifyCodeToken);
    return new NcHttpRequest(Request.Method.POST, String.format(Apis.GUARDIAN_AGREE, session), params,
        new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }
}
