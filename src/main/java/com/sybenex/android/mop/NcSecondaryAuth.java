package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;

import java.util.List;

/**
 * NcSecondaryAuth class is Secondary Auth Library.
 * 
 */
public class NcSecondaryAuth {
	/**
	 * Static facade over SecondaryAuthManager. Short overloads pass a null MetaData; full
	 * overloads tag the call, validate, and delegate only when every check passes.
	 */
	private static final String TAG = NcSecondaryAuth.class.getSimpleName();

	/**
	 * authenticateDevice
	 * 
	 * <pre>
	 * authenticateDevice
	 * </pre>
	 * 
	 * @param session
	 *            String
	 * @param callback
	 *            NcCallback
	 */
	public static void authenticateDevice(String session, NcCallback callback) {
		// A null metaData is resolved by MetaData.get in the full overload.
		authenticateDevice(session, callback, null);
	}

	/**
	 * finishSecondaryAuthAuthentication
	 * 
	 * <pre>
	 * finishSecondaryAuthAuthentication
	 * </pre>
	 * 
	 * @param tokenHash
	 *            String
	 * @param callback
	 *            NcCallback
	 */
	public static void finishSecondaryAuthAuthentication(String tokenHash, NcCallback callback) {
		finishSecondaryAuthAuthentication(tokenHash, callback, null);
	}

	/**
	 * getDeviceId
	 * 
	 * <pre>
	 * getDeviceId
	 * </pre>
	 * 
	 * @return String
	 */
	public static String getDeviceId() {
		return getDeviceId(null);
	}

	/**
	 * getDevices
	 * 
	 * <pre>
	 * getDevices
	 * </pre>
	 * 
	 * @param callback
	 *            NcCallback
	 */
	public static void getDevices(NcCallback callback) {
		getDevices(callback, null);
	}

	/**
	 * registerDevice
	 * 
	 * <pre>
	 * registerDevice
	 * </pre>
	 * 
	 * @param tokenId
	 *            String
	 * @param deviceAlias
	 *            String
	 * @param callback
	 *            NcCallback
	 */
	public static void registerDevice(String tokenId, String deviceAlias, NcCallback callback) {
		registerDevice(tokenId, deviceAlias, callback, null);
	}

	/**
	 * startSecondaryAuthAuthentication
	 * 
	 * <pre>
	 * startSecondaryAuthAuthentication
	 * </pre>
	 * 
	 * @param projectId
	 *            String
	 * @param callback
	 *            NcCallback
	 */
	public static void startSecondaryAuthAuthentication(String projectId, NcCallback callback) {
		startSecondaryAuthAuthentication(projectId, callback, null);
	}

	/**
	 * unregisterDevice
	 * 
	 * <pre>
	 * unregisterDevice
	 * </pre>
	 * 
	 * @param deviceIds
	 *            List{@literal <}String{@literal >}
	 * @param callback
	 *            NcCallback
	 */
	public static void unregisterDevice(List<String> deviceIds, NcCallback callback) {
		unregisterDevice(deviceIds, callback, null);
	}

	/**
	 * updateDeviceAlias
	 * 
	 * <pre>
	 * updateDeviceAlias
	 * </pre>
	 * 
	 * @param deviceId
	 *            String
	 * @param deviceAlias
	 *            String
	 * @param callback
	 *            NcCallback
	 */
	public static void updateDeviceAlias(String deviceId, String deviceAlias, NcCallback callback) {
		updateDeviceAlias(deviceId, deviceAlias, callback, null);
	}

	// ===========================================================
	// for MetaData
	// ===========================================================

