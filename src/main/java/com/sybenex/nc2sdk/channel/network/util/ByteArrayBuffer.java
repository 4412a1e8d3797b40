/*
 * Growable byte buffer in which write appends into buf, growing it as needed, while count marks
 * how many bytes are valid. toByteArray, getRawData() and toString read only up to count, and
 * reset rewinds count without shrinking or clearing buf.
 */
package com.sybenex.nc2sdk.channel.network.util;

import java.io.IOException;

public class ByteArrayBuffer {
	protected byte[] buf;

	private int count;

	public ByteArrayBuffer() {
		this(32);
	}

	public ByteArrayBuffer(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException();
		}

		buf = new byte[size];
	}

	public ByteArrayBuffer(byte[] data) {
		this(data, data.length);
	}
	
	public ByteArrayBuffer(byte[] data, int length) {
		// Uses the caller's array as storage without copying, so later writes change it until
		// growth swaps in a new array.
		buf = data;
		count = length;
	}

	public void close() throws IOException {
	}

	private void ensureCapacity(int minCapacity) {
		if (minCapacity > buf.length) {
			// Doubles the array or jumps straight to minCapacity; for example, length 32 holding
			// 30 bytes plus a 10-byte write grows to 64.
			byte[] newbuf = new byte[Math.max(buf.length << 1, minCapacity)];
			System.arraycopy(buf, 0, newbuf, 0, count);
			buf = newbuf;
		}
	}
	
	public final byte[] getRawData() {
	    byte[] ret = new byte[count];
	    System.arraycopy(this.buf, 0, ret, 0, count);
	    return ret;
	}
	
	public final byte[] getRawData(int start, int length) {
	    byte[] ret = new byte[length];
	    System.arraycopy(this.buf, start, ret, 0, length);
	    return ret;
	}

	public final void reset() {
		this.count = 0;
	}

	public final int size() {
		return count;
	}

	public final byte[] toByteArray() {
		byte[] newbuf = new byte[count];
		System.arraycopy(buf, 0, newbuf, 0, count);
		return newbuf;
	}

	@Override
	public String toString() {
		// The size of the byte array is the size the writer wrote.
		return new String(buf, 0, count);
	}

	public final void write(byte[] data, int start, int len) {

		int newcount = count + len;

		ensureCapacity(newcount);

		System.arraycopy(data, start, buf, count, len);
		count = newcount;
	}
}
