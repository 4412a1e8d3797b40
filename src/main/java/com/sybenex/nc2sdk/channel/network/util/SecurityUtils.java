/*
 * Key setup for the encrypted server channel. createRc4EncryptKey turns the Base64 client and
 * server randoms plus pre-master bytes into a 48-byte master secret. It then expands that into 288
 * key bytes, from which two RC4 ciphers are cut. reversePublicKey rebuilds an RSA public key from
 * a Base64 blob, and encryptRsa takes a PublicKey such as the one reversePublicKey returns.
 */
package com.sybenex.nc2sdk.channel.network.util;

import android.util.Base64;

import com.sybenex.nc2sdk.channel.network.secure.RC4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class SecurityUtils {
    /**
     * RC4 알고리즘을 통해 서버와 통신할 암호화된 패킷 처리를 위한 암호화 정보를 생성한다.
     * Base64 인코딩된 clientRand String 과 serverRand String, preMasterBytes 를 활용하여
     * 키를 만드는 메소드
     * @param clientRand [String] Base64 encoded
     * @param serverRand [String] Base64 encoded
     * @param preMasterBytes [byte[]]
     * @return [RC4[]]
     */
    public static RC4[] createRc4EncryptKey(String clientRand, String serverRand, byte[] preMasterBytes) {
        if (serverRand == null) {
            throw new IllegalArgumentException("serverRand");
        }
        if (clientRand == null) {
            throw new IllegalArgumentException("clientRand");
        }
        if (preMasterBytes == null) {
            throw new IllegalArgumentException("preMasterBytes");
        }

        byte[] masterSecret = new byte[48];
        byte[] sRand = Base64.decode(serverRand.getBytes(), Base64.NO_WRAP);
        byte[] cRand = Base64.decode(clientRand.getBytes(), Base64.NO_WRAP);

        MessageDigest md5 = null;
        MessageDigest sha256 = null;

        try {
            sha256 = MessageDigest.getInstance("SHA-256");
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Each round appends one 16-byte MD5 block at offset 16*rnd, so 48/16 gives three rounds,
        // rnd 0 to 2. pos is rebuilt from 0 in every round.
        int rnd = 0, pos = 0;
        do {

            // The extra rnd+1 bytes hold the prefix. Since t = rnd+1 while rnd is below 26, it
            // fills them exactly: rnd 0 writes one byte of 66, rnd 2 writes three bytes of 68.
            byte[] temp = new byte[preMasterBytes.length + sRand.length + cRand.length + rnd + 1];

            int t = (rnd % 26) + 1;

            for (int i = 0; i < t; i++) {
                temp[i] = (byte) (t + 65);
            }

            pos += t;

            System.arraycopy(preMasterBytes, 0, temp, pos, preMasterBytes.length);
            pos += preMasterBytes.length;

            // The client random goes before the server random here, but after it in the second
            // loop; changing either order changes the derived keys.
            System.arraycopy(cRand, 0, temp, pos, cRand.length);
            pos += cRand.length;

            System.arraycopy(sRand, 0, temp, pos, sRand.length);

            byte[] digest = sha256.digest(temp);

            // Each block is MD5 of (pre-master || SHA-256(prefix || pre-master || client ||
            // server)).
            byte[] sub = new byte[preMasterBytes.length + digest.length];
            System.arraycopy(preMasterBytes, 0, sub, 0, preMasterBytes.length);
            System.arraycopy(digest, 0, sub, preMasterBytes.length, digest.length);

            digest = md5.digest(sub);

            int size = digest.length;

            if ((48 - (md5.getDigestLength() * rnd)) < md5.getDigestLength()) {  //맨 뒤
                size = (48 - ((md5.getDigestLength() * rnd)));
            }

            System.arraycopy(digest, 0, masterSecret, md5.getDigestLength() * rnd, size);

            pos = 0;
            rnd++;

        } while (md5.getDigestLength() * rnd != 48);

        rnd = 0;
        pos = 0;

        // 288/16 gives 18 rounds, rnd 0 to 17, so t stays rnd+1 and never wraps.
        byte[] key = new byte[288];

        do {
            byte[] temp = new byte[48 + sRand.length + cRand.length + rnd + 1];
            int t = (rnd % 26) + 1;

            for (int i = 0; i < t; i++) {
                temp[i] = (byte) (t + 65);
            }

            pos += t;

            System.arraycopy(masterSecret, 0, temp, pos, 48);
            pos += 48;

            System.arraycopy(sRand, 0, temp, pos, sRand.length);
            pos += sRand.length;

            System.arraycopy(cRand, 0, temp, pos, cRand.length);

            sha256.reset();
            byte[] digest = sha256.digest(temp);

            // Each block here is MD5 of (master || SHA-256(prefix || master || server || client)).
            byte[] sub = new byte[48 + digest.length];
            System.arraycopy(masterSecret, 0, sub, 0, 48);
            System.arraycopy(digest, 0, sub, 48, digest.length);

            md5.reset();
            digest = md5.digest(sub);

            int klen = digest.length;
            if ((288 - (md5.getDigestLength() * rnd)) < md5.getDigestLength()) {
                klen = (int) (288 - (md5.getDigestLength() * rnd));
            }

            System.arraycopy(digest, 0, key, md5.getDigestLength() * rnd, klen);

            pos = 0;
            rnd++;

        } while (md5.getDigestLength() * rnd != 288);

        byte[] key1 = new byte[128];
        byte[] key2 = new byte[128];

        // Bytes 0 to 31 are not used. Bytes 32 to 159 key the first cipher and bytes 160 to 287
        // key the second, and callers rely on that array order.
        System.arraycopy(key, 32, key1, 0, 128);
        System.arraycopy(key, 160, key2, 0, 128);

        return new RC4[]{new RC4(key1), new RC4(key2)};
    }

    /**
     * Server 와 통신 할 RSA 인증서의 Public Key Encrypt 용
     * @param pub  [PublicKey] RSA public Key
     * @param data [byte] data byte for encrypt
     * @return [byte]
     */
    public static byte[] encryptRsa(PublicKey pub, byte[] data) {
        byte[] encryptedData = null;
        try {
            Cipher rsa = Cipher.getInstance("RSA");
            rsa.init(Cipher.ENCRYPT_MODE, pub);
            // Any failure, such as an unusable key or data too long for it, is printed and yields
            // null.
            encryptedData = rsa.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Server 와 RSA Public Key 암호화를 위해 필요한 과정들을 수행
     * @param modulus String
     * @return PublicKey
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static PublicKey reversePublicKey(String modulus) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        // Despite the parameter name, the blob holds both parts: a 4-byte length, then the
        // exponent, then another 4-byte length and the modulus.
        byte[] value = Base64.decode(modulus, Base64.NO_WRAP);

        ByteArrayInputStream buf = new ByteArrayInputStream(value);
        DataInputStream dis = new DataInputStream(buf);

        byte[] buffer;
        byte[] exponent;
        byte[] magnitude;

        buffer = new byte[4];
        dis.read(buffer);

        exponent = new byte[ByteUtils.getUnsignedInt32(buffer)];
        dis.read(exponent);

        buffer = new byte[4];
        dis.read(buffer);

        magnitude = new byte[ByteUtils.getUnsignedInt32(buffer)];
        dis.read(magnitude);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        // Each byte run goes through ByteUtils.swap before being read as an unsigned big-endian
        // number; signum 1 keeps it positive.
        BigInteger e = new BigInteger(1, ByteUtils.swap(exponent));
        BigInteger m = new BigInteger(1, ByteUtils.swap(magnitude));

        // RSAPublicKeySpec takes the modulus first and the exponent second.
        KeySpec keySpec = new RSAPublicKeySpec(m, e);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        return publicKey;
    }
}
