/*
 * Wraps three daily-stamp API gate calls as POST requests that send the caller's params as they
 * are and are signed with the given session.
 */
package com.sybenex.android.mop.apigate.requests;

import com.android.volley.Request;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;

/**
 * Builds the daily-stamp (daily dash) requests of the API gate, under the user's session.
 */
public class DailyStampRequest {

  /**
   * The params pass through untouched, so the caller builds the whole body; the three methods
   * differ only in their endpoint.
   */
  public static NcHttpRequest getMyDashboards(NcJSONObject params, String session, Listener listener) {
    return new NcHttpRequest(Request.Method.POST, Apis.DAILY_DASH_BOARDS, params, new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }

  public static NcHttpRequest getPolicyInfo(NcJSONObject params, String session, Listener listener) {
    return new NcHttpRequest(Request.Method.POST, Apis.DAILY_DASH_POLICIES, params, new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }

  /**
   * Each call builds a new session token from the string it is given, so no token is held between
   * requests.
   */
  public static NcHttpRequest takeRewards(NcJSONObject params, String session, Listener listener) {
    return new NcHttpRequest(Request.Method.POST, Apis.DAILY_DASH_REWARDS, params, new NcAccessToken(NcAccessToken.Type.SESSION, session), listener);
  }
}
