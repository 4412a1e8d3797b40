package com.sybenex.community.ui.listener;

import android.view.View;

/**
 * Forwards a click together with the item position to a {@link ClickHandler}.
 */
public final class ClickListener implements View.OnClickListener {
    final ClickHandler handler;
    final int position;

    /**
     * The position is captured at construction and never updated, so clicks report the item's
     * place as it was when this listener was made.
     */
    public ClickListener(ClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.handler.onItemClick(this.position, view);
    }

    public interface ClickHandler {
        void onItemClick(int position, View view);
    }
}
