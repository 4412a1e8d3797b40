/*
 * Drives a draggable floating button: it docks the button to the nearer screen side, keeps it on
 * screen vertically and stores its position in shared preferences. It also shows the recording,
 * countdown, upload and hidden states through its child views. Each state method calls setStatus
 * before moveToSide, because destination() reads the current status to pick the docking x. Each
 * move ends in moveAnimation's end listener, which saves the position and calls
 * onEndMovedInternal. That method either shuts the widget down when endFlag is set, or clamps y
 * and rescales the button. Touch input is ignored while isBlockedTouch is set, and each move or
 * scale animation sets it until it ends.
 */
package com.sybenex.sdk.community.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUICallback;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.youtube.api.YouTubeVideoInfoApiResult;

import java.util.concurrent.TimeUnit;

class Nc2WidgetButtonWrapper {
    private FrameLayout button;
    private Nc2WidgetStatus status = Nc2WidgetStatus.IDLE;
    private ProgressBar progressBar;
    private int displayWidth;
    private int displayHeight;
    private boolean deleteFlag;
    private boolean endFlag;
    private ImageView background;
    private View edge;
    private View badge;
    private View recording;
    /**
     * A value of -1 means no stored position, and onMeasure then uses defaults. After delete, -1
     * is written back, so the next layout starts from those defaults.
     */
    private int savedX = -1;
    private int savedY = -1;
    private TextView label;
    private TextView countDown;
    private BWidget bWidget;
    /**
     * The preferences file is named after BWidget's simple class name and holds the keys "x" and
     * "y". The one editor below is reused and committed synchronously after each move.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private boolean isBlockedTouch;
    private ImageView icon;
    /**
     * Blinks the recording indicator by flipping it between visible and invisible every 700 ms. It
     * reschedules itself, so a single post keeps it running until stopRecord removes the callback.
     */
    Runnable onRecording = new Runnable() {
        @Override
        public void run() {
            if (recording.getVisibility() == View.VISIBLE) {
                recording.setVisibility(View.INVISIBLE);
            } else {
                recording.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(this, 700);
        }
    };
    /**
     * Created with no arguments, so it posts to the looper of the thread that builds this wrapper.
     * Both runnables change views, so that thread must be the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Number still to show in the countdown; onCountDown decrements it after each display.
     */
    private int counting;
    private OnCompleteCountDown onCompleteCountDown;
    private boolean isLandscape;
    /**
     * Shows counting and decrements it every 900 ms. With counting 3 it shows 3, 2 and 1, and the
     * fourth run finds zero, returns to IDLE, docks the button and fires the callback. The loop
     * ends only when counting equals zero, so the count passed in must be zero or more.
     */
    Runnable onCountDown = new Runnable() {
        @Override
        public void run() {
            if (counting == 0) {
                countDown.setVisibility(View.GONE);
                setStatus(Nc2WidgetStatus.IDLE);
                // Status is already IDLE here, so destination() picks the idle position, partly
                // past the edge.
                moveToSide();

                if (onCompleteCountDown != null) {
                    onCompleteCountDown.onCompleteCountDown();
                }
                return;
            }

            icon.setVisibility(View.GONE);
            label.setVisibility(View.GONE);

            countDown.setVisibility(View.VISIBLE);

            countDown.setText(String.valueOf(counting));
            counting--;
            handler.postDelayed(this, 900);
        }
    };
    /**
     * Non-null only while the recording notification is live. startRecord creates it and
     * closeNotification clears it, so outside a recording onRecordProgress and postNotification
     * leave the notification alone.
     */
    private NotificationCompat.Builder builder;

    public Nc2WidgetButtonWrapper(BWidget bWidget, FrameLayout button) {
        this.button = button;
        this.bWidget = bWidget;
        this.pref = button.getContext().getSharedPreferences(BWidget.class.getSimpleName(), Context.MODE_PRIVATE);
        this.edit = pref.edit();
        // Stored coordinates are only read here; onMeasure is what applies them to the button.
        savedX = pref.getInt("x", -1);
        savedY = pref.getInt("y", -1);

        init();
    }

    /**
     * Picks the x the button docks to from its side and status. On the right, active states sit
     * flush with the edge, while IDLE and HIDDEN_COMMUNITY_VIEW push a tenth of the button off
     * screen. With width 1080 and a 100 px button that gives 980 or 990. On the left, IDLE and
     * HIDDEN_COMMUNITY_VIEW give -10, and any other status gives 0.
     */
    private int destination() {
        if (getSide() == BWidget.SIDE.RIGHT) {
            switch (status) {
                case ON_GOING_RECORDING:
                case ON_GOING_UPLOADING:
                case ON_GOING_YOUTUBE_PROCESSING:
                case COMPLETE_UPLOAD_VIDEO:
                    return getDisplayWidth() - button.getWidth();
                case READY_TO_RECORDING:
                    return getDisplayWidth() - button.getWidth();
                case HIDDEN_COMMUNITY_VIEW:
                case IDLE: {
                    return getDisplayWidth() - button.getWidth() + button.getWidth() / 10;
                }
            }
        } else {

            switch (status) {

                case HIDDEN_COMMUNITY_VIEW:
                case IDLE: {
                    return -button.getWidth() / 10;
                }
            }
        }
        return 0;
    }



    @SuppressLint("NewApi")
    private int getSoftButtonsBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) button.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int usableHeight = metrics.heightPixels;
            ((Activity) button.getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            int realHeight = metrics.heightPixels;

            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setElevation(5.0f);
        }

