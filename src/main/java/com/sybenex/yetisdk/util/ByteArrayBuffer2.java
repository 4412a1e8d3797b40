/*
 * Growable byte buffer: append copies bytes in and grows the backing array as needed, and the read
 * methods copy or decode only the filled prefix.
 */
package com.sybenex.yetisdk.util;

public class ByteArrayBuffer2 {
	protected byte[] data;
	/**
	 * Holds the number of bytes written, not the array size.
	 */
	private int capacity;

	public ByteArrayBuffer2(int capacity) {
		if (capacity <= 0) {
			throw new IllegalArgumentException();
		}
		data = new byte[capacity];
	}

	private void ensureCapacity(int capacity) {
		if (capacity > data.length) {
			// Grows to whichever is larger, double the old length or the required size: 30 bytes
			// in a 32-byte array plus 10 more gives 64.
			byte[] newdata = new byte[Math.max(data.length << 1, capacity)];
			System.arraycopy(data, 0, newdata, 0, this.capacity);
			data = newdata;
		}
	}

	public ByteArrayBuffer2() {
		this(32);
	}

	public ByteArrayBuffer2(byte[] data) {
		this(data, data.length);
	}

	public ByteArrayBuffer2(byte[] data, int capacity) {
		super();
		// Wraps the caller's array without copying and treats its first capacity bytes as filled.
		this.data = data;
		this.capacity = capacity;
	}

	public final byte[] toByteArray() {
		final byte[] data = this.data;
		final byte[] copy = new byte[capacity];
		System.arraycopy(data, 0, copy, 0, copy.length);
		return copy;
	}
	
	public final byte[] copyRange(int start, int length) {
		final byte[] data = this.data;
		final byte[] copy = new byte[length];
		System.arraycopy(data, start, copy, 0, copy.length);
		return copy;
	}
	
	public final void clear(){
		// Only resets the count; the backing array and its size are kept.
		capacity = 0;
	}
	
	public final int length(){
		return capacity;
	}

	public final void append(byte[] data, int offset, int len) {
		final int newcapacity = this.capacity + len;
		ensureCapacity(newcapacity);
		System.arraycopy(data, offset, this.data, this.capacity, len);
		this.capacity = newcapacity;
	}

	@Override
	public String toString() {
		return new String(data, 0, capacity);
	}

}
