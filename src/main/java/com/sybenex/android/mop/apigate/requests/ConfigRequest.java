/*
 * Builds the three requests that fetch app configuration, the policy key and maintenance status
 * from the configuration server. Every request is signed with an APP-type access token that has no
 * user key. Each one has its host replaced with NcEnvironment's configuration server URL, so the
 * relative Apis paths resolve there. The two GET requests put their inputs in the query string,
 * while the maintenance check sends a JSON body by POST. The methods only build requests, so the
 * caller must dispatch them.
 */
package com.sybenex.android.mop.apigate.requests;

import android.text.TextUtils;

import com.android.volley.Request;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.NcUtil;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest {

  private static final String TAG = "ConfigRequest";

  /**
   * This value is sent as platform_type in the maintenance request body.
   */
  private static final int PLATFORM_TYPE = 1;

  public static NcHttpRequest getConfiguration(int configType, String appVersion, Listener listener) {
    Map<String, String> params = new HashMap<>();
    params.put("app_id", NcPlatformSdk.getAppIdInternal());
    params.put("app_config_type", String.valueOf(configType));
    // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the SDK's
    // own app version.
    params.put("app_version", TextUtils.isEmpty(appVersion) ? NcPlatformSdk.getAppVersionInternal() : appVersion);

    String url = Utils.addParameterToUrl(Apis.POLICY_CONFIGURATION, params);
    NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, null);
    NcHttpRequest request = new NcHttpRequest(Request.Method.GET, url, null, token, listener);
    // Without this override the request would go to the default host instead of the configuration
    // server.
    request.setHost(NcEnvironment.get().getConfigurationServerUrl());
    return request;
  }

  public static NcHttpRequest getPolicyKey(int configType, Listener listener) {
    Map<String, String> params = new HashMap<>();
    params.put("app_id", NcPlatformSdk.getAppIdInternal());
    params.put("app_config_type", String.valueOf(configType));

    String url = Utils.addParameterToUrl(Apis.POLICY_KEY, params);
    NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, null);
    NcHttpRequest request = new NcHttpRequest(Request.Method.GET, url, null, token, listener);
    request.setHost(NcEnvironment.get().getConfigurationServerUrl());
    return request;
  }

  /**
   * Unlike getConfiguration, this method puts appVersion into the body as given, with no fallback.
   */
  public static NcHttpRequest getMaintenanceInfo(int configType, String appVersion, String languageCode, String countryCode, Listener listener) {
    String macAddress = Utils.getMacAddress(NcPlatformSdk.getApplicationContext(), true);

    JSONObject body = new NcJSONObject();
    try {
      body.put("app_id", NcPlatformSdk.getAppIdInternal());
      body.put("app_version", appVersion);
      body.put("app_config_type", configType);
      body.put("platform_type", PLATFORM_TYPE);
      body.put("language_code", languageCode);
      // The country code and MAC address are joined with a pipe, so "US" gives "US|" followed by
      // the MAC. A null country code is formatted as the text "null".
      body.put("check_value", String.format("%s|%s", countryCode, macAddress));
      body.put("time_zone", NcUtil.getTimeZoneOffset());
      body.put("is_maintenance_time_required", "1");
    } catch (JSONException e) {
      LogUtils.e(TAG, "JSONException", e);
    }

    NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.APP, null);
    // The extra argument 33 is also passed in ExtraRequest.sendDeviceFactor.
    NcHttpRequest request = new NcHttpRequest(Request.Method.POST, Apis.POLICY_MAINTENANCE, body, accessToken, Integer.valueOf(33), null, listener);
    request.setHost(NcEnvironment.get().getConfigurationServerUrl());
    return request;
  }
}
