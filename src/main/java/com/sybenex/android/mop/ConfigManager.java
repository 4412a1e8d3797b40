/*
 * Fetches the app's remote configuration and maintenance status from a config server, decrypts
 * them, and either applies the values to the shared NcEnvironment or hands them to callers. Both
 * fetches first run getPolicyKey, which downloads an RSA-encrypted symmetric key, decrypts it with
 * the bundled private key and caches it in mSymmetricKey. The key is cached along with the app id,
 * store config type and server URL it was loaded for. The payloads are then AES-decrypted with
 * that cached key. processConfigurationData and getMobileCustomData copy fields into
 * NcEnvironment, and showMaintenanceInfo wraps the maintenance fetch in a non-cancelable dialog.
 * Results and failures flow back to callers as NcResult objects through NcCallback.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.ConfigRequest;
import com.sybenex.android.mop.cligate.common.Environment;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through get(); the constructor is private.
 */
class ConfigManager extends BaseManager {

	static final String TAG = "ConfigManager";

	/**
	 * volatile is required by the double-checked locking in get(), so other threads never see a
	 * partly constructed instance.
	 */
	private static volatile ConfigManager mInstance;

	/**
	 * Error code that showMaintenanceInfo turns into a not-found dialog instead of passing the
	 * error straight to the caller.
	 */
	private static final int ERR_NOT_EXISTED_VERSION = 13001;

	/**
	 * Decrypted key text set by getPolicyKey and read by getMaintenanceInfo and getConfiguration;
	 * null until the first load or after clearSymmetricKey.
	 */
	String mSymmetricKey;
	/**
	 * Context the cached key was loaded for; getPolicyKey reuses the key only while all three
	 * still equal the current app id, config type and configuration server URL.
	 */
	private String mAppIdForSymmetricKey;
	private String mAppConfigTypeForSymmetricKey;
	private String mConfigurationServerUrlForSymmetricKey;

	/**
	 * Compared in getMobileCustomData against the trimmed, lower-cased log flags; its text is
	 * never sent anywhere.
	 */
	private static final String ENABLE_LOG_HIDDEN_KEY = "eoqkrskfk1!";

	/**
	 * 대칭키 방식 사용시 Symmetrical Key 를 Clear 하기 위함
	 */
	public void clearSymmetricKey() {
		// With the key empty, the next getPolicyKey call skips the cache and fetches a fresh key
		// from the server.
		mSymmetricKey = null;
	}

	/**
	 * AES
	 */
	private byte[] decryptAES(byte[] bytesEnc, byte[] ivBytes) throws Exception {

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		// The same byte array serves as both the AES key and the CBC IV, so init succeeds only for
		// 16 bytes (AES-128 with a 16-byte IV). Other lengths throw, and callers report that as
		// DECRYPTION_FAIL.
		SecretKeySpec keySpec = new SecretKeySpec(ivBytes, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

		return cipher.doFinal(bytesEnc);
	}

	/**
	 * RSA
	 */
	byte[] decryptRSA(byte[] encryptedContentAsBytes, byte[] privateKeyAsBytes) throws Exception {

		// The private key must be PKCS#8 DER bytes; otherwise generatePrivate throws before the
		// cipher is initialised.
		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		Key privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKeyAsBytes));
		cipher.init(Cipher.DECRYPT_MODE, privateKey);

