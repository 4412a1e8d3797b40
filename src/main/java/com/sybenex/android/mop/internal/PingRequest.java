/*
 * Runs up to two latency checks for one address, a plain ping against the host taken from the URL
 * and an HTTP ping against the full URL, and reports both values in one listener call. start
 * launches each enabled check; a disabled check, or one whose host or URL is empty, is marked
 * complete at once with the -1 default. Each finish stores its flag and latency and then calls
 * complete, which fires the listener only when both flags are set, so whichever check ends last
 * delivers the pair.
 */
package com.sybenex.android.mop.internal;

import android.text.TextUtils;

import com.sybenex.android.mop.Utils;

public class PingRequest {

    /**
     * Latency reported for a check that is not run.
     */
    private final float PING_DEFAULT_LATENCY = -1;

    private String mUrl;
    private String mHost;
    private OnCompleteListener mListener;
    private boolean mPing, mHttpPing;
    private boolean mSimplePingComplete, mHttpPingComplete;
    private float mHttpPingLatency, mSimplePingLatency;

    public PingRequest(final String url, final boolean ping, final boolean http_ping, final OnCompleteListener listener) {
        mUrl = url;
        // Host is derived once here; an empty result makes start skip the simple ping.
        mHost = Utils.getHost(url);
        mListener = listener;
        mPing = ping;
        mHttpPing = http_ping;

        mSimplePingComplete = false;
        mHttpPingComplete = false;
    }

    public interface OnCompleteListener {
        void onComplete(float simple_ping, float http_ping);
    }

    public void start() {
        // Default Simple Ping
        if (!TextUtils.isEmpty(mHost) && mPing) {
            new SimplePing(PING_DEFAULT_LATENCY, new BasePing.OnCompleteListener() {
                @Override
                public void onComplete(final float latency) {
                    mSimplePingComplete = true;
                    mSimplePingLatency = latency;
                    complete();
                }
            }).execute(mHost);
        } else {
            mSimplePingComplete = true;
            mSimplePingLatency = PING_DEFAULT_LATENCY;
            complete();
        }

        // Default HTTP Ping
        if (!TextUtils.isEmpty(mUrl) && mHttpPing) {
            new HttpPing(PING_DEFAULT_LATENCY, new BasePing.OnCompleteListener() {
                @Override
                public void onComplete(final float latency) {
                    mHttpPingComplete = true;
                    mHttpPingLatency = latency;
                    complete();
                }
            }).execute(mUrl);
        } else {
            mHttpPingComplete = true;
            mHttpPingLatency = PING_DEFAULT_LATENCY;
            complete();
        }
    }

    /**
     * Synchronized so the two completion paths read the pair of flags one at a time.
     */
    private synchronized void complete() {
        if (mSimplePingComplete && mHttpPingComplete) {
            if (mListener != null) {
                mListener.onComplete(mSimplePingLatency, mHttpPingLatency);
            }
        }
    }
}
