/*
 * Builds signed RS256 JSON Web Tokens for board API requests. addApp, or the deprecated
 * initialize, must run first to decode an app's Base64 PKCS#8 RSA private key and cache it by
 * appId. header looks up that key and builds a claims body from the issuer, issue time, token
 * type, optional access token and request object. It then signs header.body with SHA256withRSA and
 * returns the token prefixed with "JWT ". The encoded header is computed once and reused across
 * calls.
 */
package com.sybenex.sdk.community.board.jwt;

import android.text.TextUtils;
import android.util.Base64;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.utils.CLog;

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
    private static String baseHeader; //Base 64 URL Encoded
    private static Map<String, PrivateKey> keyCache = new HashMap<>();

    /**
     * Only the first key registered for an appId is kept, and later calls for that appId are
     * ignored even with another signature. A key that fails to decode is logged and not cached, so
     * header throws later.
     */
    public static void addApp(String appId, String appSignature) {
        if (!keyCache.containsKey(appId)) {
            try {
                PrivateKey key = privateKey(appSignature);
                keyCache.put(appId, key);
            } catch (NoSuchAlgorithmException e) {
                CLog.e(e);
            } catch (InvalidKeySpecException e) {
                CLog.e(e);
            }
        }
    }

    /**
     * URLEncoded 가능한 문자열로 변환한다
     *
     * @param data 일반 문자열
     * @return 변환된 문자열
     */
    private static String base64UrlEncode(String data) {
        return base64UrlEncode(data.getBytes());
    }

    /**
     * HTTP Header 값으로 사용할 수 있도록 Bearer token 을 만든다
     *
     * @param token the token
     * @return the string
     */
    public static String bearerHeader(String token) {
        return "Bearer " + token;
    }

    public static String header(String appId,
                                String appSignature,
                                NcAccessToken token,
                                JSONObject request) {

        // Encoded once into the static field, since {"alg":"RS256","typ":"JWT"} is the same for
        // every call.
        if (TextUtils.isEmpty(baseHeader)) {
            try {
                JSONObject baseHeaderObject = new JSONObject();
                baseHeaderObject.put("alg", "RS256");
                baseHeaderObject.put("typ", "JWT");
                baseHeader = base64UrlEncode(baseHeaderObject.toString());
            } catch (JSONException e) {
                CLog.e(e);
            }
        }

        if (TextUtils.isEmpty(appId)) {
            appId = CommunityCore.getAppId();
        }

        PrivateKey privateKey = keyCache.get(appId);
        // Thrown as Error, not Exception, so callers that catch Exception will not intercept a
        // missing key.
        if (TextUtils.isEmpty(appId) || privateKey == null || TextUtils.isEmpty(baseHeader)) {
            throw new Error("Missing appId / appSignature");
        }

        StringBuilder jwtBuilder = new StringBuilder();
        try {
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("iss", appId);

            // Seconds since the epoch, sent as a string; for example, 1700000000123 ms becomes
            // "1700000000".
            long issuedAt = System.currentTimeMillis() / 1000;
            bodyObject.put("iat", String.valueOf(issuedAt));

            bodyObject.put("typ", token.getType().getCode());
            if (!TextUtils.isEmpty(token.getValue())) {
                bodyObject.put("access_token", token.getValue());
            }

            // An absent request is sent as an empty object, so the claim is always present.
            if (request == null) {
                request = new JSONObject();
            }
            bodyObject.put("request", request);

            String base64UrlBody = base64UrlEncode(bodyObject.toString());

            jwtBuilder.append(baseHeader);
            jwtBuilder.append(".");
            jwtBuilder.append(base64UrlBody);

            // Sign
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(jwtBuilder.toString().getBytes());

            byte[] signData = signature.sign();
            String signedBody = base64UrlEncode(signData);

            jwtBuilder.append(".");
            jwtBuilder.append(signedBody);

        } catch (Exception e) {
            CLog.e(e);
        }

        return "JWT " + jwtBuilder.toString();
    }

    /**
     * @deprecated use {@link NcJwt#addApp(String, String)} explicit
     */
    @Deprecated
    public static void initialize(String appId, String appSignature) {
        addApp(appId, appSignature);
    }

    private static PrivateKey privateKey(String keyBase64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(keyBase64, Base64.NO_WRAP)));
    }

    /**
     * The default Android Base64 flags pad with = and insert line breaks. Stripping both gives
     * unpadded base64url; for example, bytes 0x00 0x01 encode to "AAE=" and become "AAE".
     */
    private static String base64UrlEncode(byte[] data) {
        String encoded = Base64.encodeToString(data, Base64.URL_SAFE);
        return encoded.replaceAll("(\\r?\\n|=)", "");
    }
}
