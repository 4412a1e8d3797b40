/*
 * Builds and binds the chat row for a channel message: the factory inflates the row layout, and
 * ChannelMessageViewHolder.bind fills it. bind calls the superclass bind first. It then reads the
 * inherited channelMessage to set the app icon, the time and the spacing for the bubble position,
 * places the timestamp, and calls bindCharacter for the sender's class icon, profile image and
 * castle badge. After that it decides which of text, thumbnails, emoticon and link preview show,
 * sends clicks to the holder itself and fills the unread count. The bubble-position step must run
 * before bindCharacter, because profile images load only while profileLayout is VISIBLE.
 */
package com.sybenex.community.view.chat.holder.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelCallbackDefaults;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ChannelListenerDefaults;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes.GameType;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.view.chat.holder.ChatViewHolder;
import com.sybenex.community.view.unitedchat.ChatMessageAdapter;

/**
 * Holds no per-message state: it only inflates the row, and ChannelMessageViewHolder does all of
 * the binding.
 */
public class ChannelMessageHolder extends ChatHolderFactory {
    /**
     * Log tag, used only by the NumberFormatException log in bindCharacter.
     */
    private static final String TAG = "f";

    public ChannelMessageHolder(Context context, UnitedChatActivity.ChatType chatType) {
        super(11, context, chatType);
    }

    @Override
    public ChatViewHolder createViewHolder(ViewGroup parent) {
        View view = ChatHolderFactory.inflate(parent, R.layout.y4);
        return new ChannelMessageViewHolder(view);
    }

    /**
     * A recycled instance keeps the visibility, margins, layout rules and drawables left by its
     * previous message, so most steps in bind set the hidden state as well as the shown state.
     */
    static class ChannelMessageViewHolder extends ChatViewHolder {

        /**
         * Its bottom margin is the gap below the whole row: 13dp on DEFAULT and END rows and 3dp
         * on the other handled positions.
         */
        @ViewInject(id = R.id.Sl)
        private LinearLayout messageContainer;

        @ViewInject(id = R.id.nr)
        private RelativeLayout bubbleLayout;

        /**
         * Its visibility, set by bubble position, decides whether loadProfileImage fetches
         * anything at all.
         */
        @ViewInject(id = R.id.pr)
        private RelativeLayout profileLayout;
        @ViewInject(id = R.id.Zr)
        private ImageView profileImage;
        /**
         * Made visible only by the three game callbacks in bind that set its image.
         */
        @ViewInject(id = R.id.Bj)
        private ImageView appIcon;

        @ViewInject(id = R.id.or)
        private RelativeLayout nameRow;
        /**
         * On a load, shown or hidden only when the load ends. Hidden at once when the sender has
         * no member profile.
         */
        @ViewInject(id = R.id.Cj)
        private ImageView classIcon;
        /**
         * Shows the sender name and, when the castle id has a matching drawable, a leading castle
         * badge set as a compound drawable.
         */
        @ViewInject(id = R.id.Vy)
        private TextView nameText2;
        @ViewInject(id = R.id.Ry)
        private TextView extraText;
        /**
         * Anchor for the timestamp and the time container whenever the text view is not the one
         * used.
         */
        @ViewInject(id = R.id.Ol)
        private LinearLayout contentsLayout;
        @ViewInject(id = R.id.Pl)
        private LinearLayout thumbnailLayout;
        @ViewInject(id = R.id.Aj)
        private ImageView emoticonImage;

        /**
         * Shows the unread count and carries the message sequence and the count as tags for its
         * click handler.
         */
        @ViewInject(id = R.id.re)
        private FrameLayout timeContainer;
        @ViewInject(id = R.id.Wy)
        private TextView timeText;
        /**
         * Time of day, visible on DEFAULT and END rows only. Its measured width limits the message
         * text width.
         */
        @ViewInject(id = R.id.Qy)
        private TextView timestampText;

        /**
         * Its max width is recomputed on each bind. Several later steps set its visibility in
         * turn, and the last of them wins.
         */
        @ViewInject(id = R.id.Uy)
        private TextView messageText;

