/*
 * Process-wide registry mapping each CallbackId to one NcCallback, created lazily through
 * double-checked locking on a volatile instance. Ids marked permanent keep their callback until it
 * is unregistered. For all other ids the callback is removed the first time it is read, so it
 * fires at most once.
 */
package com.sybenex.android.mop;

import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public final class CallbackHelper {
    private static final String TAG = CallbackHelper.class.getSimpleName();

    private static volatile CallbackHelper mInstance;

    private Map<Integer, NcCallback> mCallbacks;

    public static CallbackHelper get() {
        if (mInstance == null) {
            synchronized (CallbackHelper.class) {
                if (mInstance == null) {
                    mInstance = new CallbackHelper();
                }
            }
        }

        return mInstance;
    }

    private CallbackHelper() {
        mCallbacks = new HashMap<>();
    }

    /**
     * For a non-permanent id this lookup also removes the entry, so a second call returns null.
     */
    public NcCallback getCallback(CallbackId id) {
        NcCallback callback = null;

        if (mCallbacks != null) {
            if (!id.isPermanent) {
                callback = mCallbacks.remove(id.ordinal());
            } else {
                callback = mCallbacks.get(id.ordinal());
            }
        }

        return callback;
    }

    /**
     * A null callback is ignored; registering again under the same id replaces the earlier
     * callback.
     */
    public void registerCallback(CallbackId id, NcCallback callback) {
        if (callback != null) {
            mCallbacks.put(id.ordinal(), callback);
        }
    }

    /**
     * A null result is delivered as a plain success.
     */
    public void executeCallback(CallbackId id, NcResult result) {
        NcCallback callback = getCallback(id);

        if (callback != null) {
            callback.onCompleted(result != null ? result : NcResultBuilder.buildSuccess());
        }
    }

    public void unregisterCallback(CallbackId id) {
        mCallbacks.remove(id.ordinal());
    }

    /**
     * Ids passed true are permanent; the no-argument constructor makes the rest one-shot.
     */
    public enum CallbackId {
        Login(true),
        Billing(true),
        Payment(true),
        WebLogout(true),

        PushRegisterDeviceToken,
        PushUnRegisterDeviceToken,
        PushUpdateDeviceTokenOptions,
        PushGetDeviceTokenInfo,
        RedeemedItem(true),
        ShowAgreement,
        OneStorePayment(true), OpenWebView;

        private boolean isPermanent = false;

        private CallbackId() {
            this(false);
        }

        private CallbackId(boolean permanent) {
            isPermanent = permanent;
        }
    }
}