		return cipher.doFinal(encryptedContentAsBytes);
	}

	public static ConfigManager get() {
		if (mInstance == null) {
			synchronized (ConfigManager.class) {
				if (mInstance == null) {
					mInstance = new ConfigManager();
				}
			}
		}
		return mInstance;
	}

	private ConfigManager() {
		// do nothing
	}

	/**
	 * Value sent to the server and recorded for the key cache check. Samsung is tested before ONE
	 * store, so if both flags are set the result is 5; with neither set it is 2.
	 */
	final int getAppConfigType() {
		if (NcEnvironment.get().isUsingStoreTypeSamsung()) {
			return 5;
		} else if (NcEnvironment.get().isUsingStoreTypeOnestore()) {
			return 3;
		} else {
			return 2;
		}
	}

	String getDecryptData(String encData, String symmetricKey) throws Exception {

		// The key string becomes raw key bytes via getBytes() in the platform default charset. For
		// example, a 16-character ASCII key gives 16 bytes and so AES-128.
		byte[] decrypedByteArray = decryptAES(Base64.decode(encData, Base64.NO_WRAP), symmetricKey.getBytes());

		if (decrypedByteArray == null) {
			return null;
		}

		return new String(decrypedByteArray);
	}

	@SuppressWarnings("DanglingJavadoc")
	private void getMobileCustomData(JSONObject json) throws JSONException {

		// When the response has no ncmobile_custom_data object, nothing below runs, so even the
		// default values are not applied.
		JSONObject ncmobileCustomDataObj = json.optJSONObject("ncmobile_custom_data");
		if (ncmobileCustomDataObj != null) {

			/** NcEnvironment.get().set(운영/개발) custom_data 내용 세팅 */

			// enable_log
			String enableLog = ncmobileCustomDataObj.optString("enable_log");
			if (!TextUtils.isEmpty(enableLog)) {
				// Logging is enabled only when the value equals the hidden constant after trimming
				// and lower-casing; any other text, or a missing key, disables it.
				NcEnvironment.get().setInternalEnableLog(enableLog.trim().toLowerCase().equals(ENABLE_LOG_HIDDEN_KEY));
			} else {
				NcEnvironment.get().setInternalEnableLog(false);
			}

			// use_map_log
			String useMapLog = ncmobileCustomDataObj.optString("use_map_log");
			if (!TextUtils.isEmpty(useMapLog)) {
				// The match is inverted here: a value equal to the constant turns map logging off,
				// while any other value or a missing key leaves it on.
				NcEnvironment.get().setEnableMapLog(!useMapLog.trim().toLowerCase().equals(ENABLE_LOG_HIDDEN_KEY));
			} else {
				NcEnvironment.get().setEnableMapLog(true);
			}

			// use_private_custom_log
			String usePrivateCustomLog = ncmobileCustomDataObj.optString("use_private_custom_log");
			if (!TextUtils.isEmpty(usePrivateCustomLog)) {
				NcEnvironment.get().setEnableSdkMapCustomLog(!usePrivateCustomLog.trim().toLowerCase().equals(ENABLE_LOG_HIDDEN_KEY));
			} else {
				NcEnvironment.get().setEnableSdkMapCustomLog(true);
			}

			// api_gate_timeout
			if (ncmobileCustomDataObj.optInt("api_gate_timeout") >= 1000) {
				NcEnvironment.get().setApiGateTimeout(ncmobileCustomDataObj.optInt("api_gate_timeout"));
			} else {
				NcEnvironment.get().setApiGateTimeout(30000);
			}

			// api_gate_map_log_timeout
			if (ncmobileCustomDataObj.optInt("api_gate_map_log_timeout") >= 1000) {
				NcEnvironment.get().setApiGateMapLogTimeout(ncmobileCustomDataObj.optInt("api_gate_map_log_timeout"));
			} else {
				NcEnvironment.get().setApiGateMapLogTimeout(5000);
			}

			// refund_contact_url
			String refundContactUrl = ncmobileCustomDataObj.optString("refund_contact_url");
			if (!TextUtils.isEmpty(refundContactUrl)) {
				NcEnvironment.get().setRefundContactUrl(refundContactUrl);
			}

			// refund_contact_url_sso_enabled
			String refundContactUrlSsoEnabled = ncmobileCustomDataObj.optString("refund_contact_url_sso_enabled");
			// Only "true" or "false" (any case) change the setting; any other text leaves the
			// previous value in place.
			if (!TextUtils.isEmpty(refundContactUrlSsoEnabled)) {
				if (refundContactUrlSsoEnabled.equalsIgnoreCase("false")) {
					NcEnvironment.get().setRefundContactUrlSsoEnabled(false);
				} else if (refundContactUrlSsoEnabled.equalsIgnoreCase("true")) {
					NcEnvironment.get().setRefundContactUrlSsoEnabled(true);
				}
			}

			// pg_id
			int pgId = ncmobileCustomDataObj.optInt("pg_id");
			// A missing key reads as 0 and leaves the existing id unchanged.
			if (pgId != 0) {
				NcEnvironment.get().setPgId(pgId);
			}

			// store_app_url
			String storeAppUrl = ncmobileCustomDataObj.optString("store_app_url");
			if (!TextUtils.isEmpty(storeAppUrl)) {
				NcEnvironment.get().setStoreAppUrl(storeAppUrl);
			}

			// store_web_url
			String storeWebUrl = ncmobileCustomDataObj.optString("store_web_url");
			if (!TextUtils.isEmpty(storeWebUrl)) {
				NcEnvironment.get().setStoreWebUrl(storeWebUrl);
			}

			// thirdparty_auth_web_url
			String thirdPartyWebUrl = ncmobileCustomDataObj.optString("thirdparty_auth_web_url");
			// Applied only when NcEnvironment has no URL yet. processConfigurationData sets the
			// top-level thirdparty_auth_web_url before calling this method, so this value acts as
			// a fallback.
			if (!TextUtils.isEmpty(thirdPartyWebUrl) && TextUtils.isEmpty(NcEnvironment.get().getThirdpartyAuthWebUrl())) {
				NcEnvironment.get().setThirdpartyAuthWebUrl(thirdPartyWebUrl);
			}

			// one_store_aid
			String oneStoreAid = ncmobileCustomDataObj.optString("one_store_aid");
			if (!TextUtils.isEmpty(oneStoreAid)) {
				// The id is stored upper-cased.
				NcEnvironment.get().setOneStoreAID(oneStoreAid.toUpperCase());
			}

			// one_store_test_payment
			String oneStoreTestPayment = ncmobileCustomDataObj.optString("one_store_test_payment");
			if (!TextUtils.isEmpty(oneStoreTestPayment)) {
				// Any non-empty value other than "true" (after trim and lower-casing) stores
				// false.
				NcEnvironment.get().setOneStoreTestPayment(oneStoreTestPayment.trim().toLowerCase().equals("true"));
			}

			// one_store_license_key
			String oneStoreLicenseKey = ncmobileCustomDataObj.optString("one_store_license_key");
			if (!TextUtils.isEmpty(oneStoreLicenseKey)) {
				NcEnvironment.get().setOneStoreLicenseKey(oneStoreLicenseKey);
			}

			// samsung_test_payment
			String samsungTestPayment = ncmobileCustomDataObj.optString("samsung_test_payment");
			if (!TextUtils.isEmpty(samsungTestPayment)) {
				NcEnvironment.get().setSamsungTestPayment(samsungTestPayment.trim().toLowerCase().equals("true"));
			}

			// map_log_max_count
			int mapLogMaxCount = ncmobileCustomDataObj.optInt("map_log_max_count");
			if (mapLogMaxCount > 0) {

				// The count is kept both in the runtime environment and in preferences; zero,
				// negative or missing values are ignored.
				NcEnvironment.get().setMapLogMaxCount(mapLogMaxCount);

				NcPreference.putMapLogMaxCount(mapLogMaxCount);
			}

			// latency_server_url
			String latencyServerUrl = ncmobileCustomDataObj.optString("latency_server_url");
			if (!TextUtils.isEmpty(latencyServerUrl)) {
				NcEnvironment.get().setLatencyServerUrl(latencyServerUrl);
			}

			// enable_hashing_map_log_adid
			String enableHashingMapLogAdid = ncmobileCustomDataObj.optString("enable_hashing_map_log_adid");
			if (!TextUtils.isEmpty(enableHashingMapLogAdid)) {
				NcEnvironment.get().setEnableHashingMapLogAdid(enableHashingMapLogAdid.trim().toLowerCase().equals("true"));
			}

			// cli_gate_url
			String cliGateUrl = ncmobileCustomDataObj.optString("cli_gate_url");
			if (!TextUtils.isEmpty(cliGateUrl)) {
				Environment.get().setCliGateUrl(cliGateUrl);
			}

			// immersive_mode_enabled
			boolean immersiveModeEnabled = ncmobileCustomDataObj.optBoolean("immersive_mode_enabled", true);
			// Unlike the fields above, these two are written whenever the custom object exists,
			// defaulting to true and false respectively when the key is absent.
			NcEnvironment.get().setImmersiveModeEnabled(immersiveModeEnabled);

			// notch_screen
			boolean notchScreen = ncmobileCustomDataObj.optBoolean("notch_screen", false);
			NcEnvironment.get().setNotchScreen(notchScreen);

			/** 추가 정보 */

			// sign_up_policy_url
			String signUpPolicyUrl =  ncmobileCustomDataObj.optString("sign_up_policy_url");
			// Same fallback rule as the third-party URL: it is used only if the top-level
			// sign_up_policy_url left nothing set.
			if (!TextUtils.isEmpty(signUpPolicyUrl) && TextUtils.isEmpty(NcEnvironment.get().getSignUpPolicyUrl())) {
				NcEnvironment.get().setSignUpPolicyUrl(signUpPolicyUrl);
			}
		}

	}

	/**
	 * Runs a chain of steps: policy key, then advertising id, then the maintenance request, then
	 * decryption. The first failing step's result goes to the callback. An empty version is
	 * replaced by the app's own version before sending.
	 */
	public void getMaintenanceInfo(final String version, final String languageCode, final NcCallback callback, final MetaData meta) {

		getPolicyKey(new NcCallback() {
			@Override
			public void onCompleted(final NcResult result) {
				if (result.isSucceed()) {
					NcUtil.getAdvertisingId(NcPlatformSdk.getApplicationContext(), new NcCallback() {
						@Override
						public void onCompleted(NcResult result) {
							if (result.isSucceed()) {

								final String adid = result.getData().optString("adid");

								ConfigRequest.getMaintenanceInfo(getAppConfigType(), TextUtils.isEmpty(version) ? NcPlatformSdk.getAppVersionInternal() : version,
										languageCode, adid, new BaseHttpRequest.Listener() {
													@Override
													public void onResponse(HttpResponse response) {
														try {
															String maintenance = response.getData().optString("value");
															if (TextUtils.isEmpty(maintenance)) {
																if (callback != null) {
																	// An empty "value" field is reported before any
																	// decryption is tried.
																	callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_RESPONSE_DATA));
																}
																return;
															}

															// Decrypts with the key cached by getPolicyKey. A
															// decrypted text that is not valid JSON is caught as
															// JSONException; any crypto failure falls to the
															// general catch. The narrower JSONException catch
															// has to stay first.
															NcJSONObject maintenanceJson = new NcJSONObject(getDecryptData(maintenance, mSymmetricKey));

															LogUtils.d(TAG, "maintenanceJson : %s", maintenanceJson.toString());
															if (callback != null) {
																callback.onCompleted(NcResultBuilder.buildSuccess(maintenanceJson));
															}
														} catch (JSONException e) {
															LogUtils.e(TAG, "getMaintenanceInfo JSONException : ", e);
															if (callback != null) {
																callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
															}
														} catch (Exception e) {
															LogUtils.e(TAG, "getMaintenanceInfo decryption fail", e);
															if (callback != null) {
																callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.DECRYPTION_FAIL));
															}
														}
													}

													@Override
													public void onError(HttpResponse response) {
														if (callback != null) {
															callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
														}
													}
												})
												.execute(meta);
									} else {
								// A failed advertising id lookup is passed to the caller
								// unchanged.
								if (callback != null) {
									callback.onCompleted(result);
								}
							}
						}
					});
				} else {
					if (callback != null) {
						callback.onCompleted(result);
					}
				}
			}
		}, meta);
	}

	/**
	 * Same key-then-fetch sequence without the advertising id; the version is sent exactly as
	 * given. The decrypted JSON goes to processConfigurationData, which applies it and completes
	 * the callback.
	 */
	void getConfiguration(final String version, final List<String> customFieldKeys, final NcCallback callback, final MetaData meta) {

		getPolicyKey(new NcCallback() {
			@Override
			public void onCompleted(NcResult result) {
				if (result.isSucceed()) {
					ConfigRequest.getConfiguration(getAppConfigType(), version, new BaseHttpRequest.Listener() {
						@Override
						public void onResponse(HttpResponse response) {
							try {
								String configuration = response.getData().optString("value");

								if (TextUtils.isEmpty(configuration)) {
									if (callback != null) {
										callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_RESPONSE_DATA));
									}
									return;
								}

								NcJSONObject configurationJsonObj = new NcJSONObject(getDecryptData(configuration, mSymmetricKey));

								processConfigurationData(configurationJsonObj, customFieldKeys, callback, meta);
							} catch (JSONException e) {
								LogUtils.e(TAG, "getConfiguration JSONException : ", e);
								if (callback != null) {
									callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
								}
							} catch (Exception e) {
								LogUtils.e(TAG, "getConfiguration decryption fail", e);
								if (callback != null) {
									callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.DECRYPTION_FAIL));
								}
							}
						}

						@Override
						public void onError(HttpResponse response) {
							if (callback != null) {
								callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
							}
						}
					}).execute(meta);
				} else {
					if (callback != null) {
						callback.onCompleted(result);
					}
				}
			}
		}, meta);
	}

	/**
	 * Applies the top-level fields first, then builds the custom data result, and only then calls
	 * getMobileCustomData. That order lets the custom-data URL fallbacks see the top-level values
	 * already set.
	 */
	private void processConfigurationData(JSONObject configurationJsonObj, List<String> customFieldKeys, NcCallback callback, MetaData meta) {
		if (configurationJsonObj == null) {
			if (callback != null) {
				callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
			}
			return;
		}

		LogUtils.d(TAG, "config json : %s", configurationJsonObj.toString());

		try {

			/** 필수 정보 */

			String apiUrl = configurationJsonObj.optString("api_gate");
			String loginWebUrl = configurationJsonObj.optString("login_web");
			String playncAppId = configurationJsonObj.optString("plaync_app_id");

			/** 추가 정보 */

			String signUpPolicyUrl = configurationJsonObj.optString("sign_up_policy_url");
			String thirdPartyWebUrl = configurationJsonObj.optString("thirdparty_auth_web_url");

			/** NcEnvironment.get().set(운영/개발) 내용 세팅 */

			if (!TextUtils.isEmpty(apiUrl)) {
				NcEnvironment.get().setApiUrl(apiUrl);
			}

			if (!TextUtils.isEmpty(loginWebUrl)) {
				NcEnvironment.get().setLoginWebUrl(loginWebUrl);
			}

			if (!TextUtils.isEmpty(playncAppId)) {
				NcEnvironment.get().setPlayncAppId(playncAppId);
			}

			if (!TextUtils.isEmpty(signUpPolicyUrl)) {
				NcEnvironment.get().setSignUpPolicyUrl(signUpPolicyUrl);
			}

			if (!TextUtils.isEmpty(thirdPartyWebUrl)) {
				NcEnvironment.get().setThirdpartyAuthWebUrl(thirdPartyWebUrl);
			}

			/** custom_data 내용 파싱 */

			NcJSONObject configCustomDataObj = new NcJSONObject();

			JSONObject customDataObj = configurationJsonObj.optJSONObject("custom_data");
			if (customDataObj != null) {
				// A null key list copies all of custom_data. A non-null list copies only the
				// listed keys, so an empty list yields an empty object. Copied values pass through
				// optString, so for example {"a":5} becomes "5".
				if (customFieldKeys == null) {
					configCustomDataObj = new NcJSONObject(customDataObj);
				} else {

					Iterator it = customDataObj.keys();
					while (it.hasNext()) {
						String key = it.next().toString();
						if (customFieldKeys.contains(key)) {
							configCustomDataObj.put(key, customDataObj.optString(key));
						}
					}
				}
			}

			// Reads ncmobile_custom_data from the top-level configuration, not from custom_data.
			getMobileCustomData(configurationJsonObj);

			if (callback != null) {
				callback.onCompleted(NcResultBuilder.buildSuccess(configCustomDataObj));
			}
		} catch (JSONException e) {
			LogUtils.e(TAG, "processConfigurationData JSONException : ", e);
			if (callback != null) {
				callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
			}
		}
	}

	/**
	 * Shows maintenance status as a non-cancelable dialog and reports the result through the
	 * callback once the user presses a button. Status 1 and most errors complete without any
	 * dialog.
	 */
	@SuppressWarnings("WeakerAccess")
	void showMaintenanceInfo(final String version, final String languageCode, final Activity activity, final NcCallback callback, final MetaData meta) {

		final String appVersion;
		if (TextUtils.isEmpty(version)) {
			appVersion = NcPlatformSdk.getAppVersionInternal();
		} else {
			appVersion = version;
		}

		getMaintenanceInfo(appVersion, languageCode, new NcCallback() {
			@Override
			public void onCompleted(final NcResult result) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setCancelable(false);

				String title = null;
				String body = null;

				if (result.isSucceed()) {
					int status = result.getData().optInt("service_status");
					body = result.getData().optString("message");
					final String landingUrl = result.getData().optString("landing_url");
					// Status 1 completes immediately. Status 2 is titled as maintenance and 3 as a
					// notice. Status 4 is a notice with an extra cancel button that returns the
					// result. Any other status shows an untitled dialog.
					switch (status) {
						case 1:
							if (callback != null) {
								callback.onCompleted(result);
							}
							return;
						case 2:
							title = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_maintenance");
							break;
						case 3:
							title = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_notice");
							break;
						case 4:
							title = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_notice");
							builder.setNegativeButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_cancel"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (callback != null) {
										callback.onCompleted(result);
									}
									dialog.dismiss();
								}
							});
							break;
						default:
							break;
					}
					// Confirm reports the result first, then opens landing_url in a viewer if one
					// is present, otherwise dismisses the dialog. A failed launch, such as no app
					// able to handle the URL, is only logged.
					builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								callback.onCompleted(result);
							}

							if (!TextUtils.isEmpty(landingUrl)) {
								try {
									activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)));
								} catch (Exception e) {
									LogUtils.e(TAG, "showMaintenanceInfo landingUrl Exception", e);
								}
							} else {
								dialog.dismiss();
							}
						}
					});
				} else {
					int errCode = result.getError().optInt("error");
					// Errors other than 13001 are rebuilt from their own code and message and
					// returned without a dialog.
					if (errCode != ERR_NOT_EXISTED_VERSION) {
						if (callback != null) {
							callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), result.getError().optInt("error"), result.getError().optString("message")));
						}
						return;
					}

					// For 13001 a localized not-found dialog is shown; confirming dismisses it and
					// then reports the same error code to the caller.
					title = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_maintenance");
					body = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_maintenance_not_found");

					builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (callback != null) {
								callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), ERR_NOT_EXISTED_VERSION, "ERR_NOT_EXISTED_VERSION"));
							}
						}
					});
				}

				// The title stays null for unknown statuses, and the message stays null only if no
				// branch set it.
				if (title != null) {
					builder.setTitle(title);
				}
				if (body != null) {
					builder.setMessage(body);
				}
				// Because setCancelable(false) was set earlier, the dialog closes only through its
				// buttons.
				builder.show();
			}
		}, meta);

	}

	/**
	 * Makes sure mSymmetricKey is loaded for the current context before any decrypting request
	 * runs.
	 */
	private void getPolicyKey(final NcCallback callback, final MetaData meta) {

		// The cache is reused only if the key is non-empty and all three recorded values still
		// match. For example, switching the store flag from none to ONE store changes the type
		// from "2" to "3" and forces a refetch.
		if (!TextUtils.isEmpty(mSymmetricKey) && TextUtils.equals(mAppIdForSymmetricKey, NcPlatformSdk.getAppIdInternal()) &&
				TextUtils.equals(mAppConfigTypeForSymmetricKey, String.valueOf(getAppConfigType())) &&
				TextUtils.equals(mConfigurationServerUrlForSymmetricKey, NcConfiguration.getConfigurationServerUrl())) {
			LogUtils.d(TAG, "symmetricKey already loaded");
			// No null check on this path; both callers always pass a callback.
			callback.onCompleted(NcResultBuilder.buildSuccess());
			return;
		}

		ConfigRequest.getPolicyKey(getAppConfigType(), new BaseHttpRequest.Listener() {
			@Override
			public void onResponse(HttpResponse response) {
				if (!response.hasError()) {
					try {
						String encryptedKey = response.getData().optString("value");
						if (TextUtils.isEmpty(encryptedKey)) {
							if (callback != null) {
								callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_RESPONSE_DATA));
							}
							return;
						}

						// The "value" field is Base64-decoded and RSA-decrypted with the bundled
						// Base64 private key, and the result is used as the key text. It is
						// assigned before being checked, so an empty result replaces the previous
						// key.
						mSymmetricKey = new String(decryptRSA(Base64.decode(encryptedKey, Base64.NO_WRAP), Base64.decode(Constants.getConfigPrivateKey(), Base64.NO_WRAP)));
						if (TextUtils.isEmpty(mSymmetricKey)) {
							if (callback != null) {
								callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.CRYPTO_KEY_NOT_FOUND));
							}
							return;
						}

						// The context is recorded only after a non-empty key is obtained, so
						// failed loads leave the earlier recorded values as they were.
						mAppIdForSymmetricKey = NcPlatformSdk.getAppIdInternal();
						mAppConfigTypeForSymmetricKey = String.valueOf(getAppConfigType());
						mConfigurationServerUrlForSymmetricKey = NcConfiguration.getConfigurationServerUrl();

						if (callback != null) {
							callback.onCompleted(NcResultBuilder.buildSuccess());
						}
					} catch (JSONException e) {
						LogUtils.e(TAG, "getPolicyKey JSONException", e);
						if (callback != null) {
							callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
						}
					} catch (Exception e) {
						LogUtils.e(TAG, "getPolicyKey decryption fail", e);
						if (callback != null) {
							callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.DECRYPTION_FAIL));
						}
					}
				}
			}

			@Override
			public void onError(HttpResponse response) {
				// HTTP-level failures are logged and then converted from the response into the
				// caller's error.
				LogUtils.e(TAG, "getPolicyKey onError", response.getError().toString());
				if (callback != null) {
					callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
				}
			}
		}).execute(meta);
	}
}
