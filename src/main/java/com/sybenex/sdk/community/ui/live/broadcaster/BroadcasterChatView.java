/*
 * Runs the broadcaster's chat overlay. It switches the panel between default, full, mini and
 * settings layouts, adds incoming chat to a RecyclerView adapter, and shows an on-air timer, the
 * viewer count and the stream status. The constructor starts a Handler runnable that refreshes the
 * timer. open() must then be called, because it stores the MoveEventUtil that the layout methods
 * dereference and creates the presenter, editor and menu views. Presenter callbacks push messages,
 * send results, editor text and streaming status into the views, while onClick routes taps to
 * layout changes or dialogs. close() stops the timer, removes the chat notification and closes the
 * editor and menu.
 */
package com.sybenex.sdk.community.ui.live.broadcaster;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.ResponseSendMessage;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUpdateStatusInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.response.model.error.ViewMessage;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationBanChat;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationDeportRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationStreaming;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.common.Util;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.adapter.ChatListAdapter;
import com.sybenex.sdk.community.ui.live.broadcast.ChatContract;
import com.sybenex.sdk.community.ui.live.broadcast.ChatPresenter;
import com.sybenex.sdk.community.ui.live.broadcastersetting.BroadcasterSettingView;
import com.sybenex.sdk.community.ui.live.common.LiveChatEditorView;
import com.sybenex.sdk.community.ui.live.common.VerticalMenuListView;
import com.sybenex.sdk.community.ui.live.model.LiveChatData;
import com.sybenex.sdk.community.ui.live.utils.MoveEventUtil;
import com.sybenex.sdk.community.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

/**
 * 방송자 채팅 화면
 */
public class BroadcasterChatView extends LView implements ChatContract.View, View.OnClickListener {
    //최대 신규 메시지 표시 갯수
    final int MAX_NEW_MESSAGE_COUNT = 99;
    //채팅 리스트 top Padding
    private final int listTopPadding = Util.dpToPx(33);
    //채팅 리스트 bottom Padding
    private final int listBottomPadding = Util.dpToPx(36);
    //최소화 높이
    private final int miniChatHeight = Util.dpToPx(135);
    //채팅 Presenter
    private ChatContract.Presenter presenter;
    //메인 뷰
    private View mainView;
    //채팅 메시지 Recyclerview
    private RecyclerView recyclerChatView;
    //방송기능 설정 Layout
    private RelativeLayout settingViewGroup;
    //채팅 에디터 뷰
    private View chatEditView;
    //채팅 미니뷰 TextView
    private TextView chatMiniText;
    //채팅 에디터 TextView
    private TextView chatEditText;
    //채팅 편집 이모티콘 버튼
    private ImageView emoticonBtn;
    //채팅 편집 보내기 버튼
    private ImageView sendBtn;
    //방송자 상단 부분 뷰
    private View chatTopMenu;
    //라이브 정보 뷰
    private View chatTopTime;
    //라이브 정보 - 라이브 제목
    private TextView liveTitle;
    //라이브 정보 - 시청자
    private View liveCount;
    /**
     * Shows the watching count formatted by IUUtil.convertCount, updated from streaming
     * notifications.
     */
    private TextView userCount;
    //라이브 정보 - 라이브 방송 시간
    private TextView onairTime;
    /**
     * Shared by the on-air timer and the delayed auto-scroll in scrollBottom, so removing its
     * callbacks in close() stops only the timer runnable, not already posted scrolls.
     */
    private Handler handler;
    //ON_AIR 시점시간
    private long startTime;
    /**
     * Formats elapsed uptime as HH:MM:SS. For example, 3,725,000 ms gives hours 1, then minutes 2
     * from the remaining 125,000 ms, then seconds 5, shown as "01:02:05". Hours are not wrapped,
     * so past 99 hours the first field simply grows.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long millis = SystemClock.uptimeMillis() - startTime;
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
            onairTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            // Reposts itself each second, so the display keeps refreshing until close() removes
            // the callback.
            handler.postDelayed(this, 1000);
        }
    };
    //메시지 보기 버튼
    private ImageView activeBtn;
    //방송 설정 버튼
    private ImageView settingBtn;
    //방송 중단/종료 버튼
    private ImageView stopBtn;
    //귓속말 대상
    private StreamRoomUserInfo whisperRoomUserInfo;
    //채팅 신규 메시지 갯수
    private int chatNewCount;
    //동적인 채팅 위치 조절을 위한 LayoutParams
    private RelativeLayout.LayoutParams miniTextLayoutParams;
    //Activity View 활용 클래스
    public BroadcasterView broadcasterView;
    //리스트 정보 활용 및 업데이트 어댑터 클래스
    private ChatListAdapter chatListAdapter;
    //유저 스크롤 인식
    private boolean isUserScrolled = false;
    //채팅 최소화 상태
    private boolean isMiniMode = false;
    //이동 이벤트 관리 클래스
    private MoveEventUtil moveEventUtil;
    //채팅 입력 편집 화면
    private LiveChatEditorView liveChatEditorView;
    //채팅 메뉴 리스트
    private VerticalMenuListView verticalMenuListView;

    /**
     * Reads chatMiniText's layout params here, so that view must already be bound by the time the
     * superclass constructor returns. These params are later mutated by the mode methods.
     */
    public BroadcasterChatView(@NonNull BroadcasterView broadcasterView) {
        super(broadcasterView.getContext());
        miniTextLayoutParams = (RelativeLayout.LayoutParams) chatMiniText.getLayoutParams();
        this.broadcasterView = broadcasterView;
        // Uses uptimeMillis rather than wall-clock time, so the timer is unaffected by clock
        // changes. The delay of 0 posts the first tick right away.
        startTime = SystemClock.uptimeMillis();
        handler = new Handler();
        handler.postDelayed(runnable, 0);
    }

