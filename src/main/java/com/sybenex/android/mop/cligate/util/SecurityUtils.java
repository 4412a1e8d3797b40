/*
 * Derives a pair of RC4 ciphers from a pre-master secret and two Base64 random values,
 * RSA-encrypts that secret, and rebuilds an RSA public key from a Base64 length-prefixed blob. Key
 * derivation runs the same hash-expansion loop twice. The first pass stretches the pre-master
 * secret into a 48-byte master secret. The second stretches the master secret into 288 bytes, from
 * which two 128-byte keys are cut. The methods share no state.
 */
package com.sybenex.android.mop.cligate.util;

import android.util.Base64;

import com.sybenex.android.mop.cligate.secure.RC4;
import com.sybenex.nc2sdk.channel.network.util.ByteUtils;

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

public class SecurityUtils {

    /**
     * Returns two RC4 objects, index 0 for encrypting and index 1 for decrypting. Any null
     * argument is rejected with IllegalArgumentException before decoding starts.
     */
    public static RC4[] createRc4EncryptKey(String clientRand, String serverRand, byte[] preMasterSecret) {
        if (null == serverRand) {
            throw new IllegalArgumentException("serverRand");
        }

        if (null == clientRand) {
            throw new IllegalArgumentException("clientRand");
        }

        if (null == preMasterSecret) {
            throw new IllegalArgumentException("preMasterBytes");
        }

        byte[] masterSecret = new byte[48];

        // Decoded lengths of both random values set the size of every seed buffer built below.
        byte[] serverRandByte = Base64.decode(serverRand.getBytes(), Base64.NO_WRAP); //32byte
        byte[] clientRandByte = Base64.decode(clientRand.getBytes(), Base64.NO_WRAP); //32byte

        MessageDigest sha = null;
        MessageDigest md5 = null;

        try {
            sha = MessageDigest.getInstance("SHA-256");
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        int offset = 0;
        int count = 0;

        // Each round hashes a seed with SHA-256, then MD5-hashes the pre-master secret followed by
        // that SHA digest, and copies up to 16 MD5 bytes into the master secret. 48 bytes take
        // exactly three rounds, counts 0, 1 and 2.
        do {
            byte[] seedBytes = new byte[1 + count + preMasterSecret.length + serverRandByte.length + clientRandByte.length];
            // The prefix is aCnt copies of byte 65 + aCnt: round 0 writes one byte of 66, round 1
            // writes two bytes of 67. While count stays below 26, aCnt equals count + 1, so the
            // prefix fills exactly the 1 + count slots reserved in the buffer.
            int aCnt = (count % 26) + 1;
            for (int i = 0; i < aCnt; ++i) {
                seedBytes[i] = (byte) (65 + aCnt);
            }

            System.arraycopy(preMasterSecret, 0, seedBytes, aCnt, preMasterSecret.length);
            // Here the client random precedes the server random; the second loop uses the opposite
            // order, and swapping either one changes every derived key.
            System.arraycopy(clientRandByte, 0, seedBytes, aCnt + preMasterSecret.length, clientRandByte.length);
            System.arraycopy(serverRandByte, 0, seedBytes, preMasterSecret.length + clientRandByte.length + aCnt, serverRandByte.length);

            byte[] firstSha = sha.digest(seedBytes);

            byte[] md5Bytes = new byte[preMasterSecret.length + firstSha.length];

            System.arraycopy(preMasterSecret, 0, md5Bytes, 0, preMasterSecret.length);
            System.arraycopy(firstSha, 0, md5Bytes, preMasterSecret.length, firstSha.length);

            byte[] firstMd5 = md5.digest(md5Bytes);

            // Caps the copy at the bytes still needed, so the last round cannot write past the end
            // of the buffer.
            int necessaryCnt = (masterSecret.length - offset < firstMd5.length) ? (masterSecret.length - offset) : firstMd5.length;

            System.arraycopy(firstMd5, 0, masterSecret, count * firstMd5.length, necessaryCnt);

            ++count;
            offset += necessaryCnt;
        } while (offset != masterSecret.length);

        byte[] seedRc4Bytes = null;
        byte[] rc4Bytes = new byte[288];

        offset = 0;
        count = 0;
        // Same expansion, now seeded from the 48-byte master secret and filling 288 bytes, which
        // takes 18 rounds of 16 MD5 bytes.
        do {
            seedRc4Bytes = new byte[1 + count + masterSecret.length + serverRandByte.length + clientRandByte.length];
            int aCnt = (count % 26) + 1;
            for (int i = 0; i < aCnt; ++i) {
                seedRc4Bytes[i] = (byte) (65 + aCnt);
            }

            System.arraycopy(masterSecret, 0, seedRc4Bytes, aCnt, masterSecret.length);
            System.arraycopy(serverRandByte, 0, seedRc4Bytes, aCnt + masterSecret.length, serverRandByte.length);
            System.arraycopy(clientRandByte, 0, seedRc4Bytes, aCnt + masterSecret.length + serverRandByte.length, clientRandByte.length);

            sha.reset();
            byte[] firstSha = sha.digest(seedRc4Bytes);

            byte[] md5Bytes = new byte[masterSecret.length + firstSha.length];

            System.arraycopy(masterSecret, 0, md5Bytes, 0, masterSecret.length);
            System.arraycopy(firstSha, 0, md5Bytes, masterSecret.length, firstSha.length);

            md5.reset();
            byte[] firstMd5 = md5.digest(md5Bytes);

            int necessaryCnt = (rc4Bytes.length - offset < firstMd5.length) ? (rc4Bytes.length - offset) : firstMd5.length;

            System.arraycopy(firstMd5, 0, rc4Bytes, count * firstMd5.length, necessaryCnt);

            ++count;
            offset += necessaryCnt;
        } while (offset != rc4Bytes.length);

        byte[] rc4EncryptKey = new byte[128];
        byte[] clrc4DecryptKey = new byte[128];

        // The first 32 expanded bytes are skipped; bytes 32 to 159 form the encrypt key and bytes
        // 160 to 287 the decrypt key.
        System.arraycopy(rc4Bytes, 32, rc4EncryptKey, 0, 128);
        System.arraycopy(rc4Bytes, 160, clrc4DecryptKey, 0, 128);

        RC4[] rc4s = {new RC4(rc4EncryptKey), new RC4(clrc4DecryptKey)};

        return rc4s;
    }

    /**
     * Encrypts with the provider's default "RSA" transformation; any exception is printed and null
     * is returned instead of ciphertext.
     */
    public static byte[] encryptRsa(PublicKey publicKey, byte[] preMasterSecret) {
        byte[] encryptBytes = null;

        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptBytes = cipher.doFinal(preMasterSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptBytes;
    }

    /**
     * Expects a blob laid out as a 4-byte exponent length, the exponent, a 4-byte modulus length,
     * then the modulus. Both length fields are read through ByteUtils.getUnsignedInt32.
     */
    public static PublicKey reversePublicKey(String publicKeyString) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] rsaKeyBlob = Base64.decode(publicKeyString, Base64.NO_WRAP);

        ByteArrayInputStream bais = new ByteArrayInputStream(rsaKeyBlob);
        DataInputStream dis = new DataInputStream(bais);

        byte[] lengthBytes = new byte[4];
        dis.read(lengthBytes);

        int explen = ByteUtils.getUnsignedInt32(lengthBytes);
        byte[] explenbyte32 = new byte[explen];
        dis.read(explenbyte32);

        lengthBytes = new byte[4];
        dis.read(lengthBytes);

        int modlen = ByteUtils.getUnsignedInt32(lengthBytes);
        byte[] modlenbyte32 = new byte[modlen];
        dis.read(modlenbyte32);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        // Each value passes through ByteUtils.swap before BigInteger reads it as a big-endian
        // magnitude; signum 1 keeps a high first byte from making the number negative.
        byte[] explenbyte32reserve = ByteUtils.swap(explenbyte32);
        byte[] modlenbyte32reserve = ByteUtils.swap(modlenbyte32);

        BigInteger bigIntegerExp = new BigInteger(1, explenbyte32reserve);
        BigInteger bigIntegerMod = new BigInteger(1, modlenbyte32reserve);

        // RSAPublicKeySpec takes the modulus first, the reverse of the order in which the blob
        // stores the two values.
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(bigIntegerMod, bigIntegerExp);

        return keyFactory.generatePublic(publicKeySpec);
    }
}
