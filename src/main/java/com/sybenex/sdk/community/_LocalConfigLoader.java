/*
 * Reads the local JSON config text, first as an asset and then as a file, and converts that text
 * into typed objects with Gson.
 */
package com.sybenex.sdk.community;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.FileUtils;

import java.io.InputStream;

/*package*/
class _LocalConfigLoader {

    private static final String TAG = _LocalConfigLoader.class.getSimpleName();

    /**
     * Builds a new Gson instance on each call. Any exception during parsing is logged and turned
     * into null.
     */
    public static <T> T fromJson(Class<T> cls, String json) {
        try {
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(json, cls);
        } catch (Exception e) {
            CLog.e(TAG, "Exception : ", e);
            return null;
        }
    }

    public static String load(Context context, String path) {
        try {
            // The path is tried as an asset first. If the asset cannot be opened, open throws, the
            // catch returns null, and the file fallback below is never reached.
            InputStream is = context.getAssets().open(path);
            String result = FileUtils.readIs(is);

            // Falls back to reading the path as a file when the asset is empty.
            if (TextUtils.isEmpty(result)) {
                result = FileUtils.readFile(path);
            }

            return result;
        } catch (Exception e) {
            CLog.e(TAG, "Exception : ", e);
            return null;
        }
    }


    private _LocalConfigLoader() {
        /* no op */
    }
}
