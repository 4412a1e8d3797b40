/*
 * Hosts the community board as a single floating window. The static open methods check for service
 * maintenance, prepare the board API and its caches, then build one instance, attach it to the
 * window panel and route an optional nc2 URI. Inside the window, contents views form a stack in
 * one frame layout. Adding, removing, swapping and setting contents keep the top child visible,
 * call its foreground, background or stop hooks, then refresh the navigation bar, the title and
 * the floating buttons. The static instance, progress dialog, callback and opening flag are shared
 * by the static methods and are reset when the board closes or opening fails.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.Crypto;
import com.sybenex.sdk.community.board.api.BCallback;
import com.sybenex.sdk.community.board.api.BConfig;
import com.sybenex.sdk.community.board.api.BResponse;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUICallback;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.editor.WebEditorType;
import com.sybenex.sdk.community.ui.board.ui.helpler.BAnimationHelper;
import com.sybenex.sdk.community.ui.board.ui.helpler.BBackKeyControllable;
import com.sybenex.sdk.community.ui.iu.IUView;
import com.sybenex.sdk.community.ui.iu.IUWindow;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.widget.BWidget;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.DeviceUtils;

import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Base View on Board Component. we can add another contents with
 * {@link BCommunityView#addContents(View)} and remove it with
 * {@link BCommunityView#removeContents(View)}
 */

public class BCommunityView extends BView implements SimpleEventSubscriber, IUWindow {
    /**
     * The single live board. It is set when openInternal finishes and cleared in close(int).
     * isRunning, isHiding and get read it, so a later open only shows this instance again.
     */
    public static BCommunityView bCommunityView;
    /**
     * Duration in milliseconds shared by the sleep scale, the outside-button fades and slides, and
     * the alpha animations.
     */
    private final int ANIMATION_SPEED = 150;
    /**
     * Shared splash dialog. openProgress only creates one while this is null, and closeProgress
     * nulls it after dismissing, so at most one is held.
     */
    private static Dialog progressDialog;
    private BNavigationView boardNavigationView;
    private View toTheTop;
    private View boardMain;
    private View boardBackgroundDimed;
    private View menuDimmed;
    private View goBack;
    private View boardMainClose;
    private View boardMainHide;
    private View boardMainAlpha;
    private View boardFloatings;
    private BMainMenuView menu;
    /**
     * Direction flags for the floating bar, set in onScrollContents so that a show or hide
     * animation starts once per direction instead of on every scroll event.
     */
    private boolean upIng;
    private boolean downIng;
    private ValueAnimator verticalAnimator;
    /**
     * Guards checkMaintenance against re-entry. It stays true through both network steps and
     * openInternal, and the failure, maintenance-dialog and open-finished branches reset it.
     */
    private static boolean isNowOpening;
    private Status status;
    /**
     * Last recorded scroll direction, of which only the sign matters. It is zero until the first
     * scroll event, which is only stored.
     */
    private int directionCheckSum = 0;
    /**
     * Receives status codes from toCallback. Every call to open replaces it, even with null.
     */
    private static BCallback<Integer> callback;
    public static boolean NO_SERVER = false;

    /**
     * Left margins for the to-the-top button: the first applies when the back button is gone, the
     * second when back is visible beside it.
     */
    private int floatingLeftMargin1;
    private int floatingLeftMargin2;
    /**
     * Maps each FloatingButton to its view. init fills it with all six values, so
     * onChangedContents can look up any value a contents view lists.
     */
    private Map<FloatingButton, View> floatingButtons;
    /**
     * True once the AutoScroll loop has been posted. onAttachedToWindow checks it to avoid posting
     * a second loop, and stopEventInterval2500 clears it.
     */
    private boolean isStartedIntervalEvent = false;
    public BCommunityView(@NonNull Context context) {
        super(context);

        floatingLeftMargin1 = context.getResources().getDimensionPixelOffset(R.dimen.boardFloatingButtonMargin);
        floatingLeftMargin2 = context.getResources().getDimensionPixelOffset(R.dimen.boardFloatingButtonsGap);


        // Subscribes to the global event bus so that theme changes reach onSubscribed. Only
        // close() with no arguments removes the subscription.
        SimpleEvent.get().add(this);
    }

    /**
     * Counts as hiding only while an instance exists and is not VISIBLE. With no instance it
     * returns false.
     */
    public static boolean isHiding() {
        if (bCommunityView == null) {
            return false;
        }
        return bCommunityView.getVisibility() != VISIBLE;
    }

    public static boolean isRunning() {
        return bCommunityView != null;
    }

    private void buildCache() {
        BCache.buildCache(BCache.CacheType.SERVER);
    }

    /**
     * Runs after the stack changes. The leaving view is stopped when second is true (it was
     * removed or replaced) or backgrounded when a new view only covered it. The arriving view
     * refreshes the floating buttons, receives any pending result, comes to the foreground and
     * sets its title if that is non-empty. Either view may be null, which the instanceof checks
     * skip.
     */
    private void checkContents(View willAppear, View willDisappear, boolean second) {
        if (willDisappear instanceof BContentsView) {
            if (second) {
                ((BContentsView) willDisappear).onStopped();
            } else {
                ((BContentsView) willDisappear).onBackground();
            }
        }

        checkCustomNavigation();

        if (willAppear instanceof BContentsView) {
            onChangedContents(((BContentsView) willAppear));

            // The result from setResult goes to the next view that appears and is then dropped, so
            // only one view receives it.
            if (resultUri != null) {
                ((BContentsView) willAppear).onResult(resultUri);
                resultUri = null;
            }

            ((BContentsView) willAppear).onForeground();

            if (!TextUtils.isEmpty(((BContentsView) willAppear).getTitle())) {
                setTitle(((BContentsView) willAppear).getTitle());
            }
        }

        keepFocus();
    }

