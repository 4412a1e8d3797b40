// Stand-in for the in-house ARC editor library (com.sybenex.arc), which ships no source here:
// a list of bricks (an optional header, text and image bricks, an optional footer), each row
// inflated from its brick's layout; the content bricks are written out as HTML.
package com.sybenex.arc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.arc.brick.Brick;
import com.sybenex.arc.brick.FooterBrick;
import com.sybenex.arc.brick.HeaderBrick;

import java.util.ArrayList;
import java.util.List;

public class ARCEditorView extends RecyclerView {

    private final ARCEditorAdapter adapter = new ARCEditorAdapter();
    private ARCEditorConfiguration configuration = new ARCEditorConfiguration();
    private HeaderBrick header;
    private FooterBrick footer;

    public ARCEditorView(Context context) {
        this(context, null);
    }

    public ARCEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setConfiguration(ARCEditorConfiguration configuration) {
        this.configuration = configuration;
        adapter.notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return header != null;
    }

    public void addHeader(HeaderBrick header) {
        if (this.header != null) {
            adapter.bricks.remove(this.header);
        }
        this.header = header;
        adapter.bricks.add(0, header);
        adapter.notifyDataSetChanged();
    }

    public void addFooter(FooterBrick footer) {
        if (this.footer != null) {
            adapter.bricks.remove(this.footer);
        }
        this.footer = footer;
        adapter.bricks.add(footer);
        adapter.notifyDataSetChanged();
    }

    /** Adds a content brick after the others, before the footer. */
    public void add(Brick brick) {
        adapter.bricks.add(footer == null ? adapter.bricks.size() : adapter.bricks.size() - 1, brick);
        adapter.notifyDataSetChanged();
    }

    public void addAll(List<? extends Brick> bricks) {
        for (Brick brick : bricks) {
            add(brick);
        }
    }

    /** True when a content brick holds something: text that is not blank, or an image. */
    public boolean hasContent() {
        for (Brick brick : adapter.bricks) {
            if (brick.hasContent()) {
                return true;
            }
        }
        return false;
    }

    /** The content bricks' HTML, in order. */
    public String toHtml() {
        StringBuilder html = new StringBuilder();
        for (Brick brick : adapter.bricks) {
            String part = brick.toHtml();
            if (part != null) {
                html.append(part);
            }
        }
        return html.toString();
    }

    @Override
    public ARCEditorAdapter getAdapter() {
        return adapter;
    }

    public class ARCEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final List<Brick> bricks = new ArrayList<>();

        public ARCEditorView getArcEditorView() {
            return ARCEditorView.this;
        }

        public List<Brick> getBricks() {
            return bricks;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            Brick brick = bricks.get(position);
            View view = brick.createView(LayoutInflater.from(parent.getContext()), parent);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Brick brick = bricks.get(position);
            brick.bind(this, holder.itemView, bricks);
            if (configuration.onPostBindView != null) {
                configuration.onPostBindView.onPostBindView(position, holder.itemView, brick);
            }
        }

        @Override
        public int getItemCount() {
            return bricks.size();
        }
    }
}
