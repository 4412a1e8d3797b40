/*
 * Defines the SDK's numeric error codes and turns raw codes back into them. It also decides which
 * codes mean the session is no longer valid, and builds the error object that results carry. The
 * codes come in three groups: small network codes, SDK codes from 10001 up, and the server-style
 * codes 503, 504 and 529. getError and isInvalidSession only read the code; neither changes any
 * state.
 */
package com.sybenex.android.mop;

import com.sybenex.android.mop.apigate.NcJSONObject;

/**
 * The SDK's own error codes. A result's error object carries the code under "error"; codes that
 * the API gate sends pass through unchanged.
 */
public class NcError {

    /**
     * Every value in this list has a different code, so getError finds at most one match for any
     * code.
     */
    public enum Error {
        UNKNOWN(0),
        USER_CANCELED(1),
        NETWORK_ERROR(7),
        NETWORK_NO_CONNECTION(26),
        NETWORK_TIMEOUT(42),
        NOT_INITIALIZED(10001),
        INVALID_PARAMETER(10002),
        INVALID_JSON_DATA(10003),
        INVALID_RESPONSE_DATA(10004),
        NOT_LOGGED_IN(10005),
        INVALID_SESSION(10006),
        SESSION_NOT_CREATED(10007),
        MOVE_ACCOUNT_INVALID_SESSION(10008),
        NOT_SET_SERVER_URL(10009),
        UNAVAILABLE_SERVER(10010),
        NOT_SUPPORTED_LOGIN_TYPE(10011),
        NOT_IMPLEMENTATION_POLICY(10012),
        FAILED_GUARDIAN_POLICY(10013),
        INVALID_PERMISSION(10014),
        RESOURCE_DENY(10015),
        DECRYPTION_FAIL(10016),
        CRYPTO_KEY_NOT_FOUND(10017),
        DUPLICATED_KEY(10018),
        EMPTY_OPTIONS(10019),
        EMPTY_SENDER_ID(10020),
        EMPTY_DEVICE_TOKEN(10021),
        ALREADY_REGISTERED_DEVICE_TOKEN(10022),
        DEVICE_ID_NOT_FOUND(10023),
        DEVICE_SIGNATURE_EXTRACTION_FAILED(10024),
        GAME_ACCOUNT_ID_NOT_FOUND(10025),
        GAME_ACCOUNT_ID_ARE_THE_SAME(10026),
        GOOGLE_PLAY_SERVICES_NOT_AVAILABLE(10101),
        GOOGLE_LOGIN_FAIL(10102),
        GOOGLE_SIGN_IN_FAIL(10103),
        FACEBOOK_LOGIN_FAIL(10201),
        FACEBOOK_SHARE_LINK_FAIL(10202),
        FACEBOOK_GAME_REQUESTS_FAIL(10203),
        INQUIRY_UNKNOWN(10300),
        INQUIRY_INVALID_TOKEN(10301),
        INQUIRY_EXPIRED_TOKEN(10302),
        INQUIRY_INVALID_REQUEST(10303),
        INQUIRY_INVALID_CHANNEL(10304),
        INQUIRY_EXCEED_MAX_UPLOAD(10305),
        INQUIRY_FILESERVER_ERROR(10306),
        SERVICE_UNAVAILABLE(503),
        GATEWAY_TIMEOUT(504),
        CIRCUIT_BREAKING(529);

        private final int mErrorCode;

        Error(int errorCode) {
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        /**
         * A code that no value carries maps to UNKNOWN.
         */
        public static Error getError(int errorCode) {
            // Scans values() in declaration order. For example, getError(10006) returns
            // INVALID_SESSION, and getError(12345) matches nothing and falls through to UNKNOWN;
            // getError(0) also gives UNKNOWN, because that is UNKNOWN's own code.
            for (Error error : values()) {
                if (error.mErrorCode == errorCode) {
                    return error;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The API gate's codes for a session that is gone (expired, logged out elsewhere, unknown),
     * and the SDK's own.
     */
    public static boolean isInvalidSession(int errorCode) {
        // The five gate codes share one return through fall-through. Of the SDK codes, only 10006
        // (INVALID_SESSION) counts, so 10008 (MOVE_ACCOUNT_INVALID_SESSION) returns false.
        switch (errorCode) {
            case 3018:
            case 3100:
            case 3101:
            case 3102:
            case 3325:
                return true;
            default:
                return errorCode == Error.INVALID_SESSION.getErrorCode();
        }
    }

    /**
     * Each call builds a new object, and "error" holds the int code rather than the enum name:
     * NOT_LOGGED_IN gives error 10005.
     */
    public static NcJSONObject buildErrorJsonObject(Error error, String message) {
        NcJSONObject o = new NcJSONObject();
        o.put("error", error.getErrorCode());
        o.put("message", message);
        return o;
    }
}
