/*
 * Draws one pinned header over the top of a RecyclerView, asking a HeaderAdapter for the header id
 * of the top visible row, the layout to inflate and how to bind it. A single header view is
 * inflated lazily and reused; each frame it is measured to the parent, bound to the id and drawn
 * at the top-left. Nothing is drawn when the top row is at adapter position 0 or 1, has no
 * position, or is itself a header row.
 */
package com.sybenex.community.adapter;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "s";
    private HeaderAdapter adapter;
    /**
     * Inflated once from the layout of the first header id seen and reused for every later id, so
     * getHeaderLayout should return one layout for all ids.
     */
    private ViewGroup headerView;
    private int headerHeight;

    public interface HeaderAdapter {
        void bindHeader(View header, int position);

        int getHeaderId(int position);

        boolean isHeader(int position);

        int getHeaderLayout(int position);
    }

    public StickyHeaderDecoration(final RecyclerView recyclerView, @NonNull HeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * save and restore leave the canvas state unchanged; with no translation, the header is drawn
     * at the RecyclerView's top-left.
     */
    private void drawHeader(Canvas c, View header){
        c.save();
        header.draw(c);
        c.restore();
    }

    /**
     * Width is exact: the parent width minus horizontal padding, resolved against the header's
     * layout params. For example, 1080 with 24 + 24 padding and MATCH_PARENT gives exactly 1032.
     * The height spec is UNSPECIFIED, so a wrap_content header takes its natural height.
     */
    private void measureHeader(ViewGroup parent, View header) {
        int wSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int pad = parent.getPaddingLeft() + parent.getPaddingRight();
        int childWidth = ViewGroup.getChildMeasureSpec(wSpec, pad, header.getLayoutParams().width);

        pad = parent.getPaddingTop() + parent.getPaddingBottom();
        int childHeight = ViewGroup.getChildMeasureSpec(hSpec, pad, header.getLayoutParams().height);

        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), headerHeight = header.getMeasuredHeight());
    }

    private View getHeaderView(int itemPosition, RecyclerView parent) {
        int headerId = adapter.getHeaderId(itemPosition);

        // A negative id, such as NO_POSITION, means there is no header to draw.
        if (headerId < 0) {
            return null;
        }

        if (headerView == null) {
            int layoutId = adapter.getHeaderLayout(headerId);
            headerView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        try {
            measureHeader(parent, headerView);
            adapter.bindHeader(headerView, headerId);
        } catch (Exception e) {
            // a failed bind keeps the previously drawn header
        }

        return headerView;
    }

    /**
     * Draws the current header shifted up by the header that pushes it.
     */
    private void drawPinnedHeader(Canvas c, View currentHeader, View pushingHeader) {
        // Example: with the pushing header's top at 40 and a current header 100 tall, the canvas
        // shifts by 40 - 100 = -60.
        c.save();
        c.translate(0, pushingHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Runs after the items are drawn, so the header covers the top row. The first attached child
     * is taken as the top row.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final View topChild = parent.getChildAt(0);

        if (isNull(topChild)) {
            return;
        }

        final int topChildPosition = parent.getChildAdapterPosition(topChild);

        // Also returns for NO_POSITION (-1), which happens when the top child is not bound to an
        // adapter position.
        if (topChildPosition < 2) {
            return;
        }

        if (adapter.isHeader(topChildPosition)) {
          return;
        }

        final View currentHeader = getHeaderView(topChildPosition, parent);

        if (currentHeader == null) {
            return;
        }

        drawHeader(canvas, currentHeader);
    }

    private boolean isNull(Object obj) {
        return obj == null;
    }
}
