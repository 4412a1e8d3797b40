/*
 * Creates an AppViewModelFactory from a map of view-model classes to providers; get reads the map
 * from its provider on every call, so each call returns a new factory.
 */
package com.sybenex.community.injection;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MapViewModelFactoryFactory implements Factory<AppViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

    public MapViewModelFactoryFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    public static MapViewModelFactoryFactory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
        return new MapViewModelFactoryFactory(mapProvider);
    }

    /**
     * Used by get; can also be called directly with a ready map.
     */
    public static AppViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
        return new AppViewModelFactory(map);
    }

    @Override
    public AppViewModelFactory get() {
        return newInstance(mapProvider.get());
    }
}
