/*
 * Builds and runs a campaign popup whose body is a WebView. setCampaign reads the campaign JSON,
 * inflates a layout chosen by template, sets up the WebView, stores the target alpha and computes
 * padding from contentMode. The owner then takes getRootView, calls loadUrl to start the page and
 * showView to make it visible and start the display timer. Links with the ncmop scheme are caught:
 * they log clicks, open a web or market URL and may close this view or all campaigns. Every close
 * path runs sendCampaignViewLog, which may store an except-date, logs the displayed time and
 * releases the WebView.
 */
package com.sybenex.android.mop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.internal.WebViewReceiverHandler;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.ResourceUtils;

import org.json.JSONObject;

class CampaignView {
    private static final String TAG = "CampaignView";

    /**
     * Callbacks to the owner: page progress events (only when loadUrl turned progress on), a
     * request to dismiss every campaign, and a close of this view alone.
     */
    interface OnEventListener {
        void onWebViewClientPageEvent(int event);

        void onAllDismiss();

        void onClose();
    }

    /**
     * Event codes passed to onWebViewClientPageEvent.
     */
    public static final int PAGE_STARTED = 0;
    public static final int PAGE_FINISHED = 1;

    @SuppressWarnings("FieldCanBeLocal")
    private WebView mWebView;
    @SuppressWarnings("FieldCanBeLocal")
    private View mRootView;
    @SuppressWarnings("FieldCanBeLocal")
    private LinearLayout mNDateLinearLayout;
    /**
     * Set only by a click on the N-date bar; sendCampaignViewLog reads it to decide whether to
     * store an except-date.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean mNDateIsChecked = false;

    private OnEventListener mOnEventListener;
    private JSONObject mCampaign;

    /**
     * Set by showView; the close log reports the current time minus this as the displayed
     * duration.
     */
    private long mDisplayStartTime;
    @SuppressWarnings("FieldCanBeLocal")
    private String mUrl;

    /**
     * Percent opacity from the campaign, held while the root stays transparent until showView
     * applies it.
     */
    private int mAlpha;

    /**
     * Set by loadUrl; gates whether page start and finish events reach the listener.
     */
    private boolean mDisplayProgress;

    private Context mContext;

    /**
     * Ratio kept on an axis where the content already fits the window, so that axis is not shrunk.
     */
    private static final float DEFAULT_ASPECT_RATIO_SCALE = 1.0f;

    /**
     * action_code values in campaign_action links: "1" loads return_url inside the WebView, "2"
     * hands it to an activity.
     */
    private static final String ACTION_WEB = "1";
    private static final String ACTION_MARKET = "2";
    private static final String SCHEME_NC_MOP = "ncmop";
    /**
     * contentMode values read by setCampaignSize; any other value leaves the padding of the layout
     * unchanged.
     */
    private static final int PADDING_MODE = 1;
    private static final int ASPECT_TO_FIT_MODE = 2;

