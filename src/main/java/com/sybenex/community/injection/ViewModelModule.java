package com.sybenex.community.injection;

import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Module
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\b'\u0018\u00002\u00020\u0001B\u0007¢\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H'¢\u0006\u0004\b\u0005\u0010\u0006¨\u0006\t"}, d2 = {"Lcom/sybenex/community/o1/j;", "", "Lcom/sybenex/community/o1/g;", "factory", "Landroidx/lifecycle/ViewModelProvider$Factory;", "a", "(Lcom/sybenex/community/o1/g;)Landroidx/lifecycle/ViewModelProvider$Factory;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
public abstract class ViewModelModule {
    @Binds
    @NotNull
    public abstract ViewModelProvider.Factory bindViewModelFactory(@NotNull AppViewModelFactory appViewModelFactory);
}
