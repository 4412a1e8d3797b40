/*
 * Draws the bitmap shifted vertically by the difference between half its intrinsic height and half
 * the canvas height. The shift is wrapped in save and restore, so it never leaks into later
 * drawing on the same canvas.
 */
package com.sybenex.community.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OffsetBitmapDrawable extends BitmapDrawable {
    public OffsetBitmapDrawable(@Nullable Resources resources, @Nullable Bitmap bitmap) {
        super(resources, bitmap);
    }

    @Override // android.graphics.drawable.BitmapDrawable, android.graphics.drawable.Drawable
    public void draw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int height = canvas.getHeight() / 2;
        int intrinsicHeight = getIntrinsicHeight() / 2;
        // The halves use integer division. For example, canvas 100 and bitmap 40 give -50 + 20 =
        // -30, then +5 because the halves differ, so -25. Equal halves give 0 with no extra 5.
        float f2 = (float) ((-height) + intrinsicHeight);
        if (height - intrinsicHeight != 0) {
            f2 += 5;
        }
        canvas.save();
        canvas.translate(0.0f, f2);
        super.draw(canvas);
        canvas.restore();
    }
}
