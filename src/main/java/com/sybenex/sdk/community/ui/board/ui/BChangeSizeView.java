/*
 * Base view that, after BView's own init has run, resizes itself through ChangeUI.resizeFit;
 * subclasses get this by extending it with any of the three standard View constructors.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.ui.board.ui.uiutils.ChangeUI;

public abstract class BChangeSizeView extends BView {
    public BChangeSizeView(@NonNull Context context) {
        super(context);
    }

    public BChangeSizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BChangeSizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init() {
        super.init();
        ChangeUI.resizeFit(this);
    }
}
