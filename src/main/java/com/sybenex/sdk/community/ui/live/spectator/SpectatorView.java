/*
 * Shows a live stream room as a floating player with a side chat panel. The static onOpen creates
 * or reuses the single shared instance and attaches it to the window panel. open then sets up the
 * chat view and RoomPresenter and joins the room. The presenter calls back through the
 * RoomContract.View methods: onJoinRoom stores the room data, then asks the presenter to watch the
 * stream and opens chat. The player moves between mini, default and full layouts through animated
 * size and position changes. Either onClose or exitWithAnimation must run close() before
 * detaching, so the room is left and listeners are removed.
 */
package com.sybenex.sdk.community.ui.live.spectator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindow;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.common.Util;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.broadcast.RoomContract;
import com.sybenex.sdk.community.ui.live.broadcast.RoomPresenter;
import com.sybenex.sdk.community.ui.live.common.CornerRoundFrameLayout;
import com.sybenex.sdk.community.ui.live.common.VerticalMenuListView;
import com.sybenex.sdk.community.ui.live.utils.AnimationUtil;
import com.sybenex.sdk.community.ui.live.utils.MoveEventUtil;
import com.sybenex.sdk.community.utils.ToastUtils;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;

/**
 *
 * 미디어 방송관람 뷰
 */
public class SpectatorView extends LView implements RoomContract.View, View.OnClickListener, IUWindow {

    /**
     * The single shared instance used by the static entry points; onOpen reuses it if present, and
     * each exit path sets it back to null.
     */
    private static SpectatorView spectatorView;

    /**
     * A non-null presenter marks that open() has already built the chat view and registered the
     * socket listener; close() nulls it so the next open rebuilds them.
     */
    private RoomContract.Presenter presenter;
    /**
     * The current layout state. The mode methods check it first and return early when already in
     * their target mode.
     */
    private PlayerMode playerMode;

    // VIEWS
    private ViewGroup chatView;
    private FrameLayout playerView;
    private ViewGroup overlayMenu;
    private CornerRoundFrameLayout mainView;
    private FrameLayout playerMainView;
    /**
     * Buttons that are visible only while the player is in mini mode.
     */
    private View miniButtonViews;
    private TextView titleTxt;
    private TextView countTxt;
    private View volBtn;
    private View miniVolBtn;
    private View closeButton;
    private View expandedButton;
    private View nochatButton;
    private View errorView;
    private TextView errorText;
    private TextView errorTime;

    /**
     * Drags mainView around the screen; touch is unblocked only in mini mode.
     */
    private MoveEventUtil moveEventUtil;
    private SpectatorChatView spectatorChatView;

    /**
     * Root view size in pixels, captured once in init(); every layout position below is derived
     * from it.
     */
    private int deviceHeight;
    private int deviceWidth;
    private int playerMiniHeight;
    private int playerMiniWidth;
    /**
     * The centred player size used in default mode; computed in init() from the device size.
     */
    private int defaultPlayerHeight;
    private int defaultPlayerWidth;
    private int defaultPlayerMargin;
    private int chatViewWidth;
    private int miniPlayerMargin;

    /**
     * The size animation lasts 200 ms and the position animation 220 ms, so the position set
     * always finishes last.
     */
    private final int ANIMATE_200_DURATION = 200;
    private final int ANIMATE_220_DURATION = 220;

    private StreamRoomInfo roomInfo;
    private StreamRoomUserInfo roomUserInfo;

    private VerticalMenuListView verticalMenuListView;

    /**
     * The countdown shown under an ACCIDENT error. updateStreamStatus and close() cancel it so
     * only one runs at a time.
     */
    private CountDownTimer countDownTimer;


    public SpectatorView(@NonNull Context context) {
        super(context);
        playerMode = PlayerMode.default_mode;
    }

