/*
 * Builds JSON log records for API calls and events and hands each one to ConsoleManager for
 * sending. Every record has a head (section, tid, sid, start and finish times, device, application
 * and filter ids) and a body (type plus domain, group, name, parameters, response and success). A
 * call is paired through its MetaData: start or npLogStart store the escaped parameters and start
 * time on the meta, and start also stores a new sid. The end and npLogEnd methods read these back
 * when they build the record. Parameters and responses pass through getFinedContent first, which
 * shortens the image or resource strings for two domains.
 */
package com.sybenex.android.mop;

import android.os.Build;
import android.text.TextUtils;

import com.sybenex.android.mop.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiLogManager {
	private static final String TAG = "ApiLogManager";

	private static volatile ApiLogManager mInstance = null;

	/**
	 * Lazily creates the shared instance with double-checked locking on the volatile field.
	 */
	public static ApiLogManager get() {
		if (mInstance == null) {
			synchronized (ApiLogManager.class) {
				if (mInstance == null) {
					mInstance = new ApiLogManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Written as the body "type": 100 for API calls and 200 for events.
	 */
	enum TYPE {
		API_LOG(100), EVENT_LOG(200);

		final int nativeInt;

		TYPE(int nativeInt) {
			this.nativeInt = nativeInt;
		}

		public int get() {
			return nativeInt;
		}
	};

	/**
	 * Written as the head "section"; ENGINE gets no started_at.
	 */
	enum SECTION {
		NP(100), NATIVE(200), ENGINE(300);

		final int nativeInt;

		SECTION(int nativeInt) {
			this.nativeInt = nativeInt;
		}

		public int get() {
			return nativeInt;
		}
	};

	/**
	 * A JSONException is logged and the partly filled body is still returned.
	 */
	private static JSONObject getBody(TYPE type, MetaData meta, String apiClass, String apiMethod, String param, String data, Boolean success) {

		JSONObject body = new JSONObject();
		JSONObject bodyData = new JSONObject();

		try {
			// data
			if(meta.getApiDomain() > 0) {
				bodyData.put("domain", meta.getApiDomain());
			}

			// apiClass and apiMethod can be overwrite
			if (!TextUtils.isEmpty(apiClass) || !TextUtils.isEmpty(apiMethod)) {
				bodyData.put("group", apiClass);
				bodyData.put("name", apiMethod);
			} else {
				bodyData.put("group", meta.getApiClass());
				bodyData.put("name", meta.getApiMethod());
			}

			// A null param becomes the string "null", but a null data or success goes through
			// put(name, null), which leaves that key out.
			bodyData.put("parameters", param == null ? "null" : param);
			bodyData.put("response", data);
			bodyData.put("success", success);

			// body
			body.put("type", type.get());
			body.put("data", bodyData);

		} catch (JSONException e) {
			LogUtils.e(TAG, "getBody JSONException", e);
		}

		return body;
	}

	/**
	 * An unknown domain returns the content unchanged; the null check also keeps the switch from
	 * receiving null.
	 */
	private static JSONObject getFinedContent(int domain, JSONObject content) {
		NcDomain enumDomain = NcDomain.valueOf(domain);
		if(enumDomain == null) {
			return content;
		}

		// shorten large values before logging
		switch (enumDomain)
		{
			case NcUser_UploadMyProfileImage:
				// For example, an image string of 500 characters is logged as its first 10
				// characters plus "...".
				content = lessenJsonValue(content, new String[] {"image"});
				break;

			case NcUtil_GetDevicelResource:
				content = lessenJsonValue(content, new String[] {"resource"});
				break;

			default:
				break;
		}

		return content;
	}

	private static JSONObject getHead(SECTION section, int sid, MetaData meta) {
		JSONObject head = new JSONObject();
		JSONObject device = new JSONObject();
		JSONObject application = new JSONObject();
		JSONObject filter = new JSONObject();

		try {

			// The log UUID on the meta takes priority; the map device id is used only when it is
			// empty.
			String did = null;
			if (!TextUtils.isEmpty(meta.getLogUuid())) {
				did = meta.getLogUuid();
			} else {
				did = MapManager.get().getMapDeviceId();
			}

			// data
			device.put("id", did);
			device.put("model", Utils.getDeviceModel());
			device.put("runtime_platform", "Android");
			device.put("os", "Android");
			device.put("os_version", Build.VERSION.RELEASE);
			device.put("country_code", NcPlatformSdk.getCountryCodeInternal());
			device.put("timezone_offset", NcUtil.getTimeZoneOffsetInternal());

			application.put("version", NcPlatformSdk.getAppVersionInternal());
			application.put("sdk", "Android");
			application.put("sdk_version", NcPlatformSdk.getSdkVersionInternal());

			// Missing ids are written as the string "null" instead of being left out.
			String accountId = UserManager.get().getGameAccountId() != null ? UserManager.get().getGameAccountId() : "null";
			String userId = UserManager.get().getGameAccountId() != null ? UserManager.get().getGameAccountId() : "null";
			String adId = ConsoleManager.get().getCachedAdid() != null ? ConsoleManager.get().getCachedAdid() : "null";
			// This placeholder only reaches filter.did, because device.id was already put before
			// this point.
			if (did == null) {
				did = "null";
			}

			filter.put("mac", Utils.getMacAddress(NcPlatformSdk.getApplicationContext(), false));
			filter.put("game_account_id", accountId);
			filter.put("user_id", userId);
			filter.put("adid", adId);
			filter.put("did", did);

			// head
			head.put("version", 2.0);
			head.put("section", section.get());
			head.put("tid", meta.getLogTid());
			head.put("sid", sid);
			// started_at comes from the time stored by npLogStart (NP) or start (NATIVE).
			if(section == SECTION.NP) {
				head.put("started_at", meta.getNpRequestStartTime());
			} else if(section == SECTION.NATIVE) {
				head.put("started_at", meta.getNativeRequestStartTime());
			} else {
				// no op, ENGINE
			}
			// finished_at is the moment the head is built, that is, when the end record is logged.
			head.put("finished_at", System.currentTimeMillis());   // now timestamp
			head.put("device", device);
			head.put("filter", filter);
			head.put("application", application);

			LogUtils.d(TAG, "getHead(" + ConsoleManager.get().getCachedAdid() + "): " + head);

		} catch (JSONException e) {
			LogUtils.e(TAG, "getHead JSONException", e);
		}

		return head;
	}

	private static JSONObject getRequestBody(SECTION section, TYPE type, int sid, MetaData meta, String apiClass, String apiMethod, String param, String data, Boolean success){

		JSONObject resultJson = new JSONObject();

		try {
			resultJson.put("head", getHead(section, sid, meta));
			resultJson.put("body", getBody(type, meta, apiClass, apiMethod, param, data, success));
		} catch (JSONException e) {
			LogUtils.e(TAG, "getHead JSONException", e);
		}

		return resultJson;
	}

	public void event(MetaData meta, String[] tags, Object... values) {

		if(meta == null) {
			// invalid parameters
			return;
		}

		JSONObject param = new JSONObject();

		if (tags != null && values != null) {
			try {
				// Each tag pairs with the value at the same index; null values are skipped and the
				// rest are stored via toString.
				for (int i = 0; i < tags.length; i++) {
					String tag = tags[i];
					Object value = values[i];
					if (value != null) {
						param.put(tag, value.toString());
					}
				}
			} catch (JSONException e) {
				LogUtils.e(TAG, "event JSONException", e);
			}
		}

		JSONObject filteredData = getFinedContent(meta.getApiDomain(), param);
		String paramStr = Utils.getJsonEscapedString(filteredData);

		// Events always use sid 1 and carry no response or success, so those body keys are absent.
		JSONObject jsonBody = getRequestBody(SECTION.NATIVE, TYPE.EVENT_LOG, 1, meta, null, null, paramStr, null, null);

		send(jsonBody, meta);
	}

	/**
	 * Must run before any end overload, which reads the sid and parameters stored here.
	 */
	public void start(JSONObject param, MetaData meta) {

		if(meta == null) {
			// invalid parameters
			return;
		}

		// sid
		meta.setNativeCallLogSid(meta.nextLogSequenceId());

		JSONObject filteredData = getFinedContent(meta.getApiDomain(), param);
		String paramStr = Utils.getJsonEscapedString(filteredData);

		meta.setScvNativeParams(paramStr);
		// api logging
		meta.setNativeRequestStartTime(System.currentTimeMillis());
	}

	/**
	 * Logs a successful call with no response, and only when logging is active for this meta.
	 */
	void end(MetaData meta) {
		if(!isActive(meta) ) {
			return;
		}

		if(meta == null) {
			return;
		}

		// end of NA call
		JSONObject body = getRequestBody(SECTION.NATIVE, TYPE.API_LOG, meta.getNativeCallLogSid(), meta, null, null, meta.getScvNativeParams(), null, true);
		send(body, meta);
	}

	/**
	 * The per-meta flag wins; otherwise logging needs an application context and an activated
	 * ConsoleManager.
	 */
	public boolean isActive(MetaData meta) {

		if (meta == null) {
			return false;
		}

		if (meta.isEachLogActivated()) {
			return true;
		}

		if (NcPlatformSdk.getApplicationContext() == null) {
			return false;
		}

		return ConsoleManager.get().isActivate();
	}

	public void npLogStart(MetaData meta, JSONObject param) {

		if(meta == null) {
			// invalid parameters
			return;
		}

		// The start time is stamped before the parameters are filtered, so filtering time is
		// included in the logged duration.
		meta.setNpRequestStartTime(System.currentTimeMillis());

		JSONObject filteredData = getFinedContent(meta.getApiDomain(), param);
		String paramStr = Utils.getJsonEscapedString(filteredData);

		// params
		meta.setScvNpParams(paramStr);
	}

	public void npLogEnd(int code, String apiClass, String apiMethod, boolean isSuccess, JSONObject data, MetaData meta) {

		if(meta == null) {
			// invalid parameters
			return;
		}

		JSONObject filteredData = getFinedContent(meta.getApiDomain(), data);
		String dataStr = Utils.getJsonEscapedString(filteredData);

		// end of NP call
		JSONObject body = getRequestBody(SECTION.NP, TYPE.API_LOG, code, meta, apiClass, apiMethod, meta.getScvNpParams(), dataStr, isSuccess);
		send(body, meta);
	}

	/**
	 * Unlike the other end overloads, this one does not check isActive; ApiLogHelper.wrap checks
	 * it before calling.
	 */
	void end(boolean isSuccess, JSONObject data, MetaData meta)
	{
		if(meta == null) {
			// invalid parameters
			return;
		}

		JSONObject filteredData = getFinedContent(meta.getApiDomain(), data);
		String dataStr = Utils.getJsonEscapedString(filteredData);

		// end of NA call
		JSONObject body = getRequestBody(SECTION.NATIVE, TYPE.API_LOG, meta.getNativeCallLogSid(), meta, null, null, meta.getScvNativeParams(), dataStr, isSuccess);
		send(body, meta);
	}

	void end(Object data, MetaData meta)
	{
		if(!isActive(meta) ) {
			return;
		}

		if(meta == null) {
			return;
		}

		// end of NA call

		String dataStr = Utils.getJsonEscapedString(data);

		JSONObject body = getRequestBody(SECTION.NATIVE, TYPE.API_LOG, meta.getNativeCallLogSid(), meta, null, null, meta.getScvNativeParams(), dataStr, true);
		send(body, meta);
	}

	private void send(JSONObject jsonObject, MetaData meta) {
		// Every record leaves through ConsoleManager.send together with its meta.
		ConsoleManager.get().send(jsonObject, meta);
	}

	private static JSONObject lessenJsonValue(JSONObject jsonObject, String[] keyArr){
		JSONObject tempJson = null;

		int lessenStringSize = 10;
		String postString = "...";

		try {
			String tempJsonStr = jsonObject.toString();
			// Works on a copy parsed from the string form, so the caller's object is not changed.
			tempJson = new JSONObject(tempJsonStr);

			for(String keyVal : keyArr) {
				if(tempJson.has(keyVal)) {
					Object obj = tempJson.get(keyVal);
					if(obj instanceof String) {
						String value = tempJson.getString(keyVal);
						// Only strings longer than 10 characters are cut, so a 25-character value
						// becomes 13 characters; non-string values are kept.
						if(value != null && value.length() > lessenStringSize) {
							value = value.substring(0, lessenStringSize);
							value = value.concat(postString);

							tempJson.put(keyVal, value);
						}
					}
				}
			}

		} catch (JSONException e) {
			LogUtils.e(TAG, "lessenJsonValue JSONException", e);

			// On a parse failure the original, unshortened object is returned.
			return jsonObject;
		}

		return tempJson;
	}
}
