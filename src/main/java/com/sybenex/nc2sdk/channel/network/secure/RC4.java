/*
 * Implements the RC4 stream cipher. The constructor runs key scheduling to permute state from the
 * key, and each encrypt call continues the same keystream, XORing one keystream byte into each
 * input byte. Because index and pos persist between calls, decrypting with the instance that
 * encrypted would use later keystream bytes. Decryption needs its own instance built from the same
 * key and fed the bytes in the same order.
 */
package com.sybenex.nc2sdk.channel.network.secure;

public class RC4 implements Security {

    private final byte[] state = new byte[256];
    private final byte[] keyStream = new byte[256];

    private final int keylen;

    private int index = 0;
    private int pos = 0;

    public RC4(byte[] key)
    {
        if (key.length < 1 || key.length > 256) {
            throw new IllegalArgumentException("key must be between 1 and 256 bytes");
        }

        int i,j;

        keylen = key.length;
        for (i = 0; i < 256; i++) {
            state[i] = (byte) i;
            keyStream[i] = key[i % keylen];
        }

        j = 0;
        for (i = 0; i < 256; i++) {
            // Adding signed bytes and then masking with 0xff gives the same result as unsigned
            // addition mod 256.
            j = (j + state[i] + keyStream[i]) & 0xff;

            byte old = state[i];
            state[i] = state[j];
            state[j] = old;
        }
    }
    
    @Override
    public byte[] decrypt(byte[] src) {
        return encrypt(src);
    }

    @Override
    public byte[] encrypt(byte[] data) {

        byte[] crypted = new byte[data.length];

        for (int i = 0; i < data.length; i++ ) {
            index = ((index + 1) & 0xff);
            pos = (pos + state[index]) & 0xff;

            byte old = state[index];
            state[index] = state[pos];
            state[pos] = old;

            crypted[i] = (byte) (data[i] ^ state[(0xff & state[index] + state[pos]) & 0xff]);
        }

        return crypted;
    }
}