    /**
     * The flag is applied in reverse: true hides the chat panel and false shows it. This matches
     * the no-chat button, whose selected state means chat is hidden.
     */
    private void chatViewVisible(boolean visible) {
        if(visible) chatView.setVisibility(View.GONE);
        else chatView.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the room session without detaching the view. It leaves the room only if a join has
     * stored roomInfo, then stops the countdown, menu, video and chat. It also unregisters the
     * socket listener added in open(). roomInfo itself is kept.
     */
    private void close() {

        if (null != presenter) {
            if (roomInfo != null) presenter.leaveRoom(roomInfo.roomId);
        }

        try {
            if(null != countDownTimer) countDownTimer.cancel();
            countDownTimer = null;
        } catch (Exception ignored) { }

        closeMenuList();

        if(playerView != null) playerView.removeAllViews();

        if (null != spectatorChatView) {
            spectatorChatView.close();
        }

        LimeSocketClient.get().removeWebSocketStateListener(webSocketStateListener);

        spectatorChatView = null;
        presenter = null;
    }

    /**
     * Returns the player to its centred layout. Chat is re-shown only when addAnimation is true
     * and the no-chat button is not selected; otherwise chat visibility is left unchanged. The
     * close button and overlay menu appear only after the move ends. Example: device 1920x1080,
     * default player 1420x948, giving x = (1920-1420)/2 = 250 and y = (1080-948)/2 = 66.
     */
    private void defaultPlayer(boolean addAnimation) {

        if (playerMode == PlayerMode.default_mode) return;

        playerMode = PlayerMode.default_mode;

        moveEventUtil.setBlockedTouch(true);

        LiveUI.boardExecute("nc2://set/c/sleep");
        miniButtonViews.setVisibility(View.GONE);
        if(addAnimation && !nochatButton.isSelected()) chatViewVisible(false);
        mainView.roundCornerAll(3);
        playerMainView.setPadding(0, 0, 0, 0);

        if(verticalMenuListView != null) verticalMenuListView.setVisibility(View.VISIBLE);

        int width = (deviceWidth - defaultPlayerWidth) / 2;
        int height = (deviceHeight - defaultPlayerHeight) / 2;

        onAnimator(mainView, defaultPlayerWidth, defaultPlayerHeight, width, height).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                closeButton.setVisibility(View.VISIBLE);
                overlayMenu.setVisibility(View.VISIBLE);
                expandedButton.setSelected(false);
            }
        });
    }

    /**
     * Static hook to shrink the shared instance into mini mode; does nothing if no instance
     * exists.
     */
    public static void doMiniPlayer() {
        if(null != spectatorView) spectatorView.miniPlayer();
    }

    /**
     * Expands the player to the whole root view at (0,0) with square corners. The layout params
     * are replaced first, so the top margin from initMainView no longer offsets the view;
     * onAnimator then writes the target size into these new params.
     */
    private void fullPlayer() {
        if (playerMode == PlayerMode.full_mode) return;

        playerMode = PlayerMode.full_mode;

        moveEventUtil.setBlockedTouch(true);

        LiveUI.boardExecute("nc2://set/c/sleep");
        miniButtonViews.setVisibility(View.GONE);
        mainView.roundCornerNone();
        playerMainView.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams mainParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainView.setLayoutParams(mainParams);

        onAnimator(mainView, deviceWidth, deviceHeight, 0, 0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overlayMenu.setVisibility(View.VISIBLE);
            }
        });
    }

    public static SpectatorView getInstance() {
        return spectatorView;
    }

    /**
     * Applies the default size and top margin before any animation runs; init() calls it once the
     * sizes are computed.
     */
    private void initMainView() {
        RelativeLayout.LayoutParams mainParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.height = defaultPlayerHeight;
        mainParams.width = defaultPlayerWidth;
        mainParams.topMargin = defaultPlayerMargin;
        mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainView.setLayoutParams(mainParams);
        mainView.roundCornerAll(3);
    }

    /**
     * Animates size and position in parallel. The width and height animators write straight into
     * the view's layout params and request a layout on each frame. The x and y animators move the
     * view itself. Both sets start at once; the position set is returned, so a listener a caller
     * adds fires when the longer 220 ms move ends.
     */
    private AnimatorSet onAnimator(final View view, int width, int height, int x, int y) {

        AnimatorSet sizeAnimatorSet = new AnimatorSet();
        ValueAnimator vaHeight = ValueAnimator.ofInt(view.getHeight(), height);
        vaHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });

        ValueAnimator vaWidth = ValueAnimator.ofInt(view.getWidth(), width);
        vaWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().width = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });

        sizeAnimatorSet.playTogether(vaHeight, vaWidth);
        sizeAnimatorSet.setDuration(ANIMATE_200_DURATION).start();

        AnimatorSet positionAnimatorSet = new AnimatorSet();
        positionAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "y", y),
                ObjectAnimator.ofFloat(view, "x", x));
        positionAnimatorSet.setDuration(ANIMATE_220_DURATION).start();

        return positionAnimatorSet;
    }

    /**
     * Immediate teardown with no slide animation. It releases the session, sends the wakeup
     * command, detaches the view and clears the shared instance.
     */
    public static void onClose() {
        if (spectatorView == null) return;
        spectatorView.close();

        LiveUI.boardExecute("nc2://set/c/wakeup");
        IUWindowPanel.detachView(spectatorView);

        spectatorView = null;
    }

    /**
     * Entry point to watch a room. A second call while open reuses the same instance and attaches
     * it again before joining the new room id.
     */
    public static void onOpen(Context context, String roomId) {
        if(spectatorView == null) {
            spectatorView = new SpectatorView(context);
        }

        IUWindowPanel.attachView(spectatorView);
        spectatorView.open(roomId);
    }

    /**
     * A mini player is restored to default first. Chat view, presenter, slide-up animation and
     * socket listener are created only on the first open after a close. joinRoom runs on every
     * call, and the room data arrives later in onJoinRoom.
     */
    private void open(String roomId) {
        if (playerMode == PlayerMode.mini_mode) defaultPlayer(true);
        if (null == presenter) {
            spectatorChatView = new SpectatorChatView(spectatorView);
            chatView.addView(spectatorChatView);
            presenter = new RoomPresenter(spectatorView);
            AnimationUtil.slideUp(spectatorView);
            LimeSocketClient.get().addWebSocketStateListener(webSocketStateListener);
        }

        LiveUI.boardExecute("nc2://set/c/sleep");
        presenter.joinRoom(roomId);
    }

    /**
     * Relies on roomInfo and roomUserInfo having been set by onJoinRoom.
     */
    private void openChat() {
        if (null != spectatorChatView) spectatorChatView.open(roomInfo, roomUserInfo);
    }

    /**
     * The menu list is built from the chat view's presenter, so this needs spectatorChatView,
     * which open() creates.
     */
    private void openMenuList() {
        if (verticalMenuListView == null) {
            verticalMenuListView = new VerticalMenuListView(getContext(), spectatorChatView.getPresenter());
        }
        verticalMenuListView.stack(playerMainView, VerticalMenuListView.MenuType.SpectatorInfoClick, null, null);
    }

    /**
     * Formats seconds as zero-padded minutes and seconds; for example 125 gives "02:05".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Ticks once per second. millisUntilFinished is cast to int before the division, so for
     * example 59400 ms becomes 59 and shows as "00:59". onFinish leaves the last text in place.
     */
    private void setupTimer(int remainSecond) {

        countDownTimer = new CountDownTimer(remainSecond * 1000, 1000) {

            @SuppressLint("StringFormatMatches")
            public void onTick(long millisUntilFinished) {
                errorTime.setText(getContext().getString(R.string.m2dia_accident_remain_time,
                        secondsToString((int) millisUntilFinished / 1000)));
            }

            public void onFinish() {}
        };
        countDownTimer.start();
    }

    /**
     * Shows the error text in place of the video. Callers pass -1 when no countdown applies, and
     * any value of zero or below hides the time line.
     */
    private void updateErrorView(int pError, int remainSecond) {
        errorView.setVisibility(VISIBLE);
        errorText.setText(pError);
        playerView.setVisibility(GONE);

        if (remainSecond > 0) {
            errorTime.setVisibility(VISIBLE);
            setupTimer(remainSecond);
        } else {
            errorTime.setVisibility(GONE);
        }
    }

    /**
     * Computes all sizes from the root view's current size. Example: a 1920 px wide root gives a
     * default width of 1920*74/100 = 1420 (1420.8 truncated). The default height is the root
     * height minus two margins. Touch dragging starts blocked because the player opens in default
     * mode.
     */
    @Override
    protected void init() {
        deviceWidth = IUWindowPanel.get().getRootView().getWidth();
        deviceHeight = IUWindowPanel.get().getRootView().getHeight();

        playerMiniWidth = Util.dpToPx(190);
        playerMiniHeight = Util.dpToPx(88);
        miniPlayerMargin = Util.dpToPx(12);
        defaultPlayerMargin = Util.dpToPx(22);
        chatViewWidth = Util.dpToPx(160);

        defaultPlayerWidth = deviceWidth * 74 / 100;
        defaultPlayerHeight = deviceHeight - defaultPlayerMargin * 2;

        mainView = findViewById(R.id.main_view);
        chatView = findViewById(R.id.chat_view);
        playerMainView = findViewById(R.id.spectator_player_view);
        playerMainView.setOnClickListener(this);
        playerView = findViewById(R.id.player);
        playerView.setOnClickListener(this);

        initMainView();

        errorView = findViewById(R.id.error_view);
        errorText = findViewById(R.id.spectator_error_text);
        errorTime = findViewById(R.id.spectator_error_time);

        moveEventUtil = new MoveEventUtil(mainView, null);
        playerMainView.setOnTouchListener(moveEventUtil.getOnTouchListener());
        playerView.setOnTouchListener(moveEventUtil.getOnTouchListener());
        moveEventUtil.setBlockedTouch(true);

        miniButtonViews = findViewById(R.id.mini_player_button_view);
        closeButton = findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
        expandedButton = findViewById(R.id.player_expand_btn);
        expandedButton.setOnClickListener(this);
        nochatButton = findViewById(R.id.player_nochat_btn);
        nochatButton.setOnClickListener(this);
        overlayMenu = findViewById(R.id.player_overlay_menu);
        titleTxt = findViewById(R.id.player_title);
        countTxt = findViewById(R.id.player_watch_count);
        volBtn = findViewById(R.id.player_volume_btn);
        volBtn.setSelected(true);
        volBtn.setOnClickListener(this);
        miniVolBtn = findViewById(R.id.mini_player_vol);
        miniVolBtn.setSelected(true);
        miniVolBtn.setOnClickListener(this);

        findViewById(R.id.player_mini_button).setOnClickListener(this);
        findViewById(R.id.player_info_btn).setOnClickListener(this);
        findViewById(R.id.mini_player_close).setOnClickListener(this);
    }

    /**
     * Claims a touch if it falls inside the player, the close button while it is visible, or the
     * overlay progress view when one exists.
     */
    @Override
    public boolean isConsumedTouchEvent(float x, float y) {
        boolean isConsumedProgress = false;

        if(getOverlayProgress() != null) isConsumedProgress = isViewContains(getOverlayProgress(), (int)x, (int)y);

        boolean isConsumeClose = false;
        if(closeButton.getVisibility() == View.VISIBLE) isConsumeClose = isViewContains(closeButton, (int)x, (int)y);

        return (isViewContains(mainView, (int)x, (int)y) || isConsumeClose || isConsumedProgress);
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_spectator_view;
    }

    /**
     * Shrinks the player into the bottom-right corner. It hides chat, the overlay and the menu
     * list, unblocks dragging and sends the wakeup command. Example: with a 1920x1080 root, a
     * 570x264 mini size and a 36 px margin, the target is x = 1920-570-36 = 1314, y = 1080-264-36
     * = 780.
     */
    public void miniPlayer() {
        if (playerMode == PlayerMode.mini_mode) return;

        playerMode = PlayerMode.mini_mode;

        moveEventUtil.setBlockedTouch(false);

        LiveUI.boardExecute("nc2://set/c/wakeup");

        chatViewVisible(true);
        overlayMenu.setVisibility(View.GONE);

        if(verticalMenuListView != null) verticalMenuListView.setVisibility(View.GONE);

        miniButtonViews.setVisibility(View.VISIBLE);
        mainView.roundCornerAll(3);

        playerMainView.setPadding(Util.dpToPx(5), 0, 0, 0);
        closeButton.setVisibility(View.GONE);

        int height = deviceHeight - playerMiniHeight - miniPlayerMargin;
        int width = deviceWidth - playerMiniWidth - miniPlayerMargin;

        onAnimator(mainView, playerMiniWidth, playerMiniHeight, width, height);
    }

    /**
     * Only socket errors are acted on: a toast with the error code is shown, then the view exits.
     * The toast failure is swallowed so the exit still runs.
     */
    private WebSocketStateListener webSocketStateListener = new WebSocketStateListener() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onError(WebSocketError.Error error, String message) {
            try {
                ToastUtils.showToast(spectatorView.getContext(),
                        String.format(SpectatorView.this.getContext().getString(R.string.m2dia_unkown_error), error.getErrorCode()));
            } catch (Exception ignore) { }

            exitWithAnimation();
        }
    };

    /**
     * Releases the session at once, then plays the slide-down animation. Detaching and clearing
     * the shared instance wait until the animation ends. Calls made after the instance is cleared
     * return immediately.
     */
    public void exitWithAnimation() {
        if (spectatorView == null) return;

        spectatorView.close();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                LiveUI.boardExecute("nc2://set/c/wakeup");

                IUWindowPanel.detachView(spectatorView);
                spectatorChatView = null;
                presenter = null;
                spectatorView = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        spectatorView.startAnimation(animation);
    }

    /**
     * Closes the menu, removes it from the shared instance's content and drops the reference, so
     * the next openMenuList builds a new one.
     */
    public void closeMenuList() {
        if (verticalMenuListView == null) return;

        verticalMenuListView.close();
        spectatorView.removeViewFromContent(verticalMenuListView);
        verticalMenuListView.removeAllViews();
        verticalMenuListView = null;
    }

    public StreamRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Back handling in priority order: the menu list, then the chat's own menus, then default to
     * mini, then full to default. In mini mode it returns false so the key passes on.
     */
    @Override
    public boolean onBackKeyPressed() {

        if (null != verticalMenuListView) {
            closeMenuList();
            return true;
        }

        if (null != spectatorChatView && spectatorChatView.onCloseMenus()) return true;

        if(playerMode == PlayerMode.default_mode) {
            miniPlayer();
            return true;
        } else if (playerMode == PlayerMode.full_mode) {
            defaultPlayer(false);
            return true;
        }

        return false;
    }

    /**
     * Clicks are ignored while the player is being dragged. isSelect is the inverse of the clicked
     * view's current selected state, so each toggle button flips. Both volume buttons are kept in
     * the same state and passed to the presenter. A tap on the video restores a mini player;
     * otherwise it toggles the overlay menu.
     */
    @Override
    public void onClick(View v) {
        if (moveEventUtil != null && moveEventUtil.isMoving()) return;

        int id = v.getId();

        boolean isSelect = !v.isSelected();

        if (id == R.id.button_close || id == R.id.mini_player_close) { // close
            exitWithAnimation();
        } else if (id == R.id.player_mini_button) {
            miniPlayer();
        } else if (id == R.id.player || id == R.id.spectator_player_view) {
            if (playerMode == PlayerMode.mini_mode) defaultPlayer(true);
            else overlayMenu.setVisibility(overlayMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.player_volume_btn || id == R.id.mini_player_vol) {
            volBtn.setSelected(isSelect);
            miniVolBtn.setSelected(isSelect);
            presenter.setEnableSpeaker(isSelect);
        } else if (id == R.id.player_nochat_btn) {
            v.setSelected(isSelect);
            chatViewVisible(isSelect);
        } else if (id == R.id.player_info_btn) {
            openMenuList();
        } else if (id == R.id.player_expand_btn) {
            v.setSelected(isSelect);
            if (isSelect) fullPlayer();
            else defaultPlayer(false);
        }
    }

    @Override
    public void onCloseProgress() {
        closeOverlayProgress();
    }

    /**
     * Shows the room-closed message with no countdown and broadcasts a LiveRefresh event; any
     * failure is swallowed.
     */
    @Override
    public void onCloseRoom() {
        try {
            updateErrorView(R.string.m2dia_close_error, -1);
            SimpleEvent.get().sendEvent(Event.EventBuilder.with("LiveRefresh").build());
        } catch (Exception ignored) { }
    }

    /**
     * Three specific error codes get their own message, and only the first of them also exits the
     * view. Any other code shows a generic message containing the number.
     */
    @Override
    public void onError(CommunityLiveError pError) {
        try {
            if(pError.error.intValue() == 602017) {
                ToastUtils.showToast(getActivity(), R.string.m2dia_play_error_emulator);
                exitWithAnimation();
            } else if(pError.error == 602018) {
                ToastUtils.showToast(getActivity(),
                        String.format(getContext().getString(R.string.m2dia_server_not_response_error), pError.error));
            } else if(pError.error == 602015) {
                ToastUtils.showToast(getActivity(), R.string.m2dia_disconnected);
            } else {
                ToastUtils.showToast(getActivity(),
                        String.format(getContext().getString(R.string.m2dia_unkown_error), pError.error));
            }
        } catch (Exception ignored) { }
    }

    /**
     * Exits first, then shows the server message as a toast.
     */
    @Override
    public void onErrorMessage(String pMessage) {
        exitWithAnimation();

        ToastUtils.showToast(getContext(), pMessage);
    }

    /**
     * Called after joinRoom succeeds. It stores the room data, then shows the title and stream
     * status. It asks the presenter to start watching and opens chat with the stored data.
     */
    @Override
    public void onJoinRoom(StreamRoomInfo info, StreamRoomUserInfo userInfo) {
        roomUserInfo = userInfo;
        roomInfo = info;

        updateTitle(roomInfo.name);
        updateStreamStatus(roomInfo.streamStatus, roomInfo.closeRemainSecond);
        presenter.watchStream(roomInfo.roomId);
        openChat();
    }

    @Override
    public void onOpenProgress() {
        openOverlayProgress(false);
    }

    @Override
    public void onShowMessage(String pMessage) {
        ToastUtils.showToast(getContext(), pMessage);
    }

    @Override
    public void onStartStream() {
    }

    /**
     * Puts the presenter's video view into the player container; onVideoDestroyed clears it again.
     */
    @Override
    public void onVideoCreated(View view) {
        try {
            playerView.addView(view);
        } catch (Exception ignored) { }
    }

    @Override
    public void onVideoDestroyed(String pMessage) {
        try {
            playerView.removeAllViews();
        } catch (Exception ignored) { }
    }

    @Override
    public void onWatchStream() { }

    /**
     * Updates the watcher count text through IUUtil.convertCount; errors, such as having no
     * activity, are swallowed.
     */
    public void updateCount(int pCount) {
        try {
            countTxt.setText(String.format(getActivity().getString(R.string.m2dia_chat_count), IUUtil.convertCount(pCount)));
            countTxt.invalidate();
        } catch (Exception ignored) { }
    }

    /**
     * Cancels any running countdown before applying the new status. PAUSE, ACCIDENT and OFF_AIR
     * are matched without regard to case, and only ACCIDENT passes remainSecond to start a
     * countdown. Any other status hides the error and shows the video. A null status throws inside
     * the try and changes nothing.
     */
    public void updateStreamStatus(String pStatus, int remainSecond) {
        try {
            if(null != countDownTimer) countDownTimer.cancel();
            countDownTimer = null;

            if (pStatus.equalsIgnoreCase("PAUSE")) {
                updateErrorView(R.string.m2dia_pause_error, -1);
            } else if (pStatus.equalsIgnoreCase("ACCIDENT")) {
                updateErrorView(R.string.m2dia_network_error, remainSecond);
            } else if (pStatus.equalsIgnoreCase("OFF_AIR")) {
                updateErrorView(R.string.m2dia_close_error, -1);
            } else {
                errorView.setVisibility(GONE);
                playerView.setVisibility(VISIBLE);
            }
        } catch (Exception ignored) { }
    }

    public void updateTitle(String pTitle) {
        try {
            titleTxt.setText(pTitle);
        } catch (Exception ignored) { }
    }

    /**
     * The three layout states, switched by miniPlayer, defaultPlayer and fullPlayer.
     */
    public enum PlayerMode {
        mini_mode(1), default_mode(2), full_mode(3);
        int value;

        PlayerMode(int value) {
            this.value = value;
        }
    }
}
