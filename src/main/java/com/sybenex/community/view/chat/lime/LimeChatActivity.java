/*
 * Holds the channel's messages in one list, newest at index 0, drawn by a reversed
 * LinearLayoutManager so that index 0 sits at the bottom. onCreate takes the channel from the
 * intent and finishes without one. It then loads the history once through
 * ChatApi.getMessagesBackward and calls LimeChatActivityKt.activateUserAndSetReadCntMember,
 * passing itself as the MsgReadedListener whose onMsgReaded receives the read list. Each row's
 * unread count is computed against that list at bind time. A sent message is shown at once under a
 * fresh GUID and later marked done or fail. An incoming message with the same GUID replaces it in
 * place instead of being added twice.
 */
package com.sybenex.community.view.chat.lime;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sybenex.community.ChannelRegistry;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.activity.CommunityBaseActivity;
import com.sybenex.community.activity.CreateChannelActivity;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.data.lime.LimeMsgReadedUser;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.LimeMessageFactory;
import com.sybenex.community.view.chat.lime.holder.LimeChatViewHolder;
import com.sybenex.community.view.chat.lime.holder.factory.AnnounceMessageFactory;
import com.sybenex.community.view.chat.lime.holder.factory.MessageViewHolderFactory;
import com.sybenex.community.view.chat.lime.holder.factory.NormalLimeChatHolderFactory;
import com.sybenex.community.view.chat.lime.holder.factory.SystemMessageFactory;
import com.sybenex.community.view.chat.lime.holder.factory.TimerAlarmHolderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.chat.model2.ChatMessage;
import lime.api.ChatApi;

/**
 * A Lime chat room: the channel's messages (newest at the bottom) drawn by the Lime holder
 * factories, new ones as LimeMessageHandler hands them in, an input that sends through ChatApi,
 * and the channel's voice chat panel. Opened by IntentLauncher.startLimeChatActivity with the channel.
 * Open, it tells the server so and shows each message's count of members who have not read it, from
 * the channel's presence list; its menu opens the group's members, invitation, previous chat and new channel.
 */
public class LimeChatActivity extends CommunityBaseActivity implements LimeChatViewHolder.OnMessageListener, MsgReadedListener {
    /**
     * Newest first: binding treats position - 1 as the newer neighbour and position + 1 as the
     * older one.
     */
    private final List<LimeMessage> messages = new ArrayList<>();
    /**
     * Replaced as a whole by onMsgReaded; until then it is empty, so every row shows an unread
     * count of zero.
     */
    private ArrayList<LimeMsgReadedUser> readUsers = new ArrayList<>();
    private LimeChannel channel;
    /**
     * The first selected character, or null when none is selected; send does nothing while this is
     * null.
     */
    private UserProfile myCharacter;
    private MessageAdapter adapter;
    private RecyclerView chatList;

    /** Picks a factory by message kind and binds rows with their run position. */
    private class MessageAdapter extends RecyclerView.Adapter<LimeChatViewHolder> {
        /**
         * Keyed by each factory's getViewType. getItemViewType must return those same numbers, or
         * factories.get finds no factory in onCreateViewHolder.
         */
        private final SparseArray<MessageViewHolderFactory> factories = new SparseArray<>();

        MessageAdapter() {
            for (MessageViewHolderFactory factory : new MessageViewHolderFactory[]{new NormalLimeChatHolderFactory(LimeChatActivity.this),
                    new AnnounceMessageFactory(LimeChatActivity.this), new SystemMessageFactory(LimeChatActivity.this),
                    new TimerAlarmHolderFactory(LimeChatActivity.this)}) {
                factories.put(factory.getViewType(), factory);
            }
        }

        @Override
        public int getItemViewType(int position) {
            LimeMessage message = messages.get(position);
            // The checks run in order: announce before system, and system before the TIMER
            // subtype. Every other message gets view type 10.
            if (message.isAnnounceMsg()) {
                return 11;
            } else if (message.isSystemMsg()) {
                return 12;
            } else if (TextUtils.equals(message.getSubType(), "TIMER")) {
                return 13;
            }
            return 10;
        }

