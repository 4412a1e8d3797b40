/*
 * Creates and binds the holder for view type 10, a chat bubble that can show text, image
 * attachments, an animated emoticon or a link preview. bind first turns the message's send state
 * into the visibility of the time label, spinner and retry row, and into bubble margins. It then
 * caps the text width from the screen width and runs the content sections in a fixed order: text,
 * image, emoticon, link. A later section can hide views an earlier one showed, and each section
 * re-anchors the side layout next to its own view. Finally it wires click handlers and tags views
 * with the position, the sequence and the sender string.
 */
package com.sybenex.community.view.chat.holder.types;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.view.chat.holder.ChatViewHolder;
import com.sybenex.community.view.unitedchat.ChatMessageAdapter;

public class ChatMessageHolderFactory extends ChatHolderFactory {
    public ChatMessageHolderFactory(Context context, UnitedChatActivity.ChatType listener) {
        // View type 10 is this factory's registry key.
        super(10, context, listener);
    }

    @Override
    public ChatViewHolder createViewHolder(ViewGroup parent) {
        return new MessageViewHolder(inflate(parent, R.layout.x4));
    }

    static class MessageViewHolder extends ChatViewHolder {
        @ViewInject(id = R.id.Fx) private TextView timeView;
        @ViewInject(id = R.id.Bp) private ProgressBar progressBar;
        @ViewInject(id = R.id.Hl) private LinearLayout retryLayout;
        @ViewInject(id = R.id.qe) private FrameLayout messageFrame;
        @ViewInject(id = R.id.Jx) private TextView senderView;
        @ViewInject(id = R.id.Yq) private RelativeLayout contentLayout;
        @ViewInject(id = R.id.Zq) private RelativeLayout messageLayout;
        @ViewInject(id = R.id.Ix) private TextView messageView;
        @ViewInject(id = R.id.Fl) private LinearLayout bubbleLayout;
        @ViewInject(id = R.id.Gl) private LinearLayout linkLayout;
        @ViewInject(id = R.id.Xr) private ImageView linkImageView;
        @ViewInject(id = R.id.Kx) private TextView linkTitleView;
        @ViewInject(id = R.id.Hx) private TextView linkDescriptionView;
        @ViewInject(id = R.id.Gx) private TextView linkUrlView;


        @ViewInject(id = R.id.Wi) private ImageView emoticonView;
        @ViewInject(id = R.id.El) private LinearLayout attachmentLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * This is the callback after trying to show local files. On failure it clears the stored
         * local paths, so later binds take the remote branch, and shows the remote URLs instead;
         * on success it does nothing more.
         */
        private  void loadAttachments(String[] urls, boolean success) {
            if (!success) {
                channelMessage.setLocalFilePaths("");
                showImages(this.attachmentLayout, urls);
            }
        }

        @Override
        public void bind(ChannelMessage message,
                int position,
                ChatMessageAdapter.BubblePosition bubblePosition,
                String markDate,
                String seqSerial,
                String msgSerial,
                Channel channel,
                UserProfile userProfile,
                boolean scanpositioning) {
            super.bind(message, position, bubblePosition, markDate, seqSerial, msgSerial, channel, userProfile, scanpositioning);
            // These casts require contentLayout to sit in a LinearLayout and linkLayout in a
            // RelativeLayout. The margin changes below are written into these param objects
            // directly.
            final LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            final RelativeLayout.LayoutParams linkLayoutParams = (RelativeLayout.LayoutParams) linkLayout.getLayoutParams();

            //DateTime에 시간 표시
            String dateString = DateUtils.formatDateTime(context, channelMessage.getDateTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME);
            // The flags give the time of day only, abbreviated, in the device's locale and
            // 12/24-hour setting.
            this.timeView.setText(dateString);

            //재 전송 처리
            if (TextUtils.equals(channelMessage.getSuccessType(), "progress")) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.timeView.setVisibility(View.GONE);
                this.retryLayout.setVisibility(View.GONE);
                // 13dp is turned into pixels using the display density, for example 26 px at
                // density 2.0, with the cast dropping any fraction.
                contentLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
            } else if (TextUtils.equals(channelMessage.getSuccessType(), "done")) {
                this.progressBar.setVisibility(View.GONE);
                this.retryLayout.setVisibility(View.GONE);
                // Only the last bubble of a run (DEFAULT or END) shows the time. FIRST and MIDDLE
                // bubbles hide it and get 3dp margins so the bubbles stack tightly.
                if (bubblePosition == ChatMessageAdapter.BubblePosition.DEFAULT || bubblePosition == ChatMessageAdapter.BubblePosition.END) {
                    this.timeView.setVisibility(View.VISIBLE);
                    contentLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
                    linkLayoutParams.bottomMargin = 0;
                } else if (bubblePosition == ChatMessageAdapter.BubblePosition.FIRST || bubblePosition == ChatMessageAdapter.BubblePosition.MIDDLE) {
                    this.timeView.setVisibility(View.GONE);
                    contentLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
                    linkLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
                }
            } else {
                //전송 실패
                this.timeView.setVisibility(View.GONE);
                // Any other success type, null included, is treated as failed and shows the retry
                // row.
                this.progressBar.setVisibility(View.GONE);
                this.retryLayout.setVisibility(View.VISIBLE);
                contentLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
            }
            //남은 공간에 맞춰 메시지 max width 지정
            this.messageLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED gives the side layout's natural width, whatever its
            // current constraints.
            int messageLayoutWidth = this.messageLayout.getMeasuredWidth();
            // The maximum width is the screen width minus the side layout and 72dp. With a 1080 px
            // screen, a 150 px side layout and density 3 (216 px), the text gets at most 714 px.
            this.messageView.setMaxWidth(screenWidth - (messageLayoutWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, resources.getDisplayMetrics())));

