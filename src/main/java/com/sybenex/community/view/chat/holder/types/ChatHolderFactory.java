/*
 * Base for per-type holder factories. Each subclass fixes an integer view type when it is built
 * and creates a holder on demand. The shared inflate helper builds the item view against its
 * parent.
 */
package com.sybenex.community.view.chat.holder.types;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.view.chat.holder.ChatViewHolder;

public abstract class ChatHolderFactory {
    protected Context context;
    protected UnitedChatActivity.ChatType listener;
    /**
     * Set once in the constructor and only read back, so a factory's view type never changes after
     * registration.
     */
    private int viewType;

    protected ChatHolderFactory(int viewType, Context context, UnitedChatActivity.ChatType listener) {
        this.viewType = viewType;
        this.context = context;
        this.listener = listener;
    }

    public int getViewType() {
        return viewType;
    }

    public abstract ChatViewHolder createViewHolder(ViewGroup parent);

    /**
     * Passing the parent with attachToRoot false gives the new view layout params from the parent
     * without attaching it.
     */
    protected static View inflate(ViewGroup parent, int resId) {
        return LayoutInflater
                .from(parent.getContext())
                .inflate(resId, parent, false);
    }
}
