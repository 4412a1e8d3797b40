package com.sybenex.android.mop;

import android.content.Context;
import android.os.Bundle;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.ResourceValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * NcPush class is Push Library.
 * 
 */
public class NcPush {
	/**
	 * Static facade over PushManager and NotificationManager. Each short overload passes a null
	 * MetaData to its full overload. The full overload tags the call with its API name and domain,
	 * runs validation, and delegates only if every check passes.
	 */
	private static final String TAG = NcPush.class.getSimpleName();

	/**
	 * getDeviceToken
	 * 
	 * <pre>
	 * getDeviceToken
	 * </pre>
	 * 
	 * @return String
	 */
	public static String getDeviceToken() {
		// MetaData.get must accept null here, since the full overload chains its result straight
		// into setApiInfo.
		return getDeviceToken(null);
	}

	/**
	 * getDeviceTokenInfo
	 * 
	 * <pre>
	 * getDeviceTokenInfo
	 * </pre>
	 * 
	 * @param callback
	 *            NcCallback
	 */
	public static void getDeviceTokenInfo(NcCallback callback) {
		getDeviceTokenInfo(callback, null);
	}

	/**
	 * registerDeviceToken
	 * 
	 * <pre>
	 * registerDeviceToken
	 * </pre>
	 * 
	 * @param options
	 *            Map{@literal <}String,Object{@literal >}
	 * @param callback
	 *            NcCallback
	 */
	public static void registerDeviceToken(Map<String, Object> options, NcCallback callback) {
		registerDeviceToken(options, callback, null);
	}

	/**
	 * registerLocalNotificationWithCalendar
	 * 
	 * <pre>
	 * registerLocalNotificationWithCalendar
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param scheduledTime
	 *            Calendar
	 * @param notificationId
	 *            int
	 * @param title
	 *            String
	 * @param message
	 *            String
	 * @param iconName
	 *            String
	 * @param options
	 *            Map{@literal <}String,String{@literal >}
	 * @param callback
	 *            NcCallback
	 */
	public static void registerLocalNotificationWithCalendar(Context context, Calendar scheduledTime, int notificationId, String title, String message, String iconName, Map<String, String> options, NcCallback callback) {
		registerLocalNotificationWithCalendar(context, scheduledTime, notificationId, title, message, iconName, options, callback, null);
	}

	/**
	 * registerLocalNotificationWithInterval
	 * 
	 * <pre>
	 * registerLocalNotificationWithInterval
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param intervalSeconds
	 *            int
	 * @param notificationId
	 *            int
	 * @param title
	 *            String
	 * @param message
	 *            String
	 * @param iconName
	 *            String
	 * @param options
	 *            Map{@literal <}String,String{@literal >}
	 * @param callback
	 *            NcCallback
	 */
	public static void registerLocalNotificationWithInterval(Context context, int intervalSeconds, int notificationId, String title, String message, String iconName, Map<String, String> options, NcCallback callback) {
		registerLocalNotificationWithInterval(context, intervalSeconds, notificationId, title, message, iconName, options, callback, null);
	}

	/**
	 * sendPushMessage
	 * 
	 * <pre>
	 * sendPushMessage
	 * </pre>
	 * 
	 * @param phrase
	 *            String
	 * @param userId
	 *            String
	 * @param isQueue
	 *            Boolean
	 */
	private static void sendPushMessage(String phrase, String userId, Boolean isQueue) {
		sendPushMessage(phrase, userId, isQueue, null);
	}

	/**
	 * showNotification
	 * 
	 * <pre>
	 * showNotification
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param priority
	 *            int
	 * @param payload
	 *            Bundle
	 * @return boolean
	 */
	public static boolean showNotification(Context context, int priority, Bundle payload) {
		return showNotification(context, priority, payload, null);
	}

	/**
	 * unregisterDeviceToken
	 * 
	 * <pre>
	 * unregisterDeviceToken
	 * </pre>
	 * 
	 * @param callback
	 *            NcCallback
	 */
	public static void unregisterDeviceToken(NcCallback callback) {
		unregisterDeviceToken(callback, null);
	}

	/**
	 * unregisterLocalNotification
	 * 
	 * <pre>
	 * unregisterLocalNotification
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param notificationId
	 *            int
	 * @param callback
	 *            NcCallback
	 */
	public static void unregisterLocalNotification(Context context, int notificationId, NcCallback callback) {
		unregisterLocalNotification(context, notificationId, callback, null);
	}

	/**
	 * updateDeviceTokenOptions
	 * 
	 * <pre>
	 * updateDeviceTokenOptions
	 * </pre>
	 * 
	 * @param inputOption
	 *            Map{@literal <}String,Object{@literal >}
	 * @param callback
	 *            NcCallback
	 */
	public static void updateDeviceTokenOptions(Map<String, Object> inputOption, NcCallback callback) {
		updateDeviceTokenOptions(inputOption, callback, null);
	}

	// ===========================================================
	// for MetaData
	// ===========================================================