            // addRule replaces any earlier rule for the same verb, so the last content section
            // that runs decides which view this layout sits next to.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.messageLayout.getLayoutParams();

            //message
            if (channelMessage.getMessage() != null && channelMessage.getMessage().length() > 0) {
                this.attachmentLayout.setVisibility(View.GONE);
                this.emoticonView.setVisibility(View.GONE);
                this.linkLayout.setVisibility(View.GONE);
                this.messageView.setVisibility(View.VISIBLE);
                // Doubled single quotes are collapsed, so "it''s" is shown as "it's".
                this.messageView.setText(channelMessage.getMessage().replaceAll("''", "'"));
                params.addRule(RelativeLayout.LEFT_OF, this.messageView.getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, this.messageView.getId());

                if (!TextUtils.isEmpty(keyword)) {
                    // When a search keyword is set, the highlighted HTML version replaces the
                    // plain text set just above.
                    messageView.setText(Html.fromHtml(highlightMessage()));
                    if (scanpositioning) {
                        applyScanPosition(messageView);
                    }
                }
            } else {
                this.messageView.setVisibility(View.GONE);
            }

            //image
            if (channelMessage.getContentsUrl() != null && channelMessage.getContentsUrl().length() > 0) {
                // An image URL overrides the text section and hides the message text even when
                // text exists.
                this.messageView.setVisibility(View.GONE);
                this.emoticonView.setVisibility(View.GONE);
                this.attachmentLayout.setVisibility(View.VISIBLE);
                this.linkLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(channelMessage.getLocalFilePaths())) {
                    // Both lists are comma-separated, and thumbnail URLs are preferred over full
                    // content URLs; "a.jpg,b.jpg" gives two entries.
                    final String[] localPaths = channelMessage.getLocalFilePaths().split(",");
                    final String[] urls;
                    if(!TextUtils.isEmpty(channelMessage.getThumbnailUrl())){
                        urls = channelMessage.getThumbnailUrl().split(",");
                    } else {
                        urls = channelMessage.getContentsUrl().split(",");
                    }
                    // Local files are shown first, and the URL list is passed on so
                    // loadAttachments can fall back to it if loading fails.
                    showImagesWithCallback(attachmentLayout, localPaths, urls, success1 -> loadAttachments(urls, success1));
                } else {
                    String[] urls;
                    if(!TextUtils.isEmpty(channelMessage.getThumbnailUrl())){
                        urls = channelMessage.getThumbnailUrl().split(",");
                    } else {
                        urls = channelMessage.getContentsUrl().split(",");
                    }
                    // Without local paths, the remote images are shown directly.
                    showImages(this.attachmentLayout, urls);
                }

