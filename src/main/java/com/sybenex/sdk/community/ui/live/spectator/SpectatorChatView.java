/*
 * Runs the chat panel shown to a spectator inside a live room, acting as the view side of a
 * ChatContract presenter. open() builds a ChatPresenter that registers for chat notifications,
 * plus the pop-up editor, the two menu views and the message list, and fetches the room's
 * hidden-user list; init() must already have bound the layout views. Incoming notifications reach
 * the ChatContract.View methods: messages are filtered against hidden users and appended, bans
 * toggle the editor, and deport, force-quit, room and stream updates go to the owning
 * SpectatorView. The inline input opens LiveChatEditorView, whose text is written back through
 * updateChatDataAfterTextChanged. close() unregisters and drops the presenter.
 */
package com.sybenex.sdk.community.ui.live.spectator;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.ResponseGetHideUserList;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomUserInfo;
import com.sybenex.sdk.community.live.api.response.ResponseSendMessage;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUpdateStatusInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationBanChat;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationDeportRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationStreaming;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.adapter.ChatListAdapter;
import com.sybenex.sdk.community.ui.live.broadcast.ChatContract;
import com.sybenex.sdk.community.ui.live.broadcast.ChatPresenter;
import com.sybenex.sdk.community.ui.live.common.HorizontalMenuListView;
import com.sybenex.sdk.community.ui.live.common.LiveChatEditorView;
import com.sybenex.sdk.community.ui.live.common.VerticalMenuListView;
import com.sybenex.sdk.community.ui.live.model.LiveChatData;
import com.sybenex.sdk.community.ui.live.spectatorsetting.SpectatorUserList;
import com.sybenex.sdk.community.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

public class SpectatorChatView extends LView implements ChatContract.View, View.OnClickListener {
    private HorizontalMenuListView horizontalMenuListView;
    private ChatContract.Presenter presenter;
    private RecyclerView recyclerChatView;
    public SpectatorView spectatorView;
    private Handler handler;
    /**
     * Takes its context from the owning SpectatorView; the no-argument Handler binds to the
     * constructing thread's Looper, where the delayed scrolls later run.
     */
    public SpectatorChatView(@NonNull SpectatorView spectatorView) {
        super(spectatorView.getContext());

        this.spectatorView = spectatorView;
        this.handler = new Handler();
    }

    /**
     * Shows the progress overlay, then replaces hideUserList when a response arrives; a null
     * response leaves the previous list in place, so onSendMessage keeps filtering with it.
     */
    private void getHideUserList(String streamRoomId) {
        onOpenProgress();
        LimeSocketClient.get().getHideUserList(streamRoomId, null, null, new MediaApiManager.RequestCallback<ResponseGetHideUserList>() {
            public void onResponse(ResponseGetHideUserList responseGetHideUserList, CommunityLiveError communityLiveError) {
                onCloseProgress();
                if (responseGetHideUserList != null) {
                    hideUserList = responseGetHideUserList.streamRoomUserInfoList;
                }
            }
        });
    }

    /**
     * Requests fresh info for the user held in roomUserInfo in the presenter's room and, on
     * success, stacks the horizontal menu for it; both presenter and roomUserInfo must have been
     * set by open().
     */
    private void getRoomUserInfo() {
        openOverlayProgress();
        StreamRoomInfo roomInfo = this.presenter.getRoomInfo();
        LimeSocketClient.get().getRoomUserInfo(roomInfo.roomId, this.roomUserInfo.gameUserId, new MediaApiManager.RequestCallback<ResponseGetRoomUserInfo>() {
            public void onResponse(ResponseGetRoomUserInfo responseGetRoomUserInfo, CommunityLiveError communityLiveError) {
                closeOverlayProgress();
                if (responseGetRoomUserInfo != null) {
                    onRoomUserInfo(responseGetRoomUserInfo.streamRoomUserInfo);
                }
            }
        });
    }

    /**
     * The inline text is cleared in both cases and the hint switches between the enter-message and
     * disabled strings; the send button is not touched here.
     */
    private void isEditorEnable(boolean enable) {
        this.chatEditText.setClickable(enable);
        this.chatEditText.setText("");
        this.emoticonBtn.setEnabled(enable);
        if (enable) {
            this.chatEditText.setHint(R.string.m2dia_chat_enter_message);
        } else {
            this.chatEditText.setHint(R.string.m2dia_chat_disable);
        }
    }

