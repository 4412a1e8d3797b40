/*
 * Base for home rows whose content comes from a remote bucket. load requests the bucket keyed by
 * the row's alias, unwraps the JSON reply, and hands it to the subclass's convert and then bind.
 * Subclasses supply the layout, the JSON-to-model conversion and the view binding. This class also
 * gives them image loading and a dimming overlay they can open and close.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Map;

import org.json.JSONObject;

public abstract class BHomeArticleTypes<T> extends BHomeTypes {
    TextView boardHomeItemTitle;
    View boardHomeItemTitleLayout;
    ImageView boardHomeItemMore;
    /**
     * Non-null only while an overlay is attached; cleared once its fade-out ends.
     */
    View overlayProgress;

    public BHomeArticleTypes(ViewGroup body, BHome e) {
        super(body, e);
        boardHomeItemTitle = (TextView) view.findViewById(R.id.boardHomeItemTitle);
        boardHomeItemTitleLayout = view.findViewById(R.id.boardHomeItemTitleLayout);
        boardHomeItemMore = (ImageView) view.findViewById(R.id.boardHomeItemMore);
    }


    abstract T convert(JSONObject obj);

    abstract void bind(T data);

    public void load() {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
        builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
        // The bucket key is Nc2Buckets.KEY formatted with the row's alias, and the locale key is
        // "data." followed by the runtime locale.
        builder.addParams("bucket_key", String.format(Nc2Buckets.KEY, bHome.alias));
        builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));

        builder.setCallBack(new NeNetworkCallBack<Map>() {
            @Override
            public void onResult(NeNetworkResponse<Map> response) {
                // Failed responses are ignored, so the row keeps whatever it showed before.
                if (response.isSuccess()) {
                    try {
                        JSONObject test = new JSONObject(response.getResponseText());
                        // The reply's "value" field holds JSON as a string, so it is parsed a
                        // second time; any parse, convert or bind error is logged and the rest of
                        // binding is skipped.
                        JSONObject datas = new JSONObject(test.getString("value"));
                        T convert = convert(datas);
                        bind(convert);
                    } catch (Exception e) {
                        CLog.e(e);
                    }
                }
            }
        });

        Ne.Companion.postWorkAsync(builder.toWork());
    }

    protected void loadImage(String src, ImageView imageView) {
        // A null or empty source hides the image view instead of leaving an old picture visible;
        // otherwise Glide loads it center-cropped.
        if (TextUtils.isEmpty(src)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(src).apply(RequestOptions.centerCropTransform()).into(imageView);
        }
    }

    protected void openOverlayProgress() {
        // Adds at most one overlay: calling again while one is showing or still fading out does
        // nothing, and a view that is not a ViewGroup gets none.
        if (overlayProgress == null) {
            if (view instanceof ViewGroup) {
                overlayProgress = LayoutInflater.from(view.getContext()).inflate(R.layout.board_overlay_progress, (ViewGroup) view, false);
                overlayProgress.setBackgroundColor(view.getContext().getResources().getColor(R.color.nc2_main_back_dim));
                // The spinner inside the overlay is hidden, so only the dim background shows.
                overlayProgress.findViewById(android.R.id.progress).setVisibility(View.GONE);
                ((ViewGroup) view).addView(overlayProgress);
                overlayProgress.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
            }
        }
    }

    protected void closeOverlayProgress() {
        if (overlayProgress != null && view instanceof ViewGroup) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // Removal and reset wait for the fade-out to finish; only after that can
                // openOverlayProgress add a new overlay.
                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewGroup) view).removeView(overlayProgress);
                    overlayProgress = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            overlayProgress.startAnimation(animation);
        }
    }
}
