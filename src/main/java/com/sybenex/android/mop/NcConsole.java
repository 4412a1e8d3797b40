package com.sybenex.android.mop;

import android.content.Context;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Map;

/**
 * This {@code NcConsole} class initializes the SDK.
 */
public class NcConsole {

	/**
	 * Used as the log tag for the initialize result.
	 */
	private static final String TAG = NcConsole.class.getSimpleName();

	/**
	 * Initializes the SDK and returns whether it succeeded.
	 * 
	 * @param context
	 *            The application context
	 * @param apiKey
	 *            The API key of your app
	 * @param options
	 *            Optional initialization information
	 * @return true if the initialization succeeded, otherwise false
	 */
	public static boolean initialize(final Context context, final String apiKey, final Map<String, Object> options) {
    // No callback or metadata is given: the result is only the returned boolean.
    Validate validator = new Validate(null, false);
    validator.addValidator(new NotNullValidator("context", context));
    validator.addValidator(new NotEmptyValidator("apiKey", apiKey));
    // The API key is written to the log together with the options.
    validator.setLog("apiKey=%s, options=%s", apiKey, options);

    // On a failed check, false is returned and the manager is never called.
    if (!validator.isValid()) return false;

    boolean result = ConsoleManager.get().initialize(context, apiKey, options);

    LogUtils.d(TAG, "initialize{isSuccess=%s}", result);
    return result;
	}

  /**
   * Sends the error for errorCode to the callback through the usual wrapped path.
   */
  private static void makeError(int errorCode, final NcCallback callback, final MetaData metaData) {
    // setApiInfo is not called, so the domain reported below is whatever the given metadata
    // already holds.
    MetaData field = MetaData.get(metaData);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field, false);

    if (!validator.isValid()) return;
    // Called on the wrapped callback, so the error passes through the same logging as normal
    // results.
    targetCallback.onCompleted(NcResultBuilder.buildError(field.getApiDomain(), NcError.Error.getError(errorCode)));
  }
}
