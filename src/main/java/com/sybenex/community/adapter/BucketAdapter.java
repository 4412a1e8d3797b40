/*
 * Copies the folders handed to setBuckets into its own list and binds each row from it, loading
 * the thumbnail through Glide from the device's image store.
 */
package com.sybenex.community.adapter;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.sdk.community.ui.board.ui.helpler.BucketModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The device's photo folders: each row shows a folder's first photo and its name with the photo
 * count, and carries its BucketModel under R.string.Do for the click listener.
 */
public class BucketAdapter extends RecyclerView.Adapter<ImageRowHolder> {
    private final RequestManager glide;
    private final List<BucketModel> buckets = new ArrayList<>();

    public BucketAdapter(RequestManager glide) {
        this.glide = glide;
    }

    public void setBuckets(Collection<BucketModel> buckets) {
        this.buckets.clear();
        this.buckets.addAll(buckets);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageRowHolder holder, int position) {
        BucketModel bucket = buckets.get(position);
        // The label is the folder name followed by its item count, e.g. a folder named Camera
        // holding 12 photos shows "Camera (12)".
        holder.textView.setText(bucket.bucketName + " (" + bucket.mItemList.size() + ")");
        // Builds the image's content URI by appending thumbNailId to the external images URI, and
        // Glide loads from that URI.
        glide.load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucket.thumbNailId)).into(holder.imageView);
        holder.itemView.setTag(R.string.Do, bucket);
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }
}