        // The context is cast to Activity here, so a wrapper built around a view with a
        // non-Activity context throws ClassCastException.
        isLandscape = IUDeviceUtil.isLandscape((Activity) this.button.getContext());

        label = (TextView) button.findViewById(R.id.nc2_widget_label);
        countDown = (TextView) button.findViewById(R.id.nc2_widget_label_countdown);
        icon = (ImageView) button.findViewById(R.id.nc2_widget_icon);
        background = (ImageView) button.findViewById(R.id.nc2_widget_background);
        recording = button.findViewById(R.id.nc2_widget_recording);
        edge = button.findViewById(R.id.nc2_widget_edge);
        progressBar = (ProgressBar) button.findViewById(R.id.nc2_widget_progress);
        badge = button.findViewById(R.id.nc2_widget_news);

        // The listener keeps the position and raw touch point from ACTION_DOWN and the last
        // velocity from ACTION_MOVE, and uses them on ACTION_UP.
        button.setOnTouchListener(new View.OnTouchListener() {
            private VelocityTracker mVelocityTracker = null;
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private float velocityX;
            private float velocityY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While an animation holds the block, it returns false and tracks nothing, so a
                // drag cannot start during a move or scale animation.
                if (isBlockedTouch) {
                    return false;
                }

                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }

                // Every event goes to the tracker, so the velocity reflects the whole gesture.
                mVelocityTracker.addMovement(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records both the view position and the raw screen touch point.
                        // ACTION_MOVE adds the raw-coordinate delta to this start, so the button
                        // follows the finger whatever its offset inside its parent.
                        initialX = (int) button.getX();
                        initialY = (int) button.getY();

                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        return true;
                    case MotionEvent.ACTION_UP:

                        // Measures net displacement from the down point, not path length, so a
                        // drag that returns near its start still counts as a click.
                        float x = Math.abs(initialTouchX - event.getRawX());
                        float y = Math.abs(initialTouchY - event.getRawY());

                        // A small displacement on both axes counts as a click
                        if (x < 5 && y < 5) {

                            // A click resets the drag streak counted in easterCount.
                            easterCount = 0;
                            bWidget.onClickWidget();
                        } else {
                            // Each drag raises easterCount, and moveAnimation spins the button
                            // when it equals easterNum.
                            easterCount++;
                            // velocityY is the last value computed during ACTION_MOVE, in pixels
                            // per millisecond. A gesture with no move event keeps the previous
                            // gesture's value.
                            moveAnimation(destination(), velocityY);
                        }
                        // The tracker is pooled, so it is released here and the next touch obtains
                        // a new one lazily.
                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:

                        button.setX(initialX
                                + (int) (event.getRawX() - initialTouchX));
                        button.setY(initialY
                                + (int) (event.getRawY() - initialTouchY));

                        // Units of 1 give pixels per millisecond, which moveToY multiplies by the
                        // button height.
                        mVelocityTracker.computeCurrentVelocity(1);
                        velocityX = mVelocityTracker.getXVelocity();
                        velocityY = mVelocityTracker.getYVelocity();
                        return true;

                }
                return false;
            }
        });

    }

    private void moveAnimation(int x) {
        moveAnimation(x, 0);
    }

    /**
     * Flings the button vertically to the current y plus velocity times button height. At 2 px/ms
     * on a 100 px button it moves 200 px down over 300 ms. This method sets no bounds on the
     * target.
     */
    private void moveToY(float yVelocity) {

        float destinationY = this.button.getY() + yVelocity * this.button.getHeight();

        ValueAnimator locationValueAnimator = ValueAnimator.ofFloat(this.button.getY(), destinationY);
        locationValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                final Float value = (Float) animation.getAnimatedValue();
                button.setY(value);
            }
        });
        locationValueAnimator.setDuration(300);
        locationValueAnimator.setInterpolator(new DecelerateInterpolator());
        locationValueAnimator.start();
    }

    /**
     * Runs after each horizontal move and after each vertical clamp. With endFlag set, it tears
     * the widget down and reports whether the close came from delete. Otherwise it starts the y
     * clamp and rescales to 0.9 when IDLE and to 1.0 for the listed states.
     */
    private void onEndMovedInternal() {
        if (endFlag) {
            // closeInternal runs first, and the callback lookup afterwards still reads bWidget's
            // config.
            bWidget.closeInternal();
            if (bWidget != null && bWidget.getConfig() != null) {

                BWidgetCallback bWidgetCallback = bWidget.getConfig().getbWidgetCallback();
                if (bWidgetCallback != null) {
                    bWidgetCallback.onShutdownWidget(isDeleteFlag());
                }
            }
        } else {
            preventHidingY();
            switch (status) {
                case IDLE:
                    scaleAnimation(0.9f);
                    break;
                case HIDDEN_COMMUNITY_VIEW:
                case ON_GOING_RECORDING:
                case ON_GOING_UPLOADING:
                case ON_GOING_YOUTUBE_PROCESSING:
                case COMPLETE_UPLOAD_VIDEO:
                case READY_TO_RECORDING:
                    scaleAnimation(1.0f);
                    break;
            }
        }
    }

    /**
     * Animates y back into the range 0 to displayHeight minus button height when it is outside.
     * With height 1920, a 100 px button and y 1900, the target is 1820. The value -1 means y is in
     * range, and then no animation starts.
     */
    private void preventHidingY() {
        int destinationY = -1;
        if (this.button.getY() < 0) {
            destinationY = 0;
        } else if (this.button.getY() > getDisplayHeight() - this.button.getHeight()) {
            destinationY = getDisplayHeight() - this.button.getHeight();
        }

        if (destinationY != -1) {
            ValueAnimator locationValueAnimator = ValueAnimator.ofInt((int) this.button.getY(), destinationY);
            locationValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    final Integer value = (Integer) animation.getAnimatedValue();
                    button.setY(value);
                }
            });
            locationValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setBlockedTouch(false);

                    // Re-enters onEndMovedInternal; with y now in range that call only rescales,
                    // and the clamped y is saved after it.
                    onEndMovedInternal();

                    edit.putInt("y", (int) button.getY());
                    edit.commit();

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    setBlockedTouch(false);

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });


            locationValueAnimator.setDuration(300);
            locationValueAnimator.setInterpolator(new DecelerateInterpolator());
            locationValueAnimator.start();
        }
    }


    /**
     * Scales both axes from the current scaleX to the given factor over 300 ms. Touch stays
     * blocked until the animation ends or is cancelled.
     */
    private void scaleAnimation(float scaleFactor) {
        setBlockedTouch(true);
        ValueAnimator scaleValueAnimator = ValueAnimator.ofFloat(this.button.getScaleX(), scaleFactor);
        scaleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                final Float value = (Float) animation.getAnimatedValue();
                button.setScaleX(value);
                button.setScaleY(value);
            }
        });
        scaleValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setBlockedTouch(false);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setBlockedTouch(false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        scaleValueAnimator.setDuration(300);
        scaleValueAnimator.start();
    }


    /**
     * With endFlag set, the end handler of this move shuts the widget down instead of clamping.
     */
    void close() {
        setEndFlag(true);
        moveToSide();
    }


    /**
     * Cancels the notification under R.id.nc2_community, the same id postNotification uses. It
     * then drops the builder, so later progress calls no longer update it.
     */
    void closeNotification() {
        if (builder != null) {
            final NotificationManager mNotificationManager =
                    (NotificationManager) button.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(R.id.nc2_community);
            builder = null;
        }
    }

    /**
     * The result is stored before setStatus, so the status callback can already read it through
     * getYoutubeUploadResult.
     */
    void completedUpload(YouTubeVideoInfoApiResult result) {
        this.apiResult = result;
        setStatus(Nc2WidgetStatus.COMPLETE_UPLOAD_VIDEO);
        icon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        moveToSide();
    }

    /**
     * Status is set before moveToSide, so the button sits flush with the right edge, or at 0 on
     * the left. The first countdown tick is posted, so it runs on a later turn of the handler with
     * counting and the callback already set.
     */
    void countDown(int seconds, OnCompleteCountDown onCompleteCountDown) {
        setStatus(Nc2WidgetStatus.READY_TO_RECORDING);
        moveToSide();
        this.counting = seconds;
        this.onCompleteCountDown = onCompleteCountDown;
        handler.post(onCountDown);

    }

    /**
     * deleteFlag makes the end-of-move handler write -1 for x and y, so the next onMeasure
     * restores the default placement.
     */
    void delete() {
        setDeleteFlag(true);
        close();
    }

    ImageView getBackgroundView() {
        return this.background;
    }

    FrameLayout getButton() {
        return button;
    }

    /**
     * Reads the widget's height on every call; the field only keeps the last value read.
     */
    public int getDisplayHeight() {
        int w = bWidget.getHeight();
        this.displayHeight = w;
        return this.displayHeight;
    }

    public int getDisplayWidth() {
        int width = bWidget.getWidth();
        this.displayWidth = width;
        return this.displayWidth;
    }

    /**
     * Returns LEFT when the button's x is below screen centre minus half the button, so the centre
     * decides the side. With width 1080 and a 100 px button the threshold is 490.
     */
    public BWidget.SIDE getSide() {
        if (button.getX() < (getDisplayWidth() / 2 - button.getWidth() / 2)) {
            return BWidget.SIDE.LEFT;
        }

        return BWidget.SIDE.RIGHT;
    }

    public Nc2WidgetStatus getStatus() {
        return status;
    }

    private YouTubeVideoInfoApiResult apiResult;

    public YouTubeVideoInfoApiResult getYoutubeUploadResult() {
        return apiResult;
    }

    /**
     * News state is the badge's visibility alone; hideBadge makes it INVISIBLE, so this then
     * returns false.
     */
    public boolean hasNews() {
        return badge.getVisibility() == View.VISIBLE;
    }

    public void hideBadge() {
        badge.setVisibility(View.INVISIBLE);
    }

    void hideIntoWidget() {
        setStatus(Nc2WidgetStatus.HIDDEN_COMMUNITY_VIEW);
        background.setVisibility(View.VISIBLE);
        edge.setVisibility(View.VISIBLE);
        icon.setVisibility(View.GONE);
        moveToSide();
    }

    /**
     * Resets every status view. With moveSide false the button stays where it is, though the
     * status still changes and is reported.
     */
    void idle(boolean moveSide) {
        recording.setVisibility(View.INVISIBLE);
        label.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        countDown.setVisibility(View.INVISIBLE);
        setStatus(Nc2WidgetStatus.IDLE);
        if (moveSide)
            moveToSide();

    }

    boolean isBlockedTouch() {
        return isBlockedTouch;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    /**
     * True only when a config exists and its visible flag is false; without a config the widget
     * counts as shown.
     */
    boolean isHideWidget() {
        return bWidget.getConfig() != null && bWidget.getConfig().getVisible() == false ? true : false;
    }

    void moveToSide() {
        moveAnimation(destination());
    }


    /**
     * Places the button at its saved position or at defaults: x at minus half the screen width, y
     * at three quarters of the height. Integer division applies, so 1920 / 4 * 3 = 1440. After 300
     * ms moveToSide docks it, and a negative default x reads as LEFT, so it slides in from the
     * left.
     */
    protected void onMeasure() {
        if (savedX == -1) {
            this.savedX = (-getDisplayWidth() / 2);
        }
        if (savedY == -1) {
            this.savedY = getDisplayHeight() / 4 * 3;
        }

        button.setX(savedX);
        button.setY(savedY);
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToSide();
            }
        }, 300);
    }

    /**
     * Formats elapsed milliseconds as mm:ss, or hh:mm:ss from one hour up. 3,725,000 ms gives
     * 01:02:05 and 125,000 ms gives 02:05. Minutes and seconds wrap at 60, hours do not.
     */
    void onRecordProgress(long millis) {
        long limitSeconds = 60;
        long seconds = (millis / 1000) % limitSeconds;
        long minutes = ((millis / (1000 * 60)) % limitSeconds);
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        String text = "";
        if (hours > 0) {
            text = String.format("%02d:%02d:%02d", hours,  minutes, seconds);
        } else {
            text = String.format("%02d:%02d", minutes, seconds);
        }

        if (label.getVisibility() != View.VISIBLE) {
            label.setVisibility(View.VISIBLE);
        }

        // The notification text mirrors the label only while a recording notification exists.
        if (builder != null) {
            builder.setContentText(text);
            postNotification();
        }

        label.setText(text);
    }

    /**
     * Notifying again with the same id replaces the existing notification instead of adding
     * another.
     */
    void postNotification() {
        if (builder != null) {
            final NotificationManager mNotificationManager =
                    (NotificationManager) button.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(R.id.nc2_community, builder.build());
        }
    }

    void onUploadProgress(int i) {

    }

    void setBlockedTouch(boolean blockedTouch) {
        isBlockedTouch = blockedTouch;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    /**
     * The field is set first, so listeners that call getStatus see the new value. Every status
     * goes to the config's BWidgetCallback when one exists. Only IDLE and ON_GOING_RECORDING also
     * send a CommunityUICallback event.
     */
    public void setStatus(Nc2WidgetStatus status) {
        this.status = status;

        switch (status) {
            case IDLE:
                CommunityUICallback.Event.WIDGET_IDLE.send();
                break;
            case ON_GOING_RECORDING:
                CommunityUICallback.Event.WIDGET_ON_GOING_RECORDING.send();
                break;
        }

        if (bWidget != null && bWidget.getConfig() != null) {
            BWidgetCallback bWidgetCallback = bWidget.getConfig().getbWidgetCallback();
            if (bWidgetCallback != null) {
                bWidgetCallback.onChangeStatus(this.status);
            }
        }


    }

    public void showBadge() {
        badge.setVisibility(View.VISIBLE);
    }

    void showFromWidget() {
        setStatus(Nc2WidgetStatus.IDLE);
        background.setVisibility(View.GONE);
        edge.setVisibility(View.INVISIBLE);
        icon.setVisibility(View.VISIBLE);
        moveToSide();
    }


    /**
     * Forces the widget button visible even when the config hides it; stopRecord hides it again in
     * that case.
     */
    void startRecord() {
        setStatus(Nc2WidgetStatus.ON_GOING_RECORDING);

        if (bWidget.getWidgetButton().getVisibility() != View.VISIBLE) {
            bWidget.getWidgetButton().setVisibility(View.VISIBLE);
        }

        moveToSide();

        // The builder exists before onRecordProgress(0) runs, so the first "00:00" reaches the
        // notification as well as the label. The notification is ongoing, so it stays until
        // closeNotification cancels it.
        builder = new NotificationCompat.Builder(button.getContext())
                .setContentText("00:00")
                .setContentTitle(String.format(button.getContext().getString(R.string.nc2_notification_recording), RuntimeEnvironment.getGameName()))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setOngoing(true);

        postNotification();

        onRecordProgress(0);

        // Starts the blink loop; one post is enough because the runnable reschedules itself.
        this.handler.post(onRecording);
        icon.setVisibility(View.INVISIBLE);
        hideBadge();

    }

    void startUpload() {
        setStatus(Nc2WidgetStatus.ON_GOING_UPLOADING);
        moveToSide();
    }


    /**
     * Undoes startRecord: idle status, config-driven hiding, notification removed and blinking
     * stopped. checkNewBadge runs last because startRecord hid the badge.
     */
    void stopRecord() {
        setStatus(Nc2WidgetStatus.IDLE);

        if (bWidget.getWidgetButton().getVisibility() == View.VISIBLE &&
                isHideWidget()) {
            bWidget.getWidgetButton().setVisibility(View.GONE);
        }

        closeNotification();

        // After the callback is removed, the indicator is forced invisible, because the last
        // toggle may have left it visible.
        this.handler.removeCallbacks(this.onRecording);

        recording.setVisibility(View.INVISIBLE);
        label.setVisibility(View.GONE);

        icon.setVisibility(View.VISIBLE);
        moveToSide();

        bWidget.checkNewBadge();

    }

    /**
     * Does not move the button. The new status only changes the docking position at the next move.
     */
    void waitingToYoutubeProcessing() {
        setStatus(Nc2WidgetStatus.ON_GOING_YOUTUBE_PROCESSING);
        progressBar.setVisibility(View.VISIBLE);

    }


    /**
     * Animates x from its current value to the target over 300 ms with touch blocked. On end it
     * saves x and y, or the -1 pair after delete, and then continues in onEndMovedInternal.
     */
    private void moveAnimation(int x, float velocityY) {
        setBlockedTouch(true);
        ValueAnimator locationValueAnimator = ValueAnimator.ofInt((int) this.button.getX(), x);
        locationValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                final Integer value = (Integer) animation.getAnimatedValue();
                button.setX(value);
            }
        });
        locationValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setBlockedTouch(false);

                if (deleteFlag) {
                    edit.putInt("x", -1);
                    edit.putInt("y", -1);
                } else {
                    edit.putInt("x", (int) button.getX());
                    edit.putInt("y", (int) button.getY());
                }
                edit.commit();

                onEndMovedInternal();

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setBlockedTouch(false);

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        locationValueAnimator.setDuration(300);
        locationValueAnimator.setInterpolator(new DecelerateInterpolator());
        locationValueAnimator.start();

        // A nonzero velocity starts a vertical fling that runs alongside the horizontal move.
        if (velocityY != 0) {
            moveToY(velocityY);
        }

        // Spin the button once after enough consecutive drags
        if (easterCount == easterNum) {
            easterCount = 0;

            ValueAnimator scaleValueAnimator = ValueAnimator.ofFloat(0, 360);
            scaleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    final Float value = (Float) animation.getAnimatedValue();
                    button.setRotation(value);
                }
            });

            scaleValueAnimator.setDuration(777);
            scaleValueAnimator.setInterpolator(new DecelerateInterpolator());
            scaleValueAnimator.start();
        }
    }

    /**
     * easterNum is the drag count that triggers the spin; easterCount counts drags since the last
     * click or spin.
     */
    private int easterNum = 7;
    private int easterCount  = 0;


    /**
     * Called once when counting reaches zero, after the button is back to IDLE and docking has
     * started.
     */
    interface OnCompleteCountDown {
        void onCompleteCountDown();
    }
}
