package com.sybenex.community.view.chat.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.sybenex.community.R;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.view.unitedchat.ChatMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base chat row. It binds the date header, status text and read line, and offers helpers for
 * images, APNG stickers, keyword highlighting and unread counts. Clicks are forwarded to the
 * listener.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = ChatViewHolder.class.getSimpleName();

    protected Context context;
    protected Resources resources;
    protected int screenWidth;
    protected RequestManager requestManager;

    protected ChannelMessage channelMessage;
    protected MessageListener listener;

    protected Channel channel;
    protected UserProfile currentMember;
    protected String keyword;

    /**
     * Border Radius
     */
    protected int cornerRadius;

    protected RelativeLayout nameLayout;
    protected TextView nameText;
    protected RelativeLayout infoLayout;
    protected TextView infoText;
    protected RelativeLayout readLineLayout;

    private Animation entryAnimation;

    public ChatViewHolder(@NonNull View itemView) {
        super(itemView);

        ViewInjector.inject(this, itemView);

        this.context = itemView.getContext();
        this.resources = context.getResources();
        this.screenWidth = resources.getDisplayMetrics().widthPixels;

        this.requestManager = Glide.with(context);
        RequestOptions options = new RequestOptions()
                .override(
                        context.getResources().getDimensionPixelSize(R.dimen.V6),
                        context.getResources().getDimensionPixelSize(R.dimen.U6))
                .fitCenter()
                .dontAnimate()
                .error(R.drawable.v6);

        // These defaults apply to every load through this request manager: size V6×U6, fitCenter,
        // no animation, v6 on error.
        this.requestManager.applyDefaultRequestOptions(options).asBitmap();

        float r = 5f; /* dp */
        // 5dp in pixels. At density 3.0 this is 15.
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r, context.getResources().getDisplayMetrics());

        nameLayout = itemView.findViewById(R.id.Qq);
        nameText = itemView.findViewById(R.id.Fw);
        infoLayout = itemView.findViewById(R.id.hr);
        infoText = itemView.findViewById(R.id.Ky);

        readLineLayout = itemView.findViewById(R.id.jr);

        entryAnimation = AnimationUtils.loadAnimation(context, R.anim.j0);
    }

    protected void onBindView(View itemView) {

    }

    public void bind(ChannelMessage channelMessage
            , int dateDiffCount
            , ChatMessageAdapter.BubblePosition showType
            , String keyword
            , String sendDate
            , String contentByStatus
            , Channel channel
            , UserProfile currentMember
            , boolean needReverseReset) {
        this.channelMessage = channelMessage;
        this.channel = channel;
        this.currentMember = currentMember;
        this.keyword = keyword;

        // Each of these views can be absent from the inflated layout, so each one is null-checked.
        if (nameLayout != null && nameText != null) {
            if (TextUtils.isEmpty(sendDate)) {
                nameLayout.setVisibility(View.GONE);
            } else {
                nameText.setText(sendDate);
                nameLayout.setVisibility(View.VISIBLE);
            }
        }

        if (infoLayout != null && infoText != null) {
            if (TextUtils.isEmpty(contentByStatus)) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
                infoText.setText(contentByStatus);
            }
        }

        if (readLineLayout != null) {
            // The view is made focusable in touch mode so that requestFocus takes effect while the
            // user is touching the screen.
            if (channelMessage.isReadLinePosition()) {
                readLineLayout.setVisibility(View.VISIBLE);
                readLineLayout.setFocusableInTouchMode(true);
                readLineLayout.requestFocus();
            } else {
                readLineLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Drops the stored URL tag and centers whatever the view shows after a failed load.
     */
    private void clearImage(RelativeLayout layout, ImageView imageView) {
        imageView.setTag(R.string.Go, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * 로드된 이미지를 기본 너비로 보여줍니다.
     */
    private void showImage(RelativeLayout layout, ImageView imageView, Drawable thumbnail, String thumbnailUrl) {
        // Wrap-content container, a fixed V6 image width and unbounded height. The URL goes in the
        // tag and long clicks go to this holder.
        layout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        imageView.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.V6);
        imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setMaxHeight(Integer.MAX_VALUE);

        imageView.setTag(R.string.Go, thumbnailUrl);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnLongClickListener(this);
    }

    public interface ResultCallback2 {
        void onResult(boolean isSuccess);
    }
    protected void bindImage(RelativeLayout layout, ImageView imageView, String thumbnail, String thumbnailUrl, ResultCallback2 callback) {
        Uri imageUri = null;
        String imgUrl = null;

        // An http prefix means remote, encoded with the listed URL punctuation left intact.
        // Anything else is resolved as a local media path.
        if (thumbnail.startsWith("http") || thumbnail.startsWith("https")) {
            imgUrl = Uri.encode(thumbnail, "@#&=*+-_.,:!?()/~'%");
        } else {
            try {
                imageUri = ImageUtils.getMediaUriFromPath(context, thumbnail);
            } catch (Exception e) {
                Logger.d(TAG, "Exception : " + e);
                if (callback != null) {
                    callback.onResult(false);
                    return;
                }
            }
        }
        // An empty thumbnailUrl falls back to the image source itself.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = thumbnail;
        }

        String finalThumbnailUrl = thumbnailUrl;
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(cornerRadius));

        // A null URI means the remote branch. Only the local-URI branch reports to the callback.
        if (imageUri == null) {
            ImageLoader.loadUrlWithOptionsAndListener(requestManager, imageView, imgUrl, requestOptions, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    clearImage(layout, ((DrawableImageViewTarget) target).getView());
                    // Returning false lets Glide still apply its own error or resource handling to
                    // the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    showImage(layout, ((DrawableImageViewTarget) target).getView(), resource, finalThumbnailUrl);
                    return false;
                }
            });
        } else {
            ImageLoader.loadUriWithOptionsAndListener(requestManager, imageView, imageUri, requestOptions, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    clearImage(layout, ((DrawableImageViewTarget) target).getView());
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    showImage(layout, ((DrawableImageViewTarget) target).getView(), resource, finalThumbnailUrl);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return false;
                }
            });
        }

        // Set immediately, before the load finishes; a failed load clears it again.
        imageView.setTag(R.string.Go, thumbnailUrl);
        imageView.setOnClickListener(this);
    }

    protected void bindApng(ImageView imageView, String message) {
        String builder = "assets://stickers/apng/"
                + "mtalk_emoji_"
                + message
                + ".png";

        Logger.verbose("emojiBugTest", "url : " + builder);

        ApngImageLoader.getInstance().displayApng(
                builder,
                imageView,
                new ApngImageLoader.ApngConfig(0, true, false));
        // A tap toggles playback. Nothing happens if the view holds no ApngDrawable.
        imageView.setOnClickListener(view -> {
            ApngDrawable drawable = ApngDrawable.getFromView(view);
            if (null == drawable) {
                return;
            }

            if (drawable.isRunning()) {
                drawable.stop();
            } else {
                drawable.start();
            }
        });
    }

    /**
     * Scales by current/default. Arguments (100, 50, 200) give 2 × 50 = 100.
     */
    private float scaleDimension(float defaultDimension, float convertScreenDimension, float currentScreenDimen) {
        float convertScale = currentScreenDimen / defaultDimension;
        return convertScale * convertScreenDimension;
    }

    private float limitDimension(float maxDimension, float dimension) {
        if (dimension > maxDimension) {
            return maxDimension;
        }
        return dimension * (maxDimension / dimension);
    }

    private String wrapHighlight(String message) {
        // The background-colour span is used only from API 24; older versions colour just the
        // text.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? "<span style=\"background-color:#4766c9;\"><font color=\"#ffffff\">" + message + "</font></span>" : "<font color=\"#4766c9\">" + message + "</font>";
    }

    protected String highlightMessage() {
        String message = channelMessage.getMessage();
        // The keyword must already be uppercase to match. The matched original-case text is
        // wrapped at every place it occurs.
        if (message.toUpperCase().contains(keyword)) {
            int startIndex = message.toUpperCase().indexOf(keyword);
            int lastIndex = keyword.length();
            String originStr = channelMessage.getMessage().substring(startIndex, lastIndex + startIndex);
            String convertStr = wrapHighlight(originStr);
            message = channelMessage.getMessage().replace(originStr, convertStr);
        }
        return message;
    }

    /**
     * Marks the message the in-chat search currently stands on, so it stands out among the other
     * highlighted hits.
     */
    protected void applyScanPosition(TextView textView) {
        android.text.SpannableString marked = new android.text.SpannableString(textView.getText());
        marked.setSpan(new android.text.style.BackgroundColorSpan(Color.parseColor("#FFF59D")), 0, marked.length(),
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(marked);
    }

    protected String unreadCount() {
        int count = channelMessage.getMessageSeq();
        List<UserProfile> currentMemberList = new ArrayList<>();
        // Iterates a shallow copy, so changes to the member list during the loop don't affect it.
        for (UserProfile userProfile : (ArrayList<UserProfile>) channel.getMemberList().clone()) {
            if (!TextUtils.equals(userProfile.getGameUserId(), currentMember.getGameUserId())
                    && userProfile.getJoinSeq() <= count) {
                currentMemberList.add(userProfile);
            }
        }
        int unreadUserCount = currentMemberList.size();
        for (UserProfile userProfile : currentMemberList) {
            // Members marked Active, or whose read seq has reached this message, count as having
            // read it.
            if (TextUtils.equals(userProfile.getStatus(), "Active") || userProfile.getReadSeq() >= channelMessage.getMessageSeq()) {
                unreadUserCount -= 1;
            }
        }
        count = Math.max(unreadUserCount, 0);
        String unreadCount = "";
        // Zero or fewer unread gives an empty string, so no count is shown.
        if (count > 0) {
            unreadCount = String.valueOf(count);
        }
        return unreadCount;
    }

    protected void showImages(LinearLayout parent, String[] imageUrls) {
        showImagesWithCallback(parent, imageUrls, null, null);
    }

    protected void showImagesWithCallback(LinearLayout parent, String[] imageUrls, String[] thumbnailUrls, ResultCallback2 callback) {
        // Cleared first because a reused holder still holds the previous message's image views.
        parent.removeAllViews();

        for (int i = 0; i < imageUrls.length; i++) {
            String imageUrl = imageUrls[i];

            View content = View.inflate(context, R.layout.W1, null);
            ImageView itemImage = content.findViewById(R.id.dc);

            RelativeLayout layout = content.findViewById(R.id.Oq);
            parent.addView(content);

            // When given, thumbnailUrls must be at least as long as imageUrls.
            String url = thumbnailUrls == null ? "" : thumbnailUrls[i];

            bindImage(layout, itemImage, imageUrl, url, callback);
        }
    }

    protected void replaceUrlSpans(TextView textView) {
        try {
            // Text that isn't a SpannableString throws here, and the text is left unchanged.
            SpannableString s = (SpannableString) textView.getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);

                s.removeSpan(span);
                span = new UrlSpan(span.getURL());
                // URL spans are swapped for UrlSpan so link taps go to the listener.
                s.setSpan(span, start, end, 0);
            }
        } catch (Exception e) { /* Nothing */ }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set and a message is bound.
        if (listener == null || channelMessage == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.Ql:
            case R.id.Fl:
            case R.id.Xr:
            case R.id.Yr:
                // These four views open the message's link; any other view reports a message
                // click.
                listener.onLinkClick(channelMessage.getLinkRealUrl());

                break;

            default:
                listener.onMessageClick(view, channelMessage);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null && channelMessage != null) {
            listener.onMessageLongClick(view, channelMessage);
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }

    class UrlSpan extends URLSpan {
        public UrlSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A tagged widget ignores link taps.
            if (widget.getTag() == null) {
                String link = getURL();
                if (listener != null && !TextUtils.isEmpty(link)) {
                    listener.onLinkClick(link);
                }
            }
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface MessageListener {
        void onMessageClick(View item, @NonNull ChannelMessage message);
        void onMessageLongClick(View item, @NonNull ChannelMessage message);
        void onLinkClick(@NonNull String message);
    }
}
