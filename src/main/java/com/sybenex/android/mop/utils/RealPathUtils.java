package com.sybenex.android.mop.utils;

import android.content.Context;
import android.net.Uri;

import com.sybenex.android.mop.Utils;

/**
 * The file path behind a picked file's uri (the file chooser of the SDK's web view).
 */
public class RealPathUtils {
    public static String getRealPath(Context context, Uri uri) {
        return Utils.getRealPathFromUri(context, uri);
    }
}