        @ViewInject(id = R.id.Rl)
        private LinearLayout linkLayout;
        @ViewInject(id = R.id.Yr)
        private ImageView linkImage;
        /**
         * The tappable link card. It, linkImage, profileImage and timeContainer all send clicks to
         * this holder.
         */
        @ViewInject(id = R.id.Ql)
        private LinearLayout clickableLayout;
        @ViewInject(id = R.id.Xy)
        private TextView linkTitle;
        @ViewInject(id = R.id.Ty)
        private TextView linkDescription;
        @ViewInject(id = R.id.Sy)
        private TextView linkUrl;

        public ChannelMessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Appends .png to the prefix and loads it into classIcon, which keeps its current
         * visibility until the load ends. Success shows it and failure hides it. Both callbacks
         * return false, so Glide still applies the image, or its own error handling, to the view.
         */
        private void loadClassIcon(String urlPrefix) {
            String url = urlPrefix + ".png";
            ImageLoader.loadUrlWithListener(requestManager, classIcon, url, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                    classIcon.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                    classIcon.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        }

        /**
         * Loads only while profileLayout is VISIBLE, i.e. on DEFAULT and FIRST rows. On MIDDLE and
         * END rows no request is made, and the hidden view keeps whatever image it had.
         */
        private void loadProfileImage(String url) {
            if (profileLayout.getVisibility() == View.VISIBLE)
                ImageLoader.loadRedirectingUrl(requestManager, profileImage, url);
        }


        /**
         * A non-null profile is dispatched on its concrete character type. Three types each build
         * a class-icon prefix from their own class id and a profile URL for their own GameType.
         * The other three types go to ChannelListenerDefaults. A null profile falls back to a
         * profile URL built from the message's sender server id and sender id, plus the castle
         * badge.
         */
        private void bindCharacter(UserProfile userProfile) {
            if (userProfile != null) {
                GameChannelUtils.dispatchTypedChannel(userProfile, new ChannelListener() {
                    @Override
                    public void onCharacterInfo(CharacterInfo characterInfo) {
                        // The class id is appended with no separator, so a getJobId() of 7 gives a
                        // prefix ending in Class7, and loadClassIcon turns that into a file ending
                        // in Class7.png.
                        String classIconUrl = "https://image-cdn.plaync.com.tw/MTalk/Aion/resources/ClassIc/icAionClass" + characterInfo.getJobId();
                        loadClassIcon(classIconUrl);
                        String imageUrl = ImageUtils.buildProfileUrl(GameType.convert(GameType.AION, GameConstants.GAME_CODE), characterInfo);
                        loadProfileImage(imageUrl);
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail character) {
                        // Same steps as onCharacterInfo, but keyed on getClassId() with this
                        // branch's own prefix and GameType.
                        String classIconUrl = "https://image-cdn.plaync.com.tw/MTalk/BNS/resources/ClassIc/icBnsClass" + character.getClassId();
                        loadClassIcon(classIconUrl);
                        String imageUrl = ImageUtils.buildProfileUrl(GameType.convert(GameType.BNS, GameConstants.GAME_CODE), character);
                        loadProfileImage(imageUrl);
                    }

                    @Override
                    public void onCharacterInfo2(CharacterInfo2 characterInfo2) {
                        // Same steps again, keyed on getGameClass().
                        String classIconUrl = "https://image-cdn.plaync.com.tw/MTalk/Lineagem/resources/ClassIc/icLmsClass" + characterInfo2.getGameClass();
                        loadClassIcon(classIconUrl);
                        String imageUrl = ImageUtils.buildProfileUrl(GameType.convert(GameType.LINM, GameConstants.GAME_CODE), characterInfo2);
                        loadProfileImage(imageUrl);
                    }

                    @Override
                    public void onL2mCharacter(L2mCharacter l2mCharacter) {
                        // The remaining character types bind nothing here and defer to
                        // ChannelListenerDefaults.
                        ChannelListenerDefaults.onL2mCharacter(this, l2mCharacter);
                    }

                    @Override
                    public void onBns2ChannelInfo(Bns2ChannelInfo bns2ChannelInfo) {
                        ChannelListenerDefaults.onBns2ChannelInfo(this, bns2ChannelInfo);
                    }

                    @Override
                    public void onClassKindData(ClassKindData classKindData) {
                        ChannelListenerDefaults.onClassKindData(this, classKindData);
                    }
                });
            } else {
                // Hidden at once, since no member data exists to build a class icon from.
                classIcon.setVisibility(View.GONE);

                if (profileLayout.getVisibility() == View.VISIBLE) {
                    try {
                        // Integer.parseInt throws NumberFormatException for a null, empty or
                        // non-numeric sender server id such as "12a". The catch below then skips
                        // the profile load, so the view keeps its previous image.
                        String imageUrl = ImageUtils.buildProfileUrl(GameType.convert(GameType.LINM, GameConstants.GAME_CODE), GameChannelUtils.createChannel(Integer.parseInt(channelMessage.getSenderServerId()), channelMessage.getSenderId()));
                        loadProfileImage(imageUrl);
                    } catch (NumberFormatException e) {
                        Logger.debug(TAG, "NumberFormatException : " + e);
                    }
                }

                // The castle id picks a drawable by name at run time: castle id 3 looks up
                // chat_ic_castle_3 in this app's package. getIdentifier returns 0 when no such
                // drawable exists, and the badge is then cleared instead.
                if (!TextUtils.isEmpty(channelMessage.getCastleId())) {
                    int drawableId = context.getResources().getIdentifier("chat_ic_castle_" + channelMessage.getCastleId(), "drawable", context.getPackageName());
                    // A 3dp gap between badge and name, converted to pixels for the screen
                    // density: at 3 px per dp this gives 9 px.
                    nameText2.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 3f, context.getResources().getDisplayMetrics()));
                    if (drawableId == 0) {
                        nameText2.setCompoundDrawables(null, null, null, null);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(drawableId);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so the
                        // intrinsic size is set first.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        nameText2.setCompoundDrawables(drawable, null, null, null);
                    }
                } else
                    nameText2.setCompoundDrawables(null, null, null, null);
            }
        }

