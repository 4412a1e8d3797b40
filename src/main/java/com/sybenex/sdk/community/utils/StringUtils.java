/*
 * Decodes a ByteBuffer to text, and replaces a null string with an empty one.
 */
package com.sybenex.sdk.community.utils;

import java.nio.ByteBuffer;

public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    public static String byteBufferToString(ByteBuffer byteBuffer, String charsetName) {
        if (byteBuffer == null) {
            return null;
        }
        try {
            byte[] arr;
            if (byteBuffer.hasArray()) {
                // A heap buffer is decoded straight from its backing array without moving the
                // position. For example, position 4 and limit 10 decode six bytes.
                return new String(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(),
                        byteBuffer.remaining(), charsetName);
            } else {
                // A direct buffer is copied out instead, which advances its position to the limit.
                arr = new byte[byteBuffer.remaining()];
                byteBuffer.get(arr);
            }
            return new String(arr, charsetName);
        } catch (Exception e) {
            CLog.e(TAG, "Exception : ", e);
        }
        return null;
    }

    public static String returnNonNull(String value) {
        return value == null ? "" : value;
    }
}
