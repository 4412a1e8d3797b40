/*
 * Builds and animates a slide-out menu attached to a floating widget. addWidgetItemsIntoExtension
 * inflates one button per WidgetItem into a container inside body and wires each button's click to
 * an action chosen by the item's type. open shows body and fades and grows the widget button while
 * a circular reveal spreads from that button's center; when the fade ends it hides the widget
 * button and fades the menu buttons in. close fades body out, hides the buttons when that fade
 * ends, and shows the widget button again. Most click handlers act only while the widget status is
 * IDLE, and most call close before starting their action.
 */
package com.sybenex.sdk.community.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybenex.sdk.community._NcMobileSdkBridge;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.ui.CommunityUICallback;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BImageBottomSheets;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.utils.RFinder;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;

import com.extras.io.codetail.animation.ViewAnimationUtils;

import java.util.List;

/**
 *
 * 확장 기능을 수행하는 슬라이드 메뉴를 Wrapping하는 클래스
 *
 * @hide
 *
 */
class Nc2WidgetExtensionWrapper {
    /**
     * 300 ms is used for the circular reveal and as the delay before a screen capture, so the
     * capture runs after the 200 ms close fade has finished.
     */
    private static final int ANIM_DURATION_PRIMARY = 300;
    /**
     * 200 ms is used for the close fade, the widget button fade in open, and each menu button's
     * fade-in.
     */
    private static final int ANIM_DURATION_SUB = 200;

    /**
     * The widget that owns this menu; it supplies the status, the config, the floating button and
     * the actions the buttons start.
     */
    private BWidget nc2BWidget;
    /**
     * Root of the menu; close treats its visibility as the open or closed state.
     */
    private ViewGroup body;
    /**
     * Picks the direction of the close animation: LEFT uses the right-to-left fade, and any other
     * side uses the left-to-right one.
     */
    private BWidget.SIDE side;

    public Nc2WidgetExtensionWrapper(BWidget widget, ViewGroup body, BWidget.SIDE side) {
        this.nc2BWidget = widget;
        this.body = body;
        this.side = side;
    }

    /**
     * Looks up the button container in body on every call; it holds one inflated view per added
     * item.
     */
    private ViewGroup buttonBox() {
        return (ViewGroup) body.findViewById(R.id.nc2_widget_contents);
    }

    /**
     * Requires the button container's direct parent to be a ScrollView, or the cast fails.
     */
    private ScrollView scrollView() {
        return (ScrollView) buttonBox().getParent();
    }

    /**
     * Hides both the widget's own badge and the badge view on the menu button.
     */
    private void hideBadge(View view) {
        if (nc2BWidget != null) {
            nc2BWidget.hideBadge();
        }
        view.setVisibility(View.GONE);
    }

    private void showBadge(View view) {
        if (nc2BWidget != null) {
            nc2BWidget.showBadge();
        }
        view.setVisibility(View.VISIBLE);
    }
    /**
     * True for any status other than IDLE, such as ON_GOING_RECORDING; handlers that check it
     * return without doing anything.
     */
    private boolean isDisableClickButton() {
        return nc2BWidget.getWidget().getStatus() != Nc2WidgetStatus.IDLE;
    }

