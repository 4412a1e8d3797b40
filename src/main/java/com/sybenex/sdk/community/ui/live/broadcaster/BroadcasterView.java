/*
 * Runs the broadcaster's on-screen live window through one static instance. onOpen creates that
 * instance and its room presenter. onStart attaches the window, opens the camera preview, starts a
 * 30-second countdown and subscribes to socket state. When the countdown ends or the start view is
 * tapped, makeRoom asks the presenter to create the room. The onJoinRoom callback then records the
 * room, starts the stream and opens chat. close tears everything down and clears the static
 * instance and presenter, and makeRoom and onJoinRoom check those to see that the session has
 * already ended.
 */
package com.sybenex.sdk.community.ui.live.broadcaster;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindow;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.broadcast.ChatContract;
import com.sybenex.sdk.community.ui.live.broadcast.RoomContract;
import com.sybenex.sdk.community.ui.live.broadcast.RoomPresenter;
import com.sybenex.sdk.community.ui.live.camera.Camera2View;
import com.sybenex.sdk.community.ui.live.utils.MoveEventUtil;
import com.sybenex.sdk.community.utils.ToastUtils;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;

@SuppressLint("ViewConstructor")
public class BroadcasterView extends LView implements RoomContract.View, View.OnClickListener, IUWindow {

    /**
     * The single live instance. onOpen sets it and close clears it, so null means no broadcast
     * session is open.
     */
    private static BroadcasterView broadcasterView;

    private BroadcasterChatView chatView;
    private RoomContract.Presenter presenter;
    private Camera2View cameraView;

    /**
     * Stays null until onJoinRoom or onCloseRoom(String) sets it. close, pause and resume only
     * send room requests to the presenter when it is non-null.
     */
    private String roomId;
    private String roomName;
    private String roomType;
    private boolean isMicOn;
    private boolean isCameraOn;
    /**
     * Set only in onJoinRoom. openChat and getUserId read it, so they rely on a join having
     * happened.
     */
    private StreamRoomInfo roomInfo;

    private CountDownTimer countDownTimer;
    private ImageView loadingView;
    private View topPrepareView;
    private View topWaitingView;
    private View topTimerView;
    private TextView cancelTextView;
    private TextView readyTimerTextView;

    /**
     * Registered in onStart and removed in close. Any socket error shows its code in a toast and
     * ends the session.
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
            // A failure while showing the toast is swallowed so that close still runs.
            try {
                ToastUtils.showToast(broadcasterView.getContext(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.getErrorCode()));
            } catch (Exception e) {
            }
            close();
        }
    };

    public BroadcasterView(@NonNull Context context) {
        super(context);
    }

    private ViewGroup cameraLayout() {
        return findViewById(R.id.cameraView);
    }

    private ViewGroup chatLayout() {
        return findViewById(R.id.chatView);
    }

    public static BroadcasterView getInstance() {
        return broadcasterView;
    }

    /**
     * Builds the presenter at most once per session, bound to the static instance. close nulls it,
     * so the next onOpen creates a fresh one.
     */
    private void initPresent() {
        if (presenter == null) {
            presenter = new RoomPresenter(broadcasterView);
        }
    }

