/*
 * Forwards events and purchases to Facebook's AppEventsLogger, initialising the Facebook SDK on
 * first use. Each outcome goes to the callback on the calling thread, and any exception becomes an
 * error result instead of escaping.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * NcFacebookAppEventLogger: the app's events and purchases through the Facebook SDK's
 * AppEventsLogger.
 */
class FacebookAppEventLoggerManager {
    private static final String TAG = FacebookAppEventLoggerManager.class.getSimpleName();

    private static volatile FacebookAppEventLoggerManager mInstance;

    static FacebookAppEventLoggerManager get() {
        if (mInstance == null) {
            synchronized (FacebookAppEventLoggerManager.class) {
                if (mInstance == null) {
                    mInstance = new FacebookAppEventLoggerManager();
                }
            }
        }
        return mInstance;
    }

    private FacebookAppEventLoggerManager() {
    }

    /**
     * A new logger is made for each call; the SDK is initialised from the application context if
     * it isn't yet.
     */
    private static AppEventsLogger logger(Activity activity) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        return AppEventsLogger.newLogger(activity);
    }

    /**
     * Initialises the Facebook SDK first when needed, before activating through the Application.
     */
    void activateApp(Activity activity) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        AppEventsLogger.activateApp(activity.getApplication());
    }

    /** The Facebook SDK tracks the app's background time itself; this only flushes what is queued. */
    void deactivateApp(Activity activity) {
        logger(activity).flush();
    }

    void logEvent(Activity activity, String eventName, Double valueToSum, Bundle parameters, NcCallback callback, MetaData meta) {
        try {
            // A null valueToSum picks the overload without a sum, so the event carries no value.
            if (valueToSum == null) {
                logger(activity).logEvent(eventName, parameters);
            } else {
                logger(activity).logEvent(eventName, valueToSum, parameters);
            }
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildSuccess());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "logEvent", e);
            if (callback != null) {
                // Any failure in logging is reported as UNKNOWN with the exception message.
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.UNKNOWN, e.getMessage()));
            }
        }
    }

    void logPurchase(Activity activity, Double purchaseAmount, String currencyCode, Bundle parameters, NcCallback callback, MetaData meta) {
        try {
            // A null amount fails unboxing, and an unknown or null currency code makes
            // Currency.getInstance throw; both land in the catch and are reported as
            // INVALID_PARAMETER.
            logger(activity).logPurchase(BigDecimal.valueOf(purchaseAmount), Currency.getInstance(currencyCode), parameters);
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildSuccess());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "logPurchase", e);
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER, e.getMessage()));
            }
        }
    }
}