    /**
     * With isOverriding true, existing buttons are removed first; with false, the new buttons are
     * appended after the current ones, in list order. The icon is looked up by the name in the
     * item's theme. A type with no case below still gets a button, but one with no click listener.
     */
    public void addWidgetItemsIntoExtension(List<WidgetItem> items, boolean isOverriding) {
        if (isOverriding) {
            buttonBox().removeAllViews();
        }
        for (final WidgetItem item : items) {
            // body is passed only to supply layout parameters; the view is not attached until it
            // is added to the container at the end of the loop.
            final View button = LayoutInflater.from(body.getContext()).inflate(R.layout.nc2_widget_extension_menu, body, false);
            WidgetTheme widgetTheme = item.theme;
            ((ImageView) button.findViewById(R.id.nc2_widget_extension_menu_icon)).setImageResource(RFinder.drawable(nc2BWidget.getContext(), widgetTheme.icon));
            ((TextView) button.findViewById(R.id.nc2_widget_extension_menu_label)).setText(item.name);

            switch (item.type) {
                case OPEN_COMMUNITY:
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isDisableClickButton()) {
                                return;
                            }

                            // A null function type opens item.uri, WRITE opens the write form, and
                            // DELETE does nothing here, not even closing the menu.
                            Nc2WidgetFunctionType functionType = item.functionType;
                            if (functionType == null) {
                                close();
                                nc2BWidget.openCommunity(item.uri);
                            } else if (functionType == Nc2WidgetFunctionType.WRITE) {
                                close();
                                nc2BWidget.openCommunity("nc2://writeForm");
                            }
                        }
                    });
                    break;
                case WIDGET_FUNCTION:
                    Nc2WidgetFunctionType functionType = item.functionType;
                    // A null function type skips only this item.
                    if (functionType == null) {
                        continue;
                    }

                    // Only DELETE gets a listener, so a WIDGET_FUNCTION item with WRITE shows a
                    // button that does nothing.
                    switch (functionType) {
                        case DELETE:
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isDisableClickButton()) {
                                        return;
                                    }

                                    // The menu closes before the dialog opens; the widget is
                                    // closed only on the yes button, and the no button has no
                                    // listener.
                                    close();
                                    IUThemeDialog.alert((Activity) body.getContext(), R.string.nc2_widget_delete_confirm, R.string.nc2_yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            nc2BWidget.close(true);
                                        }
                                    }, R.string.nc2_no, null);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    break;
                case CAPTURE:
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both storage permissions are requested together; onCapture runs only
                            // when they are granted, and a denial does nothing.
                            PermissionUtils.checkRuntimePermissions(button.getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.OnRequestRuntimePermissionListener() {
                                @Override
                                public void onRequestRuntimePermissionResult(boolean granted) {
                                    if (granted) {
                                        onCapture();
                                    }
                                }
                            });
                        }
                    });
                    break;
                case SHARE_IMAGE:
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BImageBottomSheets.start((Activity) button.getContext());
                            close();
                        }
                    });
                    break;
                case VIDEO_CAPTURE:
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (isDisableClickButton()) {
                                return;
                            }

                            // Recording starts when there is no live module or no live broadcast
                            // is on air; otherwise the menu stays open and a toast reports the
                            // conflict.
                            if (!BWidget.hasLive() || !LiveUI.isOnAir()) {
                                close();
                                nc2BWidget.recordScreen();
                            } else {
                                IUUtil.showToast(button.getContext(), R.string.nc2_screen_capture_duplicate_error);
                            }
                        }
                    });
                    break;
                case OPEN_BROADCASTER:
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (isDisableClickButton()) {
                                return;
                            }

                            close();
                            LiveUI.openLivePopup(body.getContext());
                        }
                    });
                    break;
                case ACHIEVEMENT:
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close();
                            final Activity context = (Activity) body.getContext();
                            // Only the two codes below produce a toast; any other result code is
                            // ignored. The activity is taken from body before the call, so the
                            // callback uses that same activity.
                            _NcMobileSdkBridge.showAchievements(context, code -> {
                                switch (code) {
                                    case UNABLE_GOOGLE_PLAY_GAME_SERVICE: {
                                        Toast.makeText(context, R.string.nc2_unable_google_play_game_service, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    case ERROR_ON_CONTENTS: {
                                        Toast.makeText(context, R.string.nc2_error_on_contents, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            });
                        }
                    });
                    break;
            }
            buttonBox().addView(button);
        }
    }

    public void applyTheme() {
        IUTheme.apply(buttonBox());
    }

    /**
     * Returns at once unless body is VISIBLE. body only becomes INVISIBLE when the fade ends, so a
     * second call within those 200 ms passes this check again.
     */
    public void close() {

        if (body.getVisibility() != View.VISIBLE) {
            return;
        }

        // Marks the extension inactive at once; the animation end sets it again.
        nc2BWidget.setActiveExtension(false);
        CommunityUICallback.Event.WIDGET_CLOSED_MENU.send();

        // The status callback is optional; with a null config or a null callback this step is
        // skipped.
        if (nc2BWidget.getConfig() != null && nc2BWidget.getConfig().getbWidgetCallback() != null) {
            nc2BWidget.getConfig().getbWidgetCallback().onChangeStatus(Nc2WidgetStatus.CLOSED_WIDGET_MENU);
        }

        int animRes;
        if (this.side == BWidget.SIDE.LEFT) {
            animRes = R.anim.nc2_fade_out_disapper_right_to_left;
        } else {
            animRes = R.anim.nc2_fade_out_disapper_left_to_right;
        }

        Animation closeAnimation = AnimationUtils.loadAnimation(body.getContext(), animRes);
        closeAnimation.setDuration(ANIM_DURATION_SUB);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Buttons are hidden at the end so that the next open can fade them in from
                // invisible.
                hideButtons();
                body.setVisibility(View.INVISIBLE);
                nc2BWidget.setActiveExtension(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        body.startAnimation(closeAnimation);

        // The widget button reappears at once, while body is still fading; it is shown when there
        // is no config or when the config's visible flag is true, which the builder sets by
        // default.
        if (nc2BWidget.getConfig() == null || nc2BWidget.getConfig().getVisible()) {
            nc2BWidget.getWidgetButton().setVisibility(View.VISIBLE);
        }
        nc2BWidget.getWidget().moveToSide();
    }

    public ViewGroup getBody() {
        return body;
    }

    /**
     * INVISIBLE, unlike GONE, keeps each button's layout space, so the container height that open
     * measures stays the same.
     */
    public void hideButtons() {
        ViewGroup buttonBox = buttonBox();
        for (int i = 0; i < buttonBox.getChildCount(); i++) {
            View button = buttonBox.getChildAt(i);
            button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Open runs in this order: event and callback, active flag and focus, body shown, widget
     * button fade, then the circular reveal over body.
     */
    public void open() {

        IUDeviceUtil.hideSoftKeyboard(nc2BWidget);
        CommunityUICallback.Event.WIDGET_OPENED_MENU.send();

        if (nc2BWidget.getConfig() != null && nc2BWidget.getConfig().getbWidgetCallback() != null) {
            nc2BWidget.getConfig().getbWidgetCallback().onChangeStatus(Nc2WidgetStatus.OPENED_WIDGET_MENU);
        }

        nc2BWidget.setActiveExtension(true);

        nc2BWidget.requestFocus();
        nc2BWidget.requestFocusFromTouch();

        final View widget = nc2BWidget.getWidgetButton();
        // This local variable shadows the field but refers to the same view, for use in the
        // listeners.
        final View body = this.body;

        // body must be visible before the reveal starts, or the reveal draws nothing.
        body.setVisibility(View.VISIBLE);

        // The value runs from 1 to 0 over 200 ms. Alpha follows the value, and the scale is 2
        // minus the value, so it grows from 1 to 2. For example, at 0.5 the alpha is 0.5 and the
        // scale is 1.5.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                widget.setAlpha(value);
                widget.setScaleX(1f - value + 1);
                widget.setScaleY(1f - value + 1);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Scrolls to the bottom at the start, so that scrollToTop can later animate the
                // list upward.
                scrollView().setScrollY(buttonBox().getHeight());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The widget button's alpha and scale are reset after it is hidden, so it looks
                // normal when close makes it visible again.
                widget.setVisibility(View.INVISIBLE);
                widget.setAlpha(1f);
                widget.setScaleX(1f);
                widget.setScaleY(1f);

                showButtons();
                // When the list is taller than the viewport, the list scrolls to the top;
                // otherwise it is centered. For example, a viewport of 600 with a list of 900
                // scrolls, while a list of 400 is centered vertically.
                if (scrollView().getHeight() < buttonBox().getHeight()) {
                    scrollToTop();
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) buttonBox().getLayoutParams();
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    buttonBox().setLayoutParams(lp);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            // Animates the scroll from its current position to 0 over 400 ms and slows down near
            // the end.
            private void scrollToTop() {
                ValueAnimator scrollAnimator = ValueAnimator.ofInt(scrollView().getScrollY(), 0);
                scrollAnimator.setDuration(400);
                scrollAnimator.setInterpolator(new DecelerateInterpolator());
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (int) valueAnimator.getAnimatedValue();
                        scrollView().scrollTo(0, val);
                    }
                });
                scrollAnimator.start();
            }
        });

        animator.setDuration(ANIM_DURATION_SUB);
        animator.start();

        // Finds the widget button's center in body coordinates for x. For example, with x 20, body
        // left 0 and width 60, the center x is 50. For y, the widget's y is used without any
        // offset.
        int widgetCX = ((int) widget.getX() - body.getLeft()) + widget.getWidth() / 2;
        int widgetCY = ((int) widget.getY()) + widget.getHeight() / 2;

        // Uses the distance to the farthest corner so the circle covers all of body. For example,
        // with a 400 by 800 body and a center at (50,100), hypot(350,700) is about 782.6.
        float finalRadius = (float) Math.hypot(Math.max(widgetCX, (body.getWidth() - widgetCX)), Math.max(widgetCY, (body.getHeight() - widgetCY)));

        // Any exception from the reveal is swallowed; body is then already visible, just without
        // the reveal effect.
        try {
            Animator cal = ViewAnimationUtils.createCircularReveal(body, widgetCX, widgetCY, 0f, finalRadius);
            cal.setDuration(ANIM_DURATION_PRIMARY);
            cal.start();
        } catch (Exception ignore) {
        }
    }

    /**
     * Every child fades from 0 to 1 over 200 ms, all at the same time, and each is made VISIBLE
     * when its fade starts.
     */
    public void showButtons() {
        ViewGroup buttonBox = buttonBox();
        for (int i = 0; i < buttonBox.getChildCount(); i++) {
            final View button = buttonBox.getChildAt(i);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(ANIM_DURATION_SUB);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float val = (float) valueAnimator.getAnimatedValue();
                    button.setAlpha(val);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    button.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();

            // Only the first button gets the asynchronous badge check, and it runs on each open.
            // The badge shows only on success with a positive code above the stored
            // KEY_HOME_BADGE_CODE. For example, with a stored value of 3, a code of 5 shows the
            // badge and a code of 3 hides it.
            if (i == 0) {
                Nc2Buckets.getHomeBadgeCode(new Nc2ApiCallback<Nc2Buckets>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2Buckets> response) {
                        View badgeView = button.findViewById(R.id.nc2_widget_extension_menu_badge);
                        if (response.isSuccess() && response.result.badgeCode > 0 && response.result.badgeCode > IUPreference.getInt(nc2BWidget.getContext(), "KEY_HOME_BADGE_CODE")) {
                            showBadge(badgeView);
                        } else {
                            hideBadge(badgeView);
                        }
                    }
                });
            }
        }
    }

    /**
     * tapFlag blocks further taps until the delayed capture runs. The 300 ms delay lets the 200 ms
     * close fade finish, so the menu is gone before the screen is captured.
     */
    private void onCapture() {
        if (!tapFlag && !isDisableClickButton()) {
            tapFlag = true;

            close();

            body.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tapFlag = false;
                    nc2BWidget.captureScreen();
                }
            }, ANIM_DURATION_PRIMARY);
        }
    }

    /**
     * Set from the first accepted capture tap until the delayed capture runs.
     */
    private boolean tapFlag;

}
