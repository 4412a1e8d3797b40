/*
 * Builds session-authenticated requests for subscription checks, item quotas, payment limits and
 * warehouse item pages. Each method wraps the caller's userKey in a SESSION token. The HTTP method
 * is passed as a Volley numeric code, where 0 is GET and 1 is POST. The warehouse request is the
 * only one that builds its own body, adding paging fields to the caller's params.
 */
package com.sybenex.android.mop.apigate.requests;

import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest {
  private static final String TAG = "PaymentRequest";

  public static NcHttpRequest checkSubscription(JSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    NcHttpRequest request = new NcHttpRequest(1, Apis.CHECK_SUBSCRIPTIONS, params, accessToken, listener);
    return request;
  }

  public static NcHttpRequest getItemQuota(JSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    NcHttpRequest request = new NcHttpRequest(1, Apis.ITEM_QUOTA, params, accessToken, listener);
    return request;
  }

  public static NcHttpRequest getLimits(JSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    // This is a GET to the shared limits path with params passed in the body slot. Its companion
    // getMyLimit works the same way.
    NcHttpRequest request = new NcHttpRequest(0, Apis.PAYMENT_LIMIT, params, accessToken, listener);
    return request;
  }

  public static NcHttpRequest getMyLimit(JSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    NcHttpRequest request = new NcHttpRequest(0, Apis.PAYMENT_LIMIT_ME, params, accessToken, listener);
    return request;
  }

  public static NcHttpRequest getMyWareHouseItems(JSONObject params, int pageIndex, int pageSize, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);

    NcJSONObject body = null;
    // A null or empty params object starts a fresh body. Otherwise the body is built from params,
    // and if that fails every caller field is dropped.
    if (params == null || params.length() <= 0) {
      body = new NcJSONObject();
    } else {
      try {
        body = new NcJSONObject(params);
      } catch (JSONException e) {
        LogUtils.e(TAG, "JSONException", e);
        body = new NcJSONObject();
      }
    }
    // The paging fields are put last, so they replace any keys of the same name in params. For
    // example, {"x":1} with page 2 and size 20 becomes {"x":1,"page_index":2,"page_size":20}.
    body.put("page_index", pageIndex);
    body.put("page_size", pageSize);

    NcHttpRequest request = new NcHttpRequest(1, Apis.MOBILE_WAREHOUSE_GET_MY_ITEMS, body, accessToken, listener);
    return request;
  }

  public static NcHttpRequest registerMyLimit(JSONObject params, String userKey, Listener listener) {
    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, userKey);
    // This uses the same path as getMyLimit but with POST (code 1).
    NcHttpRequest request = new NcHttpRequest(1, Apis.PAYMENT_LIMIT_ME, params, accessToken, listener);
    return request;
  }
}
