/*
 * Same shape as ApplicationFactory but for Context: get fetches the app from the provider and runs
 * it through AppModule.provideContext, with a non-null check on the result.
 */
package com.sybenex.community.injection;

import android.content.Context;

import com.sybenex.community.CommunityApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;
    private final Provider<CommunityApp> appProvider;
    public ContextFactory(AppModule module, Provider<CommunityApp> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    public static ContextFactory create(AppModule module, Provider<CommunityApp> appProvider) {
        return new ContextFactory(module, appProvider);
    }

    /**
     * A null from the module method throws here rather than being returned.
     */
    public static Context provideContext(AppModule module, CommunityApp app) {
        return Preconditions.checkNotNull(module.provideContext(app), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return provideContext(module, appProvider.get());
    }
}
