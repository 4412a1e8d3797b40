package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;

import java.util.Map;

/**
 * This class handles registration and authentication of backup authorization.
 */
public class NcBackupAuth {
  /**
   * Passed to every setApiInfo call below as the owner name recorded for each API call.
   */
  private static final String TAG = NcBackupAuth.class.getSimpleName();
  
  /**
   * Finishes backup authorization authentication.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param session The key of the backup authorization process.
   * @param callback The callback that is invoked with the result.
   */
  public static void finishBackupAuthAuthentication(final String authType, final Map<String, Object> authParams, 
      final String session, final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    finishBackupAuthAuthentication(authType, authParams, session, callback, null);
  }
  
  /**
   * Finishes backup authorization authentication.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param session The key of the backup authorization process.
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void finishBackupAuthAuthentication(final String authType, final Map<String, Object> authParams,
      final String session, final NcCallback callback, final MetaData metaData) {
    // This must run first: the tagged field is reused by the wrapper, the validator and the
    // manager call.
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "finishBackupAuthAuthentication", NcDomain.NcBackupAuth_FinishBackupAuthAuthentication);
    // The caller's callback is wrapped once here, and only the wrapped form is passed on.
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    // Built with the wrapped callback, so it can only be created after the wrap above.
    Validate validator = new Validate(targetCallback, field);
    validator.addValidator(new NotNullValidator("authType", authType));
    validator.addValidator(new NotNullValidator("authParams", authParams));
    // All three arguments are required here, including session, because the finish step continues
    // an earlier process.
    validator.addValidator(new NotNullValidator("session", session));

    // The manager is reached only when every registered check passes.
    if (!validator.isValid()) return;

    // The manager takes session first, unlike this method, which takes authType first. Keep this
    // order if the signatures change.
    BackupAuthManager.get().finishBackupAuthAuthentication(session, authType, authParams, targetCallback, field);
  }
  
  /**
   * Finishes backup authorization registration.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param session The key of the backup authorization process.
   * @param callback The callback that is invoked with the result.
   */
  public static void finishBackupAuthRegistration(final String authType, final Map<String, Object> authParams, 
      final String session, final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    finishBackupAuthRegistration(authType, authParams, session, callback, null);
  }
  
  /**
   * Finishes backup authorization registration.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param session The key of the backup authorization process.
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void finishBackupAuthRegistration(final String authType, final Map<String, Object> authParams, 
      final String session, final NcCallback callback, final MetaData metaData) {
    // The tagged field is shared by the wrapper, the validator and the manager call.
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "finishBackupAuthRegistration", NcDomain.NcBackupAuth_FinishBackupAuthRegistration);
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    validator.addValidator(new NotNullValidator("authType", authType));
    validator.addValidator(new NotNullValidator("authParams", authParams));
    // Session is required for the finish step, as it is in authentication.
    validator.addValidator(new NotNullValidator("session", session));

    // The manager is reached only when every registered check passes.
    if (!validator.isValid()) return;

    // The argument order differs from this method's own order: session comes first.
    BackupAuthManager.get().finishBackupAuthRegistration(session, authType, authParams, targetCallback, field);
  }
  
  /**
   * Finishes the unregistration of backup authorization.
   * 
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param session The key of the backup authorization process.
   * @param callback The callback that is invoked with the result.
   */
  private static void finishBackupAuthUnregistration(final String authType, final Map<String, Object> authParams, 
      final String session, final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    finishBackupAuthUnregistration(authType, authParams, session, callback, null);
  }
  
  /**
   * Finishes the unregistration of backup authorization.
   * 
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param session The key of the backup authorization process.
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  private static void finishBackupAuthUnregistration(final String authType, final Map<String, Object> authParams, 
      final String session, final NcCallback callback, final MetaData metaData) {
    // This is tagged with its own domain constant, so it is logged apart from registration.
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "finishBackupAuthUnregistration", NcDomain.NcBackupAuth_finishBackupAuthUnregistration);
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    validator.addValidator(new NotNullValidator("authType", authType));
    validator.addValidator(new NotNullValidator("authParams", authParams));
    // Session is required, as in the other finish calls.
    validator.addValidator(new NotNullValidator("session", session));

    // The manager is reached only when every registered check passes.
    if (!validator.isValid()) return;

    // Session goes first here, matching the other finish calls on the manager.
    BackupAuthManager.get().finishBackupAuthUnregistration(session, authType, authParams, targetCallback, field);
  }
  
  /**
   * Gets information for the given authorization type.
   * 
   * @param authType The type of authentication.
   * @param callback The callback that is invoked with the result.
   */
  public static void getAuthTypeInfo(final String authType, final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    getAuthTypeInfo(authType, callback, null);
  }
  
