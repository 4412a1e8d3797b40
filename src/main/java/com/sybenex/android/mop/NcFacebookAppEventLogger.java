package com.sybenex.android.mop;

import android.app.Activity;
import android.os.Bundle;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

/**
 * Static entry points for Facebook app events. Each method tags MetaData with its API name and
 * domain, checks its arguments, and only then calls FacebookAppEventLoggerManager.
 */
public class NcFacebookAppEventLogger {

    private static final String TAG = NcFacebookAppEventLogger.class.getSimpleName();

    /**
     * <p>Activate the application</p>
     *
     * @param activity the application Activity
     */
    public static void activateApp(Activity activity) {
        // Passes null metaData. The full overload sends it through MetaData.get before tagging it.
        activateApp(activity, null);
    }

    /**
     * <p>Deactivate the application</p>
     *
     * @param activity the application Activity
     * @see #activateApp(Activity, MetaData)
     */
    public static void deactivateApp(Activity activity) {
        deactivateApp(activity, null);
    }

    /**
     * <p>Logs a custom event.</p>
     *
     * @param activity           the application Activity
     * @param eventName          the eventName to report
     * @param valueToSum         the value to report
     * @param parameters         the parameters to report or null
     * @param callback           a callback to run upon completion. Can be null
     */
    public static void logEvent(Activity activity, String eventName, Double valueToSum, Bundle parameters, NcCallback callback) {
        logEvent(activity, eventName, valueToSum, parameters, callback, null);
    }

    /**
     * <p>You can use this method on to indicate that the user has made a purchase.</p>
     *
     * @param activity       the application Activity
     * @param purchaseAmount the amount of the purchase
     * @param currencyCode   the currency
     * @param parameters     Bundle of parameters to report or null
     * @param callback       a callback to run upon completion. Can be null
     * @see #logEvent(Activity, String, Double, Bundle, NcCallback)
     */
    public static void logPurchase(Activity activity, Double purchaseAmount, String currencyCode, Bundle parameters, NcCallback callback) {
        logPurchase(activity, purchaseAmount, currencyCode, parameters, callback, null);
    }

    /**
     * <p>Activate the application</p>
     *
     * @param activity the application Activity
     * @param metaData the metadata to use for this request
     */
    public static void activateApp(Activity activity, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "activateApp", NcDomain.NcFacebookAppEventLogger_ActivateApp);
        // No callback is given to Validate here, so if activity is null this method just returns
        // and nothing reports back to the caller.
        Validate validate = new Validate(metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        FacebookAppEventLoggerManager.get().activateApp(activity);
    }

    /**
     * <p>Deactivate the application</p>
     *
     * @param activity the application Activity
     * @param metaData the metadata to use for this request
     * @see #activateApp(Activity, MetaData)
     */
    public static void deactivateApp(Activity activity, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "deactivateApp", NcDomain.NcFacebookAppEventLogger_DeactivateApp);
        Validate validate = new Validate(metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        FacebookAppEventLoggerManager.get().deactivateApp(activity);
    }

    /**
     * <p>Logs a custom event. Parameter values must be Number or String.</p>
     *
     * @param activity           the application Activity
     * @param eventName          the eventName to report
     * @param valueToSum         the value to report
     * @param parameters         the parameters to report or null
     * @param callback           a callback to run upon completion. Can be null
     * @param metaData           the metadata to use for this request
     * @see #logEvent(Activity, String, Double, Bundle, NcCallback)
     */
    public static void logEvent(Activity activity, String eventName, Double valueToSum, Bundle parameters, final NcCallback callback, MetaData metaData) {
        // logEvent wraps the callback right away, but Validate below still gets none. Only the
        // parameter-type check reports through the wrapped callback.
        metaData = MetaData.get(metaData).setApiInfo(TAG, "logEvent", NcDomain.NcFacebookAppEventLogger_LogEvent);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(metaData, false);
        validate.setLog("valueToSum=%f, parameters=%s", valueToSum, parameters);
        validate.addValidator(new NotNullValidator("activity", activity));
        // eventName must be non-empty. valueToSum is not checked and may be null.
        validate.addValidator(new NotEmptyValidator("eventName", eventName));
        if (!validate.isValid()) {
            return;
        }

        // Every Bundle value must be a String or a Number. A Boolean, a nested Bundle or a key
        // mapped to null fails the instanceof test. For example, {"level": 3, "ok": true} is
        // rejected because of "ok".
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                if (!(parameters.get(key) instanceof String) && !(parameters.get(key) instanceof Number)) {

                    // A null valueToSum is logged as 0 so the %f format still gets a number.
                    LogUtils.w(TAG, "logEvent : eventName=%s, valueToSum=%f, parameters=%s",
                            eventName,
                            (valueToSum == null ? 0 : valueToSum),
                            (parameters == null ? "null" : parameters.toString()));

                    // This is the only path in logEvent that reports an error to the caller, as
                    // INVALID_PARAMETER.
                    if (internalCallback != null) {
                        internalCallback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(),
                                NcError.Error.INVALID_PARAMETER,
                                String.format("Parameter value should be Number or String only [%s]", parameters.toString())));
                    }
                    // The first bad value ends the whole call, so no part of the event reaches the
                    // manager.
                    return;
                }
            }
        }

        // The wrapped callback and the tagged metaData are passed on, not the originals.
        FacebookAppEventLoggerManager.get().logEvent(activity, eventName, valueToSum, parameters, internalCallback, metaData);
    }

    /**
     * <p>You can use this method on to indicate that the user has made a purchase.</p>
     *
     * @param activity       the application Activity
     * @param purchaseAmount the amount of the purchase
     * @param currencyCode   the currency
     * @param parameters     Bundle of parameters to report or null
     * @param callback       a callback to run upon completion. Can be null
     * @param metaData       the metadata to use for this request
     * @see #logEvent(Activity, String, Double, Bundle, NcCallback)
     */
    public static void logPurchase(Activity activity, Double purchaseAmount, String currencyCode, Bundle parameters, final NcCallback callback, MetaData metaData) {
        // Same flow as logEvent. Here purchaseAmount must be non-null and currencyCode non-empty.
        metaData = MetaData.get(metaData).setApiInfo(TAG, "logPurchase", NcDomain.NcFacebookAppEventLogger_LogPurchase);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(metaData, false);
        validate.setLog("parameters=%s", parameters);
        validate.addValidator(new NotNullValidator("activity", activity));
        validate.addValidator(new NotNullValidator("purchaseAmount", purchaseAmount));
        validate.addValidator(new NotEmptyValidator("currencyCode", currencyCode));
        if (!validate.isValid()) {
            return;
        }

        // The same String-or-Number rule as logEvent applies to every Bundle value.
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                if (!(parameters.get(key) instanceof String) && !(parameters.get(key) instanceof Number)) {
                    LogUtils.w(TAG, "logPurchase : purchaseAmount=%f, currencyCode=%s, parameters=%s",
                            purchaseAmount,
                            currencyCode,
                            (parameters == null ? "null" : parameters.toString()));

                    if (internalCallback != null) {
                        internalCallback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(),
                                NcError.Error.INVALID_PARAMETER,
                                String.format("Parameter value should be Number or String only [%s]", parameters.toString())));
                    }
                    // A rejected purchase is never forwarded, even if only one value is bad.
                    return;
                }
            }
        }

        FacebookAppEventLoggerManager.get().logPurchase(activity, purchaseAmount, currencyCode, parameters, internalCallback, metaData);
    }
}
