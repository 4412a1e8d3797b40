/*
 * Registers PreviousChatActivity for Android injection: the subcomponent declared here is bound
 * under the activity's class key, so the dispatching injector can create one per activity with
 * PreviousChatModule.
 */
package com.sybenex.community.injection;

import com.sybenex.community.feature.previouschat.PreviousChatActivity;
import com.sybenex.community.feature.previouschat.PreviousChatModule;
import com.sybenex.community.injection.scope.ActivityKey;

import dagger.Module;
import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = PreviousChatActivityBuilderModule.PreviousChatActivitySubcomponent.class)
public abstract class PreviousChatActivityBuilderModule {
    private PreviousChatActivityBuilderModule() {
    }

    /**
     * Puts the subcomponent factory into the multibound map of injector factories, keyed by
     * activity class.
     */
    @Binds
    @ClassKey(PreviousChatActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindInjectorBuilder(PreviousChatActivitySubcomponent.Builder builder);

    @ActivityKey
    @Subcomponent(modules = PreviousChatModule.class)
    public interface PreviousChatActivitySubcomponent extends AndroidInjector<PreviousChatActivity> {
        @Subcomponent.Factory
        interface Builder extends AndroidInjector.Factory<PreviousChatActivity> {

        }
    }
}
