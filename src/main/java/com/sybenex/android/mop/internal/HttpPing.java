package com.sybenex.android.mop.internal;

import com.sybenex.android.mop.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Latency of one HTTP request to the url, in milliseconds: the time until the server's status
 * line arrives. The default latency stands for a failed request.
 */
class HttpPing extends BasePing {

    private final String TAG = getClass().getName();

    HttpPing(float defaultLatency, OnCompleteListener onCompleteListener) {
        mDefaultLatency = defaultLatency;
        mListener = onCompleteListener;
    }

    @Override
    protected float getLatency(String url) {
        HttpURLConnection connection = null;
        try {
            long start = System.nanoTime();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(getDefaultTimeout());
            connection.setReadTimeout(getDefaultTimeout());
            connection.setUseCaches(false);
            connection.getResponseCode();
            return (System.nanoTime() - start) / 1000000f;
        } catch (Exception e) {
            LogUtils.d(TAG, "HttpPing failed : %s", e.toString());
            return mDefaultLatency;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
