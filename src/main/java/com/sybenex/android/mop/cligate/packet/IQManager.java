package com.sybenex.android.mop.cligate.packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The IQs sent and not yet answered, by transaction id, so a reply is parsed by its request. */
public class IQManager {
    private static final IQManager sInstance = new IQManager();
    private final Map<Long, IQ> mPending = new ConcurrentHashMap<>();

    public static IQManager getInstance() {
        return sInstance;
    }

    public void addPendingIQ(long transactionId, IQ iq) {
        mPending.put(transactionId, iq);
    }

    public IQ removePendingIQ(long transactionId) {
        return mPending.remove(transactionId);
    }
}
