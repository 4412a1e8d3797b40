/*
 * Dagger factory that builds a new PreviousChatAdapter through its @Inject constructor on every
 * get. The factory itself is a lazily created singleton.
 */
package com.sybenex.community.feature.previouschat;

import dagger.internal.Factory;

public final class PreviousChatAdapter_Factory implements Factory<PreviousChatAdapter> {

    /**
     * The holder idiom creates INSTANCE on the first create() call, and class initialization makes
     * sure only one instance exists.
     */
    private static final class InstanceHolder {
        private static final PreviousChatAdapter_Factory INSTANCE = new PreviousChatAdapter_Factory();
    }

    public static PreviousChatAdapter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PreviousChatAdapter newInstance() {
        return new PreviousChatAdapter();
    }

    @Override
    public PreviousChatAdapter get() {
        return newInstance();
    }
}
