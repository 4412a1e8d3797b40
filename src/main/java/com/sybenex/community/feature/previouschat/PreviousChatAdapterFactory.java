package com.sybenex.community.feature.previouschat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreviousChatAdapterFactory implements Factory<PreviousChatAdapter> {
    private final PreviousChatModule module;

    public PreviousChatAdapterFactory(PreviousChatModule module2) {
        this.module = module2;
    }

    public static PreviousChatAdapterFactory create(PreviousChatModule module2) {
        return new PreviousChatAdapterFactory(module2);
    }

    public static PreviousChatAdapter proxyProvideAdapter(PreviousChatModule module2) {
        // A null from provideAdapter throws here.
        return (PreviousChatAdapter) Preconditions.checkNotNull(module2.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PreviousChatAdapter get() {
        // Needs no activity; each call returns a new adapter because provideAdapter constructs one
        // every time.
        return proxyProvideAdapter(this.module);
    }
}