	/**
	 * authenticateDevice
	 * 
	 * <pre>
	 * authenticateDevice
	 * </pre>
	 * 
	 * @param session
	 *            String
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void authenticateDevice(String session, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "authenticateDevice", NcDomain.NcSecondaryAuth_AuthenticateDevice);
		// The wrapped callback is handed to both Validate and the manager, so every outcome flows
		// through the wrapper bound to meta.
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);

		// Only null is rejected; an empty session string passes validation.
		v.addValidator(new NotNullValidator("session", session));

		if (!v.isValid())
			return;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		auth.authenticateDevice(session, cb, meta);
	}

	/**
	 * finishSecondaryAuthAuthentication
	 * 
	 * <pre>
	 * finishSecondaryAuthAuthentication
	 * </pre>
	 * 
	 * @param tokenHash
	 *            String
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void finishSecondaryAuthAuthentication(String tokenHash, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "finishSecondaryAuthAuthentication", NcDomain.NcSecondaryAuth_FinishSecondaryAuthAuthentication);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);

		// tokenHash must be non-null; emptiness is not checked.
		v.addValidator(new NotNullValidator("session", tokenHash));

		if (!v.isValid())
			return;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		auth.finishSecondaryAuthAuthentication(tokenHash, cb, meta);
	}

	/**
	 * getDeviceId
	 * 
	 * <pre>
	 * getDeviceId
	 * </pre>
	 * 
	 * @param metaData
	 *            MetaData
	 * @return String
	 */
	public static String getDeviceId(MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getDeviceId", NcDomain.NcSecondaryAuth_GetDeviceId);

		Validate v = new Validate(meta);
		// On failed validation this returns null without reaching SecondaryAuthManager.
		if (!v.isValid())
			return null;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		return auth.getDeviceId();
	}

	/**
	 * getDevices
	 * 
	 * <pre>
	 * getDevices
	 * </pre>
	 * 
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void getDevices(NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getDevices", NcDomain.NcSecondaryAuth_GetDevices);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);
		if (!v.isValid())
			return;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		auth.getDevices(cb, meta);
	}

	/**
	 * registerDevice
	 * 
	 * <pre>
	 * registerDevice
	 * </pre>
	 * 
	 * @param tokenId
	 *            String
	 * @param deviceAlias
	 *            String
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void registerDevice(String tokenId, String deviceAlias, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "registerDevice", NcDomain.NcSecondaryAuth_RegisterDevice);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);

		// Both strings must be non-null; empty strings still pass.
		v.addValidator(new NotNullValidator("tokenId", tokenId));
		v.addValidator(new NotNullValidator("deviceAlias", deviceAlias));

		if (!v.isValid())
			return;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		auth.registerDevice(tokenId, deviceAlias, cb, meta);
	}

	/**
	 * startSecondaryAuthAuthentication
	 * 
	 * <pre>
	 * startSecondaryAuthAuthentication
	 * </pre>
	 * 
	 * @param projectId
	 *            String
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void startSecondaryAuthAuthentication(String projectId, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "startSecondaryAuthAuthentication", NcDomain.NcSecondaryAuth_StartSecondaryAuthAuthentication);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);

		// projectId is the only value checked, and only for null.
		v.addValidator(new NotNullValidator("targetAppId", projectId));

		if (!v.isValid())
			return;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		auth.startSecondaryAuthAuthentication(projectId, cb, meta);
	}

	/**
	 * unregisterDevice
	 * 
	 * <pre>
	 * unregisterDevice
	 * </pre>
	 * 
	 * @param deviceIds
	 *            List{@literal <}String{@literal >}
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void unregisterDevice(List<String> deviceIds, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "unregisterDevice", NcDomain.NcSecondaryAuth_UnregisterDevice);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);

		// Only the list reference is checked. An empty list, or one holding null or repeated ids,
		// reaches the manager unchanged.
		v.addValidator(new NotNullValidator("deviceIds", deviceIds));

		if (!v.isValid())
			return;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		auth.unregisterDevice(deviceIds, cb, meta);
	}

	/**
	 * updateDeviceAlias
	 * 
	 * <pre>
	 * updateDeviceAlias
	 * </pre>
	 * 
	 * @param deviceId
	 *            String
	 * @param deviceAlias
	 *            String
	 * @param callback
	 *            NcCallback
	 * @param metaData
	 *            MetaData
	 */
	public static void updateDeviceAlias(String deviceId, String deviceAlias, NcCallback callback, MetaData metaData) {
		MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "updateDeviceAlias", NcDomain.NcSecondaryAuth_UpdateDeviceAlias);
		NcCallback cb = ApiLogHelper.wrap(callback, meta);

		Validate v = new Validate(cb, meta);

		// Same rule as registerDevice: both values must be non-null, and empty strings pass.
		v.addValidator(new NotNullValidator("deviceId", deviceId));
		v.addValidator(new NotNullValidator("deviceAlias", deviceAlias));

		if (!v.isValid())
			return;

		SecondaryAuthManager auth = SecondaryAuthManager.get();
		auth.updateDeviceAlias(deviceId, deviceAlias, cb, meta);
	}
}