    /**
     * Does nothing before open() has created the menu view. Otherwise it pops the menu state and
     * detaches the view from the content.
     */
    private void closeMenuList() {
        if (verticalMenuListView == null || broadcasterView == null) {
            return;
        }
        verticalMenuListView.pop();
        removeViewFromContent(verticalMenuListView);
    }

    /**
     * Undoes openSetting. settingBtn is deselected before toggleActiveChat runs because that
     * method returns early while the settings button is selected, which would leave the chat
     * hidden.
     */
    private void closeSetting() {
        settingBtn.setSelected(false);
        settingViewGroup.removeAllViews();
        settingViewGroup.setVisibility(View.GONE);
        chatTopMenu.setBackgroundResource(R.drawable.m2dia_menu_background);
        toggleActiveChat();
    }

    /**
     * Default layout: the list has a fixed miniChatHeight with only top padding, and the mini text
     * sits below it. Dragging is allowed and the new-message count is reset.
     */
    private void onDefaultChat() {
        isMiniMode = false;
        chatNewCount = 0;
        moveEventUtil.setBlockedTouch(false);
        ViewGroup.LayoutParams params = recyclerChatView.getLayoutParams();
        mainView.setBackground(null);
        chatEditView.setVisibility(View.GONE);
        chatMiniText.setVisibility(View.VISIBLE);
        recyclerChatView.setVisibility(View.VISIBLE);
        params.height = miniChatHeight;
        recyclerChatView.setPadding(0, listTopPadding, 0, 0);
        recyclerChatView.setLayoutParams(params);
        miniTextLayoutParams.addRule(RelativeLayout.BELOW, R.id.chat_recyclerview_list);
        chatMiniText.setText(R.string.m2dia_chat_list_close);
        scrollBottom();
    }

    /**
     * Full layout: the panel snaps to position 0,0 and dragging is blocked so the editor stays in
     * place. isMiniMode is deliberately left untouched, so leaving full mode via toggleActiveChat
     * returns to whichever of mini or default was active before.
     */
    private void onFullChat() {
        moveEventUtil.moveToPosition(0, 0);
        moveEventUtil.setBlockedTouch(true);
        ViewGroup.LayoutParams params = recyclerChatView.getLayoutParams();
        mainView.setBackgroundResource(R.drawable.m2dia_chat_background);
        chatEditView.setVisibility(View.VISIBLE);
        recyclerChatView.setVisibility(View.VISIBLE);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerChatView.setPadding(0, listTopPadding, 0, listBottomPadding);
        recyclerChatView.setLayoutParams(params);
        miniTextLayoutParams.addRule(RelativeLayout.BELOW, R.id.chat_recyclerview_list);
        chatNewCount = 0;
        scrollBottom();
    }

