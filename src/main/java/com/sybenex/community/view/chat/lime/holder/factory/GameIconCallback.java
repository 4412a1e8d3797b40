/*
 * Sets a chat profile's game badge: each ChannelCallback method puts one game's icon drawable into
 * the ImageView given at construction and makes that view visible.
 */
package com.sybenex.community.view.chat.lime.holder.factory;

import android.view.View;
import android.widget.ImageView;

import com.sybenex.community.R;
import com.sybenex.community.callback.ChannelCallback;

/**
 * Shows, on a chat message's profile picture, the symbol of the game the sender plays.
 */
final class GameIconCallback implements ChannelCallback {
    /**
     * The single badge view that every callback writes to.
     */
    private final ImageView iconView;

    GameIconCallback(ImageView iconView) {
        this.iconView = iconView;
    }

    /**
     * Nothing in this class hides the view, so it stays visible once any callback has run.
     */
    private void show(int iconRes) {
        iconView.setImageResource(iconRes);
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLinm() {
        show(R.drawable.app_game_icon_linm);
    }

    @Override
    public void onBns() {
        show(R.drawable.app_game_icon_bns);
    }

    @Override
    public void onAion() {
        show(R.drawable.app_game_icon_aion);
    }

    @Override
    public void onL2m() {
        show(R.drawable.app_game_icon_l2m);
    }

    @Override
    public void onBns2() {
        show(R.drawable.app_game_icon_bns2);
    }

    @Override
    public void onTricksterM() {
        show(R.drawable.app_game_icon_tricksterm);
    }
}
