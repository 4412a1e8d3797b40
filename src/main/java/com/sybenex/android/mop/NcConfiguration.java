package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.List;

/**
 * This class handling configuration requests and callbacks.
 */
public class NcConfiguration {
  /**
   * Passed to each setApiInfo call as the owner name of the API.
   */
  private static final String TAG = NcConfiguration.class.getSimpleName();
  
  /**
   * Gets the configuration data for the given app version.
   * 
   * @param platformVersion The app version.
   * @param customFieldKeys Custom field key(s) to get.
   * @param callback Callback for the configuration request.
   */
  public static void getConfiguration(final String platformVersion, final List<String> customFieldKeys, final NcCallback callback) {
    getConfiguration(platformVersion, customFieldKeys, callback, null);
  }

  /**
   * Gets the configuration data for the given app version.
   * 
   * @param platformVersion The app version.
   * @param customFieldKeys Custom field key(s) to get.
   * @param callback Callback for the configuration request.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void getConfiguration(final String platformVersion, final List<String> customFieldKeys, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "getConfiguration", NcDomain.NcConfiguration_GetConfiguration);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    // platformVersion is logged as appVersion. Neither argument is checked, so nulls reach the
    // manager.
    validator.setLog("appVersion=%s, customFieldKeys=%s", platformVersion, customFieldKeys);

    if (!validator.isValid()) return;

    // Runs asynchronously; the result arrives on the wrapped callback.
    ConfigManager.get().getConfiguration(platformVersion, customFieldKeys, targetCallback, field);
  }


  /**
   * Gets the current endpoint that is connected to receive Configuration data.
   * 
   * @return The url endpoint.
   */
  public static String getConfigurationServerUrl() {
    // Passes null metadata so this overload follows the same path as the full one.
    return getConfigurationServerUrl(null);
  }

  /**
   * Gets the current endpoint that is connected to receive Configuration data.
   * 
   * @param metaData The keyed data that will be included in the API call
   * @return The url endpoint, or null if validation fails.
   * @see MetaData
   */
  public static String getConfigurationServerUrl(final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "getConfigurationServerUrl", NcDomain.NcConfiguration_GetConfigurationServerUrl);

    // No callback is given, since this call returns its value directly.
    Validate validator = new Validate(field);
    // Returns null when validation fails, so callers must handle null.
    if (!validator.isValid()) return null;

    String configUrl = NcEnvironment.get().getConfigurationServerUrl();
    LogUtils.d(TAG, "getConfigurationServerUrl{configurationServerUrl=%s}", configUrl);

    // The URL is recorded as the result when the API log entry is closed.
    ApiLogManager.get().end(configUrl, field);

    return configUrl;
  }

  /**
   * Queries the maintenance information.
   * 
   * @param platformVersion The app version.
   * @param languageCode The display language code.
   * @param callback Callback for the maintenance info request.
   */
  public static void getMaintenanceInfo(final String platformVersion, final String languageCode, final NcCallback callback) {
    getMaintenanceInfo(platformVersion, languageCode, callback, null);
  }

  /**
   * Queries the maintenance information.
   * 
   * @param platformVersion The app version.
   * @param languageCode The display language code.
   * @param callback Callback for the maintenance info request.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void getMaintenanceInfo(final String platformVersion, final String languageCode, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "getMaintenanceInfo", NcDomain.NcConfiguration_GetMaintenanceInfo);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    // Like getConfiguration, nothing is checked, and the log names platformVersion appVersion.
    validator.setLog("appVersion=%s, languageCode=%s", platformVersion, languageCode);

    if (!validator.isValid()) return;

    // Runs asynchronously; the result arrives on the wrapped callback.
    ConfigManager.get().getMaintenanceInfo(platformVersion, languageCode, targetCallback, field);
  }

  /**
   * Sets the specified endpoint to connect to receive Configuration data.
   * 
   * @param url
   *  The url endpoint.
   */
  public static void setConfigurationServerUrl(final String url) {
    setConfigurationServerUrl(url, null);
  }

  /**
   * Sets the specified endpoint to connect to receive Configuration data.
   * 
   * @param url The url endpoint.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void setConfigurationServerUrl(final String url, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "setConfigurationServerUrl", NcDomain.NcConfiguration_SetConfigurationServerUrl);

    Validate validator = new Validate(field);
    // An empty URL is rejected as well as null, so the current endpoint is kept.
    validator.addValidator(new NotEmptyValidator("configurationServerUrl", url));

    if (!validator.isValid()) return;

    NcEnvironment.get().setConfigurationServerUrl(url);
    // With no callback to complete, the API log entry is closed here by hand, after the URL is
    // stored.
    ApiLogManager.get().end(field);
  }


  /**
   * Shows the maintenance information.
   * 
   * @param activity Current activity
   * @param platformVersion The app version.
   * @param languageCode The display language code.
   * @param callback Callback for the maintenance info.
   */
  public static void showMaintenanceInfo(final Activity activity, final String platformVersion, final String languageCode, final NcCallback callback) {
    showMaintenanceInfo(activity, platformVersion, languageCode, callback, null);
  }


  /**
   * Shows the maintenance information.
   * 
   * @param activity Current activity
   * @param platformVersion The app version.
   * @param languageCode The display language code.
   * @param callback Callback for the maintenance info.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void showMaintenanceInfo(final Activity activity, final String platformVersion, final String languageCode, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "showMaintenanceInfo", NcDomain.NcConfiguration_ShowMaintenanceInfo);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    validator.setLog("appVersion=%s, languageCode=%s", platformVersion, languageCode);
    // Only the activity is required; version and language code are just logged.
    validator.addValidator(new NotNullValidator("activity", activity));

    if (!validator.isValid()) return;

    // Activity moves after languageCode in the manager's argument order.
    ConfigManager.get().showMaintenanceInfo(platformVersion, languageCode, activity, targetCallback, field);
  }

}
