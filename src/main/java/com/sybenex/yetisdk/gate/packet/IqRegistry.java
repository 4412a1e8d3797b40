/*
 * Holds requests keyed by transaction id until they are removed, in one lazily created instance.
 * Double-checked locking on the volatile field creates it once; the map is concurrent, and remove
 * returns null for an unknown id.
 */
package com.sybenex.yetisdk.gate.packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IqRegistry {
    private static volatile IqRegistry instance;
    private Map<Long, BaseIq> pending = new ConcurrentHashMap<>();

    private IqRegistry() {
    }

    public static IqRegistry getInstance() {
        if (instance == null) {
            synchronized (IqRegistry.class) {
                if (instance == null) {
                    instance = new IqRegistry();
                }
            }
        }

        return instance;
    }

    public void register(Long id, BaseIq iq) {
        pending.put(id, iq);
    }

    public BaseIq remove(Long id) {
        return pending.remove(id);
    }

}