	/**
	 * getDeviceToken
	 * 
	 * <pre>
	 * getDeviceToken
	 * </pre>
	 * 
	 * @param metaData
	 *            MetaData
	 * @return String
	 */
	public static String getDeviceToken(MetaData metaData) {
		// The API name and domain set here identify this call in the log entry that
		// ApiLogManager.end closes below.
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getDeviceToken", NcDomain.NcPush_GetDeviceToken);

		Validate v = new Validate(meta);
		// This path has no callback, so a failed check just yields null. A null result can
		// therefore mean either a failed check or whatever PushManager returned.
		if (!v.isValid())
			return null;

		String result = PushManager.get().getDeviceToken();

		LogUtils.d(TAG, "getDeviceToken{deviceToken=%s}", result);
		// With no callback to wrap, the log entry is ended here, and only on the success path; the
		// early return above skips it.
		ApiLogManager.get().end(result, meta);

		return result;
	}

	/**
	 * getDeviceTokenInfo
	 * 
	 * <pre>
	 * getDeviceTokenInfo
	 * </pre>
	 * 
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void getDeviceTokenInfo(NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getDeviceTokenInfo", NcDomain.NcPush_GetDeviceTokenInfo);
		// The wrapped callback, not the caller's, goes to both Validate and PushManager, so every
		// outcome passes through the wrapper bound to meta.
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		if (!v.isValid())
			return;

		PushManager.get().getDeviceTokenInfo(cb, meta);
	}

	/**
	 * registerDeviceToken
	 * 
	 * <pre>
	 * registerDeviceToken
	 * </pre>
	 * 
	 * @param options
	 *            Map{@literal <}String,Object{@literal >}
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void registerDeviceToken(Map<String, Object> options, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "registerDeviceToken", NcDomain.NcPush_RegisterDeviceToken);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		// The log text is set before isValid so it goes with the check. Options itself is not
		// validated and may be null or empty.
		v.setLog("options=%s", options);
		if (!v.isValid())
			return;

		PushManager.get().registerDeviceToken(options, cb, meta);
	}

	/**
	 * registerLocalNotificationWithCalendar
	 * 
	 * <pre>
	 * registerLocalNotificationWithCalendar
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param scheduledTime
	 *            Calendar
	 * @param notificationId
	 *            int
	 * @param title
	 *            String
	 * @param message
	 *            String
	 * @param iconName
	 *            String
	 * @param options
	 *            Map{@literal <}String,String{@literal >}
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void registerLocalNotificationWithCalendar(Context context, Calendar scheduledTime, int notificationId, String title, String message, String iconName, Map<String, String> options, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "registerLocalNotificationWithCalendar", NcDomain.NcPush_RegisterLocalNotificationWithCalendar);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		// All validators must be added before isValid is called. Context, scheduledTime, title,
		// message and icon are checked; options is not.
		v.setLog("notificationId=%d, options=%s", notificationId, options);

		v.addValidator(new NotNullValidator("context", context));
		v.addValidator(new NotNullValidator("scheduledTime", scheduledTime));
		v.addValidator(new NotEmptyValidator("title", title));
		v.addValidator(new NotEmptyValidator("message", message));
		// The icon name must resolve as a mipmap or drawable resource. The resource check also
		// receives context, and a null context is already caught by the first validator.
		v.addValidator(new ResourceValidator("iconName", iconName).setContext(context).addRescourceType(ResourceValidator.RESOURCE_TYPE.MIPMAP).addRescourceType(ResourceValidator.RESOURCE_TYPE.DRAWABLE));

		if (!v.isValid())
			return;

		NotificationManager notificationManager = NotificationManager.get(context);
		notificationManager.registerLocalNotificationWithCalendar(context, scheduledTime, notificationId, title, message, iconName, options, cb, meta);
	}

	/**
	 * registerLocalNotificationWithInterval
	 * 
	 * <pre>
	 * registerLocalNotificationWithInterval
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param intervalSeconds
	 *            int
	 * @param notificationId
	 *            int
	 * @param title
	 *            String
	 * @param message
	 *            String
	 * @param iconName
	 *            String
	 * @param options
	 *            Map{@literal <}String,String{@literal >}
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void registerLocalNotificationWithInterval(Context context, int intervalSeconds, int notificationId, String title, String message, String iconName, Map<String, String> options, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "registerLocalNotificationWithInterval", NcDomain.NcPush_RegisterLocalNotificationWithInterval);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		v.setLog("notificationId=%d, options=%s", notificationId, options);

		v.addValidator(new NotNullValidator("context", context));
		v.addValidator(new NotEmptyValidator("title", title));
		v.addValidator(new NotEmptyValidator("message", message));
		v.addValidator(new ResourceValidator("iconName", iconName).setContext(context).addRescourceType(ResourceValidator.RESOURCE_TYPE.MIPMAP).addRescourceType(ResourceValidator.RESOURCE_TYPE.DRAWABLE));
		// intervalSeconds has a lower bound of 0 and no upper bound, so negative intervals are
		// rejected before anything is scheduled.
		v.addValidator(new RangeValidator("intervalSeconds", intervalSeconds).setMin(0));

		if (!v.isValid())
			return;

		NotificationManager notificationManager = NotificationManager.get(context);
		notificationManager.registerLocalNotificationWithInterval(context, intervalSeconds, notificationId, title, message, iconName, options, cb, meta);
	}

	/**
	 * sendPushMessage
	 * 
	 * <pre>
	 * sendPushMessage
	 * </pre>
	 * 
	 * @param phrase
	 *            String
	 * @param userId
	 *            String
	 * @param isQueue
	 *            Boolean
	 * @param metaData
	 *            MetaData
	 */
	private static void sendPushMessage(String phrase, String userId, Boolean isQueue, MetaData metaData) {
		// Private and unvalidated: phrase, userId and isQueue go to PushManager as given, and
		// isQueue may be null.
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "showNotification", NcDomain.NcPush_SendPushMessage);

