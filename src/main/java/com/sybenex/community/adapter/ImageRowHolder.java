package com.sybenex.community.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;

/**
 * A list row of an image and a text (R.layout.app_image_row), shared by the simple lists.
 */
public class ImageRowHolder extends RecyclerView.ViewHolder {
    final ImageView imageView;
    final TextView textView;

    ImageRowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_image_row, parent, false));
        imageView = itemView.findViewById(R.id.app_row_image);
        textView = itemView.findViewById(R.id.app_row_text);
    }
}
