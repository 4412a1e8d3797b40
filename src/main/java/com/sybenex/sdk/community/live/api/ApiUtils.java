/*
 * Small helpers for API calls: an array-to-list conversion that accepts null, and a parameter
 * check that reports bad input through the request callback before any request is made.
 */
package com.sybenex.sdk.community.live.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Arrays;
import java.util.List;

public class ApiUtils {
    private static final String TAG = ApiUtils.class.getSimpleName();

    /**
     * A null array stays null rather than becoming an empty list. Otherwise the list is a
     * fixed-size view backed by the array, so add or remove throws.
     */
    public static <T> List<T> asList(T[] array) {
        return array == null ? null : Arrays.asList(array);
    }

    public static boolean validateParameters(@NonNull CommunityLiveError.Domain domain,
                                             @NonNull String uri,
                                             @NonNull MediaApiManager.RequestCallback callback,
                                             @Nullable Object... parameters) {
        // With no callback there is nowhere to report the error, so it is only logged and false is
        // returned.
        if (callback == null) {
            CLog.w(TAG, "Parameter validate error. (callback is null.)");
            return false;
        }

        if (domain == null || TextUtils.isEmpty(uri)) {
            // A null domain becomes UNKNOWN and an empty uri becomes the UNKNOWN URI name, so the
            // error can still be built.
            callback.onResponse(null, CommunityLiveError.build(domain == null ? CommunityLiveError.Domain.UNKNOWN : domain,
                TextUtils.isEmpty(uri) ? CommunityLiveError.URI.UNKNOWN.name() : uri,
                CommunityLiveError.Error.INVALID_PARAMETER.getErrorCode(), "Invalid domain or method. (domain=" + domain + ", method=" + uri + ")"));
            return false;
        }

        boolean isValid = true;
        // A null varargs array, as from passing a bare null, counts as valid. A single (Object)
        // null argument yields an array holding null and fails.
        if (parameters != null) {
            for (Object i : parameters) {
                if (i == null) {
                    isValid = false;
                    break;
                }
            }
        }

        if (!isValid) {
            callback.onResponse(null, CommunityLiveError.build(domain, uri,
                CommunityLiveError.Error.INVALID_PARAMETER.getErrorCode(), "Invalid parameters (params=" + Arrays.toString(parameters) + ")"));
        }

        return isValid;
    }
}
