/*
 * Measures latency for one URL on a background thread and hands the result to an optional listener
 * when done. Subclasses supply getLatency and can use getDefaultTimeout.
 */
package com.sybenex.android.mop.internal;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sybenex.android.mop.utils.LogUtils;

abstract class BasePing extends AsyncTask<String, Void, Float> {
    /**
     * Define Logger
     */
    private final String TAG = getClass().getName();

    /**
     * Default ping timeout
     */
    private final int PING_DEFAULT_TIMEOUT = 25000;

    /**
     * Latency returned when no url is given
     */
    protected float mDefaultLatency = -1.0f;

    /**
     * Receives the measured latency
     */
    interface OnCompleteListener {
        void onComplete(float latency);
    }
    protected OnCompleteListener mListener;

    @Override
    protected Float doInBackground(String... params) {
        // Only the first argument is read, so execute needs at least one. A null or empty URL
        // skips measuring and returns mDefaultLatency.
        String url = params[0];
        float returnData = mDefaultLatency;
        if (!TextUtils.isEmpty(url)) {
            float latency = getLatency(url);
            returnData = latency;
            LogUtils.d(TAG, "BasePing url : %s, latency : %s", url, latency);
        }
        return returnData;
    }

    @Override
    protected void onPostExecute(Float latency) {
        // Runs on the main thread; with no listener set, the result is dropped.
        if (mListener != null) {
            mListener.onComplete(latency);
        }
    }

    protected abstract float getLatency(String url);

    protected int getDefaultTimeout() {
        return PING_DEFAULT_TIMEOUT;
    }

}
