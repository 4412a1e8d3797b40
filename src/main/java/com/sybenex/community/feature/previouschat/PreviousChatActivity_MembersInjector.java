/*
 * Dagger members injector that fills PreviousChatActivity's injected fields from four providers.
 * create builds one injector, and each injectMembers call takes a fresh value from every provider.
 * Values are assigned in a fixed order: the Android injector first, then the binding, the view
 * model and the adapter. The static inject methods each set one field directly and can also be
 * called on their own.
 */
package com.sybenex.community.feature.previouschat;

import com.sybenex.community.databinding.chatroom.ChatRoomBinding;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PreviousChatActivity_MembersInjector implements MembersInjector<PreviousChatActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjector;
    private final Provider<ChatRoomBinding> binding;
    private final Provider<PreviousChatAdapter> previousChatAdapterProvider;
    private final Provider<PreviousChatViewModel> viewModelProvider;

    /**
     * Parameter order is Android injector, binding, view model, adapter, and create takes the same
     * order. The fields are stored by type, so the differing declaration order of the fields does
     * not matter.
     */
    public PreviousChatActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> provider, Provider<ChatRoomBinding> provider2, Provider<PreviousChatViewModel> provider3, Provider<PreviousChatAdapter> provider4) {
        this.androidInjector = provider;
        this.binding = provider2;
        this.viewModelProvider = provider3;
        this.previousChatAdapterProvider = provider4;
    }

    public static MembersInjector<PreviousChatActivity> create(Provider<DispatchingAndroidInjector<Object>> provider, Provider<ChatRoomBinding> provider2, Provider<PreviousChatViewModel> provider3, Provider<PreviousChatAdapter> provider4) {
        return new PreviousChatActivity_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * The annotation names the activity field that this method writes. Because the method assigns
     * the field directly, the field must be visible within this package.
     */
    @InjectedFieldSignature("com.sybenex.community.feature.previouschat.PreviousChatActivity.binding")
    public static void injectBinding(PreviousChatActivity previousChatActivity, ChatRoomBinding chatRoomBinding) {
        previousChatActivity.binding = chatRoomBinding;
    }

    @InjectedFieldSignature("com.sybenex.community.feature.previouschat.PreviousChatActivity.previousChatAdapter")
    public static void injectPreviousChatAdapter(PreviousChatActivity previousChatActivity, PreviousChatAdapter previousChatAdapter) {
        previousChatActivity.previousChatAdapter = previousChatAdapter;
    }

    @InjectedFieldSignature("com.sybenex.community.feature.previouschat.PreviousChatActivity.viewModel")
    public static void injectViewModel(PreviousChatActivity previousChatActivity, PreviousChatViewModel previousChatViewModel) {
        previousChatActivity.viewModel = previousChatViewModel;
    }

    /**
     * Each provider's get() is called here, so any work a provider does happens during injection.
     * For example, a binding obtained through PreviousChatModule.provideBinding sets the
     * activity's content view at this point, before the view model and adapter are assigned.
     */
    @Override
    public void injectMembers(PreviousChatActivity previousChatActivity) {
        // The base activity's own androidInjector field is filled through its superclass injector
        // before this class's fields.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(previousChatActivity, this.androidInjector.get());
        injectBinding(previousChatActivity, this.binding.get());
        injectViewModel(previousChatActivity, this.viewModelProvider.get());
        injectPreviousChatAdapter(previousChatActivity, this.previousChatAdapterProvider.get());
    }
}
