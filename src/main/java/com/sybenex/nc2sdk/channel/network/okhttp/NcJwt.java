/*
 * Builds RS256-signed JWT authorization headers. addApp or initialize first decodes a base64
 * PKCS#8 RSA private key and caches it. header() then looks that key up by its iss argument, and
 * throws an Error if none was registered. It base64url-encodes a fixed header and a JSON payload,
 * signs "header.payload" with SHA256withRSA and returns "JWT header.payload.signature".
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

import android.text.TextUtils;
import android.util.Base64;

import com.sybenex.android.log.NcLog;
import com.sybenex.android.mop.NcAccessToken;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NcJwt {

    /**
     * Base64url form of {"alg":"RS256","typ":"JWT"}, built once on the first header() call.
     */
    private static String baseHeader;
    /**
     * Static and unsynchronized; the first key registered under a name wins.
     */
    private static Map<String, PrivateKey> keyCache = new HashMap<>();

    public static void addApp(String masterKey, String appSignature) {
        // A later call with the same key but a different appSignature is ignored.
        if (!keyCache.containsKey(masterKey)) {
            try {
                PrivateKey privateKey = privateKey(appSignature);
                keyCache.put(masterKey, privateKey);
            } catch (NoSuchAlgorithmException e) {
                // Nothing is cached on failure, so header() for this key will throw the Error
                // below.
                NcLog.logError(e);
            } catch (InvalidKeySpecException e) {
                NcLog.logError(e);
            }
        }
    }

    private static String base64UrlEncode(String text) {
        // Android's default charset is UTF-8, so this encodes UTF-8 bytes.
        return base64UrlEncode(text.getBytes());
    }

    public static String bearerHeader(String accessToken) {
        return "Bearer " + accessToken;
    }

    public static String header(String iss, String masterKey, NcAccessToken accessToken, JSONObject request) {
        String jwtText = "JWT";

        StringBuilder stringBuilder = new StringBuilder();

        if (TextUtils.isEmpty(baseHeader)) {
            try {
                JSONObject jsonHeader = new JSONObject();
                jsonHeader.put("alg", "RS256");
                jsonHeader.put("typ", "JWT");

                baseHeader = base64UrlEncode(jsonHeader.toString());
            } catch (JSONException e) {
                NcLog.logError(e);
            }

        }

        PrivateKey privateKey = keyCache.get(iss);

        if (TextUtils.isEmpty(iss) || privateKey == null || TextUtils.isEmpty(baseHeader)) {
            // An Error rather than an Exception, so catch (Exception) blocks in callers will not
            // stop it.
            throw new Error("Missing appId / appSignature");
        }

        try {
            JSONObject jwtPayload = new JSONObject();
            jwtPayload.put("iss", iss);
            // Issued-at time in whole seconds, sent as a string; 12,345 ms becomes "12".
            jwtPayload.put("iat", String.valueOf(System.currentTimeMillis() / 1000));
            jwtPayload.put("typ", accessToken.getType().getCode());

            // access_token is omitted when the token value is empty or null.
            if (!TextUtils.isEmpty(accessToken.getValue())) {
                jwtPayload.put("access_token", accessToken.getValue());
            }

            // A null request becomes an empty object, so the payload always carries a request key.
            if (request == null) {
                request = new JSONObject();
            }

            jwtPayload.put("request", request);

            String payload = base64UrlEncode(jwtPayload.toString());
            stringBuilder
                    .append(baseHeader)
                    .append(".")
                    .append(payload);

            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);

            // The signature covers exactly the "header.payload" text built so far, and is then
            // appended as the third segment.
            signature.update(stringBuilder.toString().getBytes());
            byte[] sign = signature.sign();

            String signatureBase64 = base64UrlEncode(sign);
            stringBuilder.append(".").append(signatureBase64);

        } catch (Exception e) {
            NcLog.logError(e);
        }

        return String.format("%s %s", jwtText, stringBuilder.toString());
    }

    public static void initialize(String iss, String appSignature) {
        // Same as addApp, with iss serving as the cache key.
        addApp(iss, appSignature);
    }

    private static PrivateKey privateKey(String appSignature) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory kf = KeyFactory.getInstance("RSA");

        // Expects the key as DER-encoded PKCS#8 in standard base64 without line breaks.
        return kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(appSignature, Base64.NO_WRAP)));
    }

    private static String base64UrlEncode(byte[] text) {
        // URL_SAFE swaps + and / for - and _. The regex strips the line breaks Base64 inserts and
        // the = padding. For example, "ab" encodes to "YWI=" and becomes "YWI".
        return Base64.encodeToString(text, Base64.URL_SAFE).replaceAll("(\\r?\\n|=)", "");
    }
}
