package com.sybenex.community.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content address for a file of the app's that another app is to read, through the app's
 * file provider (authority: package name + ".fileprovider").
 */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
