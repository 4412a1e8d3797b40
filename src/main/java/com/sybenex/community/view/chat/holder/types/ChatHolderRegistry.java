/*
 * Maps integer view types to factories and creates holders by type, giving each new holder a
 * shared message listener. Factories must be registered before a holder of their type is
 * requested. Registering a second factory with the same type replaces the first.
 */
package com.sybenex.community.view.chat.holder.types;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.sybenex.community.view.chat.holder.ChatViewHolder;

public class ChatHolderRegistry {
    private SparseArray<ChatHolderFactory> factories;
    private ChatViewHolder.MessageListener holderListener;

    public ChatHolderRegistry() {
        this.factories = new SparseArray<>();
    }

    public void register(ChatHolderFactory factory) {
        // SparseArray.put overwrites an existing key, so the last factory registered for a view
        // type wins.
        factories.put(factory.getViewType(), factory);
    }

    public ChatViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The view type must already be registered; get returns null for an unknown key, and the
        // next line calls through that result.
        final ChatHolderFactory factory = factories.get(viewType);
        final ChatViewHolder holder = factory.createViewHolder(parent);
        // The listener is attached only at creation, so holders created before setHolderListener
        // is called keep no listener.
        if (holder != null && holderListener != null) {
            holder.setListener(holderListener);
        }
        return holder;
    }

    public void setHolderListener(ChatViewHolder.MessageListener listener) {
        this.holderListener = listener;
    }
}
