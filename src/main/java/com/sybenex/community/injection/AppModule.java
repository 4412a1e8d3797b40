package com.sybenex.community.injection;

import android.app.Application;
import android.content.Context;

import com.sybenex.community.CommunityApp;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Module(includes = ViewModelModule.class)
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0007\u0018\u00002\u00020\u0001B\u0007¢\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0007¢\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u0002H\u0007¢\u0006\u0004\b\b\u0010\t¨\u0006\f"}, d2 = {"Lcom/sybenex/community/o1/d;", "", "Lcom/sybenex/community/CommunityApp;", "app", "Landroid/content/Context;", "a", "(Lcom/sybenex/community/CommunityApp;)Landroid/content/Context;", "Landroid/app/Application;", "b", "(Lcom/sybenex/community/CommunityApp;)Landroid/app/Application;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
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
