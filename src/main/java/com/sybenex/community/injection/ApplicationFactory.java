/*
 * Wraps AppModule.provideApplication as a Factory: each get call pulls the app from its provider,
 * passes it through the module method and checks that the result is non-null.
 */
package com.sybenex.community.injection;

import android.app.Application;

import com.sybenex.community.CommunityApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationFactory implements Factory<Application> {
    private final AppModule module;
    private final Provider<CommunityApp> appProvider;
    public ApplicationFactory(AppModule module, Provider<CommunityApp> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    public static ApplicationFactory create(AppModule module, Provider<CommunityApp> appProvider) {
        return new ApplicationFactory(module, appProvider);
    }

    /**
     * Static path usable without a factory instance; a null from the module method throws a
     * NullPointerException with the given message instead of entering the graph.
     */
    public static Application provideApplication(AppModule module, CommunityApp app) {
        return Preconditions.checkNotNull(module.provideApplication(app), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Application get() {
        return provideApplication(module, appProvider.get());
    }
}