    /**
     * Later ban and deport checks and message-tap checks compare against this stored info, so it
     * is saved before the menu is stacked.
     */
    private void onRoomUserInfo(StreamRoomUserInfo streamRoomUserInfo) {
        this.roomUserInfo = streamRoomUserInfo;
        this.horizontalMenuListView.stack(this, streamRoomUserInfo);
    }

    /**
     * The whisper target is recorded even before open() creates the editor; only once the editor
     * exists is it added to the content, filled and given the keyboard.
     */
    private void openChatEditor(StreamRoomUserInfo whisperUserInfo, String text) {
        this.whisperRoomUserInfo = whisperUserInfo;
        if (this.liveChatEditorView != null) {
            addViewFromContent(this.liveChatEditorView);
            this.liveChatEditorView.setText(this.whisperRoomUserInfo, text);
            this.liveChatEditorView.showKeyboard();
        }
    }

    /**
     * Reuses openChatEditor with the current target and no text, then switches to the emoticon
     * window; onClick copies any typed text back in afterwards.
     */
    private void openEmoticonEditor() {
        if (this.liveChatEditorView != null) {
            openChatEditor(this.whisperRoomUserInfo, null);
            this.liveChatEditorView.showEmoticonWindow();
        }
    }

    /**
     * Passes the tapped message's sender id and content to the vertical menu; no-op before open()
     * creates it.
     */
    private void openMenuList(String gameUserId, String content) {
        if (this.verticalMenuListView != null) {
            this.verticalMenuListView.stack(this, VerticalMenuListView.MenuType.SpectatorChatItemClick, gameUserId, content);
        }
    }

    /**
     * Created in open(); null before that, which the delayed scroll checks.
     */
    private ChatListAdapter chatListAdapter;

    /**
     * True when the list could still scroll down at the moment the last message arrived, so the
     * viewer was not at the bottom and auto-scroll is skipped.
     */
    private boolean isUserScrolled = false;
    /**
     * Null until the first successful hide-list response, then replaced whole by each later one.
     */
    private List<StreamRoomUserInfo> hideUserList;
    private VerticalMenuListView verticalMenuListView;
    private LiveChatEditorView liveChatEditorView;
    private ImageView emoticonBtn;
    private ImageView sendBtn;
    private TextView chatEditText;

    /**
     * Current whisper target; cleared after a successful send or when the edited text has no
     * whisper name.
     */
    private StreamRoomUserInfo whisperRoomUserInfo;
    /**
     * Set by open() and refreshed by getRoomUserInfo; onClick's more button and menu taps assume
     * it is non-null.
     */
    private StreamRoomUserInfo roomUserInfo;

