/*
 * Process-wide registry of packet parsers, kept as two concurrent maps: IQ providers keyed by
 * request name and notification providers keyed by message URI. Registration checks the object's
 * type before storing it, lookups return the stored object uncast, and a name registered twice
 * keeps the later object.
 */
package com.sybenex.android.mop.cligate.provider;

import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.packet.Notification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager {

    private static volatile ProviderManager mInstance;

    private Map<String, Object> mIqProviders;
    private Map<String, Object> mNotificationProviders;

    private ProviderManager() {
        mIqProviders = new ConcurrentHashMap<String, Object>();
        mNotificationProviders = new ConcurrentHashMap<String, Object>();
        initialize();
    }

    private void initialize() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from each building one, and the volatile field makes the finished instance visible
     * to other threads.
     */
    public static ProviderManager getInstance() {
        if (mInstance == null) {
            synchronized (ProviderManager.class) {
                if (mInstance == null) {
                    mInstance = new ProviderManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Accepts an IQProvider or a Class assignable to IQ; anything else, null included, throws
     * IllegalArgumentException.
     */
    public void addIQProvider(String name, Object provider) {
        if ((!(provider instanceof IQProvider)) &&
                (!(provider instanceof Class) || !IQ.class.isAssignableFrom(
                        (Class<?>) provider))
                ) {
            throw new IllegalArgumentException("Provider must be an IQProvider or a Class instance.");
        }
        mIqProviders.put(name, provider);
    }

    public void addNotificationProvider(String name, Object provider) {
        if ((!(provider instanceof NotificationProvider)) &&
                (!(provider instanceof Class) || !Notification.class.isAssignableFrom(
                        (Class<?>) provider))
                ) {
            throw new IllegalArgumentException("Provider must be an NotificationProvider or a Class instance.");
        }
        mNotificationProviders.put(name, provider);
    }

    public Object getIQProvider(String name) {
        return mIqProviders.get(name);
    }

    public Object getNotificationProvider(String name) {
        if (mNotificationProviders == null) {
            return null;
        }
        return mNotificationProviders.get(name);
    }

    public void removeIQProvider(String name) {
        mIqProviders.remove(name);
    }
}
