/*
 * Process-wide table mapping transaction ids to pending IQ requests, backed by a ConcurrentHashMap
 * so threads can add and remove entries concurrently.
 */
package com.sybenex.nc2sdk.channel.network.packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IQManager {
    private static volatile IQManager mInstance;

    private Map<Long, IQ> mPendingIqs = new ConcurrentHashMap<>();

    public static IQManager getInstance() {
        if (mInstance == null) {
            synchronized (IQManager.class) {
                if (mInstance == null) {
                    mInstance = new IQManager();
                }
            }
        }

        return mInstance;
    }

    private IQManager() {}

    public void addPendingIQ(Long transactionId, IQ iq) {
        mPendingIqs.put(transactionId, iq);
    }

    /**
     * Returns the removed IQ, or null when none is stored under that id.
     */
    public IQ removePendingIQ(Long transactionId) {
        return mPendingIqs.remove(transactionId);
    }
}
