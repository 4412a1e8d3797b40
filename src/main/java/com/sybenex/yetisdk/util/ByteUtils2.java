/*
 * Small byte helpers for hex printing, little-endian int reading and byte reversal.
 */
package com.sybenex.yetisdk.util;

import java.nio.ByteBuffer;

public class ByteUtils2 {

	public static String toHex(byte[] buffer) {
		// Null or empty input gives null, not an empty string.
		if (buffer == null || buffer.length == 0)
			return null;

		final StringBuffer buf = new StringBuffer(buffer.length * 2);

		for (int i = 0; i < buffer.length; i++) {
			// Prefixing 0 and keeping the last two digits pads each byte, so 0x0A gives "0a".
			String n = "0" + Integer.toHexString(0xFF & buffer[i]);
			buf.append(n.substring(n.length() - 2));
		}

		return buf.toString();
	}

	public static int bytesToIntLe(byte[] bytes) {
		// Reads the first four bytes as little-endian: {1, 0, 0, 0} gives 1.
		return (int) ((0xFF & bytes[0]) |
				(0xFF00 & (bytes[1] << 8)) |
				(0xFF0000 & (bytes[2] << 16)) | (0xFF000000 & (bytes[3] << 24)));
	}

	public static byte[] reverseBytes(byte[] bytes) {
		ByteBuffer bbf = ByteBuffer.allocate(bytes.length);
		// put bytes into the buffer in reverse order
		int count = bytes.length;
		while(count > 0) {
			bbf.put(bytes[count-1]);
			count--;
		}
		return bbf.array();
	}
}
