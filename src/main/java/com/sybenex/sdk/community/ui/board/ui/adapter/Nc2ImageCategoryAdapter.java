/*
 * Lists media buckets, each row showing the bucket's name, item count and a thumbnail of its first
 * item. setBucketList copies a collection into an array that backs the row count, binding, item
 * ids and preloading. The adapter also serves as Glide's ListPreloader model provider.
 * getPreloadItems returns the first items of the bucket at a position and the one after it, and
 * getPreloadRequestBuilder turns each into a request from a shared builder set up in the
 * constructor. Binding loads the visible thumbnail through a bitmap from IUUtil.pathToBitmap on
 * Android 10 and later, and by path string on older versions.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.helpler.BucketModel;
import com.sybenex.sdk.community.ui.board.ui.helpler.FocusableImageView;
import com.sybenex.sdk.community.ui.board.ui.helpler.ImageModel;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Nc2ImageCategoryAdapter extends BaseRecyclerViewAdapter implements ListPreloader.PreloadModelProvider<ImageModel> {

    private LayoutInflater mInflater;
    /**
     * Null until setBucketList runs; getItemCount then returns 0, while getItemId, getItem and
     * getPreloadItems index it directly.
     */
    private BucketModel[] mBucketArray;
    /**
     * Built once in the constructor; each preload request is derived from it by load.
     */
    private RequestBuilder drawableTypeRequest;

    Context context;

    @Override
    public RequestBuilder getPreloadRequestBuilder(ImageModel item) {
        // With a null item the base builder is returned with no model set.
        if (item == null) {
            return drawableTypeRequest;
        }

        return drawableTypeRequest.load(new File(item.path));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.nc2_list_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final Holder _holder = (Holder) holder;
        final BucketModel bucket = mBucketArray[position];
        _holder.thumbView.setMediaType(bucket.mediaType);
        _holder.bucketNameView.setText(bucket.bucketName);
        _holder.bucketCountView.setText(String.valueOf(bucket.getCount()));
        // A bucket's first image serves as its thumbnail.
        final ImageModel item = bucket.getFirst();

        // Any failure, such as a null first item making item.path throw, is only logged; the
        // thumbnail view keeps what it showed before.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android10 이상일때
                Glide.with(holder.itemView.getContext())
                        .load(IUUtil.pathToBitmap(context, item.path))
                        .into(_holder.thumbView);
            } else {
                Glide.with(holder.itemView.getContext())
                        .load(item.path)
                        .into(_holder.thumbView);
            }
        } catch (Exception e) {
            CLog.e(e);
        }

    }

    @Override
    public int getItemCount() {
        return mBucketArray == null ? 0 : mBucketArray.length;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its bucket's id rather than its position.
        return mBucketArray[position].bucketId;
    }

    public Nc2ImageCategoryAdapter(Context context, int size) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Preload requests fetch files, center-cropped to a size-by-size square, with disk caching
        // turned off.
        drawableTypeRequest = Glide.with(context).asFile()
                .apply(RequestOptions.centerCropTransform().override(size, size)
                        .diskCacheStrategy(DiskCacheStrategy.NONE));
    }

    public void setBucketList(Collection<BucketModel> items) {
        // The array is sized to the collection and then filled by toArray, replacing any previous
        // buckets; a full refresh follows.
        mBucketArray = new BucketModel[items.size()];
        items.toArray(mBucketArray);
        notifyDataSetChanged();
    }

    public BucketModel getItem(int position) {
        return mBucketArray[position];
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public FocusableImageView thumbView;
        public TextView bucketNameView;
        public TextView bucketCountView;

        public Holder(View itemView) {
            super(itemView);
            thumbView = (FocusableImageView) itemView.findViewById(R.id.album_thumbnail);
            // The outline is turned off once per holder, so binds never need to reset it.
            thumbView.setOutlineEnabled(false);
            bucketNameView = (TextView) itemView.findViewById(R.id.album_name);
            bucketCountView = (TextView) itemView.findViewById(R.id.album_count);
        }
    }

    @Override
    public List<ImageModel> getPreloadItems(int position) {
        ArrayList<ImageModel> models = new ArrayList<>();
        // The window covers two positions. Example: with 6 buckets, position 5 yields only bucket
        // 5's first image because 6 fails the length check.
        for (int i = position; i < position + 2; i++) {
            if (i < mBucketArray.length) {
                ImageModel first = mBucketArray[i].getFirst();
                models.add(first);
            }
        }
        return models;
    }


}
