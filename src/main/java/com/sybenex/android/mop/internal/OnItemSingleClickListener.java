/*
 * List item click listener that forwards to onItemSingleClick only when isSingleClick from
 * BaseSingleClickListener accepts the click.
 */
package com.sybenex.android.mop.internal;

import android.view.View;
import android.widget.AdapterView;

import com.sybenex.android.mop.utils.LogUtils;

/**
 * Item 버튼 클릭 리스너
 */
public abstract class OnItemSingleClickListener extends BaseSingleClickListener implements
        AdapterView.OnItemClickListener {

    private static final String TAG = OnItemSingleClickListener.class.getSimpleName();

    public abstract void onItemSingleClick(AdapterView<?> parent, View view, int position,
                                           long id);

    /**
     * A rejected click returns without logging or calling the subclass, and every accepted one is
     * logged before being forwarded.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!isSingleClick()) {
            return;
        }

        LogUtils.i(TAG, "onSingleClick!");
        onItemSingleClick(parent, view, position, id);
    }
}
