/*
 * Makes AppViewModelFactory the implementation injected wherever a ViewModelProvider.Factory is
 * requested.
 */
package com.sybenex.community.injection;

import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;


import org.jetbrains.annotations.NotNull;

@Module
public abstract class ViewModelModule {
    @Binds
    @NotNull
    public abstract ViewModelProvider.Factory bindViewModelFactory(@NotNull AppViewModelFactory appViewModelFactory);
}
