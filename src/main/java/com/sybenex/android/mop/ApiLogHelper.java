/*
 * Wraps an NcCallback so each completion is first recorded as an API log end and then passed on.
 */
package com.sybenex.android.mop;

public class ApiLogHelper {

	public static NcCallback wrap(final NcCallback callback, final MetaData meta) {
		return new NcCallback() {
			@Override
			public void onCompleted(NcResult result) {
				// Logging is skipped when inactive for this meta; a null inner callback is
				// allowed.
				if (ApiLogManager.get().isActive(meta)) {
					if (result.isSucceed()) {
						ApiLogManager.get().end(true, result.getData(), meta);
					} else {
						ApiLogManager.get().end(false, result.getError(), meta);
					}
				}

				if (callback != null) {
					callback.onCompleted(result);
				}
			}
		};
	}
}
