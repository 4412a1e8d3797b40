/*
 * Implements RC4: the constructor runs the key schedule over a 256-entry permutation, and each
 * encrypt call continues one shared keystream by XORing it into the input, so an instance must
 * process bytes in stream order.
 */
package com.sybenex.yetisdk.crypto;

public class Rc4Cipher implements StreamCipher {

  private final int keyLength;
  private final byte[] state = new byte[256];
  private final byte[] keyBuffer = new byte[256];
  private int readIndex, swapIndex;

  public Rc4Cipher(byte[] key) {
    if (key.length < 1 || key.length > 256) {
      throw new IllegalArgumentException("key must be between 1 and 256 bytes");
    }
    keyLength = key.length;
    for (int i = 0; i < 256; i++) {
      state[i] = (byte) i;
      keyBuffer[i] = key[i % keyLength];
    }
    int j = 0;
    for (int i = 0; i < 256; i++) {
      // Masking with 255 makes signed bytes act unsigned: a state byte of -1 plus j of 2 gives 1,
      // just as 255 + 2 would.
      j = (j + state[i] + keyBuffer[i]) & 255;
      byte tmp = state[i];
      state[i] = state[j];
      state[j] = tmp;
    }
  }

  @Override
  public byte[] decrypt(byte[] bytes) {
    // XOR with the keystream is its own inverse.
    return encrypt(bytes);
  }

  @Override
  public byte[] encrypt(byte[] bytes) {
    byte[] result = new byte[bytes.length];
    byte tmp;
    for (int i = 0; i < bytes.length; i++) {
      readIndex = (readIndex + 1) & 0xFF;
      swapIndex = (swapIndex + state[readIndex]) & 0xFF;
      tmp = state[readIndex];
      state[readIndex] = state[swapIndex];
      state[swapIndex] = tmp;
      result[i] = (byte) (bytes[i] ^ state[(state[readIndex] + state[swapIndex]) & 0xFF]);
    }
    return result;
  }
}
