/*
 * Buffers live chat messages, styles each one as a SpannableStringBuilder when it is added, and
 * shows them in a RecyclerView. addLast picks whisper or normal formatting by sub-type, stores the
 * built text on the LiveChatData, appends the message and then asks the listener to scroll to the
 * bottom. Binding shows a sticker image for "NEMO" messages and sets the prebuilt text a short
 * delay later through the shared Handler. Taps on the text, the sticker or the whole row report
 * the bound message through onItemClick.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.model.LiveChatData;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.gson.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatMessageReceivedViewHolder> {
    /**
     * Filled only through addLast, and each entry already carries its formatted text when it is
     * added here.
     */
    private List<LiveChatData> liveChatDataList;
    /**
     * A positive value gives each row a top margin and keeps the layout's background; zero or less
     * removes the row background and keeps the inflated params.
     */
    private int topMargin;

    public interface OnItemClickListener {
        void onItemClick(LiveChatData item);
        void onScrollBottom();
    }
    private final OnItemClickListener listener;

    /**
     * Hex strings passed to Color.parseColor: the first colours whispers this user sent, the
     * second whispers this user received.
     */
    private String whisperSendColor = "#fcbf00";
    private String whisperReceiveColor = "#f961e9";

    /**
     * Built with no Looper argument, so it posts to the thread that created the adapter, which
     * must have a Looper; the delayed text updates in bind run there.
     */
    final Handler handler = new Handler();

    public ChatListAdapter(int topMargin, OnItemClickListener listener) {
        this.topMargin = topMargin;
        liveChatDataList = new ArrayList<>();
        this.listener = listener;

    }

    /**
     * Only the nickname gets the sender's userThemeColor, and it is also bolded when the sender's
     * gameUserId equals the room owner's; two spaces and the content follow uncoloured. For
     * nickname "Ann" and content "hi" the text is "Ann  hi", with spans over 0..3.
     */
    private void makeText(LiveChatData liveChatData) {
        String nickname = liveChatData.getGameUserInfo().characterName;
        boolean isOwn = liveChatData.getRoomInfo().ownerUserInfo.gameUserId.equals(liveChatData.getGameUserInfo().gameUserId);
        SpannableStringBuilder textWithColor = new SpannableStringBuilder(nickname);

        ForegroundColorSpan start = new ForegroundColorSpan(Color.parseColor(liveChatData.getGameUserInfo().userThemeColor));
        textWithColor.setSpan(start, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isOwn) {
            StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
            textWithColor.setSpan(styleSpanBold, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The spans are SPAN_EXCLUSIVE_EXCLUSIVE, so they do not grow over text appended at their
        // end and stay on the nickname only.
        textWithColor.append("  " + liveChatData.getContent());

        liveChatData.setSpannableStringBuilder(textWithColor);

        liveChatDataList.add(liveChatData);
    }

    /**
     * Colours the whole line the same way. A message from this user shows "<<" and the target's
     * name in whisperSendColor; any other message shows ">>" and the sender's name in
     * whisperReceiveColor. For "<<", "Bo" and "hey" the text is "<< Bo  hey", coloured over 0..10.
     */
    private void makeWhisperText(LiveChatData liveChatData) {
        String nickname = null;
        String moreSymbols = null;

        String color = null;

        if (liveChatData.isMine()) {
            moreSymbols = "<<";
            nickname = liveChatData.targetGameUserInfo.characterName;
            color = whisperSendColor;
        } else {
            moreSymbols = ">>";
            nickname = liveChatData.getGameUserInfo().characterName;
            color = whisperReceiveColor;
        }

        String pre = moreSymbols + " " + nickname + "  ";

        String text = pre + liveChatData.getContent();

        SpannableStringBuilder textWithColor = new SpannableStringBuilder(text);
        ForegroundColorSpan start = new ForegroundColorSpan(Color.parseColor(color));
        textWithColor.setSpan(start, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        liveChatData.setSpannableStringBuilder(textWithColor);

        liveChatDataList.add(liveChatData);
    }

    public void addLast(LiveChatData chatData) {
        // The match ignores case, so "whisper" and "WHISPER" both take the whisper format.
        if (chatData.getSubType().equalsIgnoreCase("WHISPER")) {
            makeWhisperText(chatData);
        } else {
            makeText(chatData);
        }

        // The full refresh comes before the scroll request, so the new last row exists when the
        // listener scrolls to it.
        notifyDataSetChanged();
        listener.onScrollBottom();
    }


    @Override
    public int getItemCount() {
        return liveChatDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return liveChatDataList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull ChatListAdapter.ChatMessageReceivedViewHolder holder, int position) {
        LiveChatData chat = liveChatDataList.get(position);

        // A null entry leaves the holder showing whatever it was last bound to.
        if (chat == null) {
            return;
        }
        holder.bind(chat);
    }

    @NonNull
    @Override
    public ChatListAdapter.ChatMessageReceivedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m2dia_chat_item, parent, false);
        if (topMargin > 0) {
            // These params replace the ones that inflate produced, so the row wraps its content in
            // both directions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, topMargin, 0, 0);
            view.setLayoutParams(params);
        } else {
            view.setBackground(null);
        }
        return new ChatListAdapter.ChatMessageReceivedViewHolder(view);
    }

    class ChatMessageReceivedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView chatItemTextView;
        private ImageView selectedStickerImageView;

        /**
         * The message currently bound to this holder. The click handler and the delayed text
         * update read this field at run time, not the item passed to bind.
         */
        private LiveChatData chat;

        ChatMessageReceivedViewHolder(View itemView) {
            super(itemView);
            chatItemTextView = itemView.findViewById(R.id.chatItemTextView);
            selectedStickerImageView = itemView.findViewById(R.id.selectedStickerImageView);
            selectedStickerImageView.setOnClickListener(this);
            chatItemTextView.setOnClickListener(this);
        }

        void bind(LiveChatData item) {
            this.chat = item;
            try {
                if (item.getType().equalsIgnoreCase("NEMO")) {
                    selectedStickerImageView.setVisibility(View.VISIBLE);

                    // Json 형태로 넘어옴.
                    Sticker emot = GsonUtils.get().gson().fromJson(item.getOptional().toString(), Sticker.class);

                    // The placeholder shows until the load finishes, and DiskCacheStrategy.ALL
                    // keeps both the fetched data and the decoded image on disk.
                    RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.ic_ncc_key_emoticon_default).diskCacheStrategy(DiskCacheStrategy.ALL);

                    // Takes the first media entry whose type is "gif" or "png" and loads gifs as
                    // animated. Entries of other types are skipped, and if none match, no load
                    // starts.
                    for (Sticker.Media media : emot.media) {
                        if (media.type.equals("gif")) {
                            Glide.with(selectedStickerImageView.getContext()).asGif().load(media.url).apply(requestOptions).into(selectedStickerImageView);
                            break;
                        } else if (media.type.equals("png")){
                            Glide.with(selectedStickerImageView.getContext()).load(media.url).apply(requestOptions).into(selectedStickerImageView);
                            break;
                        }
                    }
                } else {
                    selectedStickerImageView.setVisibility(View.GONE);
                }

                // The text is set 100 ms later from the chat field. If the holder is rebound
                // within that window, every pending update shows the most recent message.
                ChatListAdapter.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (chatItemTextView != null) {
                            if (chat != null) {
                                chatItemTextView.setText(chat.getSpannableStringBuilder(), TextView.BufferType.SPANNABLE);
                            }
                        }
                    }
                }, 100);

                itemView.setOnClickListener(this);
            } catch (Exception e) {
                CLog.d(e.toString());
            }
        }
        @Override
        public void onClick(View view) {
            listener.onItemClick(this.chat);
        }
    }
}
