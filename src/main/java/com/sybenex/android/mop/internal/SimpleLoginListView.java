/*
 * Keeps a list view inside size limits that depend on screen orientation, forcing its width to a
 * set value and capping its height.
 */
package com.sybenex.android.mop.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sybenex.android.mop.Utils;

public class SimpleLoginListView extends ListView {

    private Context mContext;
    private int maxHeight;
    private int maxWidth;

    public SimpleLoginListView(Context context) {
        this(context, null);
    }

    public SimpleLoginListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoginListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Landscape uses 388 by 300 dp and portrait 348 by 530 dp, converted to pixels; recomputed on
     * each measure so a rotation picks up the new limits.
     */
    private void setMaxHeight() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxWidth = Utils.dpToPx(mContext, 388.0f);
            maxHeight = Utils.dpToPx(mContext, 300.0f);
        } else {
            maxWidth = Utils.dpToPx(mContext, 348.0f);
            maxHeight = Utils.dpToPx(mContext, 530.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMaxHeight();

        // Width always becomes maxWidth, keeping only the parent's measure mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        int mHeightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);

        // Height is capped only when the parent offers more; with a 1590 px cap, an offered 2000
        // px becomes 1590 while 1200 px stays as given.
        if(maxHeight > 0 && maxHeight < mHeightMeasureSpec) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }

        super.onMeasure(expandSpec, heightMeasureSpec);
    }
}
