// Stand-in for the in-house ARC editor library (com.sybenex.arc), which ships no source here:
// an image row. Its layout holds an ImageView named arceEditorImage and a delete button named
// arceEditorImageDelete; the delete button removes the row.
package com.sybenex.arc.brick;

import android.view.View;
import android.widget.ImageView;

import com.sybenex.arc.ARCEditorView;

import java.util.List;

public class ImageBrick extends Brick {

    public String imageUrl;
    public String id;
    public int width;
    public int height;

    public ImageBrick() {
    }

    public ImageBrick(String imageUrl, int width, int height) {
        this(imageUrl, null, width, height);
    }

    public ImageBrick(String imageUrl, String id, int width, int height) {
        this.imageUrl = imageUrl;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void bind(ARCEditorView.ARCEditorAdapter adapter, View view, List<Brick> bricks) {
        ImageView imageView = view.findViewById(id(view, "arceEditorImage"));
        View deleteButton = view.findViewById(id(view, "arceEditorImageDelete"));
        onBindView(adapter, imageView, deleteButton, bricks);
    }

    protected void onBindView(final ARCEditorView.ARCEditorAdapter adapter, ImageView imageView, View deleteButton, final List<Brick> bricks) {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemovedImage(adapter, bricks.indexOf(ImageBrick.this), bricks);
            }
        });
    }

    /** Removes the row at position; a position outside the list removes nothing. */
    protected void onRemovedImage(ARCEditorView.ARCEditorAdapter adapter, int position, List<Brick> bricks) {
        if (position >= 0 && position < bricks.size()) {
            bricks.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public String toHtml() {
        return "<div><img src=\"" + imageUrl + "\"></div>";
    }
}
