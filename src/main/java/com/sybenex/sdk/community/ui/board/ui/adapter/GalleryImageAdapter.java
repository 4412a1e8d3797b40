/*
 * Shows the images of the current bucket in a grid of square cells, each itemWidth pixels wide,
 * with selection numbers on the chosen ones. Thumbnails are loaded with Glide, skipping its memory
 * cache. On Android Q and later, a bitmap decoded by IUUtil.pathToBitmap is loaded; below Q the
 * file path is loaded directly. imageMap remembers which path each thumbnail view last showed, so
 * a rebind with the same path skips the reload. Selection state and order come from the shared
 * FileUploadHelper instance.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.helpler.BucketModel;
import com.sybenex.sdk.community.ui.board.ui.helpler.FileUploadHelper;
import com.sybenex.sdk.community.ui.board.ui.helpler.ImageModel;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 유저의 갤러리 이미지를 그리드로 나타낼때 사용되는 {@link RecyclerView.Adapter}
 */
public class GalleryImageAdapter extends BaseRecyclerViewAdapter {
    private Context mContext;
    private BucketModel mBucket;
    /**
     * Position passed to toggle; -1 until toggle is first called.
     */
    int togglePosition = -1;
    private LayoutInflater mInflater;
    /**
     * Side of each square cell in pixels, applied to both width and height on every bind.
     */
    private int itemWidth = 0;
    /**
     * Keyed by the thumbnail ImageView's hashCode, which View does not override, so each key
     * stands for one view instance across recycling.
     */
    private Map<Integer, String> imageMap = new HashMap<>();

    /**
     * constructor
     *
     * @param c         context
     * @param itemWidth 썸네일 크기, 결정된 itemWidth으로 설정된다.
     */
    public GalleryImageAdapter(Context c, int itemWidth) {
        mContext = c;
        this.itemWidth = itemWidth;
        mInflater = LayoutInflater.from(mContext);
    }

    public Object getItem(int position) {
        // Returns null when no bucket has been set yet.
        return mBucket != null ? mBucket.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mBucket != null ? mBucket.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 when there is no bucket or no item at that position.
        return mBucket != null && mBucket.get(position) != null ? mBucket.get(position)._id : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder view = (Holder) holder;
        ImageModel item = (ImageModel) getItem(position);
        // The size is set before the null check, so a cell with no item still keeps the grid's
        // square shape.
        ViewGroup.LayoutParams params = view.itemView.getLayoutParams();
        params.width = this.itemWidth;
        params.height = this.itemWidth;
        view.itemView.setLayoutParams(params);

        if (item == null) {
            return;
        }

        String path = imageMap.get(view.thumbView.hashCode());
        // The thumbnail is reloaded only when this view has no recorded path or showed a different
        // image; recycling onto the same path keeps the current picture.
        if(TextUtils.isEmpty(path) || !path.equals(item.path)){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                try {
                    // pathToBitmap gives null when the image can't be read: Glide then clears the
                    // view, and the path isn't recorded, so the next bind tries again.
                    Bitmap bitmap = IUUtil.pathToBitmap(mContext, item.path);
                    Glide.with(this.mContext)
                            .load(bitmap)
                            .apply(RequestOptions.skipMemoryCacheOf(true)
                                    .override(this.itemWidth, this.itemWidth)
                                    .fitCenter()
                                    .dontAnimate())
                            .into(view.thumbView);
                    if (bitmap != null) {
                        imageMap.put(view.thumbView.hashCode(), item.path);
                    } else {
                        imageMap.remove(view.thumbView.hashCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageMap.remove(view.thumbView.hashCode());
                    Glide.with(this.mContext).clear(view.thumbView);
                }
            } else {
                // Below Q the path is recorded right after the request is queued, before Glide
                // finishes loading.
                File file = new File(item.path);
                Glide.with(this.mContext)
                    .load(file)
                    .apply(RequestOptions
                        .skipMemoryCacheOf(true)
                        .override(this.itemWidth, this.itemWidth)
                        .fitCenter()
                        .dontAnimate())
                    .into(view.thumbView);
                imageMap.put(view.thumbView.hashCode(), item.path);
            }
        }

        // Selected images show their 1-based order from the cached model. For example, order 0 is
        // shown as "1".
        if(FileUploadHelper.getInstance().getSelectedImages().contains(item._id)) {
            ImageModel i = FileUploadHelper.getInstance().getImageModelCache().get(item._id);
            view.countView.setText(String.valueOf(i.order + 1));
            view.countView.setVisibility(View.VISIBLE);
        } else {
            view.countView.setVisibility(View.GONE);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(mInflater.inflate(R.layout.nc2_image_picker_grid, viewGroup, false));
    }

    /**
     * Replaces the whole bucket and redraws every cell; passing null empties the grid.
     */
    public void setBucket(BucketModel bucket) {
        mBucket = bucket;
        notifyDataSetChanged();
    }

    /**
     * Stores the position and redraws only that one cell.
     */
    public void toggle(int position) {
        togglePosition = position;
        notifyItemChanged(position);
    }

    /**
     * 실제 썸네일 이미지가 출력되는 {@link RecyclerView.ViewHolder}
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView countView;

        /**
         * constructor
         */
        public Holder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.nc2_list_item_album_thumbnail);
            countView = itemView.findViewById(R.id.nc2_list_item_album_count);
        }
    }
}
