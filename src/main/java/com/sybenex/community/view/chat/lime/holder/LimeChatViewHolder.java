/*
 * Base row holder for the Lime chat list. bind stores the message and its context in fields, and
 * the helper methods read those fields to draw the parts that rows share, so bind must run before
 * any helper is used. setMessageText marks every case-insensitive hit of the search keyword and
 * links web URLs. loadContentsImage works with startProgressAnimation and ImageLoadCallback, which
 * stops the spinner when Glide finishes, whether the load succeeded or failed. Click and
 * long-click reach the OnMessageListener given to setMessageListener, but only once a message is
 * bound.
 */
package com.sybenex.community.view.chat.lime.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.ImageOption;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.data.lime.NemoData2;
import com.sybenex.community.view.chat.lime.ChatContinuity;

/**
 * The base of every Lime chat row. bind keeps what the row shows, and the helpers here draw the
 * parts that rows share: message text with links and the search keyword marked, pictures,
 * emoticons, the sender's name and the date. Taps on a row go to the screen's
 * {@link OnMessageListener}.
 */
public abstract class LimeChatViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /** Where a row's taps go. */
    public interface OnMessageListener {
        /**
         * Called with the tapped view and the bound message; never with a null message, because
         * onClick checks for it first.
         */
        void onMessageClick(View view, LimeMessage message);

        /**
         * Called on a long press; the row reports the press as handled only when this listener is
         * set.
         */
        void onMessageLongClick(View view, LimeMessage message);
    }

    /** Hides the row's image progress once the picture is in, or shows the placeholder if not. */
    public static class ImageLoadCallback implements RequestListener<Drawable> {
        private final ImageOption option;
        /**
         * Held so the callback can find the row's progress view when Glide reports back, after the
         * call that started the load has returned.
         */
        private final LimeChatViewHolder holder;

        public ImageLoadCallback(ImageOption option, LimeChatViewHolder holder) {
            this.option = option;
            this.holder = holder;
        }

        /**
         * The spinner stops on failure too; returning false lets Glide go on and show its error or
         * placeholder drawable on the target.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            hideProgress();
            return false;
        }

        /**
         * Returning false leaves setting the drawable on the ImageView to Glide; this callback
         * only stops the spinner.
         */
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            hideProgress();
            return false;
        }

        private void hideProgress() {
            // Looked up on every call rather than kept, and a row layout without this view is
            // simply skipped.
            View progress = holder.itemView.findViewById(R.id.pb_lime_chat_msg_image);
            if (progress != null) {
                // clearAnimation stops the endless rotation begun by startProgressAnimation;
                // hiding the view alone would leave the animation attached.
                progress.clearAnimation();
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by bind and read by the getters, the text and date helpers and the click handlers; only
     * the click handlers tolerate it being null.
     */
    private LimeMessage msgData;
    /**
     * Where the message stands in a run from one sender; it stays DEFAULT until bind, and
     * bindCommonViews treats DEFAULT as the start of a run.
     */
    private ChatContinuity.ContinuityType continuityType = ChatContinuity.ContinuityType.DEFAULT;
    /**
     * Never null: bind turns null into an empty string, and an empty keyword turns highlighting
     * off.
     */
    private String searchKeyword = "";
    private String divideDateString = "";
    private LimeChannel channel;
    private UserProfile myCharacter;
    /**
     * Members who have not yet read this message; a value of 0 or less shows no count.
     */
    private int readCount;
    private OnMessageListener messageListener;

    public LimeChatViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Keeps the message, its continuity type, the keyword, the divider date, the channel and the
     * character; position, gearImgMsg, isAnimation and isFirstMsg are not stored here.
     */
    public void bind(LimeMessage msgData, int position, ChatContinuity.ContinuityType msgContinuityType, String searchKeyword,
                     String divideDateString, String gearImgMsg, LimeChannel channel, UserProfile myCharacter,
                     boolean isAnimation, boolean isFirstMsg) {
        this.msgData = msgData;
        this.continuityType = msgContinuityType;
        this.searchKeyword = searchKeyword != null ? searchKeyword : "";
        this.divideDateString = divideDateString != null ? divideDateString : "";
        this.channel = channel;
        this.myCharacter = myCharacter;
    }

    public void setMessageListener(OnMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /** How many members have not read this message yet; the screen works it out from presence. */
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public LimeMessage getMsgData() {
        return msgData;
    }

    public LimeChannel getChannel() {
        return channel;
    }

    public UserProfile getMyCharacter() {
        return myCharacter;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public Context getMContext() {
        return itemView.getContext();
    }

    public DisplayMetrics getDisplayMetrics() {
        return getMContext().getResources().getDisplayMetrics();
    }

    public RequestManager getRequestManager() {
        // Each call asks Glide again for the request manager of the row's context rather than
        // keeping one.
        return Glide.with(getMContext());
    }

    /** The unread count as the row shows it; empty once everyone has read the message. */
    public String getReadCountText() {
        // Example: 3 gives "3", while 0 or a negative count gives "", so the row shows nothing.
        return readCount > 0 ? String.valueOf(readCount) : "";
    }

    public Drawable getGuildFederationIcon() {
        return ContextCompat.getDrawable(getMContext(), R.drawable.ie);
    }

    public Drawable getGuildUnionIcon() {
        return ContextCompat.getDrawable(getMContext(), R.drawable.je);
    }

    /** The message text, with web links made tappable and the search keyword marked. */
    public void setMessageText(TextView textView) {
        // A null message is drawn as empty text rather than failing.
        String text = msgData.getMessage() != null ? msgData.getMessage() : "";
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(searchKeyword)) {
            // Both sides are lower-cased so the match ignores case, and positions found in the
            // lowered text are applied to the original spannable.
            String lower = text.toLowerCase();
            String keyword = searchKeyword.toLowerCase();
            // Each search restarts after the end of the previous match, so hits never overlap.
            // Example: for text "Hello hello" and keyword "hello" it finds 0, then 6 when
            // searching from 5, then nothing, giving spans 0–5 and 6–11.
            for (int i = lower.indexOf(keyword); i >= 0; i = lower.indexOf(keyword, i + keyword.length())) {
                spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + keyword.length(), 33);
            }
        }
        textView.setText(spannable);
        // Runs after setText and adds URL spans to what the text view holds; it covers web URLs
        // only, not phone numbers or e-mail addresses.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }

    /** The date and, for the first message of a run, the sender's name. */
    public void bindCommonViews() {
        TextView dateText = itemView.findViewById(R.id.tv_lime_chat_msg_date);
        if (dateText != null) {
            // The pattern "a h:mm" gives the AM/PM marker, the hour with no leading zero and then
            // the minutes, for example "PM 3:05".
            dateText.setText(DateFormat.format("a h:mm", msgData.getDateCreated()));
        }
        TextView nameText = itemView.findViewById(R.id.tv_lime_chat_msg_char_name);
        if (nameText != null) {
            // Only a row that starts a run, or a row outside any run, shows the name; other
            // continuity types hide it, so a run shows the name once.
            boolean startsRun = continuityType == ChatContinuity.ContinuityType.DEFAULT
                    || continuityType == ChatContinuity.ContinuityType.FIRST;
            nameText.setVisibility(startsRun ? View.VISIBLE : View.GONE);
        }
    }

    public void applyCharacterNameStyle(TextView nameText) {
        // The sender counts as the current user when its group user id equals the channel's; with
        // no channel, every name gets the other-sender color.
        boolean mine = channel != null && TextUtils.equals(msgData.getSenderGroupUserId(), channel.getGroupUserId());
        nameText.setTextColor(ContextCompat.getColor(getMContext(), mine ? R.color.app_badge : R.color.app_tab_text));
    }

    /** Shows the link's title under the message, taken from what the message carries. */
    public void applyUrlPreview(URLSpan urlSpan, String text) {
        View container = itemView.findViewById(R.id.lt_lime_chat_msg_web_link_container);
        if (container != null) {
            // The container is visible only when the message carries a link title, and the URL is
            // kept as a view tag under view_tag_key for whoever handles taps on it.
            boolean hasPreview = !TextUtils.isEmpty(msgData.getLinkTitle());
            container.setVisibility(hasPreview ? View.VISIBLE : View.GONE);
            container.setTag(R.string.view_tag_key, urlSpan.getURL());
        }
    }

    public void loadContentsImage(ImageView imageView, String imageUrl, String imageTitle, ImageLoadCallback callback) {
        imageView.setContentDescription(imageTitle);
        // The placeholder shows until Glide finishes, and the callback then stops the spinner
        // whether the load succeeded or failed.
        getRequestManager().load(imageUrl).placeholder(R.drawable.img_placeholder).listener(callback).into(imageView);
    }

    /** A NEMO emoticon, drawn from the image its data names. */
    public void loadEmoticon(ImageView imageView, NemoData2 nemoData) {
        // Gson turns the emoticon data into a JSON tree, and its imageUrl member is read by name;
        // Gson leaves out null fields by default, so has() is false for a null URL instead of
        // getAsString being reached on a JSON null.
        JsonElement tree = nemoData != null ? new Gson().toJsonTree(nemoData) : null;
        JsonObject data = tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : null;
        String url = data != null && data.has("imageUrl") ? data.get("imageUrl").getAsString() : null;
        // No data, no imageUrl member or an empty URL all fall back to the placeholder.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.img_placeholder);
        } else {
            getRequestManager().load(url).into(imageView);
        }
    }

    public void startProgressAnimation(ImageView progressView) {
        // Spins around the view's centre (a pivot of 0.5 of its own width and height), one turn
        // every 800 ms, repeating until ImageLoadCallback calls clearAnimation.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800L);
        rotate.setRepeatCount(Animation.INFINITE);
        progressView.setImageResource(R.drawable.img_placeholder);
        progressView.startAnimation(rotate);
    }

    public void startNewMessageAnimation(View root) {
        // Fades the whole row in from fully transparent over 300 ms.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300L);
        root.startAnimation(fadeIn);
    }

    @Override
    public void onClick(View view) {
        if (messageListener != null && msgData != null) {
            messageListener.onMessageClick(view, msgData);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the press so that no click follows; without a listener or a
        // bound message the method returns false and the press falls through.
        if (messageListener != null && msgData != null) {
            messageListener.onMessageLongClick(view, msgData);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets the touch go on, so click and long-click still fire.
        return false;
    }
}