    // Auto-scrolls to the newest message unless the user has scrolled up.
    private void scrollBottom() {
        if (isUserScrolled == false) {
            try {
                // The scroll runs 300 ms later on the handler's thread, targeting a position equal
                // to the item count, one past the last index; the views are null-checked again at
                // run time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerChatView != null && chatListAdapter != null) {
                            recyclerChatView.smoothScrollToPosition(chatListAdapter.getItemCount());
                        }
                    }
                }, 300);
            } catch (Exception ignore) {
            }

        }
    }

    /**
     * Shows exactly one of the two buttons: send while there is text, emoticon otherwise.
     */
    private void toggleEditorButton(boolean isTextChanged) {
        if (isTextChanged) {
            sendBtn.setVisibility(VISIBLE);
            emoticonBtn.setVisibility(GONE);
        } else {
            sendBtn.setVisibility(GONE);
            emoticonBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Order matters: the editor overlay and menus close first, then list rows are removed and chat
     * notifications unregistered; clearing presenter makes the next open() create and register a
     * fresh ChatPresenter.
     */
    public void close() {
        onCloseEditor();
        closeMenuList();
        if (this.recyclerChatView != null) {
            this.recyclerChatView.removeAllViews();
        }
        if (this.presenter != null) {
            this.presenter.removeChatNotification();
            this.presenter = null;
        }
        removeViewFromContent(this);
    }

    /**
     * Pops the horizontal menu stack and closes its user list; does nothing before open().
     */
    public void closeMenuList() {
        if (this.horizontalMenuListView != null) {
            this.horizontalMenuListView.pop();
            this.horizontalMenuListView.closeUserList();
        }
    }

    public ChatContract.Presenter getPresenter() {
        return this.presenter;
    }

    /**
     * Binds the list and input views and routes the more, input, emoticon and send clicks to
     * onClick; a null item animator makes appended rows appear without animation.
     */
    protected void init() {
        this.recyclerChatView = findViewById(R.id.chat_recyclerview_list);
        this.recyclerChatView.setItemAnimator(null);
        findViewById(R.id.spectator_chat_more).setOnClickListener(this);

        findViewById(R.id.chat_text_editor_view).setBackgroundResource(R.drawable.m2dia_spectator_edit_background);
        this.chatEditText = findViewById(R.id.chat_edit_txt);
        this.chatEditText.setOnClickListener(this);
        this.emoticonBtn = findViewById(R.id.emoticon_btn);
        this.emoticonBtn.setOnClickListener(this);
        this.sendBtn = findViewById(R.id.send_btn);
        this.sendBtn.setOnClickListener(this);
    }

    protected int layout() {
        return R.layout.m2dia_spectator_chat;
    }

    /**
     * Acts only when the notification names this viewer: type STREAM_ROOM_BAN disables the editor,
     * and any other type re-enables it.
     */
    public void onBan(NotificationBanChat notificationBanChat) {
        if (this.roomUserInfo != null && this.roomUserInfo.gameUserId.equals(notificationBanChat.streamRoomUserInfo.gameUserId)) {
            isEditorEnable(!notificationBanChat.type.equals("STREAM_ROOM_BAN"));
        }
    }

    /**
     * Ignored until open() has created both the horizontal menu and the editor, so early taps do
     * nothing.
     */
    public void onClick(View view) {
        if (this.horizontalMenuListView != null && this.liveChatEditorView != null) {
            int id = view.getId();
            if (id != R.id.spectator_chat_more) {
                if (id != R.id.chat_edit_txt) {
                    if (id != R.id.send_btn) {
                        if (id == R.id.emoticon_btn) {
                            // openEmoticonEditor passes no text, so any typed text is set into the
                            // editor again right after.
                            openEmoticonEditor();
                            String text = this.chatEditText.getText().toString();
                            if (text.length() > 0) {
                                this.liveChatEditorView.setText(this.whisperRoomUserInfo, text);
                            }
                        }
                    } else {
                        // The inline text is handed to the editor for sending, and the button pair
                        // resets to show the emoticon button.
                        this.liveChatEditorView.sendMessage(this.chatEditText.getText().toString());
                        toggleEditorButton(false);
                    }
                } else {
                    openChatEditor(this.whisperRoomUserInfo, this.chatEditText.getText().toString());
                }
            } else {
                // The more button refreshes the viewer's own info, and the menu opens from the
                // response.
                getRoomUserInfo();
            }
        }
    }

    /**
     * Removes the editor overlay and asks SpectatorView to close its own menus.
     */
    public void onCloseEditor() {
        removeViewFromContent(this.liveChatEditorView);
        spectatorView.closeMenuList();
    }

    /**
     * Closes only the topmost child layer and reports whether one was handled; with no children,
     * no menu yet or an unknown top child it returns false.
     */
    public boolean onCloseMenus() {
        int childCount = getChildCount();
        if (childCount <= 0 || this.horizontalMenuListView == null) {
            return false;
        }
        View childAt = getChildAt(childCount - 1);
        // Example: with a VerticalMenuListView on top, both it and the horizontal menu's list
        // close and true is returned.
        if (childAt instanceof VerticalMenuListView) {
            this.verticalMenuListView.close();
            this.horizontalMenuListView.closeMenuList();
            return true;
        } else if (childAt instanceof HorizontalMenuListView) {
            this.horizontalMenuListView.close();
            return true;
        } else if (!(childAt instanceof SpectatorUserList)) {
            return false;
        } else {
            this.horizontalMenuListView.closeUserList();
            return true;
        }
    }

    public void onCloseProgress() {
        closeOverlayProgress();
    }

    public void onCloseRoom() {
        spectatorView.onCloseRoom();
    }

    /**
     * Exits only when this viewer is the deported user and the type is STREAM_ROOM_DEPORT; the
     * toast is best-effort, so a failure there still lets the exit animation run.
     */
    public void onDeportRoom(NotificationDeportRoom notificationDeportRoom) {
        if (notificationDeportRoom != null && this.roomUserInfo != null && this.roomUserInfo.gameUserId.equals(notificationDeportRoom.streamRoomUserInfo.gameUserId) && notificationDeportRoom.type.equals("STREAM_ROOM_DEPORT")) {
            try {
                ToastUtils.showToast(getContext(), notificationDeportRoom.viewMessage.message);
            } catch (Exception ignore) {
            }
            this.spectatorView.exitWithAnimation();
        }
    }

    /**
     * Formats the generic error string with the error's error field; any exception while building
     * or showing the toast is swallowed.
     */
    public void onError(CommunityLiveError communityLiveError) {
        try {
            ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), new Object[]{communityLiveError.error}));
        } catch (Exception ignore) {
        }
    }

    /**
     * Refetches the hide list for the presenter's room, so only later messages are filtered with
     * it; rows already shown stay.
     */
    public void onHide() {
        StreamRoomInfo roomInfo = this.presenter.getRoomInfo();
        getHideUserList(roomInfo.roomId);
    }

    public void onOpenProgress() {
        openOverlayProgress();
    }

    public void onSendMessage(LiveChatData liveChatData) {
        try {
            // Sampled before appending, so it reflects the scroll position before the new row
            // arrives.
            isUserScrolled = recyclerChatView.canScrollVertically(1);
            // Messages from hidden users are not shown.
            if (hideUserList != null && hideUserList.size() > 0) {
                Iterator<StreamRoomUserInfo> it = hideUserList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        // Example: a hidden gameUserId of abc drops a message from ABC, since the
                        // match ignores case; a message without user info throws and the catch
                        // drops it too.
                        if (it.next().gameUserId.equalsIgnoreCase(liveChatData.getGameUserInfo().gameUserId)) {
                            return;
                        }
                    } else {
                        break;
                    }
                }
            }
            chatListAdapter.addLast(liveChatData);
        } catch (Exception ignore) {

        }
    }

    public void onShowMessage(String message) {

        try {
            ToastUtils.showToast(getContext(), message);
        } catch (Exception ignore) {
        }
    }

    /**
     * Closes the menus first, then opens the editor addressed to the chosen user with no text.
     */
    public void onWhisper(StreamRoomUserInfo streamRoomUserInfo) {
        closeMenuList();
        openChatEditor(streamRoomUserInfo, null);
    }

    /**
     * The presenter is created and registered only when none exists, but the editor, vertical
     * menu, adapter and horizontal menu are rebuilt and the hide list refetched on each call.
     */
    public SpectatorChatView open(StreamRoomInfo streamRoomInfo, StreamRoomUserInfo streamRoomUserInfo) {
        this.roomUserInfo = streamRoomUserInfo;
        if (this.presenter == null) {
            this.presenter = new ChatPresenter(this, streamRoomInfo);
            this.presenter.addChatNotification();
        }
        getHideUserList(streamRoomInfo.roomId);
        this.liveChatEditorView = new LiveChatEditorView(getContext(), this.presenter);
        this.verticalMenuListView = new VerticalMenuListView(getActivity(), this.presenter);
        this.recyclerChatView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.chatListAdapter = new ChatListAdapter(0, new ChatListAdapter.OnItemClickListener() {
            // Taps on the viewer's own messages are ignored; a message lacking user info throws
            // inside the try and is ignored as well.
            public void onItemClick(LiveChatData liveChatData) {
                try {
                    String gameUserId = liveChatData.getGameUserInfo().gameUserId;
                    if (!SpectatorChatView.this.roomUserInfo.gameUserId.equals(gameUserId)) {
                        openMenuList(gameUserId, liveChatData.getContent());
                    }
                } catch (Exception ignore) {
                }
            }

            public void onScrollBottom() {
                scrollBottom();
            }
        });
        // Stable ids rely on ChatListAdapter returning a fixed id per item.
        this.chatListAdapter.setHasStableIds(true);
        this.recyclerChatView.setAdapter(this.chatListAdapter);
        toggleEditorButton(false);
        // A viewer already banned on entry starts with the editor disabled; otherwise the editor
        // keeps its current state.
        if (this.roomUserInfo.banned) {
            isEditorEnable(false);
        }
        // Created last; until it exists, onClick and onCloseMenus do nothing.
        this.horizontalMenuListView = new HorizontalMenuListView(getContext(), this.presenter);
        return this;
    }

    /**
     * On success the inline text and whisper target are cleared. A TOAST view message is shown and
     * ends the method, so an error passed alongside it is not also shown; otherwise any error
     * shows the generic message.
     */
    public void sendChatDataResponse(ResponseSendMessage responseSendMessage, CommunityLiveError communityLiveError) {
        try {
            if (responseSendMessage != null) {
                if (responseSendMessage.isSucceed()) {
                    this.chatEditText.setText("");
                    this.whisperRoomUserInfo = null;
                }

                if (responseSendMessage.viewMessage != null && "TOAST".equalsIgnoreCase(responseSendMessage.viewMessage.type)) {
                    ToastUtils.showToast(getActivity(), responseSendMessage.viewMessage.message);
                    return;
                }
            }
            if (communityLiveError != null) {
                ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), new Object[]{communityLiveError.error}));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Trims the text and shows the send button only when text remains. Without a whisper name the
     * target is cleared and plain text shown. With a name, a target and its theme color, name abc
     * and text hi show as abc hi with abc colored; if the target or its color is missing, the
     * inline text is left unchanged.
     */
    public void updateChatDataAfterTextChanged(String whisperName, String text) {
        if (text != null) {
            text = text.trim();
        }
        toggleEditorButton(text != null && text.length() > 0);
        if (whisperName == null) {
            this.whisperRoomUserInfo = null;
            this.chatEditText.setText(text);
            return;
        }
        if (this.whisperRoomUserInfo != null && this.whisperRoomUserInfo.userThemeColor != null) {
            String fullText = whisperName + " ";
            if (text != null) {
                fullText = fullText + text;
            }
            // The whisper target's name is shown in the user's theme color.
            SpannableStringBuilder builder = SpannableStringBuilder.valueOf(fullText);
            // The span covers indexes 0 to the name's length, so only the whisper name takes the
            // theme color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(this.whisperRoomUserInfo.userThemeColor)), 0, whisperName.length(), 33);
            this.chatEditText.setText(builder);
        }
    }

    /**
     * Only the room name is used, as the spectator view's title.
     */
    public void updateRoom(StreamRoomInfo streamRoomInfo) {
        this.spectatorView.updateTitle(streamRoomInfo.name);
    }

    /**
     * A STREAM_STREAMING_FORCE_QUIT type exits the room; any other or null type forwards status
     * and watch count, and without status info nothing happens.
     */
    public void updateStreaming(NotificationStreaming notificationStreaming) {
        String type = notificationStreaming.type;
        if (type == null || !type.equalsIgnoreCase("STREAM_STREAMING_FORCE_QUIT")) {
            StreamRoomUpdateStatusInfo streamRoomUpdateStatusInfo = notificationStreaming.streamRoomUpdateStatusInfo;
            if (streamRoomUpdateStatusInfo != null) {
                SpectatorView view = this.spectatorView;
                String streamStatus = streamRoomUpdateStatusInfo.streamStatus;
                Integer closeRemainSecond = streamRoomUpdateStatusInfo.closeRemainSecond;
                // A null remaining-seconds value is passed as 0 rather than unboxed directly.
                view.updateStreamStatus(streamStatus, closeRemainSecond == null ? 0 : closeRemainSecond);
                try {
                    // The watching count update is best-effort; any failure is swallowed after the
                    // status was already applied.
                    this.spectatorView.updateCount(notificationStreaming.streamRoomUpdateStatusInfo.watchingCount);
                } catch (Exception ignore) {
                }
                return;
            }
            return;
        }
        this.spectatorView.exitWithAnimation();
    }
}