    CampaignView(Context context) {
        mContext = context;
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        // campaign_close_all wins over wv_close: "yes" on the first logs, tears down and asks the
        // listener to dismiss all; "yes" on the second only closes this view. Any other value
        // keeps the view open, and nothing happens without a listener.
        private void processClose(String campaignCloseState, String wvCloseState) {
            if (mOnEventListener == null) {
                return;
            }

            if ("yes".equalsIgnoreCase(campaignCloseState)) {
                sendCampaignViewLog();
                mOnEventListener.onAllDismiss();
            } else if ("yes".equalsIgnoreCase(wvCloseState)) {
                cancelWithLog();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Page events are forwarded only when loadUrl asked for progress display.
            if (!mDisplayProgress) {
                return;
            } else {
                if (mOnEventListener != null) {
                    mOnEventListener.onWebViewClientPageEvent(PAGE_STARTED);
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (!mDisplayProgress) {
                return;
            } else {
                if (mOnEventListener != null) {
                    mOnEventListener.onWebViewClientPageEvent(PAGE_FINISHED);
                }
            }
        }

        // Opens the URI with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
        // it, and the null component leaves the choice of handler to the system.
        private void redirectMarket(String returnUrl) {
            LogUtils.d(TAG, "Market URI : %s", returnUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setData(Uri.parse(returnUrl));
            mContext.startActivity(intent);
        }

        // True only for an http or https scheme, in any case; a URL with no scheme gives false.
        private boolean isWebUrl(String url) {
            String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.d(TAG, "shouldOverrideUrlLoading : %s", url);
            Uri uri = Uri.parse(url);

            // Every ncmop URL is consumed by returning true, so the WebView never tries to load
            // it; other schemes get the default handling.
            if (SCHEME_NC_MOP.equalsIgnoreCase(uri.getScheme())) {
                String host = uri.getHost();
                String campaignClose = uri.getQueryParameter("campaign_close_all");
                String wvClose = uri.getQueryParameter("wv_close");

                if ("campaign_action".equals(host)) {
                    // The click is logged before the action code is checked, so even an unknown
                    // code counts as a click.
                    NcLogger.sendCampaignClickLog(mCampaign.optString("id"));

                    String actionCode = uri.getQueryParameter("action_code");
                    String returnUrl = uri.getQueryParameter("return_url");

                    if (TextUtils.equals(actionCode, ACTION_WEB) && !TextUtils.isEmpty(returnUrl)
                            && isWebUrl(returnUrl)) {
                        if (mWebView != null) {
                            LogUtils.d(TAG, "WEB LoadUrl : %s", returnUrl);
                            mWebView.loadUrl(returnUrl);
                        }
                    } else if (TextUtils.equals(actionCode, ACTION_MARKET) && !TextUtils.isEmpty(returnUrl)) {
                        redirectMarket(returnUrl);
                    }
                    // Close queries are checked after the action, so one link can navigate or
                    // launch and also close.
                    processClose(campaignClose, wvClose);
                } else {
                    // Other hosts go to WebViewReceiverHandler; only custom_value also honours the
                    // close queries.
                    WebViewReceiverHandler.onReceive(1, uri);
                    if ("custom_value".equals(host)) {
                        processClose(campaignClose, wvClose);
                    }
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    /**
     * Keeps a pair of percentages only when both are non-negative and leave room for content, else
     * returns {0, 0}. Examples: 30 and 30 are kept; 60 and 40 leave 0% and give {0, 0}; -5 and 10
     * give {0, 0}.
     */
    private int[] getPaddingValue(int top, int bottom) {
        int[] paddingValue = {0, 0};
        if (top < 0 || bottom < 0 || 100 - top - bottom <= 0) {
            return paddingValue;
        } else {
            paddingValue[0] = top;
            paddingValue[1] = bottom;
        }
        return paddingValue;
    }

    /**
     * Send campaign view close log
     */
    private void sendCampaignViewLog() {
        LogUtils.d(TAG, "Campaign cancel");
        if (null != mCampaign) {
            try {
                // set except campaign date
                int template = mCampaign.optInt("template");
                JSONObject parameters = NcJSONObject.toNcJsonObject(mCampaign.optJSONObject("values"));

                // Only templates 10 and 11 with the N-date bar clicked store an exception with the
                // campaign's uDate and the current time; any failure here is logged and does not
                // stop the view log.
                if ((template == 10 || template == 11) && mNDateLinearLayout != null && mNDateIsChecked) {
                    NcPreference.putExceptCampaignData(mCampaign.optString("id"), parameters.optInt("uDate"),
                            System.currentTimeMillis());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception : ", e);
            }

            /* Campaign displayed log */
            long displayedDuration = System.currentTimeMillis() - mDisplayStartTime;
            LogUtils.d(TAG, "cancel displayedDuration : %s", displayedDuration);
            MapManager.get().sendCampaignViewLog(mCampaign.optString("id"), displayedDuration,
                    null, MetaData.get());
        }

        // Teardown runs after logging; clearing mWebView makes later loadUrl calls and web actions
        // skip it and makes a second close skip teardown.
        if (null != mWebView) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.clearView();
            mWebView = null;
        }
    }

    /**
     * A missing alpha or one at or below zero becomes 100, fully opaque once showView applies it;
     * the root is made transparent until then.
     */
    private void setCampaignAlpha() {
        int alpha = mCampaign.optInt("alpha", 100);
        if (alpha <= 0) {
            alpha = 100;
        }

        mAlpha = alpha;

        LogUtils.d(TAG, "campaign alpha : %s", alpha);
        mRootView.setAlpha(0.f);
    }

    @SuppressWarnings("ConstantConditions")
    private void setCampaignSize() {
        int contentMode = mCampaign.optInt("contentMode");

        // Padding mode takes percents of screen height for top and bottom and of screen width for
        // left and right. Example on 1080x1920: top 10 and bottom 5 give 192 and 96 px; left 10
        // gives 108 px.
        if (contentMode == PADDING_MODE) {
            int top = 0;
            int bottom = 0;
            int left = 0;
            int right = 0;
            int screenWidth;
            int screenHeight;
            JSONObject padding = mCampaign.optJSONObject("padding");

            if (padding != null) {
                int[] paddingValue = getPaddingValue(padding.optInt("top"), padding.optInt("bottom"));
                top = paddingValue[0];
                bottom = paddingValue[1];

                paddingValue = getPaddingValue(padding.optInt("left"), padding.optInt("right"));
                left = paddingValue[0];
                right = paddingValue[1];
            }

            // With all four at zero the layout keeps its own padding.
            if (top > 0 || bottom > 0 || left > 0 || right > 0) {
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                LogUtils.d(TAG, "setCampaignSize width=%d, height=%d, densityDpi=%d",
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels,
                        displayMetrics.densityDpi);

                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;

                top = (screenHeight * top) / 100;
                bottom = (screenHeight * bottom) / 100;
                left = (screenWidth * left) / 100;
                right = (screenWidth * right) / 100;

                LogUtils.d(TAG, "setCampaignSize top=%d, bottom=%d, left=%d, right=%d ", top, bottom,
                        left, right);
                mRootView.setPadding(left, top, right, bottom);
            }
        } else if (contentMode == ASPECT_TO_FIT_MODE) {
            double width = 0;
            double height = 0;
            double scale = 1;
            double topMarginRate = 50;
            double leftMarginRate = 50;
            double marginRate;

            // Defaults: no size, so the mode does nothing; scale 1; both margin rates 50, which
            // centres the content.
            JSONObject aspectToFit = mCampaign.optJSONObject("aspectToFit");
            if (aspectToFit != null) {
                width = aspectToFit.optInt("width");
                height = aspectToFit.optInt("height");
                if (aspectToFit.has("scale")) {
                    scale = getScaleValue(aspectToFit.optInt("scale"));
                }
                if (aspectToFit.has("topMarginRate")) {
                    marginRate = getMarginRateValue(aspectToFit.optInt("topMarginRate"));
                    topMarginRate = marginRate;
                }
                if (aspectToFit.has("leftMarginRate")) {
                    marginRate = getMarginRateValue(aspectToFit.optInt("leftMarginRate"));
                    leftMarginRate = marginRate;
                }
            }

            if (height > 0 || width > 0) {
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                LogUtils.d(TAG, "setCampaignSize width=%d, height=%d, densityDpi=%d",
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels,
                        displayMetrics.densityDpi);
                float density = displayMetrics.density;
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                // Screen size in dp, so the campaign width and height are compared in dp.
                double windowWidth = screenWidth / density;
                double windowHeight = screenHeight / density;

                double widthRatio = DEFAULT_ASPECT_RATIO_SCALE;
                if (width > windowWidth) {
                    widthRatio = width / windowWidth;
                }

                double heightRatio = DEFAULT_ASPECT_RATIO_SCALE;
                if (height > windowHeight) {
                    heightRatio = height / windowHeight;
                }

                // The larger ratio shrinks both axes equally so the content fits. Example: content
                // 400x300 on a 360x640 dp window gives widthRatio 1.111 and heightRatio 1, so
                // 1.111 is used.
                double aspectRatio = (widthRatio >= heightRatio) ? widthRatio : heightRatio;

                // Fraction of each screen axis left empty around the scaled content. Continuing
                // the example with scale 1: width 400/1.111 = 360 gives 0; height 300/1.111 = 270
                // gives 1 - 270/640 = 0.578.
                double valueOfHeight = (1 - (((height / aspectRatio) * scale) / windowHeight));
                double valueOfWidth = (1 - (((width / aspectRatio) * scale) / windowWidth));

                // The empty fraction is split by margin rate: top gets the rate and bottom the
                // rest, likewise left and right. Example: 0.578 * 0.5 = 0.289, about 555 px each
                // on a 1920 px screen.
                double topValue = valueOfHeight * (topMarginRate / 100);
                double leftValue = valueOfWidth * (leftMarginRate / 100);
                double rightValue = valueOfWidth * (1 - (leftMarginRate / 100));
                double bottomValue = valueOfHeight * (1 - (topMarginRate / 100));

                // padding is applied in pixels
                int marginTop = (int) (screenHeight * topValue);
                int marginBottom = (int) (screenHeight * bottomValue);
                int marginLeft = (int) (screenWidth * leftValue);
                int marginRight = (int) (screenWidth * rightValue);
                mRootView.setPadding(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
    }

    /**
     * Templates 11 and 21 use the up-bar root, others the down-bar one; templates 20 and 21 get a
     * plain title bar with bTitle, all others the N-date bar with uTitle.
     */
    private void setCampaignUi() throws Exception {

        // Reset for each campaign; setCampaignAlpha sets the real value right after.
        mAlpha = 100;

        int template = mCampaign.optInt("template");

        if (template == 11 || template == 21) {
            mRootView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(
                    ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_campaign_webview_dialog_up_bar"),
                    null);
        } else {
            mRootView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(
                    ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_campaign_webview_dialog_down_bar"),
                    null);
        }

        RelativeLayout relativeLayout;
        String title;
        JSONObject values = NcJSONObject.toNcJsonObject(mCampaign.optJSONObject("values"));
        if (template != 20 && template != 21) {
            relativeLayout = (RelativeLayout) LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(
                    ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_campaign_n_date_bar"), null);
            title = values.optString("uTitle");
            mNDateLinearLayout = (LinearLayout) relativeLayout.findViewById(ResourceUtils.getIdResId(
                    NcPlatformSdk.getApplicationContext(), "ncmop_campaign_layout_n_date"));
            mNDateLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marked before closing so sendCampaignViewLog stores the except-date for
                    // templates 10 and 11.
                    mNDateIsChecked = true;
                    cancelWithLog();
                }
            });
        } else {
            relativeLayout = (RelativeLayout) LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(
                    ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_campaign_title_bar"), null);
            title = values.optString("bTitle");
        }

        View close = relativeLayout.findViewById(ResourceUtils.getIdResId(
                NcPlatformSdk.getApplicationContext(), "ncmop_campaign_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelWithLog();
            }
        });

        TextView textView = (TextView) relativeLayout.findViewById(ResourceUtils.getIdResId(
                NcPlatformSdk.getApplicationContext(), "ncmop_campaign_title"));
        textView.setText(title);

        LinearLayout barContainer = (LinearLayout) mRootView.findViewById(ResourceUtils.getIdResId(
                NcPlatformSdk.getApplicationContext(), "ncmop_campaign_bar_container"));
        // The chosen bar is placed in the root's container, above or below the WebView as the
        // layout defines.
        barContainer.addView(relativeLayout);

        mWebView = (WebView) mRootView.findViewById(ResourceUtils.getIdResId(
                NcPlatformSdk.getApplicationContext(), "ncmop_campaign_webview"));

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);
        // Cache and history are cleared so no earlier page state carries over.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.resumeTimers();

        mWebView.getSettings().setUserAgentString(Utils.getCustomUserAgentForWebView(mWebView));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setDomStorageEnabled(true);

        // Only stored here; loadUrl loads it later.
        mUrl = values.optString("url");
    }

    /**
     * Logs and tears down before onClose; a listener must be set before any close path runs.
     */
    void cancelWithLog() {
        sendCampaignViewLog();
        mOnEventListener.onClose();
    }

    View getRootView() {
        return mRootView;
    }

    /**
     * The progress flag is set before loading so onPageStarted already sees it; does nothing once
     * the WebView is released.
     */
    void loadUrl(boolean displayProgress) {
        mDisplayProgress = displayProgress;
        if (mWebView != null) {
            LogUtils.d(TAG, "WEB LoadUrl : %s", mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Order matters: setCampaignUi creates mRootView, which the alpha and size steps use, and
     * resets mAlpha before setCampaignAlpha sets it.
     */
    void setCampaign(JSONObject campaign) throws Exception {
        mCampaign = campaign;
        setCampaignUi();
        setCampaignAlpha();
        setCampaignSize();
    }

    void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    /**
     * Starts the display timer read by the close log and applies the stored opacity, e.g. alpha 80
     * gives 0.8.
     */
    void showView() {
        mDisplayStartTime = System.currentTimeMillis();
        mRootView.setAlpha(mAlpha / 100f);
    }


    /**
     * Rates outside 0 to 100 fall back to 50, centring the content on that axis.
     */
    private int getMarginRateValue(int value) {
        return (value < 0 || value > 100) ? 50 : value;
    }

    /**
     * Converts a percent in 1 to 100 into a fraction, e.g. 80 gives 0.8; anything outside becomes
     * 100, i.e. 1.0.
     */
    private double getScaleValue(int value) {
        int scale = (value < 1 || value > 100) ? 100 : value;
        return (double) scale / (double) 100;
    }
}
