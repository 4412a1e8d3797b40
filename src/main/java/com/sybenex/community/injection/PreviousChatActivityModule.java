/*
 * Asks for an injector subcomponent for PreviousChatActivity with PreviousChatModule installed;
 * the abstract method is only a declaration and is never called.
 */
package com.sybenex.community.injection;

import com.sybenex.community.feature.previouschat.PreviousChatActivity;
import com.sybenex.community.feature.previouschat.PreviousChatModule;
import com.sybenex.community.injection.scope.ActivityKey;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;


import org.jetbrains.annotations.NotNull;

@Module
public abstract class PreviousChatActivityModule {
    @ActivityKey
    @ContributesAndroidInjector(modules = PreviousChatModule.class)
    @NotNull
    public abstract PreviousChatActivity bindPreviousChatActivity();
}
