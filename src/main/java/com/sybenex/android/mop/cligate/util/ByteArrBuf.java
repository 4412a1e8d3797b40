/*
 * Growable byte buffer: write appends into the backing array, growing it when full, and a count
 * marks how many leading bytes are content. Reads return copies, and reset only rewinds the count,
 * so the storage is reused.
 */
package com.sybenex.android.mop.cligate.util;

public class ByteArrBuf {

    protected byte[] mBuffer;
    private int mCount;

    public ByteArrBuf() {
        this(32);
    }

    /**
     * Grows to double the current length or to the needed size, whichever is larger: 32 bytes
     * needing 40 become 64, needing 100 become 100.
     */
    private void capacity(int newCapacity) {
        if (newCapacity > mBuffer.length) {
            byte[] buffer = new byte[Math.max(mBuffer.length << 1,
                    newCapacity)];
            System.arraycopy(mBuffer, 0, buffer, 0, mCount);
            mBuffer = buffer;
        }
    }

    public ByteArrBuf(byte[] buffer) {
        this(buffer, buffer.length);
    }

    /**
     * Uses the given array as storage without copying, so writes land in the caller's array until
     * growth replaces it.
     */
    public ByteArrBuf(byte[] buffer, int initialCount) {
        mBuffer = buffer;
        mCount = initialCount;
    }

    /**
     * Creates a new instance.
     *
     * @param capacity the initial buffer size
     * @throws IllegalArgumentException if capacity is not positive.
     */
    public ByteArrBuf(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException();
        }
        mBuffer = new byte[capacity];
    }

    public final byte[] getRawData(int startPosition, int count) {
        byte[] b = new byte[count];
        System.arraycopy(mBuffer, startPosition, b, 0, count);
        return b;
    }

    public final byte[] getRawData() {
        byte[] b = new byte[mCount];
        System.arraycopy(mBuffer, 0, b, 0, mCount);
        return b;
    }

    public final void reset() {
        mCount = 0;
    }

    public final int size() {
        return mCount;
    }

    @Override
    public String toString() {
        return new String(mBuffer, 0, mCount);
    }

    public final void write(byte[] buffer, int offset, int length) {
        int newCount = mCount + length;
        capacity(newCount);
        System.arraycopy(buffer, offset, mBuffer, mCount, length);
        mCount = newCount;
    }

}
