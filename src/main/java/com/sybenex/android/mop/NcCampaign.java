package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.internal.WebViewReceiverHandler;
import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;

import java.util.List;

/**
 * This class handling campaigns requests and callbacks.
 */
public class NcCampaign {
  /**
   * Passed to each setApiInfo call as the owner name of the API.
   */
  private static final String TAG = NcCampaign.class.getSimpleName();

  /**
   * Closes the currently shown campaign.
   */
  public static void closeCampaign() {
    closeCampaign(null);
  }

  /**
   * Closes the currently shown campaign.
   *
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void closeCampaign(final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "closeCampaign", NcDomain.NcCampaign_CloseCampaign);

    // No caller callback exists here; a wrapped null callback is still made so the validator has
    // one.
    NcCallback targetCallback = ApiLogHelper.wrap(null, field);
    Validate validator = new Validate(targetCallback, field);

    if (!validator.isValid()) return;

    // The tagged field is not passed to the manager, unlike the other calls in this class.
    CampaignManager.get().closeCampaign();
  }

  /**
   * Prefetches campaigns for the given placements, with no metadata.
   */
  public static void prefetchCampaigns(final List<String> placements, final NcCallback callback) {
    prefetchCampaigns(placements, callback, null);
  }

  /**
   * Prefetches campaigns for the given placements; the result arrives on the callback.
   */
  public static void prefetchCampaigns(final List<String> placements, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "prefetchCampaigns", NcDomain.NcCampaign_PrefetchCampaigns);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    // Placements are only logged, not checked, so a null or empty list reaches the manager.
    validator.setLog("placements=%s", placements);

    if (!validator.isValid()) return;

    CampaignManager.get().prefetchCampaigns(placements, targetCallback, field);
  }

  /**
   * Sets the listener for the campaign WebView events.
   * 
   * @param listener The onWebViewEventListener to be set.
   * @see OnWebViewEventListener
   */
  public static void setOnWebViewEventListener(final OnWebViewEventListener listener) {
    setOnWebViewEventListener(listener, null);
  }

  /**
   * Sets the listener for the campaign WebView events.
   * 
   * @param listener The onWebViewEventListener to be set.
   * @param metaData The keyed data that will be included in the API call
   * @see OnWebViewEventListener
   * @see MetaData
   */
  public static void setOnWebViewEventListener(final OnWebViewEventListener listener, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "setOnWebViewEventListener", NcDomain.NcCampaign_SetOnWebViewEventListener);

    // Built without a callback because this call returns nothing to the caller.
    Validate validator = new Validate(field);
    validator.addValidator(new NotNullValidator("onWebViewEventListener", listener));

    if (!validator.isValid()) return;

    // This replaces any earlier listener registered through this path.
    WebViewReceiverHandler.setCampaignWebViewEventListener(listener);
    // With no callback to complete, the API log entry is closed here by hand, after the listener
    // is set.
    ApiLogManager.get().end(field);
  }

  /**
   * Shows the web type campaigns of the given entry point or delivers native type campaign data.
   * 
   * @param activity Current activity
   * @param entryPoint The placement of the campaigns.
   * @param callback Callback for the campaign result.
   */
  public static void showWebTypeCampaignOrGetNativeTypeCampaignData(final Activity activity, final String entryPoint,
      final NcCallback callback) {
    showWebTypeCampaignOrGetNativeTypeCampaignData(activity, entryPoint, callback, null);
  }

  /**
   * Shows the web type campaigns of the given entry point or delivers native type campaign data.
   * 
   * @param activity Current activity
   * @param entryPoint The placement of the campaigns.
   * @param callback Callback for the campaign result.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void showWebTypeCampaignOrGetNativeTypeCampaignData(final Activity activity, final String entryPoint, final NcCallback callback,
      final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "showWebTypeCampaignOrGetNativeTypeCampaignData",
        NcDomain.NcCampaign_ShowWebTypeCampaignOrGetNativeTypeCampaignData);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    validator.addValidator(new NotNullValidator("activity", activity));
    // Checked as not empty under the name "placement", so an empty string is rejected as well as
    // null.
    validator.addValidator(new NotEmptyValidator("placement", entryPoint));

    if (!validator.isValid()) return;

    CampaignManager.get().showCampaigns(activity, entryPoint, targetCallback, field);
  }

  /**
   * Callback for native campaign data.
   */
  public interface NcCampaignCallback {

    /**
     * Notifies the campaign result.
     * 
     * @param presentationData The campaign status / data
     */
    public void onComplete(NcJSONObject presentationData);

    /**
     * Notifies that native campaign will be presented.
     * 
     * @param presentationData The campaign status / data
     */
    public void showNativeCampaign(NcJSONObject presentationData);
  }

}
