/*
 * Process-wide singleton that keeps at most one callback per CallbackId, stored in a map keyed by
 * the enum's ordinal. Callers register a callback under an id, and later executeCallback looks it
 * up and passes it a result. Lookup removes non-permanent entries, so each such registration fires
 * at most once. All three ids shown use the no-argument constructor, so none is permanent. The map
 * is a plain HashMap with no synchronization.
 */
package com.sybenex.sdk.community.internal;

import java.util.HashMap;
import java.util.Map;

public class _InternalCallbackHelper {
    private final static String TAG = "_InternalCallbackHelper";

    public static _InternalCallbackHelper get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class on the first call to get(), so the single instance is
     * created lazily and only once.
     */
    private static class LazyHolder {
        private static final _InternalCallbackHelper INSTANCE = new _InternalCallbackHelper();
    }

    private Map<Integer, _InternalCallback> mCallbacks = new HashMap<>();

    public enum CallbackId {
        REQUEST_GOOGLE_SIGN_IN,
        REQUEST_RUNTIME_PERMISSION,
        REQUEST_SCREEN_CAPTURE,
        ;

        CallbackId() {
            this(false);
        }

        CallbackId(boolean isPermanent) {
            this.isPermanent = isPermanent;
        }

        private boolean isPermanent = false;
    }

    public void registerCallback(CallbackId callbackId, _InternalCallback callback) {
        if (callback == null) {
            return;
        }
        // Registering again under the same id replaces the earlier callback, while a null callback
        // is ignored and leaves any earlier one in place.
        mCallbacks.put(callbackId.ordinal(), callback);
    }

    public void unregisterCallback(CallbackId callbackId) {
        mCallbacks.remove(callbackId.ordinal());
    }

    private _InternalCallback getCallback(CallbackId callbackId) {
        if (mCallbacks != null) {
            // Removing the entry means a second executeCallback for the same id finds nothing and
            // does nothing.
            if (!callbackId.isPermanent) {
                return mCallbacks.remove(callbackId.ordinal());
            } else {
                return mCallbacks.get(callbackId.ordinal());
            }
        }

        return null;
    }

    /**
     * The result is passed as an Object with no type check, so it must match the type the
     * registered callback expects. If no callback is registered, nothing happens.
     */
    public void executeCallback(CallbackId callbackId, Object result) {
        _InternalCallback cb = getCallback(callbackId);
        if (cb != null) {
            cb.onResult(result);
        }
    }

    private _InternalCallbackHelper() {
    }
}
