/*
 * Fetches banner data through an Nc2NeApi request and, when the reply passes every check, shows a
 * full-window dialog with the banner image. show() posts the request asynchronously. Its callback
 * moves to the UI thread, puts the caller's Glide RequestManager in a static field while
 * handleResponse runs, and clears it afterwards. handleResponse filters on the service alias, the
 * banner key and the image URL, then stores the key in AppPreferences so that key is skipped
 * later. Both the image and the close button cancel the dialog, and an image tap also logs
 * analytics and opens the link.
 */
package com.sybenex.community.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import java.util.Map;

public class BannerPopup {
    private static final String TAG = "o";
    /**
     * Set only while handleResponse runs on the UI thread, so ImageLoader.loadUrl inside it gets
     * the caller's RequestManager.
     */
    private static RequestManager requestManager;

    public static void show(Activity activity, RequestManager glide) {

        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
        builder.addParams("bucket_key", "contents.mtalk.content.mtalk_image_banner.Activation");
        builder.addParams("bucket_locale", "data.zh_TW");
        builder.addParams("url", AppPreferences.getContentsServerUrl(activity));
        builder.setCallBack(neNetworkResponse -> {
            // Skips the UI hop when the activity is already finishing; handleResponse checks again
            // because the activity can finish before the posted runnable runs.
            if (activity.isFinishing()) return;

            activity.runOnUiThread(() -> {
                requestManager = glide;
                try {
                    handleResponse(activity, neNetworkResponse);
                } catch (Exception e) {
                } finally {
                    // Cleared in finally so the static field does not keep the RequestManager
                    // after the call, even when handleResponse throws.
                    requestManager = null;
                }
            });
        });

        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    private static void handleResponse(Activity activity, NeNetworkResponse<Map<String, String>> response) {
        if (activity.isFinishing()) return;
        if (response == null || !response.isSuccess()) return;

        Map<String, String> data = response.getResult();
        if (data == null) return;
        Logger.error(TAG, "shows() : response : " + response.toString());

        String serviceAlias = data.get("serviceAlias");
        // Alias "none" hides the banner, an empty alias or "all" shows it for everyone, and any
        // other alias shows it only when GameChannelUtils finds a channel with that code.
        if (TextUtils.equals(serviceAlias, "none")) return;
        UserProfile channel = GameChannelUtils.findChannelByCode(serviceAlias);
        if (!TextUtils.isEmpty(serviceAlias) && !TextUtils.equals(serviceAlias, "all")) {
            if (channel == null) return;
        }

        String key = data.get("key");
        if (TextUtils.isEmpty(key)) return;
        if (TextUtils.equals(key, AppPreferences.getMainBannerVersion(activity))) return;

        String imageUrl = data.get("image"), targetUrl = data.get("link");
        if (TextUtils.isEmpty(imageUrl)) return;

        // Stored before the dialog is built, so a failure later in this method still marks the key
        // as shown.
        AppPreferences.setMainBannerVersion(activity, key);

        View layout = activity.getLayoutInflater().inflate(R.layout.q8, null);
        Dialog alert = new Dialog(activity);
        alert.setContentView(layout);
        // Outside touches don't dismiss the dialog, but setCancelable(true) lets the back key
        // cancel it.
        alert.setCanceledOnTouchOutside(false);
        alert.getWindow().setBackgroundDrawable(null);
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alert.setCancelable(true);
        alert.show();

        ImageView banner = layout.findViewById(R.id.Vi);
        ImageLoader.loadUrl(requestManager, banner, imageUrl);
        banner.setOnClickListener(view -> {
            if (alert != null) alert.cancel();

            AnalyticsKt.logSelectContent(activity, ScreenTrackingTags.ContentTags.fullBannerSelectContent);

            if (!TextUtils.isEmpty(targetUrl)) {
                UriRouter.openUrl(activity, null, targetUrl);
            }
        });

        AppCompatImageButton close = layout.findViewById(R.id.G8);
        close.setOnClickListener(view -> {
            if (alert != null) alert.cancel();
        });
    }
}
