/*
 * Builds session- or app-authenticated requests for geolocation, good-review status and
 * registration, report restriction checks, reports and device factors. Each static method picks an
 * access token type, adds the caller's userKey and returns an NcHttpRequest for a path from Apis.
 * The returned request still has to be dispatched by the caller.
 */
package com.sybenex.android.mop.apigate.requests;

import com.android.volley.Request;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;

import org.json.JSONObject;

public class ExtraRequest {

  public static NcHttpRequest getGeolocations(boolean withSession, String userKey, Listener listener) {
    // The query always carries country and city with empty values.
    StringBuffer sb = new StringBuffer(Apis.GEOLOCATIONS).append("?country=&city=");
    String url = sb.toString();

    NcHttpRequest request = null;
    // With a session, a SESSION token and the plain constructor are used. Otherwise an APP token
    // carrying the same userKey is used, together with the extended constructor, the argument 34
    // and the environment's map-log timeout.
    if (withSession) {
      NcAccessToken token = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
      request = new NcHttpRequest(Request.Method.GET, url, null, token, listener);
    } else {
      NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, userKey);
      request = new NcHttpRequest(Request.Method.GET, url, null, token, Integer.valueOf(34), null, NcEnvironment.get().getApiGateMapLogTimeout(), listener);
    }

    return request;
  }

  public static NcHttpRequest getGoodReviewStatus(NcJSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    return new NcHttpRequest(Request.Method.GET, Apis.GOOD_REVIRES_STATUS, null, accessToken, listener);
  }

  public static NcHttpRequest getReportRestricted(NcJSONObject params, String userKey, Listener listener) {

    // For this GET, params are encoded into the query string rather than sent as a body.
    String url = Utils.addParameterToUrl(Apis.GET_REPORT_RESTRICTED, params);

    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    return new NcHttpRequest(Request.Method.GET, url, null, accessToken, listener);
  }

  public static NcHttpRequest registerGoodReview(NcJSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    return new NcHttpRequest(Request.Method.POST, Apis.GOOD_REVIEWS, params, accessToken, listener);
  }

  public static NcHttpRequest report(NcJSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    return new NcHttpRequest(Request.Method.POST, Apis.REPORT, params, accessToken, listener);
  }

  /**
   * This method takes a plain JSONObject, unlike the other builders here, and passes the extra
   * argument 33.
   */
  public static NcHttpRequest sendDeviceFactor(JSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    return new NcHttpRequest(Request.Method.POST, Apis.DEVICE_ID_SEND_FACTOR, params, accessToken, Integer.valueOf(33), listener);
  }
}