                params.addRule(RelativeLayout.LEFT_OF, this.attachmentLayout.getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, this.attachmentLayout.getId());
            } else {
                this.attachmentLayout.setVisibility(View.GONE);
            }

            //emoticon
            if (channelMessage.getEmoticon() != null && channelMessage.getEmoticon().length() > 0) {
                // Unlike the image section, this one shows the text again when there is any, so
                // text and emoticon can appear together. It hides attachments even when a content
                // URL exists.
                this.emoticonView.setVisibility(View.VISIBLE);
                this.attachmentLayout.setVisibility(View.GONE);
                this.linkLayout.setVisibility(View.GONE);

                if (channelMessage.getMessage() != null && channelMessage.getMessage().length() > 0) {
                    this.messageView.setVisibility(View.VISIBLE);
                } else {
                    this.messageView.setVisibility(View.GONE);
                }

                bindApng(this.emoticonView, channelMessage.getEmoticon());
                // The side layout follows the text when it is visible and otherwise the emoticon.
                if (this.messageView.getVisibility() == View.VISIBLE) {
                    params.addRule(RelativeLayout.LEFT_OF, this.messageView.getId());
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, this.messageView.getId());
                } else {
                    params.addRule(RelativeLayout.LEFT_OF, this.emoticonView.getId());
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, this.emoticonView.getId());
                }
            } else {
                this.emoticonView.setVisibility(View.GONE);
            }

            //link
            if (channelMessage.getLinkRealUrl() != null && channelMessage.getLinkRealUrl().length() > 0) {
                // A link hides attachments but leaves the text and emoticon as the earlier
                // sections set them.
                this.attachmentLayout.setVisibility(View.GONE);
                this.linkLayout.setVisibility(View.VISIBLE);
                this.linkTitleView.setText(channelMessage.getLinkTitle());
                this.linkDescriptionView.setText(channelMessage.getLinkDescrition());
                this.linkUrlView.setText(channelMessage.getLinkMainUrl());

                if (channelMessage.getLinkImageUrl() != null) {
                    //link image
                    this.linkImageView.setVisibility(View.VISIBLE);
                    // Only null is checked here, so an empty image URL still goes to the loader.
                    ImageLoader.loadUrlWithOptionsAndListener(requestManager
                            , this.linkImageView
                            , channelMessage.getLinkImageUrl()
                            , new RequestOptions().transform(new RoundedCorners(cornerRadius))
                            , new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    ((DrawableImageViewTarget) target).getView().setImageDrawable(null);
                                    ((DrawableImageViewTarget) target).getView().setBackgroundResource(R.drawable.v6);
                                    // On failure the view is cleared and given a placeholder
                                    // background; returning false leaves Glide's own failure
                                    // handling in place.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the loaded drawable into the
                                    // view as usual.
                                    return false;
                                }
                            });
                } else {
                    this.linkImageView.setVisibility(View.GONE);
                }
            } else {
                this.linkLayout.setVisibility(View.GONE);
            }

            //컨텐츠가 모두 비어 있으면 시간 표시 숨김
            if (TextUtils.isEmpty(channelMessage.getMessage()) && TextUtils.isEmpty(channelMessage.getContentsUrl()) && TextUtils.isEmpty(channelMessage.getEmoticon()) && TextUtils.isEmpty(channelMessage.getLinkMainUrl())) {
                // This overrides the time shown for DEFAULT or END bubbles in the done state. It
                // checks the link's main URL, not the real URL that controls the link section.
                timeView.setVisibility(View.GONE);
            }

            // The holder itself handles the clicks, so it serves as a View.OnClickListener and
            // OnLongClickListener.
            this.bubbleLayout.setOnClickListener(this);
            this.linkImageView.setOnClickListener(this);

            // The adapter position stored under this key lets the click handler tell which row's
            // retry was tapped.
            this.retryLayout.setTag(R.string.Ho, position);
            this.retryLayout.setOnClickListener(this);
            this.messageView.setOnLongClickListener(this);
            this.emoticonView.setOnLongClickListener(this);

            onBindView(this.messageView);
            // The string returned by unreadCount is shown in senderView and also kept as a tag on
            // the frame below.
            String senderText = unreadCount();
            this.senderView.setText(senderText);

            // The frame carries the message sequence and that string so its click handler can read
            // them from the view.
            messageFrame.setTag(R.string.Jo, channelMessage.getMessageSeq()); // reader
            messageFrame.setTag(R.string.Io, senderText);
            messageFrame.setOnClickListener(this);
        }
    }
}
