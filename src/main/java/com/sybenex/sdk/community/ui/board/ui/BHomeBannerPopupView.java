/*
 * Shows a dimmed, full-window popup with a three-column grid of banner images and reports which
 * one the user taps. open() sizes the grid and adds the view to the community view's dialog root.
 * init() builds the grid and its adapter, and each bound cell downloads its image through Glide,
 * then decodes, scales and crops it to a fixed wide shape before showing it. Tapping a cell
 * reports its position to onSelectedBanner and then closes the popup, while tapping the background
 * only closes it. Closing always goes through onBackKeyPressed, which fires onClosedPopup before
 * removing the view from the same root it was added to.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.home.BHomeBanner;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.io.File;
import java.util.List;

public class BHomeBannerPopupView extends BView {

    /**
     * Number of grid columns, and also the divisor for each cell's image width and height, so
     * three rows of cells fill the grid's height.
     */
    final int COUNT_PER_ROW = 3;
    RecyclerView boardHomeBannerPopupRecyclerView;
    View boardHomeBannerPopupRoot;

    List<BHomeBanner> banners;
    private BannerAdapter bannerAdapter;
    OnSelectedBanner onSelectedBanner;
    OnClosedPopup onClosedPopup;

    /**
     * The window-style params (full size, dim behind at 0.6, centered) are used only as layout
     * params for a plain addView on the dialog root, which works because
     * WindowManager.LayoutParams extends ViewGroup.LayoutParams. Sizing runs before the add so the
     * first layout already uses the final grid size.
     */
    public static BHomeBannerPopupView open(BHomeBannerPopupView view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT
        );
        params.dimAmount = 0.6f;
        params.gravity = Gravity.CENTER;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

        view.adjustSize();
        BHomeBannerPopupView.rootView().addView(view, params);
        return view;
    }

    private static ViewGroup rootView() {
        return BCommunityView.get().dialogRootView();
    }

    /**
     * banners may be null, which the adapter treats as an empty list. The notify call relies on
     * bannerAdapter having already been built by init() before this line runs.
     */
    public BHomeBannerPopupView(@NonNull Context context, List<BHomeBanner> banners) {
        super(context);

        this.banners = banners;
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Grid width is 74 percent of the screen width in integer math, so a 1080 px screen gives
     * 1080*74/100 = 799 px. The height comes from a fixed dimension resource.
     */
    public void adjustSize() {
        ViewGroup.LayoutParams params = boardHomeBannerPopupRecyclerView.getLayoutParams();
        params.width = IUDeviceUtil.getScreenWidth(getActivity()) * 74 / 100;
        params.height = getResources().getDimensionPixelOffset(R.dimen.boardSpinner2DepthHeight);
        boardHomeBannerPopupRecyclerView.setLayoutParams(params);
    }

    class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
        @Override
        public int getItemCount() {
            return null == banners ? 0 : banners.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final BannerViewHolder holder, final int position) {
            // The height is set and the old drawable cleared on every bind. Otherwise a recycled
            // holder would keep showing the previous banner until the new download finishes.
            final ImageView imageView = holder.boardHomeBannerPopupItemImage;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = boardHomeBannerPopupRecyclerView.getHeight() / COUNT_PER_ROW;
            imageView.setLayoutParams(params);
            imageView.setImageDrawable(null);

            // downloadOnly fetches a file rather than a decoded image, so the bitmap is decoded
            // and cut by hand below. submit() starts the request with no view target, leaving the
            // listener to deliver the result.
            glide().downloadOnly()
                    .load(banners.get(position).imageUrl)
                    .addListener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, and the cell
                            // simply stays blank.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                // Each image is cut to the cell width and a 480:204 shape. For
                                // example, a 900 px wide grid gives w = 300 and h = 300*204/480 =
                                // 127.
                                final int w = boardHomeBannerPopupRecyclerView.getWidth() / COUNT_PER_ROW;
                                final int h = w * 204 / 480;
                                // 비율 맞춰서
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Decoding at a quarter of each dimension in RGB_565 keeps memory
                                // low, and the scale step below brings the width back to w either
                                // way.
                                options.inSampleSize = 4;
                                options.inDither = false;
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath(), options);

                                // Scaling by w over the decoded width makes the width exactly w
                                // with proportional height. For example, a decoded 600x300 image
                                // with w = 300 becomes 300x150, which the crop then cuts to
                                // 300x127.
                                float ratio = (float) w / bitmap.getWidth();
                                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true);

                                // 높이는 bitmap 높이를 넘지 않도록 잘라서 사진 생성
                                final Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, w, h > bitmap.getHeight() ? bitmap.getHeight() : h);

                                // The bitmap is handed over through post. The position check drops
                                // it if the holder has since been rebound to another banner, so a
                                // late download never lands in the wrong cell.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (holder.getAdapterPosition() == position) {
                                            imageView.setImageBitmap(cropped);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // A failed decode, such as a null bitmap from an unreadable file,
                                // ends here and is only logged, leaving the cell empty.
                                CLog.e(e);
                            }
                            return false;
                        }
                    })
                    .submit();

            // The captured position is reported first. The popup then closes through the same path
            // as the back key, so onClosedPopup also fires.
            holder.boardHomeBannerPopupItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSelectedBanner) {
                        BHomeBannerPopupView.this.onSelectedBanner.onSelectedBanner(position);
                    }
                    onBackKeyPressed();
                }
            });
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.board_home_banner_popup_item, parent, false));
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView boardHomeBannerPopupItemImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            boardHomeBannerPopupItemImage = itemView.findViewById(R.id.boardHomeBannerPopupItemImage);
        }
    }

    @Override
    public int layout() {
        return R.layout.board_home_banner_popup;
    }

    @Override
    protected void init() {
        dimedBackground();

        boardHomeBannerPopupRecyclerView = findViewById(R.id.boardHomeBannerPopupRecyclerView);

        boardHomeBannerPopupRoot = findViewById(R.id.boardHomeBannerPopupRoot);
        // Taps on the root area outside the grid dismiss the popup.
        boardHomeBannerPopupRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKeyPressed();
            }
        });
        boardHomeBannerPopupRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COUNT_PER_ROW));
        bannerAdapter = new BannerAdapter();
        boardHomeBannerPopupRecyclerView.setAdapter(bannerAdapter);
    }

    /**
     * This is reached from the back key, cell taps and background taps alike. The close callback
     * runs while the popup is still attached, and removal follows.
     */
    public void onBackKeyPressed() {
        if (null != onClosedPopup) {
            onClosedPopup.onClosedPopup();
        }

        rootView().removeView(this);
    }

    public void setOnClosedPopup(OnClosedPopup onClosedPopup) {
        this.onClosedPopup = onClosedPopup;
    }

    public interface OnClosedPopup {
        void onClosedPopup();
    }

    public void setOnSelectedBanner(OnSelectedBanner onSelectedBanner) {
        this.onSelectedBanner = onSelectedBanner;
    }

    public interface OnSelectedBanner {
        void onSelectedBanner(int position);
    }


    public BHomeBannerPopupView open() {
        return BHomeBannerPopupView.open(BHomeBannerPopupView.this);
    }
}
