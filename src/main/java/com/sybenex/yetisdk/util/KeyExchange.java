/*
 * Sets up an encrypted session: parses a server RSA public key from a base64 blob, encrypts data
 * with it, and expands a pre-master secret plus base64 client and server randoms into two RC4
 * ciphers. Expansion runs the same scheme twice: each block is MD5 over the secret followed by a
 * SHA-256 of a letter prefix, the secret and both randoms. The first pass yields a 48-byte master
 * secret, and the second yields 288 key bytes.
 */
package com.sybenex.yetisdk.util;

import android.util.Base64;

import com.sybenex.yetisdk.crypto.Rc4Cipher;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class KeyExchange {

  public static Rc4Cipher[] deriveKeys(String clientRand, String serverRand, byte[] preMasterBytes) {
    if (serverRand == null) {
      throw new IllegalArgumentException("serverRand");
    }
    if (clientRand == null) {
      throw new IllegalArgumentException("clientRand");
    }
    if (preMasterBytes == null) {
      throw new IllegalArgumentException("preMasterBytes");
    }

    byte[] masterBytes = new byte[48];

    byte[] serverRandBytes = Base64.decode(serverRand.getBytes(), Base64.NO_WRAP);
    byte[] clientRandBytes = Base64.decode(clientRand.getBytes(), Base64.NO_WRAP);

    MessageDigest sha256 = null;
    MessageDigest md5 = null;

    try {
      sha256 = MessageDigest.getInstance("SHA-256");
      md5 = MessageDigest.getInstance("MD5");
    }
    catch(NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    int i = 0, write_index = 0;
    do {
      // Round k, counting from 1, prefixes k copies of the letter k places after 'A': one 'B',
      // then "CC", then "DDD"; at most 18 rounds run, so the wrap at 26 is never reached.
      byte[] buf = new byte[(i % 26 + 1) + preMasterBytes.length + serverRandBytes.length + clientRandBytes.length];
      int prefix = i % 26 + 1;
      for (int j = 0; j < prefix; j++) {
        buf[j] = (byte) (prefix + 'A');
      }
      i++;
      System.arraycopy(preMasterBytes, 0, buf, prefix, preMasterBytes.length);
      // In this stage the client random comes before the server random; the second stage reverses
      // that order.
      System.arraycopy(clientRandBytes, 0, buf, prefix + preMasterBytes.length, clientRandBytes.length);
      System.arraycopy(
          serverRandBytes, 0, buf, prefix + preMasterBytes.length + clientRandBytes.length,
          serverRandBytes.length);

      byte[] hash1 = sha256.digest(buf);

      byte[] masterBuf = new byte[preMasterBytes.length + hash1.length];
      System.arraycopy(preMasterBytes, 0, masterBuf, 0, preMasterBytes.length);
      System.arraycopy(hash1, 0, masterBuf, preMasterBytes.length, hash1.length);

      byte[] hash2 = md5.digest(masterBuf);
      // Each round adds one 16-byte MD5 block at offset 16 times the zero-based round, so three
      // rounds fill the 48-byte master; len would only shorten a final block, which never happens
      // since 48 and 288 are multiples of 16.
      int offset = hash2.length * (i - 1);
      int count = 48 - write_index;
      int len = hash2.length < count ? hash2.length : count;
      System.arraycopy(hash2, 0, masterBytes, offset, len);
      write_index += len;
    }
    while (write_index != 48);

    // 288 bytes take 18 MD5 blocks.
    byte[] keyBytes = new byte[288];

    i = 0; write_index = 0;
    do {
      byte[] buf = new byte[(i % 26 + 1) + masterBytes.length + serverRandBytes.length + clientRandBytes.length];
      int prefix = i % 26 + 1;
      for (int j = 0; j < prefix; j++) {
        buf[j] = (byte) (prefix + 'A');
      }
      i++;
      System.arraycopy(masterBytes, 0, buf, prefix, masterBytes.length);
      System.arraycopy(serverRandBytes, 0, buf, prefix + masterBytes.length, serverRandBytes.length);
      System.arraycopy(
          clientRandBytes, 0, buf, prefix + masterBytes.length + serverRandBytes.length,
          clientRandBytes.length);

      sha256.reset();
      byte[] hash1 = sha256.digest(buf);

      byte[] masterBuf = new byte[masterBytes.length + hash1.length];
      System.arraycopy(masterBytes, 0, masterBuf, 0, masterBytes.length);
      System.arraycopy(hash1, 0, masterBuf, masterBytes.length, hash1.length);

      md5.reset();
      byte[] hash2 = md5.digest(masterBuf);
      int offset = hash2.length * (i - 1);
      int count = 288 - write_index;
      int len = hash2.length < count ? hash2.length : count;
      System.arraycopy(hash2, 0, keyBytes, offset, len);
      write_index += len;
    }
    while (write_index != 288);


    byte[] serverKey = new byte[128];
    byte[] clientKey = new byte[128];

    // Bytes 0 to 31 go into neither key; bytes 32 to 159 form the server key and bytes 160 to 287
    // the client key.
    System.arraycopy(keyBytes, 32, serverKey, 0, 128);
    System.arraycopy(keyBytes, 160, clientKey, 0, 128);

    // Index 0 holds the server-key cipher and index 1 the client-key cipher.
    return new Rc4Cipher[] {new Rc4Cipher(serverKey), new Rc4Cipher(clientKey)};
  }

  public static byte[] rsaEncrypt(PublicKey publicKey, byte[] data) {
    try {
      // Plain "RSA" leaves mode and padding to the provider's defaults; any failure is printed and
      // returned as null, so callers must check for null.
      Cipher rsaCipher = Cipher.getInstance("RSA");
      rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
      return rsaCipher.doFinal(data);
    }
    catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static PublicKey parsePublicKey(String key)
      throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {

	// Blob layout: a 4-byte little-endian length, then that many little-endian value bytes, then a
	// second length and value pair.
	byte[] raw = Base64.decode(key, Base64.NO_WRAP);
    ByteArrayInputStream bais = new ByteArrayInputStream(raw);
    DataInputStream dis = new DataInputStream(bais);
    byte[] buffer;
    buffer = new byte[4];
    dis.read(buffer);
    int len = ByteUtils2.bytesToIntLe(buffer);
    byte[] modulusBytes = new byte[len];
    dis.read(modulusBytes);
    buffer = new byte[4];
    dis.read(buffer);
    len = ByteUtils2.bytesToIntLe(buffer);
    byte[] exponentBytes = new byte[len];
    dis.read(exponentBytes);

    BigInteger exponent, modulus;
    KeyFactory kf;
    kf = KeyFactory.getInstance("RSA");

    // Reversing makes the values big-endian for BigInteger, and signum 1 keeps them positive.
    modulusBytes  = ByteUtils2.reverseBytes(modulusBytes);
    exponentBytes = ByteUtils2.reverseBytes(exponentBytes);

    modulus  = new BigInteger(1, modulusBytes);
    exponent = new BigInteger(1, exponentBytes);

    // RSAPublicKeySpec takes the modulus first, so the value read second from the blob becomes the
    // modulus and the value read first becomes the public exponent.
    PublicKey publicKey = kf.generatePublic(new RSAPublicKeySpec(exponent, modulus));

    return publicKey;
  }
}
