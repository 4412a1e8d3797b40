/*
 * RC4 stream cipher behind the Security interface: the constructor runs key scheduling into a
 * 256-byte permutation, and each encrypt call draws keystream bytes and XORs them with the input.
 * The permutation and both indexes persist between calls, so successive calls continue one
 * keystream, and the peer must decrypt the same bytes in the same order.
 */
package com.sybenex.android.mop.cligate.secure;

public class RC4 implements Security {

    private final int keyLength;
    private final byte[] sBox = new byte[256];
    private final byte[] keySchedule = new byte[256];
    private int streamIndex;
    private int stateIndex;

    public RC4(byte[] key) {
        if (key.length < 1 || key.length > 256) {
            throw new IllegalArgumentException("key must be between 1 and 256 bytes");
        } else {
            keyLength = key.length;

            for (int i = 0; i < 256; ++i) {
                sBox[i] = (byte) i;
                // Repeats the key to fill 256 slots; with a 5-byte key, slot 7 holds key[2].
                keySchedule[i] = key[i % keyLength];
            }
            int i = 0;
            for (int j = 0; i < 256; ++i) {
                j = j + sBox[i] + keySchedule[i] & 0xff;
                byte swap = sBox[i];
                sBox[i] = sBox[j];
                sBox[j] = swap;
            }
        }
    }

    @Override
    public byte[] encrypt(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            streamIndex = streamIndex + 1 & 0xff;
            stateIndex = stateIndex + sBox[streamIndex] & 0xff;
            byte swap = sBox[streamIndex];
            sBox[streamIndex] = sBox[stateIndex];
            sBox[stateIndex] = swap;
            byte val = (byte) (sBox[sBox[streamIndex] + sBox[stateIndex] & 0xff] ^ data[i]);
            result[i] = val;
        }
        return result;
    }

    @Override
    public byte[] decrypt(byte[] cipher) {
        return encrypt(cipher);
    }
}