    /**
     * Puts the right bar in the single-child navigation layout. A search-mode contents keeps
     * whatever bar is showing. A contents with its own bar replaces the current one. Otherwise the
     * board bar is restored after the replaced bar is cleared.
     */
    private void checkCustomNavigation() {
        if (getCurrentContents().navigationAttributes().contains(NavigationAttribute.SearchMode)) {
            return;
        }
        if (getCurrentContents().getCustomNavigationView() != null) {
            navigationLayout().removeAllViews();
            navigationLayout().addView(getCurrentContents().getCustomNavigationView());
            getCurrentContents().getCustomNavigationView().checkAttributes();
        } else {
            // The bars are swapped back only when another bar is installed. The board bar's
            // attributes are rechecked either way.
            if (navigationLayout().getChildAt(0) != boardNavigationView) {
                ((BNavigationView) navigationLayout().getChildAt(0)).onClear();
                navigationLayout().removeAllViews();
                navigationLayout().addView(boardNavigationView);
            }

            boardNavigationView.checkAttributes();
        }
    }

    /**
     * Decides whether the board may open. A config version other than 2 uses the Nc2 maintenance
     * API, and version 2 runs two chained requests. Each success path hands off to openInternal;
     * maintenance and errors report FAIL_TO_OPEN through toCallback. A call made while another
     * open is in progress returns at once.
     */
    private static void checkMaintenance(final Activity activity, final String uri) {
        if (isNowOpening) {
            return;
        }
        isNowOpening = true;
        openProgress(activity);
        if (RuntimeEnvironment.env.setting.getConfigVersion() != 2) {
            BConfig.load();
            BConfig.Nc2Maintenance.load(new Nc2ApiCallback<BConfig.Nc2Maintenance>() {
                @Override
                public void onResult(Nc2ApiResponse<BConfig.Nc2Maintenance> response) {
                    closeProgress();
                    if (response.isSuccess()) {
                        BConfig.Nc2Maintenance nc2Maintenance = BConfig.Nc2Maintenance.isInCommunityMaintenance();
                        if (nc2Maintenance != null) {
                            if (!BConfig.Nc2Maintenance.isInWhiteList(activity)) {
                                // The maintenance text is looked up by the default locale string,
                                // such as en_GB. It falls back to the en_US entry when that key is
                                // missing or its text is empty.
                                String message = nc2Maintenance.message.get(Locale.getDefault().toString());
                                if (TextUtils.isEmpty(message)) {
                                    message = nc2Maintenance.message.get("en_US");
                                }
                                isNowOpening = false;
                                IUThemeDialog.alert(activity, message, R.string.nc2_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        toCallback(BConstants.BUIStatusCode.FAIL_TO_OPEN.getCode());
                                    }
                                }, -1, null, false);
                                return;
                            } else {
                                // Whitelisted devices only see a toast about the maintenance and
                                // then continue into openInternal below.
                                IUUtil.showToast(activity, "Now On Maintenance But You Are In White Lists");
                            }
                        }
                        openInternal(activity, uri);
                    } else {
                        unknownErrorOnMaintenance();
                    }
                }
            });
        } else {
            BConfig.load2();
            // First step of the version 2 flow: fetch the config crypto key. Its response carries
            // a Base64 value that is RSA-decrypted with the Base64-decoded app secret, giving the
            // AES key for the second response.
            Nc2NeApi.Builder policy = new Nc2NeApi.Builder(Api.ConfigCryptoKey);
            policy.addParams("url", RuntimeEnvironment.env.getNetwork().getConfigUrl());
            policy.addParams("app_id", CommunityBoard.getAppIdOrServiceAlias());
            policy.addParams("app_config_type", RuntimeEnvironment.APP_CONFIG_TYPE);

            policy.setCallBack(new NeNetworkCallBack<String>() {
                @Override
                public void onResult(NeNetworkResponse<String> response) {
                    closeProgress();
                    if (response.isSuccess()) {
                        // The language code prefers the SDK locale. The device locale is cut
                        // before a script suffix, so sr_RS_#Latn becomes sr_RS.
                        String locale = "";
                        if (!TextUtils.isEmpty(CommunityCore.getLocale())) {
                            locale = CommunityCore.getLocale();
                        } else {
                            locale = Locale.getDefault().toString();
                            try {
                                if (locale.contains("_#")) {
                                    locale = locale.split("_#")[0];
                                }
                            } catch (Exception e) {
                                CLog.e(e);
                            }
                        }
                        final String aesKey = new String(Crypto.decryptRSA(Base64.decode(response.getResult(), Base64.NO_WRAP), Base64.decode(CommunityCore.getAppSecret(), Base64.NO_WRAP)));
                        Nc2NeApi.Builder maintenance = new Nc2NeApi.Builder(Api.ConfigMaintenance);
                        maintenance.addParams("url", RuntimeEnvironment.env.getNetwork().getConfigUrl());
                        maintenance.addParams("app_id", CommunityCore.getAppId());
                        maintenance.addParams("app_config_type", RuntimeEnvironment.APP_CONFIG_TYPE);
                        maintenance.addParams("language_code", locale);

                        String macAddress = DeviceUtils.getMacAddress(activity);
                        String local_ip_address = DeviceUtils.getLocalIpAddress(DeviceUtils.INET4ADDRESS);

                        // The check value joins the two addresses with a pipe: the MAC address,
                        // then |, then the IPv4 address.
                        String check_value = macAddress + "|" + local_ip_address;

                        maintenance.addParams("check_value", check_value);
                        // A Date carries no zone, so the offset printed below comes from the
                        // formatter, which uses the device default zone. The GMT calendar does not
                        // change it.
                        Date now = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
                        SimpleDateFormat df2 = new SimpleDateFormat("ZZZZZZ", Locale.getDefault());
                        String zone1 = df2.format(now);

                        // An offset printed without a colon gets one inserted after the sign and
                        // hours, so +0900 becomes +09:00.
                        if (!zone1.contains(":") && zone1.length() < 6) {
                            zone1 = zone1.substring(0, 3) + ":"
                                    + zone1.substring(3);
                        }

                        // time_zone is sent only in the exact six-character signed form, such as
                        // -05:30. Any other form, for example one with a GMT prefix, leaves the
                        // parameter out.
                        if (zone1.startsWith("+") || zone1.startsWith("-")) {
                            if (zone1.length() == 6 && zone1.contains(":")) {
                                maintenance.addParams("time_zone", zone1);
                            }
                        }

                        maintenance.setCallBack(new NeNetworkCallBack<String>() {
                            @Override
                            public void onResult(NeNetworkResponse<String> response) {
                                if (response.isSuccess()) {
                                    Map map = null;
                                    try {
                                        // The second response is AES-decrypted with the key from
                                        // the first step and parsed as a JSON map. Malformed JSON
                                        // leaves map null, which ends in
                                        // decryptErrorOnMaintenance.
                                        map = Nc2Parser.gson().fromJson(Crypto.decryptAES(response.getResult(), aesKey), Map.class);
                                    } catch (JsonSyntaxException e) {
                                    }
                                    if (map == null) {
                                        decryptErrorOnMaintenance();
                                        return;
                                    }
                                    // Gson reads numbers in an untyped Map as doubles, so a status
                                    // of 1 arrives as 1.0 and is parsed through its string. Any
                                    // value other than 1 shows the server message and fails the
                                    // open.
                                    Float serviceStatus = Float.valueOf(map.get("service_status").toString());
                                    if (serviceStatus != 1.0f) {
                                        isNowOpening = false;
                                        String message = map.get("message").toString();
                                        IUThemeDialog.alert(activity, message, R.string.nc2_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                toCallback(BConstants.BUIStatusCode.FAIL_TO_OPEN.getCode());
                                            }
                                        }, -1, null, false);
                                        return;
                                    }

                                    openInternal(activity, uri);

                                } else {
                                    unknownErrorOnMaintenance();
                                }

                            }
                        });
                        // The maintenance request is posted only from inside the first callback,
                        // because it needs the AES key.
                        Ne.Companion.get().postWorkAsync(maintenance.toWork());
                    } else {
                        unknownErrorOnMaintenance();
                    }
                }
            });
            // Only the key request is posted here. The rest of the flow continues in its callback.
            Ne.Companion.get().postWorkAsync(policy.toWork());
        }
    }

    /**
     * Gives each stacked child its stop hook before setContents clears the layout. The cast sits
     * inside the try, so a child that is not a BContentsView ends the loop without an error.
     */
    private void childAllViewOnStoped() {
        try {
            for (int i = 0; i < contentsLayout().getChildCount(); i++) {
                ((BContentsView) contentsLayout().getChildAt(i)).onStopped();
            }
        } catch (Exception e) {
        }
    }

    private void clearDimmed() {
        findViewById(R.id.boardMainDimmed).setVisibility(GONE);
    }

    /**
     * Dismissal is posted to the main thread handler, so network callbacks can call this. It does
     * nothing when no dialog is showing.
     */
    private static void closeProgress() {
        CommunityBoard.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    private static void decryptErrorOnMaintenance() {
        isNowOpening = false;
        CLog.f("FAIL_TO_OPEN");

        toCallback(BConstants.BUIStatusCode.FAIL_TO_OPEN.getCode());
    }

    /**
     * Get the current, the only instance of BCommunityView...
     *
     * @return
     */
    public static BCommunityView get() {
        return bCommunityView;
    }

    public static Dialog getDialog() {
        return IUWindowPanel.get();
    }

    /**
     * Hides every stacked child so that only the view added next is shown.
     */
    private void hideContents() {
        for (int i = 0; i < contentsLayout().getChildCount(); i++) {
            contentsLayout().getChildAt(i).setVisibility(GONE);
        }
    }

    private void hideFloatingButtons() {
        // Animates the floating bar's Y to its own height; showFloatingButtons animates it back to
        // 0.
        verticalValueAnimation(boardFloatings, boardFloatings.getHeight());
    }

    private void hideInternal() {
        IUWindowPanel.setVisibility(false);
    }

    /**
     * Fades the close, hide and alpha buttons from 1 to 0 while sliding them 50 pixels left.
     * showOutsideButtons reverses both over the same duration.
     */
    private void hideOutsideButtons() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                boardMainClose.setAlpha((Float) animation.getAnimatedValue());
                boardMainHide.setAlpha((Float) animation.getAnimatedValue());
                boardMainAlpha.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(ANIMATION_SPEED);
        valueAnimator.start();
        boardMainClose.animate().translationX(-50).translationY(0).setDuration(ANIMATION_SPEED).setInterpolator(new LinearInterpolator()).start();
        boardMainHide.animate().translationX(-50).translationY(0).setDuration(ANIMATION_SPEED).setInterpolator(new LinearInterpolator()).start();
        boardMainAlpha.animate().translationX(-50).translationY(0).setDuration(ANIMATION_SPEED).setInterpolator(new LinearInterpolator()).start();
    }

    private void liveConnection() {
        CommunityUI.Live.connection(getContext());
    }

    /**
     * Looked up on each call. This area holds one child, the current navigation bar.
     */
    private ViewGroup navigationLayout() {
        return (ViewGroup) findViewById(R.id.boardMainNavigationBar);
    }

    /**
     * Open Board Screen with Splash ProgressDialog
     *
     * @param activity base Activity
     */
    public static void open(final Activity activity) {
        open(activity, null, null);
    }

    private static void openDialog(BCommunityView communityView) {
        IUWindowPanel.attachView(communityView, -1);
    }

    /**
     * Second stage of opening. After CommunityBoard.prepare succeeds it initialises web SSO,
     * stamps the profile image cache with the current time, builds the board cache, then creates
     * and attaches the single instance. On failure the API error code and then FAIL_TO_OPEN are
     * both sent to the callback.
     */
    private static void openInternal(final Activity activity, final String uri) {
        openProgress(activity);
        CommunityBoard.prepare(new Nc2ApiCallback<Nc2Auth>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Auth> response) {
                if (response.isSuccess()) {
                    BCoreWebView.initSSO(activity);
                    BCache.CacheType.PROFILE_IMAGE_SIGNATURE.cache = System.currentTimeMillis();
                    BCache.buildCache(BCache.CacheType.BOARD, new BCache.OnCompletedBuildCache() {
                        @Override
                        public void onCompletedBuildCache(boolean isLoaded) {
                            // The board cache is handed to Nc2Board before the view is created and
                            // the first URI runs.
                            Nc2Board.setCache((Map) BCache.CacheType.BOARD.cache);
                            closeProgress();
                            openDialog(bCommunityView = new BCommunityView(activity));
                            bCommunityView.liveConnection();
                            toCallback(BConstants.BUIStatusCode.OPENED.getCode());

                            // A write-form URI runs straight away. Any other URI runs 200 ms after
                            // home is opened, so home goes first. With no URI only home opens.
                            if (!TextUtils.isEmpty(uri)) {
                                if (IUri.getHost(Uri.parse(uri)) == IUri.Host.WriteForm) {
                                    IUri.execute(uri);
                                } else {
                                    IUri.execute("nc2://home");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            IUri.execute(uri);
                                        }
                                    }, 200);
                                }
                            } else {
                                IUri.execute("nc2://home");
                            }
                            // The opening flag is cleared only here, after the instance exists, so
                            // an open requested in the meantime returns early from
                            // checkMaintenance.
                            isNowOpening = false;
                        }
                    });

                } else {
                    closeProgress();
                    toCallback(response.apiError.error);
                    toCallback(BConstants.BUIStatusCode.FAIL_TO_OPEN.getCode());
                    isNowOpening = false;
                }
            }
        });
    }

    /**
     * Reuses an existing dialog instead of creating a second one.
     */
    private static void openProgress(Activity activity) {
        if (progressDialog == null) {
            progressDialog = IUUtil.progressDialog(activity);
        }
    }

    /**
     * Self-rescheduling tick. Each run sends an AutoScroll event and posts itself again 2500 ms
     * later, until stopEventInterval2500 removes it when the board closes.
     */
    Runnable eventInterval2500 = new Runnable() {
        @Override
        public void run() {
            SimpleEvent.get().sendEvent(
                    Event.EventBuilder.with(UIEvent.AutoScroll.toString()).build()
            );
            sendEventInterval2500();
        }
    };

    private void sendEventInterval2500() {
        if (!isStartedIntervalEvent) {
            isStartedIntervalEvent = true;
        }
        postDelayed(eventInterval2500, 2500);
    }

    private void showFloatingButtons() {
        verticalValueAnimation(boardFloatings, 0);
    }

    /**
     * Makes the panel visible and reports OPENED, so callers get the same code for a first open
     * and a reopen.
     */
    private void showInternal() {
        IUWindowPanel.setVisibility(true);
        toCallback(BConstants.BUIStatusCode.OPENED.getCode());
    }

    private void showOutsideButtons() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                boardMainClose.setAlpha((Float) animation.getAnimatedValue());
                boardMainHide.setAlpha((Float) animation.getAnimatedValue());
                boardMainAlpha.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(ANIMATION_SPEED);
        valueAnimator.start();
        boardMainClose.animate().translationX(0).translationY(0).setDuration(ANIMATION_SPEED).setInterpolator(new LinearInterpolator()).start();
        boardMainHide.animate().translationX(0).translationY(0).setDuration(ANIMATION_SPEED).setInterpolator(new LinearInterpolator()).start();
        boardMainAlpha.animate().translationX(0).translationY(0).setDuration(ANIMATION_SPEED).setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * AlphaAnimation for board's Alpha
     * @param target
     * @param alpha
     */
    private void startAlphaAnimation(final View target, float alpha) {
        // The alpha button stays disabled until the animation ends or is cancelled. This keeps its
        // click handler's exact alpha checks from reading a value mid-animation.
        boardMainAlpha.setEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(target.getAlpha(), alpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                target.setAlpha(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                boardMainAlpha.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                boardMainAlpha.setEnabled(true);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(ANIMATION_SPEED);
        valueAnimator.start();
    }

    private void stopEventInterval2500() {
        if (isStartedIntervalEvent) {
            isStartedIntervalEvent = false;
        }

        removeCallbacks(eventInterval2500);
    }

    /**
     * Delivers the code to the callback first. It then maps codes 0 to 3 to the closed, hidden,
     * opened and fail-to-open UI events. Other codes, such as raw API error codes, reach only the
     * callback.
     */
    private static void toCallback(int status) {
        {
            // The callback is read into a local once, so the null check and the call use the same
            // reference.
            BCallback<Integer> cb = callback;
            if (cb != null) {
                cb.onResult(new BResponse<Integer>(status));
            }
        }
        switch (status) {
            case 0:
                CommunityUICallback.Event.COMMUNITY_CLOSED.send();
                break;
            case 1:
                CommunityUICallback.Event.COMMUNITY_HIDED.send();
                break;
            case 2:
                CommunityUICallback.Event.COMMUNITY_OPENED.send();
                break;
            case 3:
                CommunityUICallback.Event.COMMUNITY_FAIL_TO_OPEN.send();
                break;
            default:
                break;
        }
    }

    //board dimAlpha
    private void underDimmed() {
        findViewById(R.id.boardMainDimmed).setVisibility(VISIBLE);
    }

    private static void unknownErrorOnMaintenance() {
        isNowOpening = false;
        CLog.f("FAIL_TO_OPEN");

        toCallback(BConstants.BUIStatusCode.FAIL_TO_OPEN.getCode());
    }

    /**
     * Only one vertical animation runs at a time: a new call cancels the previous one, and both
     * end and cancel clear the field. Each move starts from the view's current Y, so it continues
     * from where a cancelled move stopped.
     */
    private void verticalValueAnimation(final View target, int targetY) {
        if (verticalAnimator != null) {
            verticalAnimator.cancel();
        }
        verticalAnimator = ValueAnimator.ofFloat(target.getY(), targetY);
        verticalAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        verticalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                verticalAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                verticalAnimator = null;
            }
        });
        verticalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                target.setY(value);
            }
        });
        verticalAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        verticalAnimator.start();
    }

    /**
     * Add Contents View to Board Layout.
     *
     * @param view Contents View
     */
    public void addContents(View view) {
        // Every existing child is hidden first. The old top is read before the add so it can be
        // backgrounded; it is null on an empty stack.
        if (getContentsCount() > 0) {
            hideContents();
        }
        View willDisappear = contentsLayout().getChildAt(contentsLayout().getChildCount() - 1);
        contentsLayout().addView(view);

        checkContents(view, willDisappear, false);
    }

    /**
     * @return Can go back
     */
    public boolean canGoBack() {
        // True only with at least two stacked views. With one view, back closes the board instead.
        return contentsLayout().getChildCount() > 1;
    }

    public void clearExceptHome() {
        // Walks from the top down so removals do not shift the indices still to visit. Each
        // non-home child is stopped and removed; BHomeView children stay.
        for (int i = contentsLayout().getChildCount() - 1; i >= 0; i--) {
            View child = contentsLayout().getChildAt(i);
            if (!(child instanceof BHomeView)) {
                if (child instanceof BContentsView) {
                    ((BContentsView) child).onStopped();
                }
                contentsLayout().removeView(child);
            }
        }
    }

    /**
     * close Board Doom
     */
    public void close() {
        // Only this overload leaves the event bus. close(int) does the teardown and reports the
        // code.
        SimpleEvent.get().remove(this);
        close(BConstants.BUIStatusCode.CLOSED.getCode());
    }

    /**
     * Hide Menu from screen
     */
    public void closeMenu() {
        menuDimmed.setVisibility(GONE);
        menu.setVisibility(GONE);
        BAnimationHelper.bottomToTop(menu);
        getNavigationView().onClosedMenu();
    }

    /**
     * Close Popup layout
     *
     * @param popup Dialog view to close
     */
    public void closePopup(View popup) {
        ((ViewGroup) findViewById(R.id.boardBackground)).removeView(popup);
        // Removing the popup ends the sleep state that popup started.
        wakeUp();
    }

    public FrameLayout contentsLayout() {
        return (FrameLayout) findViewById(R.id.boardMainContents);
    }

    public ViewGroup dialogRootView() {
        return (ViewGroup) IUWindowPanel.get().getWindow().getDecorView();
    }

    /**
     * @return Get Contents count
     */
    public int getContentsCount() {
        return contentsLayout().getChildCount();
    }

    /**
     * @return Get Last Contents on Board
     */
    public BContentsView getCurrentContents() {
        // Returns null on an empty stack or when the top child is not a BContentsView.
        if (contentsLayout().getChildAt(getContentsCount() - 1) instanceof BContentsView) {
            return (BContentsView) contentsLayout().getChildAt(getContentsCount() - 1);
        } else {
            return null;
        }
    }

    /**
     * @return NavigationView on Board
     */
    public BNavigationView getNavigationView() {
        return (BNavigationView) navigationLayout().getChildAt(0);
    }

    /**
     * Set by goSleep and cleared by wakeUp, each of which ignores repeated calls. Back-key
     * handling is refused while this is set.
     */
    private boolean isDoingSleep;

    public void goSleep() {
        if (isDoingSleep) {
            return;
        }
        isDoingSleep = true;

        // Sleep shrinks the board to 95 percent, fades out the outside buttons, shows the dim
        // layer and drops focus.
        IUView.setScale(boardMain, 0.95f, ANIMATION_SPEED);
        hideOutsideButtons();
        underDimmed();
        clearFocus();
    }

    public void hide() {
        IUDeviceUtil.hideSoftKeyboard(this);
        if (BWidget.get() != null) {
            BWidget.get().hideIntoWidget(BCommunityView.this, new Runnable() {
                @Override
                public void run() {
                    hideInternal();
                }
            });
        } else {
            hideInternal();
        }
        // HIDED is sent right after the hide starts, even if a widget animation is still running
        // before the panel hides.
        toCallback(BConstants.BUIStatusCode.HIDED.getCode());
    }

    @Override
    public void init() {
        // A new Status holds the board width and orientation returned by status().
        this.status = new Status();
        buildCache();

        boardMain = findViewById(R.id.boardMain);
        findViewById(R.id.boardBackground).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IUDeviceUtil.hideSoftKeyboard(v);
            }
        });
        boardBackgroundDimed = findViewById(R.id.boardBackgroundDimed);
        boardBackgroundDimed.setBackgroundColor(IUView.dimedColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById(R.id.boardBackground).setDefaultFocusHighlightEnabled(false);
            boardBackgroundDimed.setDefaultFocusHighlightEnabled(false);
        }
        ViewGroup.LayoutParams params = boardMain.getLayoutParams();
        // The board width is 74 percent of the screen width with integer division, so 1080 px
        // gives 1080 * 74 / 100 = 799 px. Orientation is stored as 0 for landscape and 1
        // otherwise.
        params.width = (IUDeviceUtil.getScreenWidth(getActivity()) * 74) / 100;
        status.width = params.width;
        status.orientation = IUDeviceUtil.isLandscape(getActivity()) ? 0 : 1;
        boardMain.setLayoutParams(params);

        navigationLayout().addView(boardNavigationView = new BNavigationView(this));
        menu = (BMainMenuView) findViewById(R.id.boardMainMenu);
        menu.setOnMenuSelected(new BMainMenuView.OnMenuSelected() {
            @Override
            public void onMenuSelected(final String uri) {
                closeMenu();
                // Menu links that stay inside the board first pop every view except home. External
                // links leave the stack alone.
                if (!IUri.isExternalLink(uri)) {
                    clearExceptHome();
                }
                IUri.execute(uri);
            }
        });
        menuDimmed = findViewById(R.id.boardMainContentsDimmed);
        menuDimmed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                keepFocus();
            }
        });
        boardFloatings = findViewById(R.id.boardFloatings);
        goBack = findViewById(R.id.boardFloatingBack);
        goBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKeyPressed();
            }
        });

        toTheTop = findViewById(R.id.boardFloatingTop);
        toTheTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentContents().toTheTop();
            }
        });

        View write = findViewById(R.id.boardFloatingWrite);
        write.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentContents().openEditor();
            }
        });

        View comment = findViewById(R.id.boardFloatingWriteComment);
        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentContents() instanceof BArticleDetailView) {
                    String[] metaTags = ((BArticleDetailView) getCurrentContents()).webView.getArticle().metaTags;
                    if (metaTags != null) {
                        for (String tag : metaTags) {
                            // If an article's meta tags include CommentWriteOFF, in any letter
                            // case, an alert is shown instead of the comment editor.
                            if (tag.equalsIgnoreCase("CommentWriteOFF")) {
                                IUUtil.alert(getContext(), R.string.nc2_alarm_title, R.string.nc2_comment_event_end);
                                return;
                            }
                        }
                    }
                }
                getCurrentContents().openEditor(WebEditorType.COMMENT, 0L, false);
            }
        });

        View onAir = findViewById(R.id.boardFloatingOnAir);
        onAir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUI.openLivePopup(getContext());
            }
        });
        View createSchedule = findViewById(R.id.boardFloatingCreateSchedule);
        createSchedule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IUri.execute("nc2://schedules");
            }
        });

        boardMainClose = findViewById(R.id.boardMainClose);
        boardMainHide = findViewById(R.id.boardMainHide);
        boardMainAlpha = findViewById(R.id.boardMainAlpha);
        if (!CommunityUI.isIsBoardAlphaButton()) {
            boardMainAlpha.setVisibility(GONE);
        }
        boardMainClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        boardMainHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        boardMainAlpha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click steps the opacity from 100 to 50 to 10 percent and back to 100. The
                // checks compare the dim layer's exact alpha, so any other value, such as 0.1,
                // falls through to 100.
                if (boardBackgroundDimed.getAlpha() == 1) {
                    bCommunityView.setAlphaPercent(50);
                } else if (boardBackgroundDimed.getAlpha() == 0.5f) {
                    bCommunityView.setAlphaPercent(10);
                } else {
                    bCommunityView.setAlphaPercent(100);
                }

            }
        });

        this.floatingButtons = new HashMap<>();
        this.floatingButtons.put(FloatingButton.Back, goBack);
        this.floatingButtons.put(FloatingButton.ToTheTop, toTheTop);
        this.floatingButtons.put(FloatingButton.WriteArticle, write);
        this.floatingButtons.put(FloatingButton.WriteComment, comment);
        this.floatingButtons.put(FloatingButton.OnAir, onAir);
        this.floatingButtons.put(FloatingButton.CreateSchedule, createSchedule);
    }

    @Override
    public boolean isConsumedTouchEvent(float x, float y) {
        // Touches are claimed only while the panel is visible. Hits on the three outside buttons
        // always count. Elsewhere the board claims a touch only when it is shown at full opacity,
        // so a translucent board reports it as not consumed.
        if (!IUWindowPanel.isVisibility()) {
            return false;
        }
        if (isViewContains(boardMainAlpha, x, y)) {
            return true;
        }
        if (isViewContains(boardMainClose, x, y)) {
            return true;
        }
        if (isViewContains(boardMainHide, x, y)) {
            return true;
        }
        return getVisibility() == VISIBLE && boardMain.getAlpha() == 1;
    }

    @Override
    public int layout() {
        return R.layout.board_main;
    }

    public boolean isOpenedMenu() {
        return menu.getVisibility() == VISIBLE;
    }

    public void keepFocus() {
        requestFocus();
        requestFocusFromTouch();
    }

    public ViewGroup mainLayout() {
        return (ViewGroup) findViewById(R.id.boardMain);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CLog.x(" onAttachedToWindow");
        // Attaching starts the AutoScroll loop unless it is already running.
        keepFocus();

        if (!isStartedIntervalEvent) {
            sendEventInterval2500();
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // Back is handled in this order. Refuse while asleep or hidden. Let a spinner or banner
        // popup on top of the dialog decor handle it. Close the menu. Let the current contents
        // consume it. Finally, pop the top view, or close the board when only one is left.
        if (isDoingSleep || isHiding()) {
            return false;
        }

        // Only the topmost child of the dialog decor view is checked, and only when the decor has
        // more than one child.
        if (dialogRootView().getChildCount() > 1 && (dialogRootView().getChildAt(dialogRootView().getChildCount() - 1) instanceof BSpinnerView || dialogRootView().getChildAt(dialogRootView().getChildCount() - 1) instanceof BHomeBannerPopupView)) {
            View spinner = dialogRootView().getChildAt(dialogRootView().getChildCount() - 1);
            if (spinner instanceof BSpinnerView) {
                ((BSpinnerView) spinner).onBackKeyPressed();
            } else if (spinner instanceof BHomeBannerPopupView) {
                ((BHomeBannerPopupView) spinner).onBackKeyPressed();
            } else {
                dialogRootView().removeView(dialogRootView().getChildAt(dialogRootView().getChildCount() - 1));
            }
            return true;
        }

        if (isOpenedMenu()) {
            closeMenu();
            return true;
        }

        if (getCurrentContents() instanceof BBackKeyControllable) {
            if (((BBackKeyControllable) getCurrentContents()).onBackKeyPressed()) {
                return true;
            }
        }

        // True is returned after closing too, so the key never falls through once this step is
        // reached.
        if (getContentsCount() <= 1) {
            close();
        } else {
            removeContents(getCurrentContents());
        }

        return true;
    }

    public void onChangedCategory(int server, int serverCategory, int board, int boardCategory) {
        if (getCurrentContents() != null) {
            getCurrentContents().onChangedCategory(server, serverCategory, board, boardCategory);
        }
    }

    public void onChangedContents(BContentsView contentsView) {
        for (View button : floatingButtons.values()) {
            button.setVisibility(GONE);
        }

        // ToTheTop is skipped here because onScrollContents shows it only after the contents has
        // scrolled away from the top.
        for (FloatingButton floatingButton : contentsView.floatingButtons()) {
            if(floatingButton == FloatingButton.ToTheTop){
                continue;
            }
            floatingButtons.get(floatingButton).setVisibility(VISIBLE);
        }

        boardFloatings.setVisibility(VISIBLE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toTheTop.getLayoutParams();
        // With back visible, the to-the-top button's left margin becomes boardFloatingButtonsGap
        // instead of boardFloatingButtonMargin, so it sits beside back.
        if (goBack.getVisibility() == View.VISIBLE) {
            params.leftMargin = floatingLeftMargin2;
        } else {
            params.leftMargin = floatingLeftMargin1;
        }
        toTheTop.setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CLog.x(" onDetachedFromWindow");
    }

    public void onScrollContents(int scrollY, int direction) {
        // Only contents that list ToTheTop get the button: shown at any positive scrollY, hidden
        // at 0.
        if (getCurrentContents().floatingButtons().contains(FloatingButton.ToTheTop)) {
            if (scrollY > 0) {
                toTheTop.setVisibility(VISIBLE);
            } else {
                toTheTop.setVisibility(GONE);
            }
        }

        // A change of scroll direction is only recorded; otherwise the floating buttons follow the direction.
        if (directionCheckSum != 0 && (directionCheckSum <= 0 || direction >= 0)
                && (directionCheckSum >= 0 || direction <= 0)) {
            // For example, with 5 recorded, a direction of -3 is only stored. A following -2
            // enters here and shows the bar. A direction of 0 with any recorded value also enters
            // and shows it.
            if (direction <= 0) {
                if (boardFloatings.getVisibility() != VISIBLE) {
                    boardFloatings.setVisibility(VISIBLE);
                }
                if (!upIng) {
                    upIng = true;
                    downIng = false;
                    showFloatingButtons();
                }
            } else if (!downIng) {
                upIng = false;
                downIng = true;
                hideFloatingButtons();
            }
            return;
        }
        // Reached on the first event or a sign change. The raw direction is stored, and only its
        // sign matters to the next check.
        directionCheckSum = direction;
    }

    public void onStartedLoadContents(BContentsView contentsView) {
        CLog.x("onStartedLoadContents: " + contentsView);
    }

    @Override
    public void onSubscribed(Event event) {
        // Only theme changes are handled; other events on the bus are ignored.
        if (event.is(UIEvent.ChangedTheme)) {
            applyTheme();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Each added child triggers a focus request on the board itself.
        keepFocus();
        CLog.x(" onViewAdded: " + child);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        CLog.x(" onWindowFocusChanged : " + hasWindowFocus);
        if (hasWindowFocus) {
            keepFocus();
        }
    }

    /**
     * Open menu view to Overlay
     */
    public void openMenu() {
        menuDimmed.setVisibility(VISIBLE);
        menu.open();
        BAnimationHelper.topToBottom(menu);
        getNavigationView().onOpenedMenu();
    }

    /**
     * Popup Layout
     *
     * @param popup Dialog View to Popup
     */
    public void popup(View popup) {
        ((ViewGroup) findViewById(R.id.boardBackground)).addView(popup);
        // Adding a popup puts the board to sleep; closePopup wakes it.
        goSleep();
    }

    /**
     * Remove Contents View into Board Layout.
     *
     * @param view Contents View
     */
    public void removeContents(View view) {
        contentsLayout().removeView(view);
        View willAppear = contentsLayout().getChildAt(contentsLayout().getChildCount() - 1);
        // The new top is made visible again because addContents hid it. The removed view is then
        // stopped through checkContents.
        willAppear.setVisibility(VISIBLE);

        checkContents(willAppear, view, true);
    }

    /**
     * Board Alpha Percent Animator
     *
     * @param alpha percent
     */
    public void setAlphaPercent(int alpha) {
        // The percent becomes a fraction with a floor of 0.1, so 50 gives 0.5 and 5 gives 0.1.
        // Both the dim layer and the board animate to it, while the button label shows the
        // unclamped number.
        float value = alpha * 1.0f / 100;
        if (value < 0.1f) {
            value = 0.1f;
        }
        startAlphaAnimation(boardBackgroundDimed, value);
        startAlphaAnimation(boardMain, value);
        ((TextView) boardMainAlpha).setText(String.valueOf(alpha));
    }

    /**
     * Set Category Item to SpinnerView
     *
     * @param category    Nc2Category
     * @param isAllToHide passed to the navigation view
     * @param server      server index
     * @param category1   server Category index
     */
    public void setCategory(Nc2Category category, boolean isAllToHide, int server, int category1) {
        getNavigationView().setCategory(category, isAllToHide, server, category1);
    }

    public void setContents(View view) {
        childAllViewOnStoped();
        contentsLayout().removeAllViews();
        contentsLayout().addView(view);

        checkContents(view, null, true);
    }

    private Uri resultUri = null;

    public void setResult(String... values) {
        if (values.length % 2 != 0) {
            CLog.e("Parameter count always should be Even");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i += 2) {
            if (i > 0) {
                builder.append("&");
            }
            builder.append(values[i]).append("=").append(values[i + 1]);
        }
        resultUri = Uri.parse(String.format("nc2://result?%s", builder.toString()));
    }

    /**
     * Customizing Board's Title
     *
     * @param title Title depend by Contents.
     */
    public void setTitle(String title) {
        getNavigationView().setTitle(title);
    }

    public void show() {
        showInternal();

        if (BWidget.get() != null) {
            BWidget.get().showFromWidget(this);
        }
    }

    public Status status() {
        return status;
    }

    public void swapContents(View view) {
        // The old top is removed and stopped, and the new view takes its place, so the view
        // beneath is never shown.
        View next = contentsLayout().getChildAt(contentsLayout().getChildCount() - 1);
        contentsLayout().removeViewAt(contentsLayout().getChildCount() - 1);
        contentsLayout().addView(view);
        checkContents(view, next, true);
    }

    public void wakeUp() {
        // Restores full scale, brings the outside buttons back and removes the dim layer. A call
        // while not asleep does nothing.
        if (!isDoingSleep) {
            return;
        }
        isDoingSleep = false;

        IUView.setScale(boardMain, 1f, ANIMATION_SPEED);
        showOutsideButtons();
        clearDimmed();
    }

    public static void open(Activity activity, String uri) {
        open(activity, uri, null);
    }

    public static void open(Activity activity, BCallback<Integer> callback) {
        open(activity, null, callback);
    }

    public void close(int status) {
        // Teardown order: stop the AutoScroll loop, detach from the panel, and drop status and the
        // static instance so the next open builds a new board. Only then is the code reported.
        stopEventInterval2500();
        IUWindowPanel.detachView(this);
        this.status = null;
        bCommunityView = null;
        toCallback(status);
    }

    public static void open(final Activity activity,final String uri, BCallback<Integer> callback) {
        // The callback is stored first, so the reopen path also reports through it. An existing
        // instance is shown and given the URI. Otherwise the app group code is loaded and the
        // maintenance check starts the full opening flow.
        BCommunityView.callback = callback;

        if (bCommunityView != null) {
            bCommunityView.show();
            if (!TextUtils.isEmpty(uri)) {
                IUri.execute(uri);
            }
            return;
        }

        BConfig.loadAppGroupCode();

        checkMaintenance(activity, uri);

    }

    /**
     * Floating actions that a contents view can request through floatingButtons(). Each maps to
     * one view registered in init.
     */
    public enum FloatingButton {
        Back,
        ToTheTop,
        WriteArticle,
        WriteComment,
        OnAir,
        CreateSchedule
    }


    /**
     * Board width in pixels and orientation (0 for landscape, 1 otherwise), captured once in init.
     */
    public static class Status {
        private int orientation;
        private int width;

        public int getOrientation() {
            return orientation;
        }

        public int getWidth() {
            return width;
        }
    }
}