        /**
         * super.bind runs first. Every step below reads inherited fields such as channelMessage,
         * context, resources, screenWidth, keyword and currentMember rather than the parameters.
         * The exceptions are bubblePosition, channel and viewHighlightEnabled.
         */
        @Override
        public void bind(ChannelMessage message, int position, ChatMessageAdapter.BubblePosition bubblePosition, String lastWroteDate, String deleteType, String waterMark, Channel channel, UserProfile currentMember, boolean viewHighlightEnabled) {
            super.bind(message, position, bubblePosition, lastWroteDate, deleteType, waterMark, channel, currentMember, viewHighlightEnabled);
            // These four params objects are edited in place and no setLayoutParams call follows,
            // so the new margins apply on the row's next layout pass.
            LinearLayout.LayoutParams messageContainerLayoutParams = (LinearLayout.LayoutParams) messageContainer.getLayoutParams();
            LinearLayout.LayoutParams nameRowLayoutParams = (LinearLayout.LayoutParams) nameRow.getLayoutParams();
            LinearLayout.LayoutParams bubbleLayoutParams = (LinearLayout.LayoutParams) bubbleLayout.getLayoutParams();
            LinearLayout.LayoutParams linkLayoutParams = (LinearLayout.LayoutParams) linkLayout.getLayoutParams();

            //Handling app icon
            if (channelMessage.getAppId() == null) {
                appIcon.setVisibility(View.GONE);
            } else {
                // Hidden first, so the icon appears only for the Lineage M, BNS and Aion apps. The other
                // games fall through to the defaults.
                appIcon.setVisibility(View.GONE);
                GameChannelUtils.dispatchByGameCode(channelMessage.getAppId(), new ChannelCallback() {
                    @Override
                    public void onL2m() {
                        ChannelCallbackDefaults.onL2m(this);
                    }

                    @Override
                    public void onBns2() {
                        ChannelCallbackDefaults.onBns2(this);
                    }

                    @Override
                    public void onTricksterM() {
                        ChannelCallbackDefaults.onTricksterM(this);
                    }

                    @Override
                    public void onLinm() {
                        appIcon.setVisibility(View.VISIBLE);
                        appIcon.setImageResource(R.drawable.j9);
                    }

                    @Override
                    public void onBns() {
                        appIcon.setVisibility(View.VISIBLE);
                        appIcon.setImageResource(R.drawable.h9);
                    }

                    @Override
                    public void onAion() {
                        appIcon.setVisibility(View.VISIBLE);
                        appIcon.setImageResource(R.drawable.g9);
                    }
                });
            }

            // Shows the time of day only, with no date, in the locale's abbreviated form. It is
            // set before the measure call below, so the measured width is the width of this
            // message's time.
            String finalText = DateUtils.formatDateTime(context, channelMessage.getDateTime(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME);

            timestampText.setText(finalText);

            // The name row and avatar show only on DEFAULT and FIRST rows, the timestamp only on
            // DEFAULT and END rows, and the 13dp gap below only on DEFAULT and END rows. Other
            // handled rows are 3dp apart. Any other value leaves the recycled row's settings as
            // they were.
            if (bubblePosition == ChatMessageAdapter.BubblePosition.DEFAULT) {
                nameRow.setVisibility(View.VISIBLE);
                profileLayout.setVisibility(View.VISIBLE);
                timestampText.setVisibility(View.VISIBLE);
                // Example: at 2.625 px per dp, 13dp is 34.125 px, which the int cast truncates to
                // 34.
                messageContainerLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
                nameRowLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, resources.getDisplayMetrics());
                bubbleLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
                linkLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
            } else if (bubblePosition == ChatMessageAdapter.BubblePosition.FIRST) {
                nameRow.setVisibility(View.VISIBLE);
                profileLayout.setVisibility(View.VISIBLE);
                // Unlike GONE, INVISIBLE keeps the timestamp's space in the layout.
                timestampText.setVisibility(View.INVISIBLE);
                messageContainerLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
                nameRowLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, resources.getDisplayMetrics());
                bubbleLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
                linkLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
            } else if (bubblePosition == ChatMessageAdapter.BubblePosition.MIDDLE) {
                nameRow.setVisibility(View.GONE);
                // INVISIBLE keeps the avatar column's space, so MIDDLE and END bubbles keep the
                // same indent as rows showing an avatar. It also makes loadProfileImage skip the
                // fetch.
                profileLayout.setVisibility(View.INVISIBLE);
                timestampText.setVisibility(View.INVISIBLE);
                messageContainerLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
                // Zero top margins bring MIDDLE and END bubbles close to the row above, since no
                // name row sits between them.
                nameRowLayoutParams.topMargin = 0;
                bubbleLayoutParams.topMargin = 0;
                linkLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
            } else if (bubblePosition == ChatMessageAdapter.BubblePosition.END) {
                nameRow.setVisibility(View.GONE);
                profileLayout.setVisibility(View.INVISIBLE);
                timestampText.setVisibility(View.VISIBLE);
                messageContainerLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
                nameRowLayoutParams.topMargin = 0;
                bubbleLayoutParams.topMargin = 0;
                linkLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
            }

