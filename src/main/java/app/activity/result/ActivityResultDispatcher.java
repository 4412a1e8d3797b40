/*
 * Keeps one process-wide registry that maps each RequestCode to a callback, so a result produced
 * elsewhere can be routed back to whoever asked for it. Callers register with registerCallback,
 * then deliverResult looks the callback up through takeCallback and passes the result to onResult.
 * Entries are keyed by the enum ordinal, so reordering the RequestCode constants changes the keys.
 * A non-persistent code is consumed on delivery, so one registration yields at most one call.
 */
package app.activity.result;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultDispatcher {

    private static final String TAG = "e";

    private static volatile ActivityResultDispatcher instance;

    public enum RequestCode {
        REQUEST_GOOGLE_SIGN_IN,
        REQUEST_RUNTIME_PERMISSION,
        REQUEST_SCREEN_CAPTURE;

        /**
         * Decides whether delivery keeps or removes the callback; every constant shown uses the
         * no-argument constructor, so each one is currently false.
         */
        private boolean persistent = false;

        RequestCode() {
            this(false);
        }

        RequestCode(boolean persistent) {
            this.persistent = persistent;
        }
    }

    private Map<Integer, ResultCallback2> callbacks;

    private ActivityResultDispatcher() {
        this.callbacks = new HashMap<>();
    }

    /**
     * Singleton 객체 획득
     *
     * @return ActivityResultDispatcher
     */
    public static ActivityResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityResultDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityResultDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * 등록된 콜백을 꺼낸다. persistent가 아니면 등록에서 제거한다.
     *
     * @param requestCode RequestCode
     * @return ResultCallback2
     */
    private ResultCallback2 takeCallback(RequestCode requestCode) {
        if (this.callbacks != null) {
            if (!requestCode.persistent) {
                return this.callbacks.remove(requestCode.ordinal());
            } else {
                return this.callbacks.get(requestCode.ordinal());
            }
        }
        return null;
    }

    /**
     * callback결과 호출.
     *
     * @param requestCode
     * @param result
     */
    public void deliverResult(RequestCode requestCode, Object result) {
        ResultCallback2 callback = this.takeCallback(requestCode);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 콜백 등록
     *
     * @param type
     * @param callback
     */
    public void registerCallback(RequestCode type, ResultCallback2 callback) {
        if (callback != null) {
            // A null callback is ignored, and registering twice for the same code replaces the
            // earlier callback.
            this.callbacks.put(type.ordinal(), callback);
        }
    }

    /**
     * callback 제거
     *
     * @param requestCode
     */
    public void unregisterCallback(RequestCode requestCode) {
        this.callbacks.remove(requestCode.ordinal());
    }

}
