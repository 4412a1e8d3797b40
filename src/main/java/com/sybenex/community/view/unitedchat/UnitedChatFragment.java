/*
 * Runs one chat page of a NORMAL or CLAN channel for one character. messages holds the newest
 * message first behind a reverse-layout RecyclerView, so index 0 is the bottom row, and
 * messageCache maps each seq to the object shown. Pages of delivered messages are read from
 * messageDao on a worker thread and applied on the main thread through addMessages. Single
 * messages from the local broadcast, which is registered only between onResume and onPause, and
 * from send results go through addOrUpdateMessage. Sending keeps a progress message at index 0 of
 * both messages and pendingMessages until the server answers, and findFirstRealMessageIndex places
 * new arrivals after those pending rows.
 */
package com.sybenex.community.view.unitedchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.BaseFragment;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.MessageConverter;
import com.sybenex.community.view.chat.holder.ChatViewHolder;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat page of UnitedChatActivity for a NORMAL or CLAN channel: the messages stored for the
 * channel and the character (newest first, at the bottom), new ones as ChannelManager2 broadcasts
 * them, an input that sends through ChannelManager2, and an in-place search. Subclasses change
 * how pages load and how single messages are taken in.
 */
public class UnitedChatFragment extends BaseFragment implements ChatViewHolder.MessageListener {
    private static final String TAG = UnitedChatFragment.class.getSimpleName();

    /** What the chat page tells its screen. */
    public interface ChatListener {
        void reset();

        void showDateBanner(String date);

        void onMessageSelected(ChannelMessage message, UserProfile profile);

        void setCharacterStatus(boolean status);

        void onNewMessage();
    }

