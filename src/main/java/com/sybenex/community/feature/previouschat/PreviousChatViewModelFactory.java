/*
 * Dagger factory for PreviousChatViewModel. get fetches the activity from its provider and hands
 * it, with the module, to provideViewModel, which builds the view model from the activity's
 * Application.
 */
package com.sybenex.community.feature.previouschat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreviousChatViewModelFactory implements Factory<PreviousChatViewModel> {
    private final Provider<PreviousChatActivity> activityProvider;
    private final PreviousChatModule module;

    public PreviousChatViewModelFactory(PreviousChatModule module, Provider<PreviousChatActivity> provider) {
        this.module = module;
        this.activityProvider = provider;
    }

    public static PreviousChatViewModelFactory create(PreviousChatModule module, Provider<PreviousChatActivity> provider) {
        return new PreviousChatViewModelFactory(module, provider);
    }

    public static PreviousChatViewModel proxyProvideViewModel(PreviousChatModule previousChatModule, PreviousChatActivity previousChatActivity) {
        // A null view model from the module raises an exception with the given message.
        return Preconditions.checkNotNull(previousChatModule.provideViewModel(previousChatActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PreviousChatViewModel get() {
        // The activity is fetched on every call, and each call yields a new view model instance.
        return proxyProvideViewModel(this.module, this.activityProvider.get());
    }
}
