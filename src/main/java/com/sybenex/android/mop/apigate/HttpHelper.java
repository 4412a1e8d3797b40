/*
 * Builds the header values that BaseHttpRequest sends: an RS256-signed JWT, a Bearer token and the
 * user agent. It also builds URLs and does the unpadded URL-safe Base64 used in the JWT parts.
 */
package com.sybenex.android.mop.apigate;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.utils.LogUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.json.JSONObject;

class HttpHelper {
	private static final String TAG = HttpHelper.class.getSimpleName();

	/**
	 * Produces "JWT header.claims.signature". The first two parts are Base64url JSON, and the
	 * signature is SHA256withRSA over "header.claims". Any failure, such as a bad key or a missing
	 * token, is rethrown as AuthFailureError.
	 */
	static @NonNull String buildJwtHeader(NcAccessToken authToken, JSONObject request, String appId, String appSignature) throws AuthFailureError {

		StringBuilder sb = new StringBuilder();
		try {
			// header
			JSONObject jwtHeaderField = new JSONObject();
			jwtHeaderField.put("alg", "RS256");
			jwtHeaderField.put("typ", "JWT");
			String jwtHeader = HttpHelper.base64UrlEncode(jwtHeaderField.toString());

			// claim
			JSONObject jwtClaimField = new JSONObject();
			jwtClaimField.put("iss", appId);
			// Issued-at time in whole seconds, stored as a string.
			jwtClaimField.put("iat", String.valueOf(System.currentTimeMillis() / 1000));
			jwtClaimField.put("typ", authToken.getType().getCode());
			// The access_token claim is left out when the token value is empty or null.
			if (!TextUtils.isEmpty(authToken.getValue())) {
				jwtClaimField.put( "access_token", authToken.getValue() );
			}
			jwtClaimField.put("request", request == null ? new JSONObject() : request);
			String jwtClaim = HttpHelper.base64UrlEncode(jwtClaimField.toString());

			sb.append(jwtHeader).append(".").append(jwtClaim);

			// signature
			PrivateKey pk = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(appSignature, Base64.NO_WRAP)));
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign(pk);
			signer.update(sb.toString().getBytes());

			String jwtSign = HttpHelper.base64UrlEncode(signer.sign());

			sb.append(".").append(jwtSign);
		} catch (Exception e) {
			LogUtils.e(TAG, "buildJwtHeader", e);
			throw new AuthFailureError("buildJwtHeader failed", e);
		}


		return "JWT " + sb.toString();
	}

	static @NonNull String buildBearerHeader(String token) {
		return "Bearer " + token;
	}

	static @NonNull String buildUserAgent() {
		return Utils.getCustomUserAgent();
	}

	/**
	 * A null host falls back to the environment's API URL; in both cases the url is simply
	 * appended.
	 */
	static @NonNull String buildUrl(String host, String url) {
		if( host != null ) {
			return host + url;
		} else {
			return NcEnvironment.get().getApiUrl() + url;
		}

	}

	// 개행과 '=' 기호를 삭제
	static @NonNull String base64UrlEncode(String str) {
		return HttpHelper.base64UrlEncode(str.getBytes());
	}

	/**
	 * Android's URL_SAFE mode still pads with '=' and wraps lines, so both are stripped. For
	 * example, a 4-byte input encodes to 8 characters ending in "==" and comes out as 6.
	 */
	static @NonNull String base64UrlEncode(byte[] arr) {
		// base64 urlencoding
		// 0x0a(개행), '=' 기호 제거
		return Base64.encodeToString(arr, Base64.URL_SAFE).replaceAll("(\\r?\\n|=)", "");
	}
}
