/*
 * Reads text from a file path or an input stream into one string.
 */
package com.sybenex.sdk.community.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    public static String readFile(String fileName) throws IOException {
        // FileReader uses the platform default charset. The reader is closed in finally, and
        // IOException reaches the caller.
        BufferedReader reader = new BufferedReader( new FileReader(fileName));
        try {
            String line = null;
            StringBuilder stringBuilder = new StringBuilder();

            while((line = reader.readLine()) != null) {
                // readLine strips line breaks and none are added back, so a file holding a, a
                // newline and b yields ab.
                stringBuilder.append(line);
            }

            String ls = stringBuilder.toString();
            // Logs the whole content at debug level when logging is enabled.
            CLog.d(TAG, ls);
            return ls;
        } finally {
            reader.close();
        }
    }

    /**
     * Unlike readFile, read errors are logged and whatever was read so far is returned. Closing
     * the reader also closes the given stream, and the default charset applies.
     */
    public static String readIs(InputStream iStream) {
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(iStream));
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            CLog.e(TAG, "IOException : ", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    CLog.e(TAG, "IOException : ", e);
                }
            }
        }
        return builder.toString();
    }
}
