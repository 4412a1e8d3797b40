package com.sybenex.community.adapter;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.BucketHolder> {
    private final RequestManager glide;
    private final List<BucketModel> buckets = new ArrayList<>();

    static class BucketHolder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final TextView nameText;

        BucketHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.app_row_image);
            nameText = view.findViewById(R.id.app_row_text);
        }
    }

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
    public BucketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BucketHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BucketHolder holder, int position) {
        BucketModel bucket = buckets.get(position);
        holder.nameText.setText(bucket.bucketName + " (" + bucket.mItemList.size() + ")");
        glide.load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucket.thumbNailId)).into(holder.thumbView);
        holder.itemView.setTag(R.string.Do, bucket);
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }
}
