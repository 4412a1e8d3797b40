/*
 * RecyclerView adapter for a channel's message list that picks a row type for each message and
 * lets a ChatHolderRegistry create the matching holder. On each bind it reads the message's
 * neighbours in the shared list to work out a date label, a notice about missing sequence numbers
 * and the bubble position. The value from a bind's payloads rides along in partialUpdate. Position
 * + 1 is treated as the message before the current one in sequence order, so both labels and
 * notices are computed against it. Gaps are checked against messageMap, which is keyed by sequence
 * number, and the notice wording depends on the chat type and the fragment's loading state.
 */
package com.sybenex.community.view.unitedchat;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.view.chat.holder.ChatViewHolder;
import com.sybenex.community.view.chat.holder.types.AnnounceChatHolderFactory;
import com.sybenex.community.view.chat.holder.types.ChannelMessageHolder;
import com.sybenex.community.view.chat.holder.types.ChatHolderRegistry;
import com.sybenex.community.view.chat.holder.types.ChatMessageHolderFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    public static final int VIEW_TYPE_MY_MESSAGE = 10;
    public static final int VIEW_TYPE_OTHER_MESSAGE = 11;
    public static final int VIEW_TYPE_ANNOUNCE = 12;

    /**
     * The caller's list is kept by reference; every position passed in must index it, and the
     * neighbour lookups at position ± 1 rely on its order.
     */
    private List<ChannelMessage> messages;
    private Context context;
    private Channel channel;
    private UserProfile myCharacter;
    /**
     * Looked up by message sequence number to tell whether a message between two neighbours is
     * already loaded.
     */
    private ConcurrentHashMap<Integer, ChannelMessage> messageMap;
    private String searchKeyword;
    private UnitedChatActivity.ChatType chatType;

    private ChatHolderRegistry delegates;
    /**
     * Set by the payload-aware bind just before it delegates to the plain bind, which forwards it
     * to the holder.
     */
    private boolean partialUpdate;
    /**
     * Queried only for its loading flags when choosing the notice text.
     */
    private UnitedChatFragment chatState;


    public ChatMessageAdapter(Context context, List<ChannelMessage> messages, ConcurrentHashMap<Integer, ChannelMessage> messageMap, UserProfile myCharacter, Channel channel, UnitedChatActivity.ChatType type, ChatViewHolder.MessageListener listener, UnitedChatFragment chatState) {
        this.context = context;
        this.messages = messages;
        this.messageMap = messageMap;
        this.myCharacter = myCharacter;
        this.channel = channel;
        this.chatType = type;
        this.chatState = chatState;

        // One factory is registered for each kind of row, and the listener is applied after all
        // three are registered.
        this.delegates = new ChatHolderRegistry();
        this.delegates.register(new ChatMessageHolderFactory(this.context, this.chatType));
        this.delegates.register(new ChannelMessageHolder(this.context, this.chatType));
        this.delegates.register(new AnnounceChatHolderFactory(this.context, this.chatType));
        this.delegates.setHolderListener(listener);
    }

    /**
     * 다음 메시지와 시퀀스가 이어지지 않고 그 사이 메시지도 없으면 안내 문구를 반환
     */
    private String getSequenceGapNotice(int position) {

        String notice = "";

        // The last item has no earlier neighbour to compare with, so it never gets a notice.
        if (position == messages.size() - 1)
            return notice;

        ChannelMessage currentMessage;
        ChannelMessage previousMessage;
        currentMessage = messages.get(position);
        previousMessage = messages.get(position + 1);

        // Both messages must have a real sequence number (non-zero) and be in the "done" state;
        // pending or failed messages never trigger a notice.
        if (currentMessage.getMessageSeq() == 0 || !TextUtils.equals(currentMessage.getSuccessType(), "done")) {
            return "";
        }

        if (previousMessage.getMessageSeq() == 0 || !TextUtils.equals(previousMessage.getSuccessType(), "done")) {
            return "";
        }

        // If the earlier neighbour carries a higher sequence, the pair is out of order and no gap
        // is reported.
        if (previousMessage.getMessageSeq() > currentMessage.getMessageSeq())
            return notice;

        // Only the single number right after the neighbour is checked. For example, with current
        // 10 and neighbour 7, the notice appears unless messageMap holds 8; equal or consecutive
        // numbers never trigger it.
        if (currentMessage.getMessageSeq() != previousMessage.getMessageSeq()
                && currentMessage.getMessageSeq() != previousMessage.getMessageSeq() + 1
                && !messageMap.containsKey(previousMessage.getMessageSeq() + 1)) {
            notice = getNoticeText();
        }

        return notice;
    }


    /**
     * Two messages group into one bubble run only when app id, name and creation minute all match,
     * and checkItem did not fail.
     */
    private boolean isSameGroup(ChannelMessage currentMessage, ChannelMessage checkItem) {

        // The format drops seconds and uses the default time zone, so 10:15:02 and 10:15:59 match
        // but 10:15:59 and 10:16:00 do not.
        SimpleDateFormat refDate = new SimpleDateFormat("yyyy.MM.dd.HH:mm");

        String checkDateTime = refDate.format(new Date(checkItem.getDateTime()));
        String currentDateTime = refDate.format(new Date(currentMessage.getDateTime()));

        boolean sameSender;
        boolean sameTimeStamp;
        boolean sameReserver;

        sameSender = TextUtils.equals(currentMessage.getAppId(), checkItem.getAppId());

        sameTimeStamp = TextUtils.equals(checkDateTime, currentDateTime);
        // Only the neighbour's state is checked here, so a failed neighbour never joins a group.
        sameReserver = !TextUtils.equals(checkItem.getSuccessType(), "fail");

        return sameSender && TextUtils.equals(currentMessage.getName(), checkItem.getName()) && sameTimeStamp && sameReserver;
    }

    /**
     * Returns the weekday and date only on a message whose earlier neighbour falls on a different
     * formatted day. The last item always keeps its date.
     */
    private String getDateLabel(int position) {
        String label = "";
        ChannelMessage currentMessage = messages.get(position);
        String dateLabel = DateUtils.formatDateTime(context, currentMessage.getDateTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);

        if (position != messages.size() - 1) {
            ChannelMessage checkMessage = messages.get(position + 1);
            String dateLabel2 = DateUtils.formatDateTime(context, checkMessage.getDateTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);

            if (TextUtils.equals(dateLabel, dateLabel2)) {
                dateLabel = "";
            }
        }

        // Messages without a sequence number or not yet "done" get no date label, even at a day
        // boundary.
        if (currentMessage.getMessageSeq() != 0 && TextUtils.equals("done", currentMessage.getSuccessType())) {
            label = dateLabel;
        }

        return label;
    }

    private String getNoticeText() {
        String notice;
        // Non-world chats show H5 while older or newer pages are loading. Otherwise world chats
        // always get I5 and the rest get G5.
        if (this.chatType != UnitedChatActivity.ChatType.WORLD && (this.chatState.isLoadingNewer() || this.chatState.isLoading())) {
            notice = this.context.getString(R.string.H5);
        }else if (this.chatType == UnitedChatActivity.ChatType.WORLD){
            notice = this.context.getString(R.string.I5);
        }else {
            notice = this.context.getString(R.string.G5);
        }
        return notice;
    }

    /**
     * This is the world-chat version of the gap check. It tests every sequence number between the
     * two neighbours rather than just one.
     */
    private String getMissingSeqNotice(int position) {
        String notice;
        if (position == messages.size() - 1)
            return "";

        ChannelMessage currentMessage = messages.get(position);
        ChannelMessage checkItem = messages.get(position + 1);

        int currentSeq = currentMessage.getMessageSeq();
        int checkSeq = checkItem.getMessageSeq();


        if (currentSeq == 0 || !TextUtils.equals(currentMessage.getSuccessType(), "done")) {
            return "";
        }

        if (checkSeq == 0 || !TextUtils.equals(checkItem.getSuccessType(), "done")) {
            return "";
        }

        boolean showNotice = false;
        int gap = currentSeq - checkSeq;

        if(gap < 0){
            return "";
        }else {

            // Walks from currentSeq - 1 down to checkSeq inclusive. With 10 and 7 it checks 9, 8
            // and 7, and any missing entry raises the notice. A gap of 0 checks nothing.
            for(int i = 1; i < gap + 1; ++i){
                ChannelMessage msg = messageMap.get(currentSeq - i);
                if(msg == null){
                    showNotice = true;
                    break;
                }
            }
        }

        if(showNotice){
            notice = getNoticeText();
        }else {
            notice = "";
        }

        return notice;
    }


    /**
     * FIRST, MIDDLE and END mark where the message sits in a run of grouped neighbours. The item
     * at size - 1 can only be FIRST and the one at index 0 only END.
     */
    private BubblePosition getBubblePosition(int position) {

        BubblePosition bubblePosition = BubblePosition.DEFAULT;

        int size = messages.size();
        ChannelMessage currentMessage = messages.get(position);

        // A lone message has no neighbours and stays DEFAULT.
        if (size == 1) {
            // default position
        } else {
            if (position == size - 1) {
                if (position - 1 >= 0) {
                    if (isSameGroup(currentMessage, messages.get(position - 1)))
                        bubblePosition = BubblePosition.FIRST;
                }
            } else if (position == 0) {
                if (position + 1 < size) {
                    if (isSameGroup(currentMessage, messages.get(position + 1)))
                        bubblePosition = BubblePosition.END;
                }
            } else {

                ChannelMessage nextMessage = messages.get(position + 1);
                ChannelMessage previousMessage = messages.get(position - 1);

                // A read line splits runs: a message on the read line groups only with position +
                // 1, and one just before the read line groups only with position - 1.
                if (currentMessage.isReadLinePosition()) {
                    if (isSameGroup(currentMessage, nextMessage)) {
                        bubblePosition = BubblePosition.END;
                    }
                } else if (nextMessage.isReadLinePosition()) {
                    if (isSameGroup(currentMessage, previousMessage))
                        bubblePosition = BubblePosition.FIRST;
                } else if (previousMessage.isReadLinePosition()) {

                    if (isSameGroup(currentMessage, previousMessage)) {

                        if (isSameGroup(currentMessage, nextMessage)) {
                            bubblePosition = BubblePosition.MIDDLE;
                        } else {
                            bubblePosition = BubblePosition.FIRST;
                        }

                    } else {
                        if (isSameGroup(currentMessage, nextMessage)) {
                            bubblePosition = BubblePosition.END;
                        }
                    }
                } else {
                    if (isSameGroup(currentMessage, nextMessage)) {
                        if (isSameGroup(currentMessage, previousMessage)) {
                            bubblePosition = BubblePosition.MIDDLE;
                        } else {
                            bubblePosition = BubblePosition.END;
                        }
                    } else if (isSameGroup(currentMessage, previousMessage)) {
                        bubblePosition = BubblePosition.FIRST;
                    }
                }
            }
        }

        return bubblePosition;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {

        ChannelMessage message = messages.get(position);

        // Announcements are checked first, so they never reach the ownership test.
        if(message.getIsAnnounce()){
            return VIEW_TYPE_ANNOUNCE;
        }

        boolean others = true;

        int senderServerId = -1;

        // A null or non-numeric server id leaves -1, meaning the message has no server id.
        try {
            senderServerId = Integer.parseInt(message.getSenderServerId());
        } catch (NumberFormatException ignored) {
        }

        // A matching name marks the message as mine only with my character id, and with my server
        // id when the message has one (a talk pushed without its owner has none). Otherwise
        // character id and server id must both match.
        if(TextUtils.equals(myCharacter.getName(), message.getName())
       && TextUtils.equals(myCharacter.getCharacterId(), message.getSenderId())
       && (senderServerId == -1 || myCharacter.getServerId() == senderServerId)){
            others = false;
        }

        // Character id plus server id marks the message as mine even if the name differs.
        if(TextUtils.equals(myCharacter.getCharacterId(), message.getSenderId())
       && myCharacter.getServerId() == senderServerId){
            others = false;
        }

        return others ? VIEW_TYPE_OTHER_MESSAGE : VIEW_TYPE_MY_MESSAGE;
    }


    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {

        ChannelMessage message = messages.get(position);

        // The flag is written onto the shared message object on every bind, so it follows the
        // adapter's current chat type.
        if (this.chatType == UnitedChatActivity.ChatType.WORLD) {
            message.setIsWorld(true);
        }else {
            message.setIsWorld(false);
        }

        String dateLabel = getDateLabel(position);
        String noticeText;

        // World chats check the full range of missing numbers; other chats check only the number
        // right after the neighbour.
        if(this.chatType != UnitedChatActivity.ChatType.WORLD){
            noticeText = getSequenceGapNotice(position);
        }else {
            noticeText = getMissingSeqNotice(position);
        }

        holder.bind(message, position, getBubblePosition(position), this.searchKeyword, dateLabel, noticeText, this.channel, this.myCharacter, this.partialUpdate);

    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload list counts as a partial update. The flag must be set before
        // super, which falls through to the two-argument bind that reads it.
        if(!payloads.isEmpty()){
            this.partialUpdate = true;
        }else {
            this.partialUpdate = false;
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The registry picks a factory by the view type from getItemViewType.
        return delegates.createViewHolder(parent, viewType);
    }

    /**
     * Takes effect only for rows bound after this call; nothing is refreshed here.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Passed to each holder on its next bind; no refresh is triggered here.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }


    public enum BubblePosition {
        DEFAULT, FIRST, MIDDLE, END
    }

}
