/*
 * Shared callback delivery for billing managers: every event passes through one private method
 * that runs the pre-action hook, hands the result to mCallback, then runs the post-action hook.
 * The AndDestroyManager variants call the subclass's destroy first and send only from its
 * listener.
 */
package com.sybenex.android.mop;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.NcResultBuilder;

abstract class BaseBillingClientManager {
    private static final String TAG = "BaseBillingClientManager";

    /**
     * When null, events still run both hooks but reach nobody.
     */
    protected NcCallback mCallback;

    abstract void destroy(OnDestroyListener listener);

    protected void executeCallbackPreAction() {
    }

    protected void executeCallbackPostAction() {
    }

    private void executeCallbackInternal(NcResult ncResult) {
        executeCallbackPreAction();
        if (mCallback != null) {
            // A null result is replaced by an empty success, so the callback never receives null.
            mCallback.onCompleted(ncResult == null ? NcResultBuilder.buildSuccess() : ncResult);
        }
        executeCallbackPostAction();
    }

    protected void sendErrorEvent(final NcJSONObject error) {
        executeCallbackInternal(NcResultBuilder.buildError(error));
    }

    protected void sendErrorEventAndDestroyManager(final NcJSONObject error) {
        // The error is delivered only if the subclass's destroy calls onDestroy.
        destroy(new OnDestroyListener() {
            @Override
            public void onDestroy() {
                sendErrorEvent(error);
            }
        });
    }

    protected void sendEvent(final NcResult data) {
        executeCallbackInternal(data);
    }

    protected void sendEventAndDestroyManager(final NcResult data) {
        destroy(new OnDestroyListener() {
            @Override
            public void onDestroy() {
                sendEvent(data);
            }
        });
    }

    protected void sendEvent(NcJSONObject data, NcJSONObject error) {
        executeCallbackInternal(NcResultBuilder.build(data, error));
    }

    interface OnDestroyListener {
        void onDestroy();
    }
}
