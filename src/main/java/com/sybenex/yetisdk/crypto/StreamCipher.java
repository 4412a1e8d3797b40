/*
 * Contract for ciphers that map a byte array to a transformed byte array, in each direction.
 */
package com.sybenex.yetisdk.crypto;

public interface StreamCipher {
  byte[] decrypt(byte[] bytes);
  byte[] encrypt(byte[] bytes);
}