    /**
     * Swaps the countdown header for the waiting header, then creates the room from the name and
     * type that onStart stored.
     */
    private void makeRoom() {

        if (broadcasterView == null) { // 이미 끝난 경우
            return;
        }

        topTimerView.setVisibility(View.GONE);
        topWaitingView.setVisibility(View.VISIBLE);
        // Shows the static drawable until the raw waiting animation loads, and caches both source
        // and transformed data on disk.
        Glide.with(getContext()).load(R.raw.waiting)
                .apply(RequestOptions.placeholderOf(R.drawable.ic_ncc_waiting).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(loadingView);
        presenter.createRoom(roomName, roomType);
    }

    /**
     * Static shutdown entry point; it does nothing when no session exists.
     */
    public static void onClose() {
        if (broadcasterView != null) {
            broadcasterView.close();
        }
    }

    /**
     * Returns null below API 21, where Camera2 is unavailable. An existing instance is reused, so
     * a later call keeps the first context.
     */
    public static BroadcasterView onOpen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (broadcasterView == null) {
                broadcasterView = new BroadcasterView(context);
            }
            broadcasterView.initPresent();
            return broadcasterView;
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (cameraView == null) {
                // The camera view is created at most once, from the mic and camera flags stored by
                // onStart. onReConnect reuses whatever flags were last stored.
                cameraLayout().addView(cameraView = new Camera2View(this, isCameraOn, isMicOn));
                MoveEventUtil eventUtil = new MoveEventUtil(cameraView, null);
                cameraView.open(eventUtil);
            }
        }
    }

    /**
     * Hides the preparation header, then adds the chat view once with roomInfo, so it must run
     * after onJoinRoom assigns roomInfo.
     */
    private void openChat() {
        topPrepareView.setVisibility(View.GONE);
        if (chatView == null) {
            chatLayout().addView(chatView = new BroadcasterChatView(this));
            MoveEventUtil eventUtil = new MoveEventUtil(chatView, null);
            chatView.open(eventUtil, roomInfo);
        }
    }

    /**
     * Counts down 30 s in 1 s steps. Each tick shows the whole seconds left by integer division,
     * so 29,999 ms shows 29. When it finishes, the room is created automatically.
     */
    private void setupTimer() {
        topTimerView.setVisibility(View.VISIBLE);
        // The initial text is set so the label reads 30 before the first tick arrives.
        readyTimerTextView.setText(getContext().getString(R.string.nc2_second, "30"));

        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onTick(long millisUntilFinished) {
                readyTimerTextView.setText(getContext().getString(R.string.nc2_second, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                makeRoom();
            }
        }.start();
    }

    /**
     * The room is closed only once an id exists. Then the timer, camera and chat are shut down,
     * the window is detached and the socket listener is removed. Nulling the static instance and
     * the presenter marks the session as ended. An exception thrown by one step is swallowed, and
     * the steps after it in the block are skipped.
     */
    public void close() {
        if (presenter != null && roomId != null) {
            presenter.closeRoom(roomId);
        }

        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = null;
            // Gated on API 21, the same level at which the camera view can be created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (cameraView != null) {
                    cameraView.close();
                }
            }
            cameraView = null;
            if (chatView != null) {
                chatView.close();
            }
            chatView = null;

            if (broadcasterView != null) {
                IUWindowPanel.detachView(broadcasterView);
            }
            LimeSocketClient.get().removeWebSocketStateListener(webSocketStateListener);
            broadcasterView = null;
            presenter = null;
        } catch (Exception e) {
        }
    }

    /**
     * Needs the chat view, which exists only after onJoinRoom has opened it.
     */
    public ChatContract.Presenter getChatPresenter() {
        return chatView.getPresenter();
    }

    public String getRoomId() {
        return roomId;
    }

    public StreamRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public RoomContract.Presenter getRoomPresenter() {
        return presenter;
    }

    /**
     * Reads the room owner's game user id from roomInfo, so it needs a completed join.
     */
    public String getUserId() {
        return roomInfo.ownerUserInfo.gameUserId;
    }

    @Override
    protected void init() {
        // The header views and click handlers are bound only on API 21+, where onOpen can create
        // an instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topPrepareView = findViewById(R.id.topPrepareView);
            topTimerView = findViewById(R.id.topTimerView);
            topWaitingView = findViewById(R.id.topWaitingView);
            loadingView = findViewById(R.id.loadingView);
            cancelTextView = findViewById(R.id.cancelTextView);
            cancelTextView.setOnClickListener(this);
            findViewById(R.id.startStreamingView).setOnClickListener(this);
            readyTimerTextView = findViewById(R.id.readyTimerTextView);
        }
    }

    /**
     * A point counts as consumed when it lies on the visible preparation header, the camera view
     * or the chat view. Any other point returns false.
     */
    @Override
    public boolean isConsumedTouchEvent(float x, float y) {
        boolean isChat = false;
        if( chatView != null ) {
            isChat = isViewContains(chatView, (int)x, (int)y);
        }
        return (topPrepareView.getVisibility() == View.VISIBLE && isViewContains(topPrepareView, (int) x, (int) y)) ||
                isViewContains(cameraView, (int) x, (int) y) || isChat;
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_broadcaster_view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.startStreamingView) {
            // Cancelling the countdown first stops onFinish from calling makeRoom a second time.
            countDownTimer.cancel();
            makeRoom();
        } else if (id == R.id.cancelTextView) {
            close();
        }
    }

    @Override
    public void onCloseProgress() {
        closeOverlayProgress();
    }

    @Override
    public void onCloseRoom() {
        // Broadcasts the LiveRefresh event through the shared SimpleEvent bus.
        SimpleEvent.get().sendEvent(Event.EventBuilder.with("LiveRefresh").build()); // 방 라이브 종료
    }

    public void onCloseRoom(String roomId) {
        // Storing the id first makes close send closeRoom for this room even if no join recorded
        // one.
        this.roomId = roomId;
        close();
    }

    @Override
    public void onError(CommunityLiveError error) {
        try {
            // The session is ended through the static entry point before the toast. One specific
            // code gets its own message string, and every other code gets the generic one, both
            // formatted with the code.
            onClose();
            if (error.error.intValue() == 602018) {
                ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_server_not_response_error), error.error));
            } else {
                ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.error));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onErrorMessage(String message) {
        try {
            // Ends the session first, then shows the server's message. Any exception from the
            // toast is ignored.
            onClose();
            ToastUtils.showToast(getActivity(), message);
        } catch (Exception e) {

        }
    }

    @Override
    public void onJoinRoom(StreamRoomInfo roomInfo, StreamRoomUserInfo roomUserInfo) {

        // A throwaway presenter closes the room that was just joined, because this session was
        // closed while the join was pending.
        if (presenter == null) { // 이미 끝난 방
            new RoomPresenter(this).closeRoom(roomInfo.roomId);
            return;
        }

        this.roomInfo = roomInfo;
        this.roomId = roomInfo.roomId;

        // Streaming starts with the current mic flag, then chat opens with the room info recorded
        // above.
        presenter.startStream(roomId, isMicOn);
        openChat();
    }

    @Override
    public void onOpenProgress() {
        openOverlayProgress();
    }

    /**
     * Rejoins an existing room by id instead of creating one, with no countdown. It uses the mic
     * and camera flags already stored.
     */
    public void onReConnect(String roomId) {
        IUWindowPanel.attachView(broadcasterView);
        openCamera();
        topTimerView.setVisibility(View.GONE);
        topWaitingView.setVisibility(View.VISIBLE);
        presenter.joinRoom(roomId);
    }

    @Override
    public void onShowMessage(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * Must follow onOpen so that the instance and presenter exist. The flags are stored before
     * openCamera because the camera view is built from them.
     */
    public void onStart(String roomName, String roomType, boolean isMicOn, boolean isCameraOn) {
        IUWindowPanel.attachView(broadcasterView);
        this.roomName = roomName;
        this.roomType = roomType;
        this.isMicOn = isMicOn;
        this.isCameraOn = isCameraOn;
        openCamera();
        setupTimer();
        LimeSocketClient.get().addWebSocketStateListener(webSocketStateListener);
    }

    @Override
    public void onStartStream() {
        SimpleEvent.get().sendEvent(Event.EventBuilder.with("LiveRefresh").build());
    }

    @Override
    public void onVideoCreated(View view) {

    }

    @Override
    public void onVideoDestroyed(String id) {

    }

    @Override
    public void onWatchStream() {

    }

    /**
     * Both pause and resume need a presenter and a room id. resume restarts the stream with the
     * current isMicOn.
     */
    public void pause() {
        if (presenter != null && roomId != null) {
            presenter.pause(roomId);
        }
    }

    public void resume() {
        if (presenter != null && roomId != null) {
            presenter.startStream(roomId, isMicOn);
        }
    }

    public void setEnableMic(boolean enable) {
        // The flag is stored even when there is no presenter, so a later startStream or resume
        // picks it up.
        isMicOn = enable;
        if (presenter != null) {
            presenter.setEnableMic(enable);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        return false;
    }
}
