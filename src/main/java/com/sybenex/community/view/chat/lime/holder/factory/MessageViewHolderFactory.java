/*
 * Base for factories that each pair a fixed view type number with a way to build a chat row
 * holder. Subclasses pass their view type and a Context to the constructor and implement
 * createViewHolder, typically using Companion.inflate. The view type is final, while the Context
 * can be replaced through setContext.
 */
package com.sybenex.community.view.chat.lime.holder.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenex.community.view.chat.lime.holder.LimeChatViewHolder;

public abstract class MessageViewHolderFactory {
    public static final Companion Companion = new Companion();
    private final int viewType;
    /**
     * Not final, because setContext may swap it after construction; getContext returns the latest
     * value.
     */
    private Context context;

    public static final class Companion {
        private Companion() {
        }

        // Inflates the layout into the container without attaching it.
        public final View inflate(ViewGroup container, int layoutId) {
            // Using the container as parent lets the root's layout_width and layout_height
            // attributes be resolved against it.
            View inflate = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
            return inflate;
        }
    }

    protected final Context getContext() {
        return this.context;
    }

    public final int getViewType() {
        return this.viewType;
    }

    protected MessageViewHolderFactory(int viewType, Context context) {
        this.viewType = viewType;
        this.context = context;
    }

    protected final void setContext(Context context) {
        this.context = context;
    }

    public abstract LimeChatViewHolder createViewHolder(ViewGroup container);
}
