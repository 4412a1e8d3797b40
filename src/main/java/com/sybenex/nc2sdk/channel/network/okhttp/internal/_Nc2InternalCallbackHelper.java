/*
 * Process-wide registry that keeps one callback per CallbackId and delivers a result to it. A
 * caller registers under an id, other code later calls executeCallback with the same id, and a
 * non-permanent callback is removed as it is fetched, so each registration fires at most once.
 */
package com.sybenex.nc2sdk.channel.network.okhttp.internal;

import java.util.HashMap;
import java.util.Map;

public class _Nc2InternalCallbackHelper {
    private static final String TAG = "_Nc2InternalCallbackHelper";

    private Map<Integer, _Nc2InternalCallback> mCallbacks;

    public enum CallbackId {
          REQUEST_GOOGLE_SIGN_IN
        , REQUEST_PERMISSION
        ;

        /**
         * Every listed constant uses the no-argument constructor, so this is false for all of them
         * and getCallback always removes the entry it returns.
         */
        private boolean isPermanent = false;

        CallbackId() {
            this(false);
        }

        CallbackId(final boolean is_permanent) {
            isPermanent = is_permanent;
        }
    }

    private static volatile _Nc2InternalCallbackHelper mInstance;

    public static _Nc2InternalCallbackHelper get() {
        if (null == mInstance) {
            synchronized (_Nc2InternalCallbackHelper.class) {
                if (null == mInstance) {
                    mInstance = new _Nc2InternalCallbackHelper();
                }
            }
        }

        return mInstance;
    }

    private _Nc2InternalCallbackHelper() {
        mCallbacks = new HashMap<>();
    }

    private _Nc2InternalCallback getCallback(final CallbackId id) {
        if (null != mCallbacks) {
            if (false == id.isPermanent) {
                return mCallbacks.remove(id.ordinal());
            }

            return mCallbacks.get(id.ordinal());

        }

        return null;
    }

    public void executeCallback(final CallbackId id, Object data) {
        final _Nc2InternalCallback callback = getCallback(id);

        if (null != callback) {
            callback.onResult(data);
        }
    }

    /**
     * A null callback is ignored; a second registration under the same id replaces the first.
     */
    public void registerCallback(final CallbackId id, final _Nc2InternalCallback callback) {
        if (null != callback) {
            mCallbacks.put(id.ordinal(), callback);
        }
    }

    public void unregisterCallback(final CallbackId id) {
        mCallbacks.remove(id.ordinal());
    }

}
