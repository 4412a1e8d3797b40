/*
 * Wraps several server calls in a lazily created singleton; each call reads the stored session,
 * builds request parameters, runs an ExtraRequest with a Listener and turns the HttpResponse into
 * an NcResult for the caller's NcCallback. Failed requests go through checkSessionError before the
 * error result is built. Geolocation falls back to fetching an OAuth access token when no session
 * is stored. Both report calls reject keys shared between the three id maps before merging them.
 * The device-factor upload first waits for the advertising id, then sends a Base64-encoded JSON of
 * collected device values. The nested GoodReviewsHandler chains a status check, a choice dialog,
 * an optional feedback dialog and a registration call, then reports a status code.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.ExtraRequest;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.utils.JsonUtils;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraManager extends BaseManager {

	private static final String TAG = ExtraManager.class.getSimpleName();

	/**
	 * Marked volatile so the double-checked locking in get() lets other threads see a fully
	 * constructed instance, not a partly initialised one.
	 */
	private static volatile ExtraManager instance = null;

	private ExtraManager() {
		super();
	}

	/**
	 * The outer check skips locking once the instance exists. The inner check, made under the
	 * class lock, stops two threads that both saw null from each creating an instance.
	 */
	public static ExtraManager get() {
		if (instance == null) {
			synchronized (ExtraManager.class) {
				if (instance == null) {
					instance = new ExtraManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Reads every value fresh from FactorHelper on each call and keys it by a fixed integer. The
	 * map is not complete when returned: sendDeviceFactor adds entry 62 later, once the
	 * advertising id is known.
	 */
	private SparseArray<Object> getDeviceInfoMap() {
		SparseArray<Object> deviceInfoMap = new SparseArray<Object>();

		deviceInfoMap.put(0, FactorHelper.get().getDeviceTag());
		deviceInfoMap.put(8, FactorHelper.get().getPlatform());
		deviceInfoMap.put(60, FactorHelper.get().getDeviceModel());
		deviceInfoMap.put(102, FactorHelper.get().getManufacturer());
		deviceInfoMap.put(4, FactorHelper.get().getScreenInfo());
		deviceInfoMap.put(103, FactorHelper.get().getTotalInternalStorageSize());
		deviceInfoMap.put(64, FactorHelper.get().getTotalExternalStorageSize());
		deviceInfoMap.put(65, FactorHelper.get().getKernelInfo());
		deviceInfoMap.put(41, FactorHelper.get().getOsName());
		deviceInfoMap.put(1, FactorHelper.get().getUserAgentStringInHttp());
		deviceInfoMap.put(66, FactorHelper.get().getStructureOfSystemStorage());
		deviceInfoMap.put(5, FactorHelper.get().getTimezone());
		deviceInfoMap.put(67, FactorHelper.get().getFormatOfHour());
		deviceInfoMap.put(68, FactorHelper.get().getFormatOfDate());
		deviceInfoMap.put(69, FactorHelper.get().isAutoTimeSync());
		deviceInfoMap.put(70, FactorHelper.get().isAutoTimezone());
		deviceInfoMap.put(71, FactorHelper.get().getScreenOffTimeout());
		deviceInfoMap.put(72, FactorHelper.get().getWifiSleepPolicy());
		deviceInfoMap.put(73, FactorHelper.get().isGpsProviderEnabled());
		deviceInfoMap.put(74, FactorHelper.get().isGpsProviderEnabled());
        deviceInfoMap.put(75, FactorHelper.get().getEnabledInputMethodList());
		deviceInfoMap.put(10, FactorHelper.get().getSystemLanguage());
		deviceInfoMap.put(76, FactorHelper.get().isRootedDevice());
		deviceInfoMap.put(77, FactorHelper.get().getFontSize());
		deviceInfoMap.put(11, FactorHelper.get().getFontList());
		deviceInfoMap.put(59, FactorHelper.get().getUserPackageList());
        deviceInfoMap.put(78, FactorHelper.get().getSystemPackageList());
		deviceInfoMap.put(79, FactorHelper.get().getRingtone());
		deviceInfoMap.put(80, FactorHelper.get().getAlarm());
		deviceInfoMap.put(81, FactorHelper.get().getNotification());
		deviceInfoMap.put(82, FactorHelper.get().isSoundEffectsEnabled());
		deviceInfoMap.put(83, FactorHelper.get().getScreenBrightnessMode());
		deviceInfoMap.put(84, FactorHelper.get().isAutomaticRotationScreen());
		deviceInfoMap.put(85, FactorHelper.get().getInstanceId());
		deviceInfoMap.put(86, FactorHelper.get().getAndroidId());
		deviceInfoMap.put(63, FactorHelper.get().getDeviceId());
		deviceInfoMap.put(61, FactorHelper.get().getAppId());
		deviceInfoMap.put(9, FactorHelper.get().getCanvasInfo());

		return deviceInfoMap;
	}

	/**
	 * Returns the first key met a second time while scanning the maps in argument order; null maps
	 * are skipped and null means all keys are distinct. Example: partId {"a":1} and charId
	 * {"b":2,"a":3} gives "a". A key cannot repeat inside one map, so only clashes across maps are
	 * found.
	 */
	private String getDuplicatedKey(Map<String, Object>... maps) {
		if (maps == null)
			return null;

		List<String> stringList = new ArrayList<String>();

		for (Map<String, Object> map : maps) {
			if (map == null)
				continue;

			for (String stringKey : map.keySet()) {
				if (stringList.contains(stringKey))
					return stringKey;

				stringList.add(stringKey);
			}
		}

		return null;
	}

	/**
	 * Copies every entry of the non-null maps into one object, so a later map would overwrite an
	 * earlier one on a shared key; callers run getDuplicatedKey first so that never happens. Null
	 * varargs yield an empty object.
	 */
	private NcJSONObject makeParamForReport(Map<String, Object>... maps) {
		NcJSONObject stringObject = new NcJSONObject();

		if (maps == null)
			return stringObject;

		for (Map<String, Object> map : maps) {
			if (map == null)
				continue;

			for (String stringKey : map.keySet()) {
				stringObject.put(stringKey, map.get(stringKey));
			}
		}

		return stringObject;
	}

	void getGeoLocation(final NcCallback callback, final MetaData meta) {
		final String session = NcPreference.getSession();
		// This one listener serves both the session and the token path, so success and error
		// results are built the same way for either.
		Listener listener = new Listener() {

			@Override
			public void onResponse(HttpResponse response) {
				NcJSONObject data = response.getData();
				if (callback != null) {
					NcResult result = NcResultBuilder.buildSuccess(data);
					callback.onCompleted(result);
				}
			}

			@Override
			public void onError(HttpResponse response) {
				// checkSessionError runs first, and the caller only hears of the error from its
				// completion callback.
				checkSessionError(response, new CheckSessionCallback() {

					@Override
					public void onCompleted(HttpResponse response) {
						if (callback != null) {
							NcResult result = NcResultBuilder.buildError(meta.getApiDomain(),
									response);
							callback.onCompleted(result);
						}
					}
				}, meta);
			}
		};

		// With no stored session, an access token is fetched first and used in its place.
		if (TextUtils.isEmpty(session)) {
			getGeoLocationWithoutSession(NcDomain.NcExtra_GetGeoLocation, listener, callback, meta);
		} else {
			getGeoLocationWithSession(session, listener, meta);
		}
	}

	void getGeoLocationWithSession(String session, Listener listener, MetaData meta) {
		// The session path passes true as the first argument and the token path passes false, each
		// with its credential as the second argument.
		ExtraRequest.getGeolocations(true, session, listener).execute(meta);
	}

	/**
	 * Runs in two steps: oauthToken, then the geolocation request using the returned access_token.
	 * A failure in the token step is reported here with method.getCode() and without
	 * checkSessionError. A failure in the second step goes to the passed listener.
	 */
	void getGeoLocationWithoutSession(final NcDomain method, final Listener listener,
			final NcCallback callback, final MetaData meta) {
		Listener authListener = new Listener() {

			@Override
			public void onResponse(HttpResponse response) {
				String accessToken = response.getData().optString("access_token");
				ExtraRequest.getGeolocations(false, accessToken, listener).execute(meta);
			}

			@Override
			public void onError(HttpResponse response) {
				if (callback != null) {
					NcResult result = NcResultBuilder
							.buildError(method.getCode(), response);
					callback.onCompleted(result);
				}
			}
		};
		AuthManager.get().oauthToken(authListener, meta);
	}

	/**
	 * Checks run in a fixed order: duplicate keys first, before the session is read, then session
	 * and game account id. Any failure ends the call without a request. On success, only
	 * restriction_code is handed back to the caller.
	 */
	void getReportingState(int category, int actor, int channel, Map<String, Object> partId,
			Map<String, Object> charId, Map<String, Object> gameId, final NcCallback callback,
			final MetaData meta) {
		String duplicatedKey = getDuplicatedKey(partId, charId, gameId);
		if (duplicatedKey != null) {
			LogUtils.d(TAG, "duplicatedKey=%s", duplicatedKey);

			if (callback != null) {
				NcError.Error error = NcError.Error.DUPLICATED_KEY;
				callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), error,
						duplicatedKey.concat(" is duplicated")));
			}

			return;
		}

		final String session = NcPreference.getSession();
		String gameAccountId = UserManager.get().getGameAccountId();
		// An empty session or empty game account id is handled by logoutInternalWithCallback,
		// which is passed the callback, and no request is sent.
		if (TextUtils.isEmpty(session) || TextUtils.isEmpty(gameAccountId)) {
			logoutInternalWithCallback(meta.getApiDomain(), callback);
			return;
		}

		// The three fixed fields are put after the merge, so they override any same-named key
		// coming from the id maps.
		NcJSONObject params = makeParamForReport(partId, charId, gameId);
		params.put("category_type", category);
		params.put("actor_type", actor);
		params.put("channel_id", channel);

		LogUtils.d(TAG, "getRestrictedReport params=%s", params);

		ExtraRequest.getReportRestricted(params, session, new Listener() {

			@Override
			public void onResponse(HttpResponse response) {
				NcJSONObject checkData = new NcJSONObject();
				// The server's restriction_code is re-wrapped under "result"; no other field of
				// the response reaches the caller.
				checkData.put("result", response.getData().optInt("restriction_code"));
				if (callback != null) {
					NcResult result = NcResultBuilder.buildSuccess(checkData);
					callback.onCompleted(result);
				}
			}

			@Override
			public void onError(HttpResponse response) {
				checkSessionError(response, new CheckSessionCallback() {

					@Override
					public void onCompleted(HttpResponse response) {
						if (callback != null) {
							NcResult result = NcResultBuilder.buildError(meta.getApiDomain(),
									response);
							callback.onCompleted(result);
						}
					}
				}, meta);
			}
		}).execute(meta);
	}

	/**
	 * Uses the same validation and parameters as getReportingState but calls the report endpoint.
	 * It passes the whole response data to the caller instead of one field.
	 */
	void report(int category, int actor, int channel, Map<String, Object> partId,
			Map<String, Object> charId, Map<String, Object> gameId, final NcCallback callback,
			final MetaData meta) {
		String duplicatedKey = getDuplicatedKey(partId, charId, gameId);
		if (duplicatedKey != null) {
			LogUtils.d(TAG, "duplicatedKey=%s", duplicatedKey);

			if (callback != null) {
				NcError.Error error = NcError.Error.DUPLICATED_KEY;
				callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), error,
						duplicatedKey.concat(" is duplicated")));
			}

			return;
		}

		final String session = NcPreference.getSession();
		String gameAccountId = UserManager.get().getGameAccountId();
		if (TextUtils.isEmpty(session) || TextUtils.isEmpty(gameAccountId)) {
			logoutInternalWithCallback(meta.getApiDomain(), callback);
			return;
		}

		NcJSONObject params = makeParamForReport(partId, charId, gameId);
		params.put("category_type", category);
		params.put("actor_type", actor);
		params.put("channel_id", channel);

		LogUtils.d(TAG, "report params=%s", params);

		Listener oauthTokenListener = new Listener() {

			@Override
			public void onResponse(HttpResponse response) {
				NcJSONObject checkData = response.getData();
				if (callback != null) {
					NcResult result = NcResultBuilder.buildSuccess(checkData);
					callback.onCompleted(result);
				}
			}

			@Override
			public void onError(HttpResponse response) {
				LogUtils.d(TAG, "error %s", response);
				checkSessionError(response, new CheckSessionCallback() {

					@Override
					public void onCompleted(HttpResponse response) {
						if (callback != null) {
							NcResult result = NcResultBuilder.buildError(meta.getApiDomain(),
									response);
							callback.onCompleted(result);
						}
					}
				}, meta);
			}
		};
		ExtraRequest.report(params, session, oauthTokenListener).execute(meta);
	}

	/**
	 * Needs only a session, not a game account id. The request is built and sent inside the
	 * advertising-id callback, so nothing is uploaded until that lookup completes.
	 */
	void sendDeviceFactor(final NcCallback callback, final MetaData data) {
		final String session = NcPreference.getSession();
		if (TextUtils.isEmpty(session)) {
			logoutInternalWithCallback(data.getApiDomain(), callback);
			return;
		}

		// Declared final so the advertising-id callback can still fill in entry 62 after this
		// method has returned.
		final SparseArray<Object> deviceInfoMap = getDeviceInfoMap();

		NcCallback adIdCallBack = new NcCallback() {

			@Override
			public void onCompleted(NcResult result) {
				String adId = null;

				// When the lookup fails, adId stays null and entry 62 is set to the empty string,
				// so the key is present in every upload.
				if (result.isSucceed())
					adId = result.getData().optString("adid");

				deviceInfoMap.put(62, adId == null ? "" : adId);

                // The map is turned into JSON text, its bytes are Base64-encoded with NO_WRAP so
                // the value holds no line breaks, and the result is sent as one string parameter.
                String deviceFigerprint = new String(Base64.encode(JsonUtils
                        .sparseArrayToJson(deviceInfoMap).toString().getBytes(), Base64.NO_WRAP));

				NcJSONObject params = new NcJSONObject();
				params.put("device_fingerprint", deviceFigerprint);

				Listener oauthTokenListener = new Listener() {

					@Override
					public void onResponse(HttpResponse response) {
						NcJSONObject checkData = response.getData();
						// The returned device_tag is saved through NcPreference before the
						// caller's callback runs.
						String deviceTag = checkData.optString("device_tag");
						if (deviceTag != null) {
							NcPreference.putDeviceTag(deviceTag);
						}
						if (callback != null) {
							NcResult result = NcResultBuilder.buildSuccess(checkData);
							callback.onCompleted(result);
						}
					}

					@Override
					public void onError(HttpResponse response) {
						checkSessionError(response, new CheckSessionCallback() {

							@Override
							public void onCompleted(HttpResponse response) {
								if (callback != null) {
									NcResult result = NcResultBuilder.buildError(
											data.getApiDomain(), response);
									callback.onCompleted(result);
								}
							}
						}, data);
					}
				};

				ExtraRequest.sendDeviceFactor(params, session, oauthTokenListener)
						.execute(data);
			}
		};

		// Uses the application context, not an Activity, for the advertising-id lookup that starts
		// the whole upload.
		NcUtil.getAdvertisingId(NcPlatformSdk.getApplicationContext(), adIdCallBack);
	}

	/**
	 * Needs both a session and a game account id. A new handler is built per call and keeps both
	 * values for its whole dialog flow.
	 */
	void showGoodReviews(final Activity activity, final NcCallback callback, final MetaData data) {
		String session = NcPreference.getSession();
		String gameAccountId = UserManager.get().getGameAccountId();
		if (TextUtils.isEmpty(session) || TextUtils.isEmpty(gameAccountId)) {
			logoutInternalWithCallback(data.getApiDomain(), callback);
			return;
		}

		new GoodReviewsHandler(session, gameAccountId, activity, callback, data).execute();
	}

	/**
	 * Holds one review flow's inputs, so the dialog listeners can report back through mCallback
	 * and call the server with the captured game account id.
	 */
	class GoodReviewsHandler {
		private static final int REVIEW_IMPOSSIBLE = 0;
		private static final int REVIEW_POSSIBLE = 1;

		private static final int TYPE_INTEREST = 1;
		private static final int TYPE_SORRY = 2;
		private static final int TYPE_REJECT = 3;
		private static final int TYPE_NONE = 4;

		private static final int STATE_COMPLETE = 1;
		private static final int STATE_REJECT = 0;

		private static final int SERVICE_ON = 1;
		private static final int SERVICE_OFF = 0;

		private String mSession;
		private String mGameAccountId;
		private NcCallback mCallback;
		private Activity mActivity;
		private MetaData mMetaData;

		/**
		 * Reported to the caller as the "status" field of a success result.
		 */
		private static final int SUCCESS_STATUS_UNKNOWN = 0;
		private static final int SUCCESS_STATUS_COMPLETED = 1;
		private static final int SUCCESS_STATUS_SERVICE_OFF = 2;
		private static final int SUCCESS_STATUS_ALREADY_REVIEWED = 3;
		private static final int SUCCESS_STATUS_POSTPONED = 4;

		public GoodReviewsHandler(String session, String gameAccountId, Activity activity,
				NcCallback callback, MetaData metaData) {
			mSession = session;
			mGameAccountId = gameAccountId;
			mCallback = callback;
			mActivity = activity;
			mMetaData = metaData;
		}

		public void execute() {
			checkAndReview();
		}

		/**
		 * A true can_write opens the review dialog. Otherwise the flow ends at once with
		 * SUCCESS_STATUS_ALREADY_REVIEWED and no dialog.
		 */
		private void checkAndReview() {
			ExtraRequest.getGoodReviewStatus(null, mSession, new Listener() {
				@Override
				public void onResponse(HttpResponse response) {
					NcJSONObject reviewableObject = response.getData();
					if (reviewableObject.optBoolean("can_write")) {
						showGoodReviewsDialog(mMetaData);
					} else {
						successResponse(SUCCESS_STATUS_ALREADY_REVIEWED);
					}
				}

				@Override
				public void onError(HttpResponse response) {
					checkSessionError(response, new CheckSessionCallback() {
						@Override
						public void onCompleted(HttpResponse response) {
							errorResponse(response);
						}
					}, mMetaData);
				}
			}).execute(mMetaData);
		}

		/**
		 * Does nothing when no callback was supplied; otherwise it wraps the status code in a JSON
		 * object for the result.
		 */
		private void successResponse(int status) {
			if (mCallback == null) {
				return;
			}

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("status", status);
			} catch (JSONException e) {
			}

			NcResult result = NcResultBuilder.buildSuccess(jsonObject);
			mCallback.onCompleted(result);
		}

		private void errorResponse(HttpResponse response) {
			if (mCallback == null) {
				return;
			}

			NcResult result = NcResultBuilder.buildError(mMetaData.getApiDomain(), response);
			mCallback.onCompleted(result);
		}

		/**
		 * Postponement is remembered per device as a list of MD5-hashed game account ids. The
		 * neutral button reads "dialog_postpone" the first time and "dialog_reject" once this
		 * account is on the list. Example: the first neutral press adds the hash and reports
		 * POSTPONED. The next time, the same button removes the hash and registers TYPE_NONE.
		 */
		private void showGoodReviewsDialog(final MetaData meta) {
			List<String> reviewerList = NcPreference.getGoodReviewsPostponedReviewerList();
			String hashedGameAccountId = Utils.toMD5(mGameAccountId);
			final boolean postponed = reviewerList.contains(hashedGameAccountId);
			String restKey = postponed ? "dialog_reject" : "dialog_postpone";

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

			builder.setTitle(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
					"ncmop_good_reviews_dialog_title"));
			builder.setMessage(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
					"ncmop_good_reviews_dialog_content"));
			builder.setNegativeButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
					"ncmop_good_reviews_dialog_sorry"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sorryGoodReviews(meta);
				}
			});
			builder.setNeutralButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
					"ncmop_good_reviews_" + restKey), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					rejectGoodReviews(postponed, hashedGameAccountId, meta);
				}
			});
			builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
					"ncmop_good_reviews_dialog_interest"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					interestGoodReviews(meta);
				}
			});
			// Dismissing the dialog with back or an outside touch counts the same as the neutral
			// button.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					rejectGoodReviews(postponed, hashedGameAccountId, meta);
				}
			});

			builder.show();
		}

		/**
		 * Opens the store first, then registers TYPE_INTEREST without waiting for anything from
		 * the store.
		 */
		private void interestGoodReviews(final MetaData meta) {
			Utils.showAppStore(mActivity, NcEnvironment.get().getStoreAppUrl(), NcEnvironment.get()
					.getStoreWebUrl());
			putGoodReviews(TYPE_INTEREST, meta);
		}

		/**
		 * Opens the feedback dialog. Cancelling with blank content registers TYPE_SORRY with no
		 * feedback and closes it. Cancelling with text first asks for confirmation: "leave"
		 * registers TYPE_SORRY and closes, while "cancel" keeps the feedback dialog open.
		 */
		private void sorryGoodReviews(final MetaData meta) {

			final NcGoodReviewsDialog dialog = new NcGoodReviewsDialog(mActivity);

			dialog.setCancelable(true);

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					if (dialog == null) {
						return;
					}

					String content = dialog.getFeedbackContent();

					// Whitespace-only feedback counts as empty, so nothing typed is lost by
					// leaving without asking.
					if (content == null || content.trim().length() == 0) {
						putGoodReviews(TYPE_SORRY, meta);

						try {
							dialog.dismiss();
						} catch (Exception e) {
							LogUtils.e(TAG, "Exception : ", e);
						}

						return;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

					builder.setMessage(ResourceUtils.getString(NcPlatformSdk
							.getApplicationContext(), "ncmop_good_reviews_feedback_cancel_dialog_content"));
					builder.setNegativeButton(ResourceUtils.getString(NcPlatformSdk
							.getApplicationContext(), "ncmop_common_cancel"), null);
					builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk
							.getApplicationContext(), "ncmop_common_leave"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							putGoodReviews(TYPE_SORRY, meta);

							try {
								dialog.dismiss();
							} catch (Exception e) {
								LogUtils.e(TAG, "Exception : ", e);
							}
						}
					});

					builder.show();

				}
			});

			// Submitting blank content only shows a notice and leaves the dialog open. Otherwise
			// the content, score and type are sent with feedbackCallback, which finishes the flow.
			dialog.setOnSubmitListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (dialog == null) {
						return;
					}

					String feedbackContent = dialog.getFeedbackContent();

					if (feedbackContent == null || feedbackContent.trim().length() == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

						builder.setMessage(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
								"ncmop_good_reviews_feedback_submit_empty_dialog_content"));
						builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
								"ncmop_common_confirm"), null);
						builder.show();

						return;
					}

					Integer feedbackScore = dialog.getFeedbackScore();
					Integer feedbackType = dialog.getFeedbackType();

					// Receives (Boolean, HttpResponse) as objects[0] and objects[1], matching the
					// callback.callback(true or false, response) calls in putGoodReviews. On
					// success, SUCCESS_STATUS_COMPLETED is reported only when the done dialog is
					// dismissed. On failure, the error is reported at once. The feedback dialog is
					// closed in both cases.
					InternalCallback feedbackCallback = new InternalCallback() {

						@Override
						public Object callback(Object... objects) {
							if (dialog == null) {
								return null;
							}

							boolean result = (Boolean) objects[0];
							HttpResponse response = (HttpResponse) objects[1];

							if (result) {
								AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
								builder.setMessage(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
										"ncmop_good_reviews_feedback_submit_done_dialog_content"));
								builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(),
										"ncmop_common_confirm"), null);

								AlertDialog alert = builder.create();

								alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialogInterface) {
										successResponse(SUCCESS_STATUS_COMPLETED);
									}
								});
								alert.show();
							} else {
								errorResponse(response);
							}

							try {
								dialog.dismiss();
							} catch (Exception e) {
								LogUtils.e(TAG, "Exception : ", e);
							}

							return null;
						}
					};

					putGoodReviews(TYPE_SORRY, feedbackContent, feedbackScore, feedbackType,
							feedbackCallback, meta);
				}
			});

			dialog.show();
		}

		/**
		 * Acts on the postponed flag captured when the dialog was built. Not yet postponed: record
		 * the hash and report POSTPONED without a server call. Already postponed: clear the hash
		 * and register TYPE_NONE, so the third choice becomes final.
		 */
		private void rejectGoodReviews(boolean postponed, String hashedGameAccountId, final MetaData meta) {
			if (!postponed) {
				NcPreference.putGoodReviewsPostponedReviewers(hashedGameAccountId);
				successResponse(SUCCESS_STATUS_POSTPONED);
			} else {
				NcPreference.removeGoodReviewsPostponedReviewers(hashedGameAccountId);
				putGoodReviews(TYPE_NONE, meta);
			}
		}


		/**
		 * Shortcut for outcomes without feedback: the caller is answered through successResponse
		 * or errorResponse.
		 */
		private void putGoodReviews(int type, final MetaData meta) {
			putGoodReviews(type, null, null, null, null, meta);
		}

		/**
		 * Sends review_type only for TYPE_INTEREST or TYPE_SORRY, and sends is_reviewed as the
		 * string "true" or "false". TYPE_NONE therefore sends is_reviewed "false" and no
		 * review_type. Feedback fields are added only when not null. The session is read again
		 * here rather than taken from mSession.
		 */
		private void putGoodReviews(int type, String feedbackContent, Integer feedbackScore,
									Integer feedbackType, final InternalCallback callback,
									final MetaData meta) {
			String session = NcPreference.getSession();
			NcJSONObject params = new NcJSONObject();
			params.put("app_id", NcPlatformSdk.getAppIdInternal());
			params.put("game_account_id", mGameAccountId);
			boolean isReviewed = false;

			if (type == TYPE_INTEREST || type == TYPE_SORRY) {
				isReviewed = true;
				params.put("review_type", String.valueOf(type));
			}

			params.put("is_reviewed", String.valueOf(isReviewed));
			params.put("mobile_os_type", "android");

			if (feedbackContent != null) {
				params.put("feedback_content", feedbackContent);
			}

			if (feedbackScore != null) {
				params.put("feedback_score", feedbackScore);
			}

			if (feedbackType != null) {
				params.put("feedback_type", feedbackType);
			}

			// With no InternalCallback the outcome goes straight to the caller. With one, the
			// callback decides when and how the caller is told.
			Listener oauthTokenListener = new Listener() {
				@Override
				public void onResponse(HttpResponse response) {
					if (callback == null) {
						successResponse(SUCCESS_STATUS_COMPLETED);
					} else {
						callback.callback(true, response);
					}
				}

				@Override
				public void onError(HttpResponse response) {
					checkSessionError(response, new CheckSessionCallback() {
						@Override
						public void onCompleted(HttpResponse response) {
							if (callback == null) {
								errorResponse(response);
							} else {
								callback.callback(false, response);
							}
						}
					}, mMetaData);
				}
			};

			ExtraRequest.registerGoodReview(params, session, oauthTokenListener).execute(meta);
		}
	}
}
