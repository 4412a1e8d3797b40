/*
 * Provides static helpers over the Java Cipher and KeyFactory APIs: AES-CBC decryption, RSA PKCS#1
 * encryption and decryption, and RSA keys built from Base64 DER text. privateKey and publicKey
 * turn Base64 PKCS#8 or X.509 text into Key objects for encryptRSA and the Key-based decryptRSA.
 * Every method catches all exceptions, prints the stack trace and returns null, so callers must
 * check for null instead of catching errors.
 */
package com.sybenex.sdk.community.board;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
  public static final String key4c = "YOUR_PRIVATE_KEY";

  /**
   * The key string's default-charset bytes serve as both the AES key and the IV, so only a 16-byte
   * key works, since the IV must be 16 bytes; the plaintext is decoded with the default charset.
   */
  public static String decryptAES(final String strInsertedData, final String key) {
    String retValue = null;
    try {
      byte[] strInserted = Base64.decode(strInsertedData, Base64.NO_WRAP);

      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      Key keySpec = new SecretKeySpec(key.getBytes(), "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(key.getBytes());

      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      byte[] decrypted = cipher.doFinal(strInserted);

      retValue =  new String(decrypted);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return retValue;
  }

  public static String decryptRSA(final String strInsertedData, final Key key) {

    String retValue = null;
    try {
      Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      // The Base64 input is decrypted and the plaintext bytes are read as UTF-8.
      byte [] encryptedBytes = cipher.doFinal(Base64.decode(strInsertedData, Base64.CRLF));
      retValue = new String(encryptedBytes, "UTF-8");
    } catch(Exception e) {
      e.printStackTrace();
    }

    return retValue;
  }

  /**
   * The key must be raw PKCS#8 DER bytes, not Base64 text; input and output stay as bytes.
   */
  public static byte[] decryptRSA(final byte[] strInsertedData, final byte[] key) {
    byte[] retValue = null;
    try {
      Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
      KeyFactory kf = KeyFactory.getInstance("RSA");
      cipher.init(Cipher.DECRYPT_MODE, kf.generatePrivate(new PKCS8EncodedKeySpec(key)));

      retValue = cipher.doFinal(strInsertedData);
    } catch(Exception e) {
      e.printStackTrace();
    }

    return retValue;
  }

  /**
   * With PKCS#1 padding, the input can be at most the modulus size minus 11 bytes; a 2048-bit key
   * allows 245 UTF-8 bytes, and longer text yields null.
   */
  public static String encryptRSA(String text, Key key) {
    String encrypedText = null;
    try {
      byte[] textTobyte = text.getBytes("UTF-8");
      Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] encrypted = cipher.doFinal(textTobyte);
      encrypedText = Base64.encodeToString(encrypted, Base64.NO_WRAP);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encrypedText;
  }

  /**
   * Expects bare Base64 with no PEM header or footer lines; a null or malformed key returns null.
   */
  public static Key privateKey(String key) {
    Key retValue = null;
    try {
      byte[] priPiKey = Base64.decode(key.getBytes("UTF-8"), Base64.NO_WRAP);
      PKCS8EncodedKeySpec priPkcs8 = new PKCS8EncodedKeySpec(priPiKey);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      retValue = keyFactory.generatePrivate(priPkcs8);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return retValue;
  }

  public static Key publicKey(String keyText) {
    Key retValue = null;
    try {
      byte[] publicKey = Base64.decode(keyText.getBytes("UTF-8"), Base64.NO_WRAP);
      X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
      KeyFactory keyFact = KeyFactory.getInstance("RSA");
      retValue = keyFact.generatePublic(x509KeySpec);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retValue;
  }
}
