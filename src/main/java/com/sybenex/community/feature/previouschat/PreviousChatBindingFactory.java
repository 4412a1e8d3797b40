/*
 * Dagger factory for the activity's ChatRoomBinding. get fetches the activity from its provider
 * and passes it, together with the module, to provideBinding, which inflates the layout, sets it
 * as the activity's content view and returns the binding.
 */
package com.sybenex.community.feature.previouschat;

import com.sybenex.community.databinding.chatroom.ChatRoomBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreviousChatBindingFactory implements Factory<ChatRoomBinding> {
    private final Provider<PreviousChatActivity> activityProvider;
    private final PreviousChatModule module;

    public PreviousChatBindingFactory(PreviousChatModule module, Provider<PreviousChatActivity> provider) {
        this.module = module;
        this.activityProvider = provider;
    }

    public static PreviousChatBindingFactory create(PreviousChatModule module, Provider<PreviousChatActivity> provider) {
        return new PreviousChatBindingFactory(module, provider);
    }

    /**
     * A null result from the module raises an exception with the given message instead of being
     * returned.
     */
    public static ChatRoomBinding proxyProvideBinding(PreviousChatModule previousChatModule, PreviousChatActivity previousChatActivity) {
        return Preconditions.checkNotNull(previousChatModule.provideBinding(previousChatActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ChatRoomBinding get() {
        // Every get calls setContentView again, so calling it twice on the same activity replaces
        // the view set by the first call.
        return proxyProvideBinding(this.module, this.activityProvider.get());
    }
}
