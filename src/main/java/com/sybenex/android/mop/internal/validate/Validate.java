/*
 * Validates the arguments of one public API call and reports the outcome. Callers register
 * validators with addValidator and optional extra log fields with setLog, then call isValid, which
 * first records the call through ApiLogManager and the debug log, then rejects the call if the SDK
 * must be initialized and is not, then runs the validators in registration order. The first
 * failure stops the check and, when a callback was given, goes to it as an error result; success
 * calls nothing, so the caller continues on its own.
 */
package com.sybenex.android.mop.internal.validate;

import android.text.TextUtils;

import com.sybenex.android.mop.ApiLogManager;
import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcDomain;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Validate {

    private static final String TAG = "Validate";

    private MetaData mMetaData;
    private NcCallback mCallback;

    /**
     * Defaults to true in the constructors that omit it; when false the initialization check is
     * skipped.
     */
    private boolean mSdkInitializationRequired;

    /**
     * Set only by setLog while logging is enabled; null means no extra fields in either log form.
     */
    private String mFormat = null;
    private Object[] mArgs = null;

    private List<AbstractValidator> mValidatorList = new ArrayList<AbstractValidator>();

    public Validate(MetaData metaData) {
        this(null, metaData, true);
    }

    public Validate(MetaData metaData, boolean sdkInitializationRequired) {
        this(null, metaData, sdkInitializationRequired);
    }

    public Validate(NcCallback callback, MetaData metaData) {
        this(callback, metaData, true);
    }

    public Validate(NcCallback callback, MetaData metaData, boolean sdkInitializationRequired) {
        mMetaData = metaData;
        mCallback = callback;

        // A null MetaData is replaced so that later getApiClass and getApiMethod calls have an
        // object to work on.
        if (mMetaData == null)
            mMetaData = new MetaData();

        mSdkInitializationRequired = sdkInitializationRequired;
    }

    public void addValidator(AbstractValidator validator) {
        mValidatorList.add(validator);
    }

    /**
     * Builds a line such as "login[userId=u1, count=3]": the method name, then each validator's
     * name and display value, then the formatted extra fields; a format error drops only those
     * extras.
     */
    private String getLog() {

        if (mMetaData == null)
            return "";

        StringBuilder builder = new StringBuilder();
        builder.append(mMetaData.getApiMethod());
        builder.append("[");

        int validatorCount = mValidatorList.size();
        for (int index = 0; index < validatorCount; index++) {
            AbstractValidator validator = mValidatorList.get(index);

            builder.append(validator.getName());
            builder.append("=");
            builder.append(validator.getDisplayValue());

            if (index < validatorCount - 1) {
                builder.append(", ");
            }
        }

        if (!TextUtils.isEmpty(mFormat)) {
            if (validatorCount > 0)
                builder.append(", ");
            try {
                builder.append(String.format(mFormat, mArgs));
            } catch (Exception e) {
                LogUtils.e(TAG, "getLog() Exception", e);
            }
        }

        return builder.append("]").toString();
    }

    private JSONObject getLogParams() {
        JSONObject params = new JSONObject();

        try {
            for (AbstractValidator validator : mValidatorList) {
                params.put(validator.getName(), validator.getJsonValue());
            }

            // Keys come from splitting the format on commas and taking the text before "=": format
            // "userId=%s, count=%d" with args u1 and 3 gives keys userId and count. Pairs are
            // matched by position and cut at the shorter of the two lists.
            if (!TextUtils.isEmpty(mFormat) && mArgs != null) {
                String[] list = mFormat.split(",");
                int count = list.length < mArgs.length ? list.length : mArgs.length;

                for (int index = 0; index < count; index++) {
                    String[] arr = list[index].split("=");
                    String key = arr[0].trim();

                    String value = Utils.getJsonEscapedString(mArgs[index]);

                    if (key != null && value != null) {
                        params.put(key, value);
                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.e(mMetaData.getApiClass(), "JSONException", e);
        }

        return params;
    }

    public boolean isValid() {
        // Logging happens before any check, so failed calls are recorded too.
        if (ApiLogManager.get().isActive(mMetaData)) {
            ApiLogManager.get().start(getLogParams(), mMetaData);
        }

        if (NcEnvironment.get().getCurrentEnableLog()) {
            if (mMetaData != null) {
                LogUtils.d(mMetaData.getApiClass(), getLog());
            } else {
                LogUtils.d("ApiCalled", getLog());
            }
        }

        // An uninitialized SDK fails with NOT_INITIALIZED before any validator runs.
        if (mSdkInitializationRequired && !NcPlatformSdk.isInitialized()) {

            if (mMetaData != null) {
                LogUtils.w(mMetaData.getApiClass(), String.format("%s Error : %s",
                        mMetaData.getApiMethod(), "The SDK has not been initialized, make sure to call NcPlatformSdk.initialize() first."));
            }

            if (mCallback != null) {
                mCallback.onCompleted(NcResultBuilder.buildError(
                        mMetaData != null ? mMetaData.getApiDomain() : NcDomain.NcPlatformSdk_Initialize.getCode(),
                        NcError.Error.NOT_INITIALIZED,
                        "The SDK has not been initialized, make sure to call NcPlatformSdk.initialize() first."
                ));
            }
            return false;
        }

        boolean retVal = true;
        String errorMessage = null;

        // Only the first failing validator's message is reported; later validators are not run.
        Iterator iterator = mValidatorList.iterator();
        while (iterator.hasNext()) {
            AbstractValidator validator = (AbstractValidator) iterator.next();
            if (!validator.isValid()) {
                retVal = false;
                errorMessage = validator.getDisplayErrorMessage();
                break;
            }
        }

        if (!retVal) {
            if (mMetaData != null)
                LogUtils.w(mMetaData.getApiClass(), String.format("%s Error : %s",
                        mMetaData.getApiMethod(), errorMessage));

            if (mCallback != null)
                mCallback.onCompleted(NcResultBuilder.buildError(
                        mMetaData != null ? mMetaData.getApiDomain() : NcDomain.NcPlatformSdk_Initialize.getCode(),
                        NcError.Error.INVALID_PARAMETER,
                        errorMessage
                ));
        }

        return retVal;
    }

    public void setLog(String format, Object... args) {

        // When logging is disabled nothing is stored, so the API log params carry no extra fields
        // either.
        if (!NcEnvironment.get().getCurrentEnableLog())
            return;

        // Null arguments are replaced with the string "null" in the args array itself before it is
        // kept.
        for (int index = 0; index < args.length; index++) {
            if (args[index] == null) {
                args[index] = "null";
            }
        }

        mFormat = format;
        mArgs = args;

    }
}
