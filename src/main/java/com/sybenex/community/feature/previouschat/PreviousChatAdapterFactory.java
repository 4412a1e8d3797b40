/*
 * Dagger factory whose get delegates to PreviousChatModule.provideAdapter and rejects a null
 * result.
 */
package com.sybenex.community.feature.previouschat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreviousChatAdapterFactory implements Factory<PreviousChatAdapter> {
    private final PreviousChatModule module;

    public PreviousChatAdapterFactory(PreviousChatModule module) {
        this.module = module;
    }

    public static PreviousChatAdapterFactory create(PreviousChatModule module) {
        return new PreviousChatAdapterFactory(module);
    }

    public static PreviousChatAdapter proxyProvideAdapter(PreviousChatModule module) {
        // checkNotNull throws with the given message if provideAdapter returns null.
        // provideAdapter constructs a new adapter on each call, so every get gives a distinct
        // instance.
        return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PreviousChatAdapter get() {
        return proxyProvideAdapter(this.module);
    }
}