    /**
     * Mini layout hides the list and editor, leaving the mini text under the top menu. isMiniMode
     * is set first because updateMiniText returns early unless it is true.
     */
    private void onMiniChat() {
        isMiniMode = true;
        moveEventUtil.setBlockedTouch(false);
        mainView.setBackground(null);
        chatEditView.setVisibility(View.GONE);
        recyclerChatView.setVisibility(View.GONE);
        chatMiniText.setVisibility(View.VISIBLE);
        miniTextLayoutParams.addRule(RelativeLayout.BELOW, R.id.chat_top_menu);
        if (chatNewCount > 0) {
            updateMiniText();
        } else {
            // With no unread messages the label reverts to the open prompt in translucent white,
            // undoing the solid white that updateMiniText sets.
            chatMiniText.setText(R.string.m2dia_chat_list_open);
            chatMiniText.setTextColor(Color.parseColor("#99ffffff"));
        }
    }

    /**
     * Stores the whisper target even when the editor is not created yet (before open()). A later
     * editor opening then reuses it.
     */
    private void openChatEditor(StreamRoomUserInfo roomUserInfo, String msg) {
        whisperRoomUserInfo = roomUserInfo;
        if (liveChatEditorView == null) {
            return;
        }
        addViewFromContent(liveChatEditorView);
        liveChatEditorView.setText(whisperRoomUserInfo, msg);
        liveChatEditorView.showKeyboard();
    }

    /**
     * Keeps the current whisper target and opens the editor with no text before showing the
     * emoticon window, so the window appears over an attached editor.
     */
    private void openEmoticonEditor() {
        if (liveChatEditorView == null) {
            return;
        }
        openChatEditor(whisperRoomUserInfo, null);
        liveChatEditorView.showEmoticonWindow();
    }

    /**
     * Opens the broadcaster's item-click menu for the tapped message's sender and content. It is
     * skipped before open().
     */
    private void openMenuList(String gameUserId, String content) {
        if (verticalMenuListView == null) {
            return;
        }
        verticalMenuListView.open(VerticalMenuListView.MenuType.BroadcasterChatItemClick, gameUserId, content);
    }

    /**
     * Blocks dragging and pins the panel at 0,0, hides every chat part and adds a new
     * BroadcasterSettingView. closeSetting removes all children, so only one settings view exists
     * at a time.
     */
    private void openSetting() {
        moveEventUtil.setBlockedTouch(true);
        mainView.setBackground(null);
        settingBtn.setSelected(true);
        moveEventUtil.moveToPosition(0, 0);
        recyclerChatView.setVisibility(View.GONE);
        chatEditView.setVisibility(View.GONE);
        chatMiniText.setVisibility(View.GONE);
        settingViewGroup.setVisibility(View.VISIBLE);
        settingViewGroup.addView(new BroadcasterSettingView(broadcasterView, settingViewGroup));
        chatTopMenu.setBackgroundResource(R.drawable.m2dia_camera_top_background);
    }

