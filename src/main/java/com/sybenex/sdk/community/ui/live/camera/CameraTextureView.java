/*
 * A TextureView that sizes itself to a fixed width-to-height ratio: 4:3 unless setAspectRatio
 * changes it. onMeasure takes the sizes offered by the parent and enlarges one side so that the
 * two sides match the ratio.
 */
package com.sybenex.sdk.community.ui.live.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class CameraTextureView extends TextureView {

    private AspectRatio mAspectRatio = AspectRatio.of(4, 3);

    public CameraTextureView(Context context) {
        this(context, null);
    }
    public CameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 비율을 지정 가능하게함
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Keeps the side that is short for the ratio and derives the other with integer division.
        // Example at 4:3: offered 800x500, 500 < 800*3/4 = 600, so the target is 800x600; offered
        // 800x700, the target is 700*4/3 = 933 by 700.
        if (height < width * mAspectRatio.getY() / mAspectRatio.getX()) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(width * mAspectRatio.getY() / mAspectRatio.getX(), MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(height * mAspectRatio.getX() / mAspectRatio.getY(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    // 비율 설정
    public void setAspectRatio(int width, int height) {
        // Both values must be non-zero, because onMeasure divides by each. Nothing here requests a
        // layout, so the ratio applies on the next measure pass.
        mAspectRatio = AspectRatio.of(width, height);
    }
}
