package com.sybenex.community.injection;

import com.sybenex.community.CommunityApp;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import kotlin.Metadata;

import javax.inject.Singleton;

@Component(modules = {AndroidSupportInjectionModule.class, PreviousChatActivityModule.class, AppModule.class})
@Singleton
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0003¨\u0006\u0004"}, d2 = {"Lcom/sybenex/community/o1/c;", "Ldagger/android/d;", "Lcom/sybenex/community/CommunityApp;", "a", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
public interface CommunityAppComponent extends AndroidInjector<CommunityApp> {
    @Component.Builder
    @Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b'\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007¢\u0006\u0004\b\u0003\u0010\u0004¨\u0006\u0005"}, d2 = {"com/sybenex/community/o1/c$a", "Ldagger/android/d$a;", "Lcom/sybenex/community/CommunityApp;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
    public static abstract class Builder extends AndroidInjector.Builder<CommunityApp> {
    }
}
