package com.sybenex.community.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The address another app is handed for a file the app wrote (an exported chat), through the
 * app's FileProvider.
 */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