    /**
     * Auto-scroll is skipped while the reader has scrolled up, as recorded in onSendMessage. The
     * 300 ms delay lets the adapter update land before scrolling toward the end of the list. Views
     * and adapter are re-checked inside the runnable since it fires later.
     */
    private void scrollBottom() {
        if (isUserScrolled) {
            return;
        }
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerChatView != null && chatListAdapter != null) {
                        recyclerChatView.smoothScrollToPosition(chatListAdapter.getItemCount());
                    }
                }
            }, 300);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the chat layout by priority: while settings are open nothing changes, the active
     * button forces full mode, and otherwise isMiniMode picks mini or default.
     */
    private void toggleActiveChat() {
        if (settingBtn.isSelected()) {
            return;
        }
        if (activeBtn.isSelected()) {
            onFullChat();
        } else {
            if (isMiniMode) {
                onMiniChat();
            } else {
                onDefaultChat();
            }
        }
    }

    /**
     * Shows exactly one of the send and emoticon buttons: send when there is typed text, emoticon
     * otherwise.
     */
    private void toggleEditorButton(boolean active) {
        if (active) {
            sendBtn.setVisibility(View.VISIBLE);
            emoticonBtn.setVisibility(View.GONE);
        } else {
            sendBtn.setVisibility(View.GONE);
            emoticonBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caps the shown count at MAX_NEW_MESSAGE_COUNT. For example, 150 new messages format the
     * template with 99 and append "+", while 5 format with 5.
     */
    private void updateMiniText() {
        if (!isMiniMode) return;
        String str;
        if (chatNewCount > MAX_NEW_MESSAGE_COUNT) {
            str = String.format(getActivity().getString(R.string.m2dia_chat_new_count), MAX_NEW_MESSAGE_COUNT) + "+";
        } else {
            str = String.format(getActivity().getString(R.string.m2dia_chat_new_count), chatNewCount);
        }
        chatMiniText.setText(str);
        chatMiniText.setTextColor(Color.WHITE);
    }

    /**
     * Safe to call before open(), because each step checks for null. onCloseEditor still runs,
     * relying on removeViewFromContent to accept a null view.
     */
    public void close() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (presenter != null) {
            presenter.removeChatNotification();
        }
        onCloseEditor();
    }

    public ChatContract.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Binds the views and sets their initial selection flags. Item animations are disabled so
     * rapid insertions do not animate. stopBtn starts selected, meaning streaming, and settings
     * and active start deselected.
     */
    @Override
    protected void init() {
        mainView = findViewById(R.id.broadcaster_chat_view);
        recyclerChatView = findViewById(R.id.chat_recyclerview_list);
        recyclerChatView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerChatView.setLayoutManager(layoutManager);
        // Taps on the broadcaster's own messages are ignored, and taps on anyone else open the
        // menu. Exceptions from missing user info are swallowed, so a malformed item just does
        // nothing.
        chatListAdapter = new ChatListAdapter(Util.dpToPx(3), new ChatListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull LiveChatData liveChatData) {
                try {
                    if (!broadcasterView.getUserId().equals(liveChatData.getGameUserInfo().gameUserId)) {
                        openMenuList(liveChatData.getGameUserInfo().gameUserId, liveChatData.getContent());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onScrollBottom() {
                scrollBottom();
            }
        });
        // Stable ids are requested before the adapter is attached, which RecyclerView requires.
        chatListAdapter.setHasStableIds(true);
        recyclerChatView.setAdapter(chatListAdapter);
        settingViewGroup = findViewById(R.id.setting_view);
        chatEditView = findViewById(R.id.chat_edit_view);
        chatEditView.setBackgroundResource(R.drawable.m2dia_broadcaster_edit_background);
        chatMiniText = findViewById(R.id.chat_mini_btn);
        chatMiniText.setOnClickListener(this);
        chatMiniText.setSelected(true);
        chatEditText = findViewById(R.id.chat_edit_txt);
        chatEditText.setOnClickListener(this);
        emoticonBtn = findViewById(R.id.emoticon_btn);
        emoticonBtn.setOnClickListener(this);
        sendBtn = findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        toggleEditorButton(false);
        liveTitle = findViewById(R.id.tv_live_title); // LIVE 제목
        chatTopMenu = findViewById(R.id.chat_top_menu);
        chatTopTime = findViewById(R.id.chat_top_time);
        chatTopTime.setSelected(true);
        chatTopTime.setOnClickListener(this);
        liveCount = findViewById(R.id.live_count);
        userCount = findViewById(R.id.tv_user_count);
        onairTime = findViewById(R.id.onair_time);
        activeBtn = findViewById(R.id.btn_chat_active);
        activeBtn.setOnClickListener(this);
        activeBtn.setSelected(false);
        settingBtn = findViewById(R.id.btn_setting);
        settingBtn.setOnClickListener(this);
        settingBtn.setSelected(false);
        stopBtn = findViewById(R.id.btn_stop);
        stopBtn.setOnClickListener(this);
        stopBtn.setSelected(true);
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_broadcaster_chat;
    }

    @Override
    public void onBan(NotificationBanChat notificationBanChat) {

    }

    /**
     * Taps are ignored while the panel is being dragged, so the end of a drag does not also
     * trigger a button. isSelected is read before any toggle, so every branch acts on the previous
     * state.
     */
    @Override
    public void onClick(View v) {
        if (moveEventUtil != null && moveEventUtil.isMoving()) {
            return;
        }
        int viewId = v.getId();
        boolean isSelected = v.isSelected();
        if (viewId == R.id.chat_edit_txt) {
            openChatEditor(whisperRoomUserInfo, chatEditText.getText().toString());
        } else if (viewId == R.id.btn_chat_active) {
            v.setSelected(!isSelected);
            toggleActiveChat();
        } else if (viewId == R.id.btn_stop) {
            String messageText = getActivity().getString(R.string.m2dia_alert_stop_message);
            // A selected stop button means the stream is on air. Both dialogs offer exit, and the
            // second choice is pause when live or resume when paused.
            if (isSelected) {
                IUThemeDialog.m2diaAlert(getActivity(), messageText, R.string.m2dia_alert_exit_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                BroadcasterView.onClose();
                            }
                        }, R.string.m2dia_alert_pause_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                broadcasterView.pause();
                            }
                        });
            } else {
                IUThemeDialog.m2diaAlert(getActivity(), messageText, R.string.m2dia_alert_exit_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                BroadcasterView.onClose();
                            }
                        }, R.string.m2dia_alert_resume_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                broadcasterView.resume();
                            }
                        });
            }
        } else if (viewId == R.id.btn_setting) {
            if (isSelected) {
                closeSetting();
            } else {
                openSetting();
            }
        } else if (viewId == R.id.chat_mini_btn) {
            // A previously selected mini button switches to mini mode, and a deselected one
            // returns to default.
            v.setSelected(!isSelected);
            if (isSelected) {
                onMiniChat();
            } else {
                onDefaultChat();
            }
        } else if (viewId == R.id.chat_top_time) {
            // Alternates between showing the on-air time and the viewer count, based on the flag
            // before the toggle.
            v.setSelected(!isSelected);
            if (isSelected) {
                onairTime.setVisibility(View.VISIBLE);
                liveCount.setVisibility(View.GONE);
            } else {
                onairTime.setVisibility(View.GONE);
                liveCount.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.emoticon_btn) {
            // Opens the emoticon editor first, then copies any text already in the field into it,
            // keeping the whisper target.
            openEmoticonEditor();
            String currentStr = chatEditText.getText().toString();
            if (currentStr.length() > 0) {
                liveChatEditorView.setText(whisperRoomUserInfo, currentStr);
            }
        } else if (viewId == R.id.send_btn) {
            // Sending goes through the editor view, which is only created by open().
            liveChatEditorView.sendMessage(chatEditText.getText().toString());
        }
    }

    @Override
    public void onCloseEditor() {
        removeViewFromContent(liveChatEditorView);
        closeMenuList();
    }

    @Override
    public void onCloseProgress() {
        closeOverlayProgress();
    }

    @Override
    public void onCloseRoom() {

    }

    @Override
    public void onDeportRoom(NotificationDeportRoom notificationDeportRoom) {

    }

    /**
     * Any failure while formatting or showing the toast is swallowed, so an error report never
     * throws.
     */
    @Override
    public void onError(CommunityLiveError error) {
        try {
            ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.error));
        } catch (Exception e) {
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onOpenProgress() {
        openOverlayProgress();
    }

    /**
     * canScrollVertically(1) is checked before the insertion: it is true when the list is not at
     * the bottom, meaning the reader scrolled up. scrollBottom then leaves their position alone.
     * New messages are counted only while minimised and not in full mode.
     */
    @Override
    public void onSendMessage(LiveChatData chatData) {
        try {
            isUserScrolled = recyclerChatView.canScrollVertically(1);
            chatListAdapter.addLast(chatData);
            if (isMiniMode && !activeBtn.isSelected()) {
                chatNewCount++;
                updateMiniText();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onShowMessage(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * Settings are closed first so the chat layout is restored before the editor opens for this
     * whisper target.
     */
    @Override
    public void onWhisper(StreamRoomUserInfo roomUserInfo) {
        closeSetting();
        openChatEditor(roomUserInfo, null);
    }

    /**
     * 방송자 채팅 화면 열기
     *
     * @param moveEventUtil 레이아웃 이벤트 관리 클래스
     * @param roomInfo      스트리밍 방 정보
     * @return 현재 뷰
     */
    public BroadcasterChatView open(MoveEventUtil moveEventUtil, StreamRoomInfo roomInfo) {
        // Wires the MoveEventUtil touch listener onto the top controls so they can drag the panel.
        // Touch is blocked here, then toggleActiveChat sets the real state, for example unblocked
        // in default mode. Editor and menu share the new presenter, and calling open() again
        // replaces them all.
        this.moveEventUtil = moveEventUtil;
        View.OnTouchListener onTouchListener = moveEventUtil.getOnTouchListener();
        chatTopTime.setOnTouchListener(onTouchListener);
        stopBtn.setOnTouchListener(onTouchListener);
        activeBtn.setOnTouchListener(onTouchListener);
        settingBtn.setOnTouchListener(onTouchListener);
        moveEventUtil.setBlockedTouch(true);
        presenter = new ChatPresenter(this, roomInfo);
        presenter.addChatNotification();
        liveChatEditorView = new LiveChatEditorView(getContext(), presenter);
        verticalMenuListView = new VerticalMenuListView(getContext(), presenter);
        toggleActiveChat();
        return this;
    }

    /**
     * On success the input, send button and whisper target are reset. A TOAST view message is
     * shown and returns early, so a simultaneous error is not also toasted. Otherwise any error is
     * shown with the generic template.
     */
    @Override
    public void sendChatDataResponse(ResponseSendMessage responseSendMessage, CommunityLiveError error) {
        try {
            if (responseSendMessage != null) {
                if (responseSendMessage.isSucceed()) {
                    toggleEditorButton(false);
                    chatEditText.setText("");
                    whisperRoomUserInfo = null;
                }
                ViewMessage viewMessage = responseSendMessage.viewMessage;
                if (viewMessage != null && "TOAST".equalsIgnoreCase(viewMessage.type)) {
                    ToastUtils.showToast(getActivity(), responseSendMessage.viewMessage.message);
                    return;
                }
            }
            if (error != null) {
                ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.error));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Trimmed text decides the button state, so whitespace alone shows the emoticon button.
     */
    @Override
    public void updateChatDataAfterTextChanged(String prefix, String text) {
        if (text != null) {
            text = text.trim();
        }
        toggleEditorButton(text != null && text.length() > 0);
        if (prefix != null) {
            // 귓속말 대상 표시 부분만 대상의 테마 색상으로 칠한다
            if (whisperRoomUserInfo != null && whisperRoomUserInfo.userThemeColor != null) {
                // For example, prefix "@abc" and text "hi" become "@abc hi", with colour on
                // indices 0 to 4 only. When a prefix arrives without a known target colour, the
                // field is left unchanged.
                String fullText = prefix + " ";
                if (text != null) {
                    fullText += text;
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(whisperRoomUserInfo.userThemeColor)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chatEditText.setText(spannableStringBuilder);
            }
        } else {
            // Text without a prefix means no whisper target, so the stored target is dropped.
            whisperRoomUserInfo = null;
            chatEditText.setText(text);
        }
    }

    @Override
    public void updateRoom(StreamRoomInfo streamRoomInfo) {
    }

    /**
     * A forced quit closes the broadcast before any status is read. Otherwise the viewer count is
     * updated, and the status drives the title and stopBtn's selection, which later decides
     * whether the stop dialog offers pause or resume. OFF_AIR closes, and any other status changes
     * only the count.
     */
    @Override
    public void updateStreaming(NotificationStreaming notificationStreaming) {
        if (notificationStreaming.type != null && notificationStreaming.type.equalsIgnoreCase("STREAM_STREAMING_FORCE_QUIT")) {
            BroadcasterView.onClose();
            return;
        }
        StreamRoomUpdateStatusInfo statusInfo = notificationStreaming.streamRoomUpdateStatusInfo;
        final String streaming_status = statusInfo.streamStatus;
        try {
            userCount.setText(IUUtil.convertCount(statusInfo.watchingCount));
            userCount.invalidate();
        } catch (Exception e) {
        }
        if (streaming_status.equalsIgnoreCase("PAUSE")) {
            liveTitle.setText("Pause");
            liveTitle.setTextColor(Color.parseColor("#e4e4e4"));
            stopBtn.setSelected(false);
        } else if (streaming_status.equalsIgnoreCase("ON_AIR")) {
            liveTitle.setText("LIVE");
            liveTitle.setTextColor(Color.parseColor("#ff0859"));
            stopBtn.setSelected(true);
        } else if (streaming_status.equalsIgnoreCase("OFF_AIR")) {
            BroadcasterView.onClose();
        }
    }
}
