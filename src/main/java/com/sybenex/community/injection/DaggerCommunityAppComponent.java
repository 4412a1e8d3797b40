/*
 * Builds the app-wide graph by hand: the builder takes the CommunityApp, and inject gives the app
 * a dispatching injector whose map sends PreviousChatActivity to a provider of subcomponent
 * builders. When the activity asks for injection, a fresh builder creates a subcomponent bound to
 * that activity with its own PreviousChatModule. That subcomponent then sets the activity's
 * injector, binding, view model and adapter.
 */
package com.sybenex.community.injection;

import com.sybenex.community.CommunityApp;
import com.sybenex.community.databinding.chatroom.ChatRoomBinding;
import com.sybenex.community.feature.previouschat.PreviousChatActivity;
import com.sybenex.community.feature.previouschat.PreviousChatActivity_MembersInjector;
import com.sybenex.community.feature.previouschat.PreviousChatAdapter;
import com.sybenex.community.feature.previouschat.PreviousChatAdapterFactory;
import com.sybenex.community.feature.previouschat.PreviousChatBindingFactory;
import com.sybenex.community.feature.previouschat.PreviousChatModule;
import com.sybenex.community.feature.previouschat.PreviousChatViewModel;
import com.sybenex.community.feature.previouschat.PreviousChatViewModelFactory;
import com.sybenex.community.injection.PreviousChatActivityBuilderModule.PreviousChatActivitySubcomponent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerCommunityAppComponent implements CommunityAppComponent {
    /**
     * Set once in initialize; every get returns a new builder, so nothing is cached across
     * activities.
     */
    private Provider<PreviousChatActivitySubcomponent.Builder> previousChatActivitySubcomponentBuilderProvider;

    private DaggerCommunityAppComponent(CommunityApp app) {
        initialize(app);

    }
    public static Builder builder() {
        return new CommunityAppComponentBuilder();
    }


    /**
     * Builds a new DispatchingAndroidInjector on each call; the second map, for string-keyed
     * injectors, is empty, so only PreviousChatActivity can be resolved.
     */
    private DispatchingAndroidInjector<Object> injectorMap() {
        return DispatchingAndroidInjector_Factory.newInstance(createInjectorMap(), Collections.emptyMap());
    }

    /**
     * Single-entry map keyed by the activity class; the provider must already be assigned, which
     * initialize guarantees by running from the constructor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createInjectorMap() {
        // raw cast: Provider<Builder> is not a Provider<AndroidInjector.Factory<?>> by generics
        return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(com.sybenex.community.feature.previouschat.PreviousChatActivity.class, (Provider) previousChatActivitySubcomponentBuilderProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CommunityApp app) {
        // Anonymous provider rather than a stored instance: each call yields a fresh builder, and
        // a builder holds no state.
        this.previousChatActivitySubcomponentBuilderProvider = new Provider<PreviousChatActivitySubcomponent.Builder>() {
            @Override
            public PreviousChatActivitySubcomponent.Builder get() {
                return new PreviousChatActivitySubcomponentBuilder();
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void inject(CommunityApp instance) {
        injectApplication(instance);
    }

    /**
     * Sets the app's injector field so activities can later ask it for injection; returns the same
     * instance.
     */
    private CommunityApp injectApplication(CommunityApp communityApp) {
        DaggerApplication_MembersInjector.injectAndroidInjector(communityApp, injectorMap());
        return communityApp;
    }

    private static final class CommunityAppComponentBuilder extends Builder {
        private CommunityApp app;

        @Override
        public void seedInstance(CommunityApp app) {
            // A null app fails here, at seeding, rather than later.
            this.app = Preconditions.checkNotNull(app);
        }

        @Override
        public CommunityAppComponent build() {
            // Throws if seedInstance was never called, so the component cannot be built without an
            // app.
            Preconditions.checkBuilderRequirement(app, CommunityApp.class);
            return new DaggerCommunityAppComponent(app);
        }

    }

    private final class PreviousChatActivitySubcomponentBuilder implements PreviousChatActivitySubcomponent.Builder {
        @Override
        @SuppressWarnings("unchecked")
        public PreviousChatActivitySubcomponent create(PreviousChatActivity activity) {
            // Rejects null and starts each subcomponent with a fresh PreviousChatModule, so module
            // state is not shared between activities.
            Preconditions.checkNotNull(activity);
            return new PreviousChatActivitySubcomponentImpl(new PreviousChatModule(), activity);
        }

    }

    private final class PreviousChatActivitySubcomponentImpl implements PreviousChatActivitySubcomponent {
        private Provider<PreviousChatActivity> activity;

        private Provider<ChatRoomBinding> bindingProvider;

        private Provider<PreviousChatViewModel> viewModelProvider;

        private Provider<PreviousChatAdapter> adapterProvider;

        private PreviousChatActivitySubcomponentImpl(PreviousChatModule module, PreviousChatActivity activity) {
            initialize(module, activity);

        }
        @SuppressWarnings("unchecked")
        private void initialize(final PreviousChatModule module, final PreviousChatActivity activity) {
            // Wraps the given activity so the factories can depend on it as a provider.
            this.activity = InstanceFactory.create(activity);
            // DoubleCheck memoizes per subcomponent: the binding, view model and adapter are each
            // created at most once, on first get. The binding and view model factories both read
            // the activity.
            this.bindingProvider = DoubleCheck.provider(PreviousChatBindingFactory.create(module, this.activity));
            this.viewModelProvider = DoubleCheck.provider(PreviousChatViewModelFactory.create(module, this.activity));
            this.adapterProvider = DoubleCheck.provider(PreviousChatAdapterFactory.create(module));

        }

        @Override
        public void inject(PreviousChatActivity activity) {
            injectPreviousChatActivity(activity);

        }

        private PreviousChatActivity injectPreviousChatActivity(PreviousChatActivity previousChatActivity) {
            // The activity gets a dispatching injector built from the same app-level map, not one
            // specific to this subcomponent.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(previousChatActivity, DaggerCommunityAppComponent.this.injectorMap());
            // The first get on each provider creates the object; a second inject on this
            // subcomponent would reuse the same instances.
            PreviousChatActivity_MembersInjector.injectBinding(previousChatActivity, bindingProvider.get());
            PreviousChatActivity_MembersInjector.injectViewModel(previousChatActivity, viewModelProvider.get());
            PreviousChatActivity_MembersInjector.injectPreviousChatAdapter(previousChatActivity, adapterProvider.get());
            return previousChatActivity;
        }

    }
}