  /**
   * Gets information for the given authorization type.
   * 
   * @param authType The type of authentication.
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void getAuthTypeInfo(final String authType, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "getAuthTypeInfo", NcDomain.NcBackupAuth_GetAuthTypeInfo);
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    // Only authType is checked; no parameter map or session is involved.
    validator.addValidator(new NotNullValidator("authType", authType));

    if (!validator.isValid()) return;

    // The wrapped callback and the tagged field go through, so the result is logged under this
    // API.
    BackupAuthManager.get().getAuthTypeInfo(authType, targetCallback, field);
  }
  
  /**
   * Gets the backup auth types.
   *
   * @param callback The callback that is invoked with the result.
   */
  public static void getAuthTypes(final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    getAuthTypes(callback, null);
  }
  
  /**
   * Gets the backup auth types.
   *
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void getAuthTypes(final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "getAuthTypes", NcDomain.NcBackupAuth_GetAuthTypes);
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    // No argument checks are added, yet isValid is still consulted below, keeping the same gate as
    // the other entry points.
    Validate validator = new Validate(targetCallback, field);

    if (!validator.isValid()) return;
    BackupAuthManager.get().getAuthTypes(targetCallback, field);
  }
  
  /**
   * Starts backup authorization authentication.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param callback The callback that is invoked with the result.
   */
  public static void startBackupAuthAuthentication(final String authType, final Map<String, Object> authParams,
      final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    startBackupAuthAuthentication(authType, authParams, callback, null);
  }
  
  /**
   * Starts backup authorization authentication.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void startBackupAuthAuthentication(final String authType, final Map<String, Object> authParams, 
      final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "startBackupAuthAuthentication", NcDomain.NcBackupAuth_StartBackupAuthAuthentication);
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    validator.addValidator(new NotNullValidator("authType", authType));
    // Only authType and authParams are required; session is taken only by the finish calls.
    validator.addValidator(new NotNullValidator("authParams", authParams));

    // The manager is reached only when both checks pass.
    if (!validator.isValid()) return;

    BackupAuthManager.get().startBackupAuthAuthentication(authType, authParams, targetCallback, field);
  }
  
  /**
   * Starts backup authorization registration.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param callback The callback that is invoked with the result.
   */
  public static void startBackupAuthRegistration(final String authType, final Map<String, Object> authParams,
      final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    startBackupAuthRegistration(authType, authParams, callback, null);
  }
  
  /**
   * Starts backup authorization registration.
   *
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void startBackupAuthRegistration(final String authType, final Map<String, Object> authParams, 
      final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "startBackupAuthRegistration", NcDomain.NcBackupAuth_StartBackupAuthRegistration);
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    validator.addValidator(new NotNullValidator("authType", authType));
    // As with authentication, no session is taken at the start step.
    validator.addValidator(new NotNullValidator("authParams", authParams));

    // The manager is reached only when both checks pass.
    if (!validator.isValid()) return;

    BackupAuthManager.get().startBackupAuthRegistration(authType, authParams, targetCallback, field);
  }
  
  /**
   * Starts the unregistration of backup authorization.
   * 
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param callback The callback that is invoked with the result.
   */
  private static void startBackupAuthUnregistration(final String authType, final Map<String, Object> authParams, final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    startBackupAuthUnregistration(authType, authParams, callback, null);
  }
  
  /**
   * Starts the unregistration of backup authorization.
   * 
   * @param authType The type of authentication.
   * @param authParams The params for the authentication type.
   * @param callback The callback that is invoked with the result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  private static void startBackupAuthUnregistration(final String authType, final Map<String, Object> authParams, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "startBackupAuthUnregistration", NcDomain.NcBackupAuth_startBackupAuthUnregistration);
    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    validator.addValidator(new NotNullValidator("authType", authType));
    // Only authType and authParams are checked; session is needed only when finishing.
    validator.addValidator(new NotNullValidator("authParams", authParams));

    if (!validator.isValid()) return;

    // The wrapped callback and the tagged field go through, so the call is logged under this API.
    BackupAuthManager.get().startBackupAuthUnregistration(authType, authParams, targetCallback, field);
  }
}
