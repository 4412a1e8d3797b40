/*
 * Floating community widget that attaches itself to the hosting activity's content view and holds
 * one button plus a left and a right extension panel filled with WidgetItem entries. start()
 * builds the single static instance, loads the board configuration and then fills both panels,
 * while get() hands that instance to the static helpers and close() clears it again. Button clicks
 * are routed by the button wrapper's status, and touches that reach the empty layout close an open
 * panel. SimpleEvent events refresh the badge or theme, and other views can be shrunk into the
 * button or grown back out of it with a screenshot-backed animation.
 */
package com.sybenex.sdk.community.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.extras.io.codetail.widget.RevealFrameLayout;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.Nc2SdkError;
import com.sybenex.sdk.community.board.api.BCallback;
import com.sybenex.sdk.community.board.api.BConfig;
import com.sybenex.sdk.community.board.api.BResponse;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.record.Nc2Record;
import com.sybenex.sdk.community.record.OnRecordListener;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUICallback;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.RFinder;
import com.sybenex.sdk.community.utils.permission.NotificationParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BWidget extends RevealFrameLayout implements SimpleEventSubscriber {

    /**
     * The one live widget. The constructor sets it, get() and start() return it, and
     * close(boolean) clears it, so a second start() returns the existing widget until close runs.
     */
    private static BWidget instance;
    private static String ncLive = "NC LIVE";
    /**
     * Menu labels shared by every item. makeString fills them from the activity's resources and
     * they stay null until it runs, so defaultSet and getWidgetItem need start(Activity,
     * WidgetConfig) to have run first.
     */
    private static String community;
    private static String serverBoard;
    private static String screenCapture;
    private static String videoCapture;
    private static String stream;
    private static String calendar;
    private static String guideBook;
    private static String write;
    private static String achievements;
    private static String deleteWidget;

    /**
     * Button wrapper whose status (IDLE, HIDDEN_COMMUNITY_VIEW, ON_GOING_RECORDING) decides what a
     * click does and whether views animate into or out of the button.
     */
    private Nc2WidgetButtonWrapper widget;
    /**
     * One panel per screen edge. Both receive the same items, and getSideExtension picks the one
     * matching the button's current side.
     */
    private Nc2WidgetExtensionWrapper left;
    private Nc2WidgetExtensionWrapper right;
    private AlertDialog uploadCancelDialog;
    /**
     * True while a side panel is open, as set through setActiveExtension; the touch listener and
     * isOpenedMenu read it.
     */
    private boolean isActiveExtension;
    /**
     * Guards onMeasure so the button wrapper's own measuring runs once, on the first pass with
     * nonzero specs.
     */
    private boolean isInitialized;
    private WidgetConfig config;
    private Dialog dialog;

    /**
     * The constructor registers itself as instance before init, so get() already works during
     * setup. The context must be an Activity because init casts it to reach the window's content
     * view.
     */
    protected BWidget(Context context, WidgetConfig config) {
        super(context);
        instance = this;

        this.config = config;
        init(null);
    }

    /**
     * Sends the same item list to both panels with the flag false; changeWidgetItems differs only
     * by passing true.
     */
    private void addWidgetItems(WidgetItem... items) {
        left.addWidgetItemsIntoExtension(Arrays.asList(items), false);
        right.addWidgetItemsIntoExtension(Arrays.asList(items), false);
    }

    private void applyTheme() {
        IUTheme.apply(this);
    }

    private void changeWidgetItems(WidgetItem... items) {
        left.addWidgetItemsIntoExtension(Arrays.asList(items), true);
        right.addWidgetItemsIntoExtension(Arrays.asList(items), true);
    }

    /**
     * Closes only the panel on the button's current side, the same one openExtension opened.
     */
    private void closeExtension() {
        getSideExtension().close();
    }

    /**
     * Builds the menu. When RuntimeEnvironment.WIDGET_ITEM holds a comma list, items follow that
     * list's order through getWidgetItem and unknown names are dropped, so "home,capture,foo"
     * yields two items. Entries are not trimmed, so "home, capture" keeps only home. Otherwise a
     * fixed order is used, with each optional entry gated by a runtime flag or by its module being
     * on the classpath.
     */
    private static WidgetItem[] defaultSet(WidgetConfig config) {

        List<WidgetItem> totalFunctions = new ArrayList<>();
        if (!TextUtils.isEmpty(RuntimeEnvironment.WIDGET_ITEM)) {
            for (String w : RuntimeEnvironment.WIDGET_ITEM.split(",")) {
                WidgetItem item = getWidgetItem(w);
                if (item != null) totalFunctions.add(item);
            }
        } else {
            //====================================
            // 커뮤니티 메인으로..
            //====================================
            totalFunctions.add(new WidgetItem(community, com.sybenex.sdk.community.ui.widget.WidgetTheme.communityIcon(), WidgetType.OPEN_COMMUNITY));

            //====================================
            // 가이드 북..
            //====================================
            if (!TextUtils.isEmpty(RuntimeEnvironment.GUIDE_BOOK_URL)) {
                // The guide book opens as an in-app webview scheme that wraps the configured URL.
                String guideBookUrl = String.format("nc2://webview?url=%s", RuntimeEnvironment.GUIDE_BOOK_URL);
                totalFunctions.add(new WidgetItem(guideBook, com.sybenex.sdk.community.ui.widget.WidgetTheme.guideBookIcon(), WidgetType.OPEN_COMMUNITY, guideBookUrl));
            }

            //====================================
            // 서버 안내 게시판..
            //====================================
            if (!TextUtils.isEmpty(RuntimeEnvironment.BOARD_SERVER_ALIAS) && !RuntimeEnvironment.ON_REVIEWING) {
                // The server board needs an alias and is left out while ON_REVIEWING.
                String scheme = String.format("nc2://board/%s", RuntimeEnvironment.BOARD_SERVER_ALIAS);
                totalFunctions.add(new WidgetItem(serverBoard, WidgetTheme.serverBoard(), WidgetType.OPEN_COMMUNITY, scheme));
            }

            //====================================
            // 서버 캘린더..
            //====================================
            if (RuntimeEnvironment.CALENDAR_ENABLE) {
                String calendarScheme = "nc2://calendar";
                totalFunctions.add(new WidgetItem(calendar, WidgetTheme.calendarIcon(), WidgetType.OPEN_COMMUNITY, calendarScheme));
            }

            //====================================
            // 화면 이미지 캡쳐

            //====================================
            totalFunctions.add(new WidgetItem(screenCapture, com.sybenex.sdk.community.ui.widget.WidgetTheme.screenCaptureIcon(), WidgetType.CAPTURE));

            //====================================
            // 화면 동영상 녹화
            //====================================
            if (hasNc2Record()) {
                // Screen recording is offered only when the record module class loads and the API
                // level is at least Lollipop.
                totalFunctions.add(new WidgetItem(videoCapture, WidgetTheme.screenRecordIcon(), WidgetType.VIDEO_CAPTURE));
            }

            //====================================
            // 글쓰기
            //====================================
            if (!RuntimeEnvironment.ON_REVIEWING) {
                // Writing is also left out while ON_REVIEWING.
                totalFunctions.add(new WidgetItem(write, com.sybenex.sdk.community.ui.widget.WidgetTheme.writeIcon(), WidgetType.OPEN_COMMUNITY, Nc2WidgetFunctionType.WRITE));
            }

            //====================================
            //  구글 업적
            //====================================
            if (RuntimeEnvironment.IS_USING_GOOGLE_PLAY_GAME && hasMopPlayGame()) {
                // Achievements need both the Play Games flag and the two Google classes to be
                // present.
                totalFunctions.add(new WidgetItem(achievements, com.sybenex.sdk.community.ui.widget.WidgetTheme.powerAchievement(), WidgetType.ACHIEVEMENT));
            }

            //====================================
            // 위젯 삭제하기
            //====================================
            if (config == null || config.getVisible()) {
                // The remove item appears when config is null or the button is visible, so a
                // hidden widget gets no delete entry.
                totalFunctions.add(new WidgetItem(deleteWidget, com.sybenex.sdk.community.ui.widget.WidgetTheme.removeIcon(), WidgetType.WIDGET_FUNCTION, Nc2WidgetFunctionType.DELETE));
            }
        }

        return totalFunctions.toArray(new WidgetItem[totalFunctions.size()]);
    }

    /**
     * Shifts the left panel in by the cutout's left safe inset and the right panel by its right
     * inset, which keeps menu items clear of a notch. Any exception, such as a layout params cast
     * failing, is swallowed and the panels keep their current margins.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void doCutOutMove() {
        try {
            DisplayCutout cutOut = com.sybenex.sdk.community.ui.iu.common.Util.getCutOut(widget.getButton());
            if (cutOut != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) left.getBody().getLayoutParams();
                layoutParams.setMarginStart(cutOut.getSafeInsetLeft());
                left.getBody().setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams) right.getBody().getLayoutParams();
                layoutParams.setMarginEnd(cutOut.getSafeInsetRight());
                right.getBody().setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the live widget or null. The exception is thrown and caught only so that CLog
     * records a stack trace pointing at a caller that ran before start.
     */
    public static BWidget get() {
        if (instance != null) return instance;

        try {
            throw new Exception("Call Nc2WidgetView.start() first");
        } catch (Exception e) {
            CLog.e(e);
        }

        return null;
    }

    /**
     * Casts the context to Activity, so this works only when the widget was built from an
     * activity.
     */
    private ViewGroup getContentRootView() {
        return (ViewGroup) ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private Nc2WidgetExtensionWrapper getSideExtension() {
        return widget.getSide() == SIDE.LEFT ? left : right;
    }

    /**
     * Maps one WIDGET_ITEM name to an item, or to null. Its rules differ from defaultSet's:
     * "server" falls back to the alias "server" when none is set, "calendar" ignores
     * CALENDAR_ENABLE, "video_capture" skips the record-module check, "achievement_only_android"
     * skips the Play Games flag, and "remove" ignores visibility.
     */
    private static WidgetItem getWidgetItem(String type) {
        switch (type) {
            case "home":

                return new WidgetItem(community, com.sybenex.sdk.community.ui.widget.WidgetTheme.communityIcon(), WidgetType.OPEN_COMMUNITY);
            case "server":
                if (!RuntimeEnvironment.ON_REVIEWING) {
                    String boardServerScheme = String.format("nc2://board/%s", !TextUtils.isEmpty(RuntimeEnvironment.BOARD_SERVER_ALIAS) ? RuntimeEnvironment.BOARD_SERVER_ALIAS : "server");
                    return new WidgetItem(serverBoard, WidgetTheme.serverBoard(), WidgetType.OPEN_COMMUNITY, boardServerScheme);
                }
                break;
            case "calendar":
                String calendarScheme = "nc2://calendar";

                return new WidgetItem(calendar, WidgetTheme.calendarIcon(), WidgetType.OPEN_COMMUNITY, calendarScheme);
            case "guide":
                if (!TextUtils.isEmpty(RuntimeEnvironment.GUIDE_BOOK_URL)) {
                    String guideBookUrl = String.format("nc2://webview?url=%s", RuntimeEnvironment.GUIDE_BOOK_URL);

                    return new WidgetItem(guideBook, com.sybenex.sdk.community.ui.widget.WidgetTheme.guideBookIcon(), WidgetType.OPEN_COMMUNITY, guideBookUrl);
                }
                break;
            case "capture":

                return new WidgetItem(screenCapture, WidgetTheme.screenCaptureIcon(), WidgetType.CAPTURE);
            case "video_capture":

                return new WidgetItem(videoCapture, WidgetTheme.screenRecordIcon(), WidgetType.VIDEO_CAPTURE);
            case "write":
                if (!RuntimeEnvironment.ON_REVIEWING) {
                    return new WidgetItem(write, com.sybenex.sdk.community.ui.widget.WidgetTheme.writeIcon(), WidgetType.OPEN_COMMUNITY, Nc2WidgetFunctionType.WRITE);
                }
                break;
            case "achievement_only_android":
                if (hasMopPlayGame()) {
                    return new WidgetItem(achievements, com.sybenex.sdk.community.ui.widget.WidgetTheme.powerAchievement(), WidgetType.ACHIEVEMENT);
                }
                break;
            case "remove":
                return new WidgetItem(deleteWidget, WidgetTheme.removeIcon(), WidgetType.WIDGET_FUNCTION, Nc2WidgetFunctionType.DELETE);
            default:
                return null;
        }
        // Reached only through the break of a gated case whose condition failed.
        return null;
    }

    /**
     * True when the live module class is on the classpath. It is checked by name so the module can
     * be absent.
     */
    public static boolean hasLive() {
        try {
            Class.forName("com.sybenex.sdk.community.live.CommunityLive");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Both Google classes must load; a missing class returns false.
     */
    private static boolean hasMopPlayGame() {
        try {
            Class.forName("com.sybenex.android.mop.NcGoogleAuth");
            Class.forName("com.sybenex.android.mop.NcGoogleAchievement");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Needs the record class and API 21 or higher; only a missing class is caught.
     */
    private static boolean hasNc2Record() {
        try {
            Class.forName("com.sybenex.sdk.community.record.Nc2Record");
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the server for the home badge code and reports whether it is new. A failed response
     * reports false. Each outcome also sends the matching WIDGET_HAS_BADGE or WIDGET_HAS_NO_BADGE
     * event. It calls get() for its context, so start must have run first.
     */
    public static void hasNews(BCallback<Boolean> callback) {
        if (get().getContext() == null) {
            if (callback != null) callback.onResult(new BResponse<>(false));
            return;
        }
        final Context context = get().getContext();
        Nc2Buckets.getHomeBadgeCode(new Nc2ApiCallback<Nc2Buckets>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Buckets> response) {
                if (response.isSuccess()) {
                    // The badge counts as new only when it is positive and greater than the code
                    // stored under KEY_HOME_BADGE_CODE. With a stored 5, a server code of 7 gives
                    // true, while 5 or 0 gives false.
                    if (response.result.badgeCode > 0 && response.result.badgeCode > IUPreference.getInt(context, "KEY_HOME_BADGE_CODE")) {
                        if (callback != null) callback.onResult(new BResponse<>(true));
                        CommunityUICallback.Event.WIDGET_HAS_BADGE.send();
                    } else {
                        if (callback != null) callback.onResult(new BResponse<>(false));
                        CommunityUICallback.Event.WIDGET_HAS_NO_BADGE.send();
                    }
                } else {
                    if (callback != null) callback.onResult(new BResponse<>(false));
                    CommunityUICallback.Event.WIDGET_HAS_NO_BADGE.send();
                }
            }
        });
    }

    /**
     * Order matters. The layout is attached to the content view first and the stored position is
     * written. The three child views are then inflated and added, and only after that does the
     * layout subscribe to events, query the badge and apply the theme; the badge callback uses the
     * button wrapper built here.
     */
    private void init(AttributeSet attrs) {
        openWidgetInternal();

        if (config != null && config.getWidgetPosition() != null) {
            // The configured position is committed synchronously to the private preference file
            // named after this class, under keys "x" and "y", before the button wrapper is built.
            SharedPreferences.Editor editor = getContext().getSharedPreferences(BWidget.class.getSimpleName(), Context.MODE_PRIVATE).edit();
            editor.putInt("x", config.getWidgetPosition().x);
            editor.putInt("y", config.getWidgetPosition().y);
            editor.commit();
        }

        // Each child is inflated without attaching and then added in order. Later children draw on
        // top in a FrameLayout, so both panels draw over the button.
        widget = new Nc2WidgetButtonWrapper(BWidget.this, (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.nc2_widget, this, false));
        left = new Nc2WidgetExtensionWrapper(BWidget.this, (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.nc2_widget_left, this, false), SIDE.LEFT);
        right = new Nc2WidgetExtensionWrapper(BWidget.this, (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.nc2_widget_right, this, false), SIDE.RIGHT);
        addView(widget.getButton());
        addView(left.getBody());
        addView(right.getBody());

        // A hidden config keeps the layout and panels but hides the button.
        if (config != null && !config.getVisible()) {
            widget.getButton().setVisibility(GONE);
        }

        // A down-press that reaches this layout while a panel is open closes the panel and is
        // consumed. Otherwise the listener returns false and leaves the event alone.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isActiveExtension && event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeExtension();
                    return true;
                }
                return false;
            }
        });

        // Subscribes for onSubscribed; close(boolean) removes the subscription.
        SimpleEvent.get().add(this);
        checkNewBadge();
        applyTheme();
    }

    private void liveConnection() {
        CommunityUI.Live.connection(getContext());
    }

    /**
     * Loads the localized labels into the static fields before any item is built.
     */
    private static void makeString(Activity activity) {
        community = activity.getString(R.string.nc2_widget_community);
        serverBoard = activity.getString(R.string.nc2_widget_server_board);
        screenCapture = activity.getString(R.string.nc2_widget_capture);
        videoCapture = activity.getString(R.string.nc2_widget_screen_record);
        stream = activity.getString(R.string.nc2_media_broadcaster);
        calendar = activity.getString(R.string.nc2_widget_calendar);
        guideBook = activity.getString(R.string.nc2_guide);
        write = activity.getString(R.string.nc2_widget_writeform);
        achievements = activity.getString(R.string.nc2_achievement);
        deleteWidget = activity.getString(R.string.nc2_widget_remove);
    }

    /**
     * On API 28 and up, the panel margins are adjusted for a display cutout before the side panel
     * is themed and opened.
     */
    private void openExtension() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            doCutOutMove();
        }
        getSideExtension().applyTheme();
        getSideExtension().open();
    }

    /**
     * Adds this layout to the content view. It sets a black background with alpha 1 out of 255,
     * then clears it to transparent 300 ms later.
     */
    private void openWidgetInternal() {
        getContentRootView().addView(this);

        setBackgroundColor(Color.argb(1, 0, 0, 0));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }, 300);
    }

    /**
     * Static entry point for a finished screenshot file; it does nothing when no widget is
     * running.
     */
    public static void postScreenShot(String file) {
        if (get() != null) get().onCapturedScreen(file);
    }

    /**
     * Runs five 300 ms value animators together, on scaleX, scaleY, x, y and alpha. Only the alpha
     * animator has an end listener, so it settles the final state. When showing, the view is made
     * visible before the start, and at the end the button reappears and moves to its side. When
     * hiding, at the end the view goes GONE, widget.hideIntoWidget is called, the screenshot
     * becomes the button's circular background, and afterAnimation runs.
     */
    private void showingOrHiding(final View view, final boolean isShowing, float sxStart, float sxEnd, float syStart, float syEnd, float txStart, float txEnd, float tyStart, float tyEnd, float aStart, float aEnd, final String screenShot, final Runnable afterAnimation) {
        ValueAnimator animatorSx = ValueAnimator.ofFloat(sxStart, sxEnd);
        animatorSx.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setScaleX(value);
            }
        });
        animatorSx.setDuration(300);

        ValueAnimator animatorSy = ValueAnimator.ofFloat(syStart, syEnd);
        animatorSy.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setScaleY(value);
            }
        });
        animatorSy.setDuration(300);

        ValueAnimator animatorTx = ValueAnimator.ofFloat(txStart, txEnd);
        animatorTx.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // setX and setY set the position within the parent, so the tx and ty values are
                // positions, not offsets.
                view.setX(value);
            }
        });
        animatorTx.setDuration(300);

        ValueAnimator animatorTy = ValueAnimator.ofFloat(tyStart, tyEnd);
        animatorTy.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setY(value);
            }
        });
        animatorTy.setDuration(300);

        animatorSx.start();
        animatorSy.start();
        animatorTx.start();
        animatorTy.start();

        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(aStart, aEnd);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });
        alphaAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    if (isShowing) {
                        widget.showFromWidget();
                        widget.moveToSide();
                    } else {
                        view.setVisibility(GONE);
                        widget.hideIntoWidget();
                        // Glide's view target keeps its request in the view tag, so the existing
                        // tag is set aside before into() and restored afterwards.
                        String tag = (String) widget.getBackgroundView().getTag();
                        widget.getBackgroundView().setTag(null);
                        // Memory and disk caches are skipped, so each load reads the file at that
                        // path afresh. onResourceReady dims the drawable to alpha 150 of 255 and
                        // returns false so Glide still sets it on the view.
                        Glide.with(getContext()).load(screenShot).apply(RequestOptions.circleCropTransform().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                resource.setAlpha(150);
                                return false;
                            }
                        }).into(widget.getBackgroundView());
                        widget.getBackgroundView().setTag(tag);

                        if (afterAnimation != null) afterAnimation.run();
                    }
                    // The listener detaches itself once it has run. Any exception in this block is
                    // swallowed, which leaves the view in whatever state it reached.
                    alphaAnimator.removeListener(this);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Visibility is set before the start so the first frames, at alpha aStart, are drawn.
        if (isShowing) view.setVisibility(VISIBLE);
        alphaAnimator.start();
    }

    /**
     * Shortcut that builds a config carrying only the visibility flag.
     */
    public static BWidget start(Activity activity, boolean visible) {
       return start(activity, new WidgetConfig.Builder().setVisible(visible).build());
    }

    /**
     * With a synchronous capture callback, the returned path is saved at once, and an empty path
     * shows the failure toast. With only an async callback, the host is just asked to capture and
     * nothing is saved here. The WIDGET_REQUEST_IMAGE_CAPTURE event is sent in every case, even
     * when config is null.
     */
    void captureScreen() {
        if (config != null) {
            if (config.getScreenCaptureCallback() != null) {
                String file = config.getScreenCaptureCallback().getCapturedImagePath();
                if (TextUtils.isEmpty(file)) {
                    IUUtil.showToast(getContext(), R.string.nc2_widget_capture_fail);
                } else {
                    onCapturedScreen(file);
                }
            } else if (config.getAsyncScreenCaptureCallback() != null) {
                config.getAsyncScreenCaptureCallback().callCaptureImage();
            }
        }
        CommunityUICallback.Event.WIDGET_REQUEST_IMAGE_CAPTURE.send();
    }

    /**
     * Shows or hides the button badge from hasNews' answer.
     */
    public void checkNewBadge() {
        hasNews(new BCallback<Boolean>() {
            @Override
            public void onResult(BResponse<Boolean> response) {
                if (response.isSuccess() && response.result) {
                    widget.showBadge();
                } else {
                    widget.hideBadge();
                }
            }
        });
    }

    /**
     * Closes without deleting; see close(boolean).
     */
    public void close() {
        close(false);
    }

    /**
     * Removes this layout from the content view; close(boolean) itself does not call this.
     */
    void closeInternal() {
        getContentRootView().removeView(this);
    }

    public void closeMenu() {
        closeExtension();
    }

    WidgetConfig getConfig() {
        return config;
    }

    SIDE getSide() {
        return widget.getSide();
    }

    Nc2WidgetButtonWrapper getWidget() {
        return widget;
    }

    FrameLayout getWidgetButton() {
        return widget.getButton();
    }

    float getWidgetX() {
        return widget.getButton().getX();
    }

    float getWidgetY() {
        return widget.getButton().getY();
    }

    public void hideBadge() {
        widget.hideBadge();
    }

    /**
     * Shrinks the view into the button only while the button is IDLE. In any other status the view
     * is simply hidden and afterAnimation runs at once. The view is first captured to a temp file
     * and the animation starts from the capture callback, so that file becomes the button
     * background when the animation ends.
     */
    public void hideIntoWidget(final View view, final Runnable afterAnimation) {
        if (widget.getStatus() != Nc2WidgetStatus.IDLE) {
            view.setVisibility(GONE);
            if (afterAnimation != null) afterAnimation.run();
            return;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        // Integer division runs before the float conversion. A 300 px wide view with the button on
        // the left gives x = -150. With a button y of 400, a view height of 600 and a button
        // height of 60, y = 400 - 300 + 30 = 130 and the Y scale is 60 / 600 = 0.1.
        final float x = (getSide() == SIDE.LEFT ? -view.getWidth() : view.getWidth()) / 2;
        final float y = getWidgetY() - height / 2 + getWidgetButton().getHeight() / 2;
        final float toScaleX = (float) getWidgetButton().getWidth() / width;
        final float toScaleY = (float) getWidgetButton().getHeight() / height;

        BCapture.captureImage(view, new BCapture.OnCapturedCallback() {
            @Override
            public void onCapturedImage(Bitmap image, String tempFile) {
                showingOrHiding(view, false, 1f, toScaleX, 1f, toScaleY, 0, x, 0, y, 1f, 0f, tempFile, afterAnimation);
            }
        });
    }

    /**
     * Shows the invalid-session alert, then lets the host react through bWidgetCallback if one was
     * configured.
     */
    void invalidSession() {
        IUThemeDialog.alert((Activity) getContext(), R.string.nc2_widget_invaild_session);
        if (config != null && config.getbWidgetCallback() != null) {
            config.getbWidgetCallback().onInvalidSession(this);
        }
    }

    /**
     * True when the point falls on the button or on either panel, whether or not that panel is
     * open. A missing wrapper counts as a miss, and the raw coordinates are truncated to int
     * first.
     */
    public boolean isConsumedTouchEvent(float rawX, float rawY) {
        boolean onButton = widget == null ? false : isViewContains(widget.getButton(), (int) rawX, (int) rawY);
        boolean onLeft = left == null ? false : isViewContains(left.getBody(), (int) rawX, (int) rawY);
        boolean onRight = right == null ? false : isViewContains(right.getBody(), (int) rawX, (int) rawY);
        return onButton || onLeft || onRight;
    }

    public boolean isOpenedMenu() {
        return isActiveExtension;
    }

    /**
     * Bounds are inclusive and come from the view's position in its parent. A view at x 100 with
     * width 50 contains rawX 100 through 150, but not 151.
     */
    protected boolean isViewContains(View view, float rawX, float rawY) {
        int left = (int) view.getX();
        int top = (int) view.getY();
        int width = view.getWidth();
        int height = view.getHeight();

        int right = left + width;

        int bottom = top + height;

        return !(rawX < left) && !(rawX > right) && !(rawY < top) && !(rawY > bottom);
    }

    /**
     * Moves the temp file into Pictures; a non-null result from moveFile counts as success.
     */
    public void onCapturedScreen(String tempFilePath) {
        if (BCapture.moveFile((Activity) getContext(), tempFilePath, Environment.DIRECTORY_PICTURES) != null) {
            IUUtil.showToast(getContext(), R.string.nc2_widget_capture_success);
        } else {
            IUUtil.showToast(getContext(), R.string.nc2_widget_capture_fail);
        }
    }

    /**
     * Ignored while IUWindowPanel is visible. IDLE opens the side panel, HIDDEN_COMMUNITY_VIEW
     * shows the hidden community view again, and ON_GOING_RECORDING stops recording; any other
     * status does nothing.
     */
    void onClickWidget() {
        if (IUWindowPanel.isVisibility()) return;
        switch (widget.getStatus()) {
            case IDLE:
                openExtension();
                break;
            case HIDDEN_COMMUNITY_VIEW:
                if (CommunityUI.communityView() != null) CommunityUI.communityView().show();
                break;
            case ON_GOING_RECORDING:
                Nc2Record.stopRecording(getContext());
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A spec of 0 is UNSPECIFIED with size 0, so the wrapper waits for a pass that carries
        // real constraints.
        if (!isInitialized && widthMeasureSpec != 0 && heightMeasureSpec != 0) {
            isInitialized = true;
            widget.onMeasure();
        }
    }

    @Override
    public void onSubscribed(Event event) {
        // A badge-count update hides the badge, and a theme change reapplies the theme to this
        // layout.
        if (event.is(UIEvent.UpdatedWidgetBadgeCount)) {
            hideBadge();
        } else if (event.is(UIEvent.ChangedTheme)) {
            applyTheme();
        }
    }

    /**
     * @deprecated use openMenu() instead.
     */
    @Deprecated
    public void open() {
        openMenu();
    }

    /**
     * The result callback is created only when config is non-null, so the checks inside cover only
     * its two callbacks. The community view's Integer result goes to both.
     */
    void openCommunity(String scheme) {
        CommunityUI.open((Activity) getContext(), scheme, config == null ? null : new BCallback<Integer>() {
            @Override
            public void onResult(BResponse<Integer> response) {
                if (config.getbWidgetCallback() != null) {
                    config.getbWidgetCallback().onClosedCommunityView(response.result);
                }
                if (config.getCommunityViewCallback() != null) {
                    config.getCommunityViewCallback().onResult(new BResponse<>(response.result));
                }
            }
        });
    }

    /**
     * Behaves exactly like a click on the button, including the status-based routing.
     */
    public void openMenu() {
        onClickWidget();
    }

    /**
     * The class is probed by name first, so a missing record module ends with a failure toast
     * instead of a linkage error. A recording already in progress makes the call return early. The
     * listener is set before startRecording so that onStarted reaches the button.
     */
    void recordScreen() {
        try {
            Class.forName("com.sybenex.sdk.community.record.Nc2Record");
        } catch (ClassNotFoundException e) {
            IUUtil.showToast(getContext(), R.string.nc2_widget_record_fail);
            CLog.e(e);
            return;
        }

        if (Nc2Record.isRecording()) return;

        Nc2Record.setRecordListener(new OnRecordListener() {
            public void onStarted(final String filePath) {
                CLog.x("ScreenRecord TempFilePath => " + filePath);

                widget.startRecord();
            }

            public void onPaused() {
            }

            public void onResumed() {
            }

            // A stop for lack of storage still tries to save what was recorded. The file is moved
            // into Movies on a new thread, and the toast and event are posted back through the
            // main thread handler.
            public void onCompletion(final String filePath, OnRecordListener.State state) {
                widget.stopRecord();
                if (state == OnRecordListener.State.NOT_ENOUGH_STORAGE) {
                    IUUtil.showToast((Activity) getContext(), R.string.nc2_widget_video_not_enough_storage_in_recording);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (BCapture.moveFile((Activity) getContext(), filePath, Environment.DIRECTORY_MOVIES) != null) {
                            CommunityBoard.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    CommunityUICallback.Event.WIDGET_SUCCESS_RECORDING.send();
                                    IUUtil.showToast(getContext(), R.string.nc2_widget_record_success);
                                }
                            });
                        } else {
                            CommunityBoard.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    CommunityUICallback.Event.WIDGET_FAIL_RECORDING.send();
                                    IUUtil.showToast(getContext(), R.string.nc2_widget_record_fail);
                                }
                            });
                        }
                    }
                }).start();
            }

            // The status is reset to IDLE before the button stops its recording display. Alerts
            // are chosen by matching the error reason text, and an unmatched error shows no
            // dialog. WIDGET_FAIL_RECORDING is sent for every error.
            public void onError(Nc2SdkError nc2SdkError) {
                widget.setStatus(Nc2WidgetStatus.IDLE);
                widget.stopRecord();
                CLog.e(nc2SdkError);

                if (nc2SdkError.reason.equals(Nc2SdkError.Error.NOT_ENOUGH_STORAGE.toString())) {
                    IUThemeDialog.alert((Activity) getContext(), R.string.nc2_widget_video_not_enough_storage);
                } else if (nc2SdkError.error == Nc2SdkError.Error.ENCODING_FAIL && nc2SdkError.reason.equals("java.lang.IllegalStateException")) {
                    IUThemeDialog.alert((Activity) getContext(), R.string.nc2_unsupported_resolution);
                } else if (nc2SdkError.error == Nc2SdkError.Error.ENCODING_FAIL && nc2SdkError.reason.contains("MediaCodec$CodecException")) {
                    IUThemeDialog.alert((Activity) getContext(), R.string.nc2_unsupported_resolution_2);
                }

                CommunityUICallback.Event.WIDGET_FAIL_RECORDING.send();
            }

            public void onRecording(long progress) {
                widget.onRecordProgress(progress);
            }
        });

        NotificationParams params = new NotificationParams();
        params.title = getContext().getString(R.string.nc2_notification_screen_record_title);
        params.text = getContext().getString(R.string.nc2_notification_screen_record_text);
        // The host app may supply a drawable named ic_notification_screen_record. A result of 0
        // from RFinder means there is none, and the SDK's own icon is used.
        int iconId = RFinder.drawable(getContext(), "ic_notification_screen_record");
        params.smallIcon = iconId != 0 ? iconId : R.drawable.ic_noti_recording;

        Nc2Record.startRecording(getContext(), params);
    }

    /**
     * Records the panel state that the touch listener and isOpenedMenu read.
     */
    void setActiveExtension(boolean activeExtension) {
        this.isActiveExtension = activeExtension;
    }

    public void showBadge() {
        widget.showBadge();
    }

    /**
     * Reverse of hideIntoWidget. It animates only when the status is HIDDEN_COMMUNITY_VIEW, going
     * from the button's geometry back to scale 1 at position 0,0 with alpha 0 to 1. In any other
     * status the view is just made visible.
     */
    public void showFromWidget(final View view) {
        if (widget.getStatus() != Nc2WidgetStatus.HIDDEN_COMMUNITY_VIEW) {
            view.setVisibility(VISIBLE);
            return;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        final float x = (getSide() == SIDE.LEFT ? -view.getWidth() : view.getWidth()) / 2;
        final float y = getWidgetY() - height / 2 + getWidgetButton().getHeight() / 2;
        final float toScaleX = (float) getWidgetButton().getWidth() / width;
        final float toScaleY = (float) getWidgetButton().getHeight() / height;

        showingOrHiding(view, true, toScaleX, 1.0f, toScaleY, 1.0f, x, 0, y, 0, 0f, 1f, null, null);
    }

    public void shutdown() {
        shutdown(false);
    }

    /**
     * An active recording is stopped first, and all record listeners are removed before
     * stopRecording, which detaches the one from recordScreen. delete chooses widget.delete over
     * widget.close. Unsubscribing and clearing instance let a later start build a new widget, and
     * WIDGET_SHUTDOWN is sent each time.
     */
    public void close(boolean delete) {
        if (widget.getStatus() == Nc2WidgetStatus.ON_GOING_RECORDING) {
            widget.stopRecord();
            Nc2Record.removeAllRecordListeners();
            Nc2Record.stopRecording(getContext());
        }

        if (delete) {
            widget.delete();
        } else {
            widget.close();
        }

        SimpleEvent.get().remove(this);
        instance = null;

        CommunityUICallback.Event.WIDGET_SHUTDOWN.send();
    }

    public void shutdown(boolean delete) {
        close(delete);
    }

    /**
     * Returns the existing widget if there is one. Otherwise it loads the labels, builds and
     * attaches the widget with empty panels, and adds the items once the board config answers;
     * version 2 uses load2 and any other version uses load, and items are added whatever the
     * outcome. The callback first checks that instance is still this widget, so a close before the
     * answer leaves the new widget without items.
     */
    public static BWidget start(Activity activity, WidgetConfig config) {
        if (instance != null) return instance;

        makeString(activity);
        BWidget nc2BWidget = new BWidget(activity, config);

        if (RuntimeEnvironment.env.setting.getConfigVersion() == 2) {
            BConfig.load2(new BCallback<Boolean>() {
                @Override
                public void onResult(BResponse<Boolean> response) {
                    if (instance != nc2BWidget) return;
                    nc2BWidget.addWidgetItems(defaultSet(config));
                    // Items exist before liveConnection runs.
                    instance = nc2BWidget;
                    instance.liveConnection();
                }
            });
        } else {
            BConfig.load(new Nc2ApiCallback<BConfig>() {
                @Override
                public void onResult(Nc2ApiResponse<BConfig> response) {
                    if (instance != nc2BWidget) return;
                    nc2BWidget.addWidgetItems(defaultSet(config));
                    instance = nc2BWidget;
                    instance.liveConnection();
                }
            });
        }

        return nc2BWidget;
    }

    /**
     * The caller's items are added at once. There is no config load, makeString or liveConnection
     * on this path.
     */
    public static BWidget start(Activity activity, WidgetConfig config, WidgetItem... items) {
        if (instance != null) return instance;

        BWidget nc2BWidget = new BWidget(activity, config);
        nc2BWidget.addWidgetItems(items);
        instance = nc2BWidget;

        return nc2BWidget;
    }

    /**
     * Screen edge the button rests on; it selects the panel that opens and closes.
     */
    enum SIDE {
        RIGHT, LEFT
    }
}
