/*
 * Supplies the one application object under two types, Context and Application, as singletons, and
 * pulls in the view-model bindings from ViewModelModule.
 */
package com.sybenex.community.injection;

import android.app.Application;
import android.content.Context;

import com.sybenex.community.CommunityApp;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Module(includes = ViewModelModule.class)
public final class AppModule {
    @Provides
    @Singleton
    @NotNull
    public final Context provideContext(@NotNull CommunityApp communityApp) {
        Intrinsics.checkNotNullParameter(communityApp, "app");
        return communityApp;
    }

    @Provides
    @Singleton
    @NotNull
    public final Application provideApplication(@NotNull CommunityApp communityApp) {
        Intrinsics.checkNotNullParameter(communityApp, "app");
        return communityApp;
    }
}