        @NonNull
        @Override
        public LimeChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LimeChatViewHolder holder = factories.get(viewType).createViewHolder(parent);
            holder.setMessageListener(LimeChatActivity.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull LimeChatViewHolder holder, int position) {
            // Because the list is newest first, the lower index holds the newer message. For
            // example, at position 3 the newer message is at 2 and the older at 4, passed to
            // ChatContinuity.of as older, message, newer.
            LimeMessage newer = position > 0 ? messages.get(position - 1) : null;
            LimeMessage older = position + 1 < messages.size() ? messages.get(position + 1) : null;
            LimeMessage message = messages.get(position);
            holder.setReadCount(unreadCount(message));
            // The last argument is true only for the oldest loaded message, the one with no older
            // neighbour.
            holder.bind(message, position, ChatContinuity.of(older, message, newer), "", "", "", channel, myCharacter,
                    message.isAnimation(), older == null);
            // The animation flag is used up on the first bind, so a later rebind does not replay
            // it; onLimeMessage sets it on each newly added message.
            message.setAnimation(false);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (LimeChannel) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");
        if (channel == null) {
            finish();
            // Returning here keeps the rest of setup from running with a null channel.
            return;
        }
        channel.setReadCntVisibility(LimeChatActivityKt.isReadCntVisible(
                ChannelRegistry.INSTANCE.findGroup(channel.getGroupId(), channel.getGroupUserId())));
        List<UserProfile> characters = CharacterCache.getInstance().getSelectedBizCharacters();
        myCharacter = characters != null && !characters.isEmpty() ? characters.get(0) : null;
        setContentViewWithToolbar(R.layout.app_lime_chat, channel.getTitle());

        chatList = findViewById(R.id.app_lime_chat_list);
        // reverseLayout is true, so position 0 is drawn at the bottom and messages inserted at
        // index 0 appear there.
        chatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        adapter = new MessageAdapter();
        chatList.setAdapter(adapter);
        EditText input = findViewById(R.id.app_lime_chat_input);
        findViewById(R.id.app_lime_chat_send).setOnClickListener(v -> {
            // Surrounding whitespace is trimmed. The input is cleared even when send returns early
            // on empty text or a missing character.
            send(input.getText().toString().trim());
            input.setText("");
        });
        findViewById(R.id.app_lime_chat_voice).setOnClickListener(v -> toggleVoicePanel());
        // The history arrives asynchronously; its answer replaces the list when it comes.
        loadMessages();
        LimeChatActivityKt.activateUserAndSetReadCntMember(handler, channel, this, true, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_lime_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The group is looked up on each selection rather than kept from onCreate.
        LimeGroup group = ChannelRegistry.INSTANCE.findGroup(channel.getGroupId(), channel.getGroupUserId());
        int itemId = item.getItemId();
        if (itemId == R.id.app_lime_chat_members) {
            IntentLauncher.startChannelMemberManagingActivity(this, myCharacter, channel, group);
        } else if (itemId == R.id.app_lime_chat_invite) {
            IntentLauncher.startCreateChannelActivity(this, "", myCharacter, null, "", group, CreateChannelActivity.Mode.INVITE);
        } else if (itemId == R.id.app_lime_chat_previous) {
            IntentLauncher.startPreviousChatActivity(this, group);
        } else if (itemId == R.id.app_lime_chat_new_channel) {
            IntentLauncher.startLimeCreateChannelActivity(this, group);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** How far each member has read, as the channel's presence list tells it. */
    @Override
    public void onMsgReaded(ArrayList<LimeMsgReadedUser> readUsers) {
        // A null answer keeps the previous list. A non-null one replaces it and redraws every row,
        // since any row's count may change.
        if (readUsers != null) {
            this.readUsers = readUsers;
            adapter.notifyDataSetChanged();
        }
    }

    /** A member opened the channel: how far each member has read, again. */
    public void syncReadCounts() {
        // The same call as in onCreate with different flags; the answer comes back through
        // onMsgReaded.
        LimeChatActivityKt.activateUserAndSetReadCntMember(handler, channel, this, true, null);
    }

    /** How many members have not read the message yet. */
    private int unreadCount(LimeMessage message) {
        int count = 0;
        for (LimeMsgReadedUser user : readUsers) {
            // Strictly less, so a member whose last read equals the message's seq has read it.
            // Example: last reads 10, 12 and 15 against message seq 12 give an unread count of 1.
            if (user.getUserLastReadMessageSeq() < message.getMessageSeq()) {
                count++;
            }
        }
        return count;
    }

    /** Shows or hides the channel's voice chat panel above the input. */
    private void toggleVoicePanel() {
        View panel = findViewById(R.id.app_lime_chat_voice_panel);
        // Only the first call adds the fragment. Later calls only switch the container's
        // visibility and keep the same fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.app_lime_chat_voice_panel) == null) {
            LimeGroup group = ChannelRegistry.INSTANCE.findGroup(channel.getGroupId(), channel.getGroupUserId());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.app_lime_chat_voice_panel, LimeVoiceChatFragment.newInstance(channel, group)).commit();
        }
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public boolean showsChannel(String channelId) {
        // Guards against a null channel, for callers that arrive before onCreate has set one.
        return channel != null && TextUtils.equals(channel.getChannelId(), channelId);
    }

    /** A message of this channel that arrived while the room is open, and so is read. */
    public void onLimeMessage(LimeMessage message) {
        // Each added or replaced message requests the read state again, keeping the counts
        // current.
        LimeChatActivityKt.activateUserAndSetReadCntMember(handler, channel, this, false, null);
        for (int i = 0; i < messages.size(); i++) {
            // Matching by GUID turns the server's copy of a message sent here into an in-place
            // replacement. A message without a GUID is always added.
            if (!TextUtils.isEmpty(message.getGuid()) && TextUtils.equals(messages.get(i).getGuid(), message.getGuid())) {
                messages.set(i, message);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        message.setAnimation(true);
        messages.add(0, message);
        adapter.notifyItemInserted(0);
        // Scrolling to index 0 brings the bottom, newest row into view.
        chatList.scrollToPosition(0);
    }

    private void loadMessages() {
        // The answer is moved to the UI thread because it changes messages and the adapter.
        ChatApi.getMessagesBackward(channel.getGroupUserId(), channel.getChannelId(), null, null, (response, error) -> runOnUiThread(() -> {
            // On any failure a toast R.string.qa is shown and the current list is kept.
            if (error != null || response == null || response.messageInfoList == null) {
                DialogHelper.showToast(this, getString(R.string.qa));
                return;
            }
            Gson gson = new Gson();
            // The loaded history replaces the whole list, including messages onLimeMessage added
            // before the answer arrived.
            messages.clear();
            for (ChatMessage chatMessage : response.messageInfoList) {
                // Converts the API's ChatMessage into a LimeMessage through a JSON tree, so fields
                // carry over when their JSON names match.
                LimeMessage message = gson.fromJson(gson.toJsonTree(chatMessage), LimeMessage.class);
                messages.add(LimeMessageFactory.Companion.getInstance().processReceivedMessage(message));
            }
            adapter.notifyDataSetChanged();
        }));
    }

    private void send(String text) {
        if (TextUtils.isEmpty(text) || myCharacter == null) {
            return;
        }
        LimeMessage message = LimeMessageFactory.Companion.getInstance().makeMessage(channel, myCharacter, text, "PUBLISH", "");
        // The GUID must be set before onLimeMessage, so that the server's later copy carrying the
        // same GUID replaces this local one.
        message.setGuid(UUID.randomUUID().toString());
        onLimeMessage(message);
        ChatApi.sendMessage(message.getGuid(), channel.getGroupUserId(), channel.getChannelId(), myCharacter.getCharacterId(),
                myCharacter.getName(), message.getType(), message.getSubType(), text, message.getAttribute(), message.getOptional(),
                (response, error) -> runOnUiThread(() -> {
                    // The fail state is what lets onMessageClick offer a resend through the
                    // refresh view.
                    message.setSuccessType(error == null ? "done" : "fail");
                    // The index is looked up again when the answer comes, because messages added
                    // at index 0 since sending shift this one.
                    adapter.notifyItemChanged(messages.indexOf(message));
                }));
    }

    @Override
    public void onMessageClick(View view, LimeMessage message) {
        if (view.getId() == R.id.iv_lime_chat_msg_image) {
            IntentLauncher.startAlbumPagerForImage(this, message);
        } else if (view.getId() == R.id.iv_lime_chat_msg_refresh && TextUtils.equals(message.getSuccessType(), "fail")) {
            // A retry removes the failed row and sends its text as a new message with a new GUID.
            messages.remove(message);
            adapter.notifyDataSetChanged();
            send(message.getMessage());
        }
    }

    @Override
    public void onMessageLongClick(View view, LimeMessage message) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getMessage()));
    }
}
