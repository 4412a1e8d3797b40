/*
 * Copies a file's bytes to another file and returns the number of bytes copied. On API 29 and
 * later it first asks IUUtil for streams by path and falls back to buffered file streams when that
 * returns null. The stream overload does the copying, and it closes both streams whether the copy
 * succeeds or fails.
 */
package com.sybenex.sdk.community.ui.iu.utils;

import android.content.Context;
import android.os.Build;

import com.sybenex.sdk.community.utils.CLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IUIOUtil {

    public static int copy(Context context, File source, File target) throws IOException {
        CLog.i(source + " to " + target.getPath());

        boolean pathStreams = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // On older versions the input and output are always opened as plain buffered file streams.
        InputStream input = pathStreams ? IUUtil.pathToInputStream(context, source.getAbsolutePath()) : null;
        if (input == null) {
            input = new BufferedInputStream(new FileInputStream(source), 4096);
        }
        OutputStream output;
        try {
            output = pathStreams ? IUUtil.pathToOutputStream(context, target.getAbsolutePath()) : null;
            if (output == null) {
                output = new BufferedOutputStream(new FileOutputStream(target), 4096);
            }
        } catch (IOException | RuntimeException e) {
            // The input is closed when the output can't be opened.
            IUUtil.closeQuietly(input);
            throw e;
        }

        return copy(input, output);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. The total is an int, so it wraps past
     * 2,147,483,647 bytes. Close errors are only logged, and the input is closed before the
     * output.
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        try {
            int total = 0;
            byte[] buf = new byte[4096];
            int n = 0;
            while ((n = input.read(buf)) != -1) {
                output.write(buf, 0, n);
                total += n;
            }
            output.flush();
            return total;
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                CLog.e(e);
            }
            try {
                output.close();
            } catch (IOException e) {
                CLog.e(e);
            }
        }
    }
}