            nameText2.setText(channelMessage.getName());

            // measure(0, 0) passes UNSPECIFIED specs, which gives the text's natural width whether
            // or not the timestamp is visible.
            timestampText.measure(0, 0);
            int timeStampTextWidth = timestampText.getMeasuredWidth();
            // Example: screenWidth 1080 at density 3 (77dp = 231 px) with a 120 px timestamp gives
            // 1080 - 120 - 231 = 729 px.
            int bubbleWidth =
                    screenWidth - timeStampTextWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, resources.getDisplayMetrics());

            messageText.setMaxWidth(bubbleWidth);

            RelativeLayout.LayoutParams timeStampLayoutParams = (RelativeLayout.LayoutParams) timestampText.getLayoutParams();

            String messageBody = channelMessage.getMessage();
            String contentsUrl = channelMessage.getContentsUrl();

            // The timestamp goes beside contentsLayout when a contents URL exists, because that
            // case later hides messageText; otherwise it goes beside messageText. With no message
            // body it anchors to contentsLayout either way. addRule overwrites any anchor a
            // previous message set for the same verb.
            if (!TextUtils.isEmpty(messageBody)) {
                if (!TextUtils.isEmpty(contentsUrl)) {
                    timeStampLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentsLayout.getId());
                    timeStampLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentsLayout.getId());
                } else {
                    timeStampLayoutParams.addRule(RelativeLayout.RIGHT_OF, messageText.getId());
                    timeStampLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, messageText.getId());
                }
            } else {
                if (!TextUtils.isEmpty(contentsUrl)) {
                    timeStampLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentsLayout.getId());
                    timeStampLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentsLayout.getId());
                } else {
                    timeStampLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentsLayout.getId());
                    timeStampLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentsLayout.getId());
                }
            }

            // The rules were changed on an existing params object, so a layout is requested to
            // apply them.
            timestampText.requestLayout();

            // Clears the extra text and the name badge left by the previous message. bindCharacter
            // may put the badge back, so this must run before the dispatch below.
            extraText.setVisibility(View.GONE);
            nameText2.setCompoundDrawables(null, null, null, null);

            // Dispatch is on the current member's character type, so that type decides which
            // lookup runs. Clan channels search the current member's guild or clan for the sender;
            // other channels ask the Channel. A null guild or clan skips bindCharacter, so the
            // class icon and profile image keep their previous state and the badge stays cleared.
            if (channel.isClan()) {
                GameChannelUtils.dispatchTypedChannel(this.currentMember, new ChannelListener() {
                    @Override
                    public void onCharacterInfo(CharacterInfo characterInfo) {
                        if (characterInfo.getGuild() != null)
                            bindCharacter(characterInfo.getGuild().findMember(channelMessage));
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail character) {
                        if (character.getGuild() != null) {
                            bindCharacter(character.getGuild().findMember(channelMessage));
                        }
                    }

                    @Override
                    public void onCharacterInfo2(CharacterInfo2 characterInfo2) {
                        if (characterInfo2.getClan() != null)
                            bindCharacter(characterInfo2.getClan().findMemberBySender(channelMessage));
                    }

                    @Override
                    public void onL2mCharacter(L2mCharacter l2mCharacter) {
                        ChannelListenerDefaults.onL2mCharacter(this, l2mCharacter);
                    }

                    @Override
                    public void onBns2ChannelInfo(Bns2ChannelInfo bns2ChannelInfo) {
                        ChannelListenerDefaults.onBns2ChannelInfo(this, bns2ChannelInfo);
                    }

                    @Override
                    public void onClassKindData(ClassKindData classKindData) {
                        ChannelListenerDefaults.onClassKindData(this, classKindData);
                    }
                });
            } else {
                GameChannelUtils.dispatchTypedChannel(this.currentMember, new ChannelListener() {
                    @Override
                    public void onCharacterInfo(CharacterInfo characterInfo) {
                        bindCharacter(channel.getChannelMember(channelMessage));
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail character) {
                        // This character type uses the channel's separate getChannelMemberForBns
                        // lookup; the other two share getChannelMember.
                        bindCharacter(channel.getChannelMemberForBns(channelMessage));
                    }

                    @Override
                    public void onCharacterInfo2(CharacterInfo2 characterInfo2) {
                        bindCharacter(channel.getChannelMember(channelMessage));
                    }

                    @Override
                    public void onL2mCharacter(L2mCharacter l2mCharacter) {
                        ChannelListenerDefaults.onL2mCharacter(this, l2mCharacter);
                    }

                    @Override
                    public void onBns2ChannelInfo(Bns2ChannelInfo bns2ChannelInfo) {
                        ChannelListenerDefaults.onBns2ChannelInfo(this, bns2ChannelInfo);
                    }

                    @Override
                    public void onClassKindData(ClassKindData classKindData) {
                        ChannelListenerDefaults.onClassKindData(this, classKindData);
                    }
                });
            }

            // Plain text is set first. With a search keyword it is replaced by highlightMessage()
            // parsed as HTML, and when viewHighlightEnabled is set the view is also passed to
            // onBindView.
            if (!TextUtils.isEmpty(messageBody)) {
                messageText.setText(messageBody);
                messageText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(keyword)) {
                    messageText.setText(Html.fromHtml(highlightMessage()));
                    if (viewHighlightEnabled) {
                        onBindView(messageText);
                    }
                }
            } else {
                messageText.setVisibility(View.GONE);
            }

            // A contents URL hides the text, even if it was made visible above, and shows
            // thumbnails. Thumbnail URLs take priority over contents URLs. Either is a
            // comma-separated list, so "a.jpg,b.jpg" gives showImages two entries.
            if (!TextUtils.isEmpty(contentsUrl)) {
                messageText.setVisibility(View.GONE);
                thumbnailLayout.setVisibility(View.VISIBLE);
                String[] urls;
                if (!TextUtils.isEmpty(channelMessage.getThumbnailUrl())) {
                    urls = channelMessage.getThumbnailUrl().split(",");
                } else {
                    urls = channelMessage.getContentsUrl().split(",");
                }
                showImages(thumbnailLayout, urls);
            } else {
                // With no contents, text visibility depends on the message body alone.
                if (!TextUtils.isEmpty(channelMessage.getMessage())) {
                    messageText.setVisibility(View.VISIBLE);
                } else {
                    messageText.setVisibility(View.GONE);
                }

                thumbnailLayout.setVisibility(View.GONE);
            }

            // Runs after the contents step and sets text visibility again from the message body.
            // With a body and an emoticon, the text therefore shows even when a contents URL had
            // hidden it.
            if (!TextUtils.isEmpty(channelMessage.getEmoticon())) {
                emoticonImage.setVisibility(View.VISIBLE);
                if (channelMessage.getMessage() != null && channelMessage.getMessage().length() > 0)
                    messageText.setVisibility(View.VISIBLE);
                else
                    messageText.setVisibility(View.GONE);

                bindApng(emoticonImage, channelMessage.getEmoticon());
            } else {
                emoticonImage.setVisibility(View.GONE);
            }

            // The link preview shows only when there is a main URL. Title, description and URL are
            // set from the message without empty checks.
            if (!TextUtils.isEmpty(channelMessage.getLinkMainUrl())) {
                linkLayout.setVisibility(View.VISIBLE);

                linkTitle.setText(channelMessage.getLinkTitle());
                linkDescription.setText(channelMessage.getLinkDescrition());
                linkUrl.setText(channelMessage.getLinkMainUrl());

                if (!TextUtils.isEmpty(channelMessage.getLinkImageUrl())) {
                    linkImage.setVisibility(View.VISIBLE);

                    // Rounded corners use the inherited cornerRadius. On failure the image is
                    // cleared and a placeholder background is set; the cast requires the loader to
                    // target the view through a DrawableImageViewTarget. Both callbacks return
                    // false, so Glide still runs its own success or error handling.
                    ImageLoader.loadUrlWithOptionsAndListener(requestManager, linkImage, channelMessage.getLinkImageUrl(), new
                            RequestOptions().transform(new RoundedCorners(cornerRadius)), new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                            boolean isFirstResource) {
                                    DrawableImageViewTarget imageTarget = (DrawableImageViewTarget) target;
                                    ImageView imageView = imageTarget.getView();
                                    imageView.setImageDrawable(null);
                                    imageView.setBackgroundResource(R.drawable.v6);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    return false;
                                }
                            });
                } else {
                    linkImage.setVisibility(View.GONE);
                }
            } else {
                linkLayout.setVisibility(View.GONE);
            }

            // Clicks and long clicks go to this holder's own handlers and are set again on every
            // bind.
            profileImage.setOnClickListener(this);
            clickableLayout.setOnClickListener(this);
            linkImage.setOnClickListener(this);

            messageText.setOnLongClickListener(this);
            emoticonImage.setOnLongClickListener(this);


            // Runs after every text change, including the HTML highlight, so the spans it rewrites
            // belong to the final text.
            replaceUrlSpans(messageText);

            // The time container follows the text view when it is visible, and contentsLayout
            // otherwise. While the timestamp shows, ALIGN_BOTTOM is removed again on API 17 and
            // up, leaving only RIGHT_OF. removeRule does not exist below that level, so bottom
            // alignment stays there.
            RelativeLayout.LayoutParams timeContainerLayoutParams = (RelativeLayout.LayoutParams) timeContainer.getLayoutParams();
            if (timestampText.getVisibility() != View.VISIBLE) {
                if (messageText.getVisibility() == View.VISIBLE) {
                    timeContainerLayoutParams.addRule(RelativeLayout.RIGHT_OF, messageText.getId());
                    timeContainerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, messageText.getId());
                } else {
                    timeContainerLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentsLayout.getId());
                    timeContainerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentsLayout.getId());
                }
            } else {
                if (messageText.getVisibility() == View.VISIBLE) {
                    timeContainerLayoutParams.addRule(RelativeLayout.RIGHT_OF, messageText.getId());
                    timeContainerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, messageText.getId());
                } else {
                    timeContainerLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentsLayout.getId());
                    timeContainerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentsLayout.getId());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    timeContainerLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                }
            }

            // Computed once and used both as the shown text and as a tag, so the two always match.
            String unreadCount = unreadCount();

            timeText.setText(unreadCount);

            // These tags let the click handler read the message sequence and the unread count
            // directly from the clicked view.
            timeContainer.setTag(R.string.Jo, channelMessage.getMessageSeq());
            timeContainer.setTag(R.string.Io, unreadCount);
            timeContainer.setOnClickListener(this);

        }
    }

}
