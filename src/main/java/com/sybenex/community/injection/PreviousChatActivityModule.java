package com.sybenex.community.injection;

import com.sybenex.community.feature.previouschat.PreviousChatActivity;
import com.sybenex.community.feature.previouschat.PreviousChatModule;
import com.sybenex.community.injection.scope.ActivityKey;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Module
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\b'\u0018\u00002\u00020\u0001B\u0007¢\u0006\u0004\b\u0005\u0010\u0006J\u000f\u0010\u0003\u001a\u00020\u0002H'¢\u0006\u0004\b\u0003\u0010\u0004¨\u0006\u0007"}, d2 = {"Lcom/sybenex/community/o1/a;", "", "Lcom/sybenex/community/feature/previouschat/PreviousChatActivity;", "a", "()Lcom/sybenex/community/feature/previouschat/PreviousChatActivity;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
public abstract class PreviousChatActivityModule {
    @ActivityKey
    @ContributesAndroidInjector(modules = PreviousChatModule.class)
    @NotNull
    public abstract PreviousChatActivity bindPreviousChatActivity();
}
