package com.sybenex.android.mop;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's debug console: once NcConsole.initialize has run with an API key, every API call is
 * logged (ApiLogManager sends each log here) and API gate requests carry trace headers.
 */
public class ConsoleManager {
    private static final String TAG = ConsoleManager.class.getSimpleName();

    private static volatile ConsoleManager mInstance;

    private boolean mActivate;
    private String mApiKey;
    private Map<String, Object> mOptions;
    private volatile String mCachedAdid;

    public static ConsoleManager get() {
        if (mInstance == null) {
            synchronized (ConsoleManager.class) {
                if (mInstance == null) {
                    mInstance = new ConsoleManager();
                }
            }
        }
        return mInstance;
    }

    private ConsoleManager() {
    }

    /**
     * Turns the console on and looks up the advertising id once, off the main thread, for the
     * log heads.
     */
    boolean initialize(final Context context, String apiKey, Map<String, Object> options) {
        mApiKey = apiKey;
        mOptions = options;
        mActivate = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mCachedAdid = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
                } catch (Exception e) {
                    LogUtils.w(TAG, "advertising id unavailable : " + e.getMessage());
                }
            }
        }, "ConsoleAdid").start();
        return true;
    }

    public boolean isActivate() {
        return mActivate;
    }

    public String getCachedAdid() {
        return mCachedAdid;
    }

    /** One API log entry, written to the console output under the console's API key. */
    void send(JSONObject log, MetaData meta) {
        if (!mActivate || log == null) {
            return;
        }
        // The console prints whether or not the SDK's own log is switched on.
        android.util.Log.i(TAG, "[" + mApiKey + "] " + log);
    }
}
