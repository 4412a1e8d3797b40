/*
 * Declares the root singleton graph that injects CommunityApp, built from the Android support
 * injection module, the activity injector module and AppModule.
 */
package com.sybenex.community.injection;

import com.sybenex.community.CommunityApp;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;


import javax.inject.Singleton;

@Component(modules = {AndroidSupportInjectionModule.class, PreviousChatActivityModule.class, AppModule.class})
@Singleton
public interface CommunityAppComponent extends AndroidInjector<CommunityApp> {
    // The app instance is seeded through this builder before build is called.
    @Component.Builder
    public static abstract class Builder extends AndroidInjector.Builder<CommunityApp> {
    }
}
