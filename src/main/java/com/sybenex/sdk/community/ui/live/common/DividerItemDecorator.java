/*
 * A RecyclerView decoration that draws a 1 dp translucent white line under each visible item
 * except the last, inset 10 dp from both sides of the list.
 */
package com.sybenex.sdk.community.ui.live.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.iu.common.Util;

// 전체 사이즈 1dp 라인 + 좌우 padding 10dp
public class DividerItemDecorator extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    private int padding;

    public DividerItemDecorator() {
        paint.setColor(Color.parseColor("#19ffffff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Util.dpToPx(1.0F));
        padding = Util.dpToPx(10.0F);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float dividerLeft = padding;
        float dividerRight = parent.getWidth() - padding;
        int childCount = parent.getChildCount();

        // 마지막 라인은 제외
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line sits at the outer edge of the child's bottom margin, so a larger bottom
            // margin moves the line down.
            float dividerY = child.getBottom() + params.bottomMargin;
            c.drawLine(dividerLeft, dividerY, dividerRight, dividerY, paint);
        }
    }
}