    /**
     * Newest first, so index 0 is the bottom row because the layout is reversed; the adapter is
     * handed this same list, so every change here is followed by a notify call.
     */
    protected final List<ChannelMessage> messages = new ArrayList<>();
    /** Messages sent from here and not yet confirmed; they stay above the stored ones. */
    protected final List<ChannelMessage> pendingMessages = new ArrayList<>();
    /**
     * Maps each seq to the message object currently held; addOrUpdateMessage uses the previous
     * entry to find the row to replace.
     */
    protected final ConcurrentHashMap<Integer, ChannelMessage> messageCache = new ConcurrentHashMap<>();
    protected ChatMessageAdapter adapter;
    protected RecyclerView chatList;
    protected EditText inputField;
    protected View attachButton;
    protected View bottomButtons;
    protected UnitedChatActivity.ChatType chatType;
    protected Channel channel;
    protected UserProfile character;
    /**
     * True while a page query is running; loadOlderMessages refuses a second query until
     * addMessages clears it.
     */
    protected boolean isLoading;
    /**
     * While true, arrivals are not scrolled to and the new-message bar shows a preview instead;
     * tapping the bar clears it.
     */
    protected boolean showNewMessageButton;
    private boolean loadingNewer;
    private ChatListener listener;
    private TextView newMessageView;
    private View searchBar;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChannelMessage message = (ChannelMessage) intent.getSerializableExtra("message");
            // Only messages whose channel id and charFlag match this page's channel and character
            // are taken in, and each one is also reported to the screen through onNewMessage.
            if (message != null && channel != null && TextUtils.equals(message.getChannelId(), channel.getChannelId())
                    && TextUtils.equals(message.getCharFlag(), character.getCharacterId())) {
                addOrUpdateMessage(message);
                if (listener != null) {
                    listener.onNewMessage();
                }
            }
        }
    };

    /**
     * The arguments travel in the Bundle so they survive re-creation of the fragment, and onAttach
     * reads them back under the same keys.
     */
    public static UnitedChatFragment newInstance(UnitedChatActivity.ChatType chatType, Channel channel, UserProfile user) {
        UnitedChatFragment fragment = new UnitedChatFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.sybenex.community.fragment.argument.type", chatType);
        args.putSerializable("com.sybenex.community.fragment.argument.data.channel", channel);
        args.putSerializable("com.sybenex.community.fragment.argument.data.character", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ChatListener leaves listener null, and every call to it
        // is guarded.
        if (context instanceof ChatListener) {
            listener = (ChatListener) context;
        }
        if (getArguments() != null) {
            chatType = (UnitedChatActivity.ChatType) getArguments().getSerializable("com.sybenex.community.fragment.argument.type");
            channel = (Channel) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.channel");
            character = (UserProfile) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.character");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_united_chat, container, false);
        chatList = view.findViewById(R.id.app_chat_list);
        inputField = view.findViewById(R.id.app_chat_input);
        attachButton = view.findViewById(R.id.app_chat_attach);
        bottomButtons = view.findViewById(R.id.app_chat_buttons);
        newMessageView = view.findViewById(R.id.app_chat_new_message);
        searchBar = view.findViewById(R.id.app_chat_search_bar);

        // With reverseLayout set to true, position 0 is drawn at the bottom, which matches the
        // newest-first order of messages.
        chatList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        // The adapter is handed the fragment's own messages list and cache.
        adapter = new ChatMessageAdapter(getContext(), messages, messageCache, character, channel, chatType, this, this);
        chatList.setAdapter(adapter);
        view.findViewById(R.id.app_chat_send).setOnClickListener(v -> sendMessage());
        newMessageView.setOnClickListener(v -> {
            showNewMessageButton = false;
            newMessageView.setVisibility(View.GONE);
            // Clearing the flag first lets later arrivals auto-scroll again.
            chatList.scrollToPosition(getScrollTargetPosition());
        });
        view.findViewById(R.id.app_chat_search_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.reset();
            }
        });
        ((EditText) view.findViewById(R.id.app_chat_search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit applies the keyword to every row, which is why the whole list is
                // refreshed.
                adapter.setSearchKeyword(s.toString());
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (channel != null && character != null) {
            // Integer.MAX_VALUE as the upper seq bound fetches the newest page, and clearExisting
            // rebuilds the list from the pending messages plus that page.
            loadOlderMessages(Integer.MAX_VALUE, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the fragment is resumed, so broadcasts that arrive while it is
        // paused are not taken in here.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, new IntentFilter("community.channel.message.send"));
        // the members as the server has them now (one invited meanwhile), then the screen shows them
        if (chatType == UnitedChatActivity.ChatType.NORMAL && listener != null) {
            ChannelManager2.fetchMembers(channel, character, () -> listener.setCharacterStatus(true));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
    }

    /** Loads, off the main thread, up to 100 delivered messages at or below seq. */
    protected void loadOlderMessages(long seq, boolean clearExisting) {
        // A seq of 0 or less means there is nothing older to ask for, and isLoading stops a second
        // page from being queried while one is running.
        if (seq <= 0 || isLoading) {
            return;
        }
        isLoading = true;
        new Thread(() -> {
            try {
                // The query returns at most 100 rows, newest first, for the same channel and
                // character, with seq at or below the bound and successType done. Example: seq 500
                // returns 500 down to 401 when all of them exist, and failed or in-progress rows
                // are left out.
                List<ChannelMessage> page = messageDao.queryBuilder().orderBy("messageSeq", false).limit(100L)
                        .where().eq("channelId", channel.getChannelId()).and().eq("charFlag", character.getCharacterId())
                        .and().le("messageSeq", seq).and().eq("successType", "done").query();
                // The list and the adapter are only touched on the main thread, so the page is
                // handed over through mainHandler.
                mainHandler.post(() -> addMessages(page, clearExisting));
            } catch (SQLException e) {
                Logger.debugWithThrowable(TAG, "SQLException : ", e);
                isLoading = false;
            }
        }).start();
    }

    /** Appends a page of older messages (newest first); clearExisting replaces what is shown. */
    protected void addMessages(List<ChannelMessage> list, boolean clearExisting) {
        isLoading = false;
        // A fresh load keeps unsent messages at the front, which is the bottom of the screen, and
        // adds the page behind them.
        if (clearExisting) {
            messages.clear();
            messages.addAll(pendingMessages);
        }
        for (ChannelMessage message : list) {
            // Each page is appended behind what is already shown, so an older page lands above it
            // on screen.
            messageCache.put(message.getMessageSeq(), message);
            messages.add(message);
        }
        adapter.notifyDataSetChanged();
        if (!list.isEmpty()) {
            // The first entry is the newest message of the page.
            markAsRead(list.get(0).getMessageSeq());
        }
    }

    protected void onMessageAction(ChannelMessage message) {
        if (listener != null) {
            listener.onMessageSelected(message, null);
        }
    }

    /** Takes in one message: a seq already shown is updated in place, a new one goes on top. */
    protected void addOrUpdateMessage(ChannelMessage message) {
        // put returns the object previously stored under this seq, and if that object is still in
        // the list its row is replaced in place.
        ChannelMessage shown = messageCache.put(message.getMessageSeq(), message);
        int index = shown != null ? messages.indexOf(shown) : -1;
        if (index >= 0) {
            messages.set(index, message);
            adapter.notifyItemChanged(index);
        } else {
            // A new message goes behind any pending ones, so messages still being sent stay at the
            // very bottom.
            int position = findFirstRealMessageIndex();
            messages.add(position, message);
            adapter.notifyItemInserted(position);
            // The preview shows only while the list is kept away from the bottom.
            if (showNewMessageButton) {
                updateLastMessagePreview(message);
            }
        }
        markAsRead(message.getMessageSeq());
        // Scrolling waits 100 ms on the main handler and is skipped while showNewMessageButton is
        // set.
        scrollToLatestDelayed();
    }

    protected void markMessageFailed(ChannelMessage message, int errorCode) {
        // The message is stored as fail with the current time, so tapping its row later puts its
        // text back in the input.
        message.setSuccessType("fail");
        message.setDateTime(System.currentTimeMillis());
        try {
            // createOrUpdate stores the message even if it was never written before.
            messageDao.createOrUpdate(message);
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
        int index = messages.indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    /** The position of the newest stored message, below the ones still being sent. */
    protected int findFirstRealMessageIndex() {
        // Counts the leading pending messages. Example: for messages [p1, p2, m100, m99] where p1
        // and p2 are pending, it returns 2.
        int index = 0;
        while (index < messages.size() && pendingMessages.contains(messages.get(index))) {
            index++;
        }
        return index;
    }

    protected int getScrollTargetPosition() {
        // In this reversed list, 0 is the newest row; subclasses can return a different position.
        return 0;
    }

    protected void markAsRead(long seq) {
        if (channel != null && seq > 0) {
            // Only the unread count of the in-memory channel is cleared, and the seq is used just
            // to ignore 0 or negative values.
            channel.setNewMessageCount(0);
        }
    }

    protected void scrollToLatestDelayed() {
        mainHandler.postDelayed(() -> {
            if (chatList != null && !showNewMessageButton) {
                chatList.scrollToPosition(getScrollTargetPosition());
            }
        }, 100L);
    }

    protected void updateLastMessagePreview(ChannelMessage message) {
        // The preview is shown as the name, a colon, then the text.
        newMessageView.setText(message.getName() + ": " + message.getMessage());
        newMessageView.setVisibility(View.VISIBLE);
    }

    private void sendMessage() {
        // The text is trimmed, so input made only of spaces sends nothing and leaves the field as
        // it is.
        String text = inputField.getText().toString().trim();
        if (TextUtils.isEmpty(text) || channel == null || character == null) {
            return;
        }
        inputField.setText("");
        final ChannelMessage message = MessageConverter.getInstance().createProgressMessage(character, channel.getChannelId(), text, "", "");
        // Added at index 0 of both lists, so it becomes the bottom row and
        // findFirstRealMessageIndex skips it.
        pendingMessages.add(0, message);
        messages.add(0, message);
        adapter.notifyItemInserted(0);
        chatList.scrollToPosition(0);
        // The answer may arrive on another thread, so onSendResult is posted to the main handler.
        ChannelManager2.sendMessage(character, channel, message, response -> mainHandler.post(() -> onSendResult(message, response)));
    }

    private void onSendResult(ChannelMessage message, Nc2ChatResponse<Nc2ChatTalk> response) {
        // The message leaves pending first, so on success addOrUpdateMessage places it as a stored
        // message.
        pendingMessages.remove(message);
        if (response.isSuccess()) {
            int index = messages.indexOf(message);
            if (index >= 0) {
                // The progress row is taken out here and put back by addOrUpdateMessage, behind
                // any messages still pending.
                messages.remove(index);
                adapter.notifyItemRemoved(index);
            }
            message.setSuccessType("done");
            // under the seq the server gave it, so the talk's own push back updates this row
            message.setMessageSeq(response.result.msgSeq);
            addOrUpdateMessage(message);
        } else {
            // When there is no result, the error code passed on is 0.
            markMessageFailed(message, response.result != null ? response.result.error : 0);
        }
    }

    public int getMessageCount() {
        return messages.size();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isLoadingNewer() {
        return loadingNewer;
    }

    public void setSearchMode(boolean searchMode) {
        // The search bar and the send buttons swap places.
        searchBar.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        bottomButtons.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        // Leaving search clears the text, and through the TextWatcher that resets the keyword to
        // empty and redraws every row.
        if (!searchMode) {
            ((EditText) searchBar.findViewById(R.id.app_chat_search_input)).setText("");
        }
    }

    /** Deletes the channel's image messages, stored and shown. */
    public void deleteImageMessages() {
        Iterator<ChannelMessage> it = messages.iterator();
        while (it.hasNext()) {
            ChannelMessage message = it.next();
            // A message with a contents URL is treated as an image message.
            if (!TextUtils.isEmpty(message.getContentsUrl())) {
                it.remove();
                // It is also dropped from the cache, so a later message with the same seq is
                // inserted as a new one.
                messageCache.remove(message.getMessageSeq());
            }
        }
        // The shown messages are a page of the stored ones, so one pass over the store deletes them all.
        try {
            for (ChannelMessage stored : messageDao.queryBuilder().where().eq("channelId", channel.getChannelId())
                    .and().eq("charFlag", character.getCharacterId()).query()) {
                if (!TextUtils.isEmpty(stored.getContentsUrl())) {
                    messageDao.delete(stored);
                }
            }
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every stored message of the channel for this character. With clearShown the list on
     * screen is emptied too; without it (the channel was left) the screen is closing anyway.
     */
    public void deleteAllMessages(boolean clearShown) {
        try {
            // A single delete call takes the whole query result for this channel and character.
            messageDao.delete(messageDao.queryBuilder().where().eq("channelId", channel.getChannelId())
                    .and().eq("charFlag", character.getCharacterId()).query());
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
        if (clearShown) {
            messages.clear();
            messageCache.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageClick(View item, @NonNull ChannelMessage message) {
        // Only failed messages react to a tap: the row is removed and its text goes back into the
        // input so it can be sent again; taps on any other message do nothing.
        if (TextUtils.equals(message.getSuccessType(), "fail")) {
            messages.remove(message);
            adapter.notifyDataSetChanged();
            inputField.setText(message.getMessage());
        }
    }

    @Override
    public void onMessageLongClick(View item, @NonNull ChannelMessage message) {
        // A long press goes through onMessageAction, so subclasses can change what it does; here
        // it reports the message to the screen with no profile.
        onMessageAction(message);
    }

    @Override
    public void onLinkClick(@NonNull String url) {
        // Links open in the app's web view screen.
        IntentLauncher.startWebViewActivity(getContext(), url);
    }
}
