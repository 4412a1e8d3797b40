/*
 * View click listener that calls onSingleClick only when isSingleClick from
 * BaseSingleClickListener accepts the click, and logs each accepted click first.
 */
package com.sybenex.android.mop.internal;

import android.view.View;

import com.sybenex.android.mop.utils.LogUtils;

public abstract class OnSingleClickListener extends BaseSingleClickListener implements View
        .OnClickListener {

    private static final String TAG = OnSingleClickListener.class.getSimpleName();

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {

        if (!isSingleClick()) {
            return;
        }

        LogUtils.i(TAG, "onSingleClick!");
        onSingleClick(v);
    }
}