		PushManager push = PushManager.get();
		push.sendPushMessage(phrase, userId, isQueue, meta);
	}

	/**
	 * showNotification
	 * 
	 * <pre>
	 * showNotification
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param priority
	 *            int
	 * @param payload
	 *            Bundle
	 * @param metaData
	 *            MetaData
	 * @return boolean
	 */
	public static boolean showNotification(Context context, int priority, Bundle payload, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "showNotification", NcDomain.NcPush_ShowNotification);

		Validate v = new Validate(meta, false);

		v.addValidator(new NotNullValidator("context", context));
		// Priority is bounded to 1..2; any other value makes the method return false without
		// showing anything.
		v.addValidator(new RangeValidator("type", priority).setMin(1).setMax(2));
		v.addValidator(new NotNullValidator("payload", payload));

		// Failed validation returns false, so a false result alone does not tell whether
		// NotificationManager was reached.
		if (!v.isValid())
			return false;

		NotificationManager notificationManager = NotificationManager.get(context);
		return notificationManager.showNotification(context, priority, payload);
	}

	/**
	 * showNotification
	 * 
	 * <pre>
	 * showNotification
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param priority
	 *            int
	 * @param payload
	 *            Map{@literal <}String,String{@literal >}
	 * @return boolean
	 */
	public static boolean showNotification(Context context, int priority, Map<String, String> payload) {
		return showNotification(context, priority, payload, null);
	}

	/**
	 * showNotification
	 * 
	 * <pre>
	 * showNotification
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param priority
	 *            int
	 * @param payload
	 *            Map{@literal <}String,String{@literal >}
	 * @param metaData
	 *            MetaData
	 * @return boolean
	 */
	public static boolean showNotification(Context context, int priority, Map<String, String> payload, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "showNotification", NcDomain.NcPush_ShowNotification);

		Validate v = new Validate(meta, false);

		v.addValidator(new NotNullValidator("context", context));
		// Same bounds as the Bundle overload: priority 1..2, non-null context and payload.
		v.addValidator(new RangeValidator("type", priority).setMin(1).setMax(2));
		v.addValidator(new NotNullValidator("payload", payload));

		if (!v.isValid())
			return false;

		// The copy is made only after the null check, because copying a null map throws. The
		// manager gets its own HashMap, so later changes to the caller's map do not reach it, and
		// changes the manager makes do not reach the caller.
		Map<String, String> map = new HashMap<String, String>(payload);

		NotificationManager notificationManager = NotificationManager.get(context);
		return notificationManager.showNotification(context, priority, map);
	}

	/**
	 * unregisterDeviceToken
	 * 
	 * <pre>
	 * unregisterDeviceToken
	 * </pre>
	 * 
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void unregisterDeviceToken(NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "unregisterDeviceToken", NcDomain.NcPush_UnregisterDeviceToken);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		if (!v.isValid())
			return;

		PushManager.get().unregisterDeviceToken(cb, meta);
	}

	/**
	 * unregisterLocalNotification
	 * 
	 * <pre>
	 * unregisterLocalNotification
	 * </pre>
	 * 
	 * @param context
	 *            Context
	 * @param notificationId
	 *            int
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void unregisterLocalNotification(Context context, int notificationId, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "unregisterLocalNotification", NcDomain.NcPush_UnregisterLocalNotification);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		v.setLog("notificationId=%d", notificationId);

		// Only context is validated; any notificationId, including zero or a negative value,
		// passes through.
		v.addValidator(new NotNullValidator("context", context));

		if (!v.isValid())
			return;

		NotificationManager notificationManager = NotificationManager.get(context);
		notificationManager.unregisterLocalNotification(context, notificationId, cb, meta);
	}

	/**
	 * updateDeviceTokenOptions
	 * 
	 * <pre>
	 * updateDeviceTokenOptions
	 * </pre>
	 * 
	 * @param inputOption
	 *            Map{@literal <}String,Object{@literal >}
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void updateDeviceTokenOptions(Map<String, Object> inputOption, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "updateDeviceTokenOptions", NcDomain.NcPush_UpdateDeviceTokenOptions);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		// inputOption is only logged, never validated, so null or empty maps reach PushManager.
		v.setLog("options=%s", inputOption);
		if (!v.isValid())
			return;

		PushManager.get().updateDeviceTokenOptions(inputOption, cb, meta);
	}
}
