package com.sybenex.nc2sdk.channel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the definition of error code of NC2 SDK.
 */
public class Nc2ChatError {
    /**
     * Fixed message texts. REQUIRED_LIBRARY is a format pattern with one %s, so
     * String.format(REQUIRED_LIBRARY, VOICE_LIBRARY) gives "required nc2sdk voice library".
     */
    public static final String MISSING_SESSION_PROVIDER = "Missing Session Provider.";
    public static final String MISSING_INITIALIZATION = "Missing Nc2Sdk Initialization";
    public static final String REQUIRED_LIBRARY = "required %s";
    public static final String VOICE_LIBRARY = "nc2sdk voice library";
    public static final String NCMOBILE_SDK_LIBRARY = "NcMobileSdk";

    /**
     * Fields are public and mutable. hasError reads only error, so setting error to null makes the
     * object report no error whatever reason holds.
     */
    public Domain domain;
    public Error error;
    public String reason;

    /**
     * A null error gives an empty reason instead of throwing, and hasError() then returns false.
     * Otherwise reason is the enum name, e.g. "MISSING_PARAMETER".
     */
    public Nc2ChatError(Domain domain, Error error) {
        this.domain = domain;
        this.error = error;
        this.reason = (error != null) ? error.name() : "";
    }

    /**
     * The reason is stored as passed, with no default, so it can be null or differ from the
     * error's name.
     */
    public Nc2ChatError(Domain domain, Error error, String reason) {
        this.domain = domain;
        this.error = error;
        this.reason = reason;
    }

    /**
     * The factories only forward to the constructors and add no checks.
     */
    public static Nc2ChatError build(Domain domain, Error error) {
        return new Nc2ChatError(domain, error);
    }

    public static Nc2ChatError build(Domain domain, Error error, String reason) {
        return new Nc2ChatError(domain, error, reason);
    }

    /**
     * The message defaults to the enum name, because Error does not override toString. Error must
     * not be null. For example, CH_TALK with CHANNEL_NOT_CONNECTED yields domain 2004, error
     * 102001 and message "CHANNEL_NOT_CONNECTED".
     */
    public static JSONObject makeErrorJsonObject(Domain domain, Error error) {
        return makeErrorJsonObject(domain, error, error.toString());
    }

    /**
     * Error must not be null, because its code is read before any JSON is built.
     */
    public static JSONObject makeErrorJsonObject(Domain domain, Error error, String message) {
        return makeErrorJsonObject(domain, error.getErrorCode(), message);
    }

    /**
     * Writes the keys "domain", "error" and "message". Domain must not be null. When a put throws
     * JSONException the trace is printed and null is returned, so callers must handle a null
     * result.
     */
    public static JSONObject makeErrorJsonObject(Domain domain, int errorCode, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("domain", domain.getDomainCode());
            jsonObject.put("error",  errorCode);
            jsonObject.put("message",  message);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only error decides this; domain and reason are ignored.
     */
    public boolean hasError() {
        return (error != null);
    }

    /**
     * domain
     */
    public enum Domain {
        /**
         * Each code is what goes into the JSON "domain" field. Declaration order is not code
         * order: 5001-5009 come before 2030-2041 and 1001-1005, so ordinal() cannot stand in for
         * the code. Nothing here maps a code back to a Domain.
         */
        UNKNOWN(0),

        /**
         * Error occurred in COMMUNITY(BBS) domain
         */
        COMMUNITY(900),
        /**
         * Error occurred in NOTIFICATION(GENERAL) domain
         */
        NOTIFICATION(901),
        /**
         * Error occurred in GAME DATA domain
         */
        GAME_DATA(902),
        /**
         * Error occurred in CONFIG domain
         */
        CONFIG(904),
        /**
         * Error occurred in MENU domain
         */
        MENU(905),
        /**
         * Error occurred in EVENT domain
         */
        EVENT(906),
        /**
         * Error occurred in IMAGE UPLOAD domain
         */
        IMAGE_UPLOAD(907),
        /**
         * Error occurred in GAME GROUP domain
         */
        GAME_GROUP(908),
        /**
         * Error occurred in PROFILE IMAGE domain
         */
        PROFILE_IMAGE(909),
        /**
         * Error occurred in SESSION domain
         */
        SESSION(910),
        /**
         * Error occurred in UTIL domain
         */
        UTIL(999),


        /**
         * Error occurred in CHAT CONNECT
         */
        CH_CONNECT(2001),
        /**
         * Error occurred in CHAT DISCONNECT
         */
        CH_DISCONNECT(2002),
        /**
         * Error occurred in CHAT WHISPER
         */
        CH_WHISPER(2003),
        /**
         * Error occurred in CHAT TALK
         */
        CH_TALK(2004),
        /**
         * Error occurred in CHAT SET PERMISSION
         */
        CH_SET_PERMISSION(2005),
        /**
         * Error occurred in CHAT UNSET PERMISSION
         */
        CH_UNSET_PERMISSION(2006),
        /**
         * Error occurred in CHAT LEAVE CHANNEL
         */
        CH_LEAVE_CHANNEL(2007),
        /**
         * Error occurred in CHAT GET CHANNEL MEMBERS
         */
        CH_GET_CHANNEL_MEMBERS(2008),
        /**
         * Error occurred in CHAT CREATE CHANNEL
         */
        CH_CREATE_CHANNEL(2009),
        /**
         * Error occurred in CHAT SET CHANNEL INFO
         */
        CH_SET_CHANNEL_INFO(2010),
        /**
         * Error occurred in CHAT GET CHANNEL INFO
         */
        CH_GET_CHANNEL_INFO(2011),
        /**
         * Error occurred in CHAT JOIN CHANNEL
         */
        CH_JOIN_CHANNEL(2012),
        /**
         * Error occurred in CHAT INVITE
         */
        CH_INVITE(2013),
        /**
         * Error occurred in CHAT JOIN GROUP CHANNEL
         */
        CH_JOIN_GROUP_CHANNEL(2014),
        /**
         * Error occurred in CHAT SYSTEM DOMAIN
         */
        CH_SYSTEM_ERROR(2015),
        /**
         * Error occurred in CHAT GET FILE UPLOAD URL
         */
        CH_GET_FILE_UPLOAD_URL(2016),
        /**
         * Error occurred in CHAT GET CHANNEL MESSAGES
         */
        CH_GET_CHANNEL_MESSAGES(2017),
        /**
         * Error occurred in General Chat Whisper
         */
        CH_GENERAL_WHISPER(2018),
        /**
         * Error occurred in General Chat Logout
         */
        CH_LOGOUT_CHANNEL(2019),
        /**
         * Error occurred in General Chat Enable Push
         */
        CH_ENABLE_PUSH(2020),
        /**
         * Error occurred in General Chat Disable Push
         */
        CH_DISABLE_PUSH(2021),
        /**
         * Error occurred in General Chat Page member channels
         */
        CH_PAGE_MEMBER_CHANNELS(2022),
        /**
         * Error occurred in General Chat add party member
         */
        CH_ADD_PARTY_MEMBERS(2023),
        /**
         * Error occurred in General Chat activate channel member
         */
        CH_ACTIVATE_CHANNEL_MEMBER(2024),
        /**
         * Error occurred in General Chat deactivate channel member
         */
        CH_DEACTIVATE_CHANNEL_MEMBER(2025),


        /**
         * Error occurred in Biz One To One Talk
         */
        BIZ_ONE_TO_ONE_TALK(5001),
        /**
         * Error occurred in Biz Channel List
         */
        BIZ_CHANNEL_LIST(5002),
        /**
         * Error occurred in Biz Create Channel
         */
        BIZ_CREATE_CHANNEL(5003),
        /**
         * Error occurred in Biz Leave Channel
         */
        BIZ_LEAVE_CHANNEL(5004),
        /**
         * Error occurred in Biz Channel Push
         */
        BIZ_CHANNEL_PUSH(5005),
        /**
         * Error occurred in Biz Subscribe Channels
         */
        BIZ_SUBSCRIBE_CHANNELS(5006),
        /**
         * Error occurred in Biz Channel Members
         */
        BIZ_MEMBERS(5007),
        /**
         * Error occurred in Biz My Channels
         */
        BIZ_MY_CHANNELS(5008),
        /**
         * Error occurred in Biz Channel Messages
         */
        BIZ_MESSAGES(5009),



        /**
         * Error occurred in CHAT ACTIVATE VOICE
         */
        CH_ACTIVATE_VOICE(2030),
        /**
         * Error occurred in CHAT DEACTIVATE VOICE
         */
        CH_DEACTIVATE_VOICE(2031),
        /**
         * Error occurred in CHAT START VOICE
         */
        CH_START_VOICE(2032),
        /**
         * Error occurred in CHAT END VOICE
         */
        CH_END_VOICE(2033),
        /**
         * Error occurred in CHAT SET USER DATA
         */
        CH_SET_USER_DATA(2034),
        /**
         * Error occurred in CHAT ADD VOICE TALK
         */
        CH_ADD_VOICE_TALK(2035),
        /**
         * Error occurred in CHAT DELETE VOICE TALK
         */
        CH_DELETE_VOICE_TALK(2036),
        /**
         * Error occurred in CHAT JOIN MEDIA ROOM
         */
        CH_JOIN_MEDIA_ROOM(2037),
        /**
         * Error occurred in CHAT SDP EXCHANGE
         */
        CH_SDP_EXCHANGE(2038),
        /**
         * Error occurred in CHAT ICE_CANDIDATE
         */
        CH_ICE_CANDIDATE(2039),
        /**
         * Error occurred in CHAT DURING VOICE TALK
         */
        CH_DURING_VOICE_TALK(2040),
        /**
         * Error occurred in CHAT RECOVERY VOICE TALK
         */
        CH_RECOVERY_VOICE_TALK(2041),


        /**
         * Error occurred in START RECORDING
         */
        START_RECORDING(1001),
        /**
         * Error occurred in STOP RECORDING
         */
        STOP_RECORDING(1002),
        /**
         * Error occurred in DURING RECORDING
         */
        DURING_RECORDING(1003),
        /**
         * Error occurred in PAUSE RECORDING
         */
        PAUSE_RECORDING(1004),
        /**
         * Error occurred in RESUME RECORDING
         */
        RESUME_RECORDING(1005);

        /**
         * Package-private, so code in this package can read it directly; getDomainCode returns the
         * same value.
         */
        final int nativeInt;

        Domain(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        public int getDomainCode() {
            return nativeInt;
        }
    }

    /**
     * error
     */
    public enum Error {
        /**
         * Codes fall in bands: the 90000 range carries the Community API errors, 102001-102019 the
         * chat and voice errors, and 101001-101019 the recording errors. Some numbers inside a
         * band have no constant, such as 90007, 102006 and 102009, and getError returns null for
         * them.
         */
        UNKNOWN(90000),
        NOT_INITIALIZED(90001),
        MISSING_PARAMETER(90002),
        FAIL_PARSE_RESPONSE(90003),
        KEY_NOT_FOUNDED(90004),
        FAIL_UPLOAD_IMAGE(90005),
        IMAGE_UPLOAD_TOKEN_CREATE_FAIL(90006),
        MISMACHED_METHOD_SIGNATURE(90008),
        FAIL_TO_RESTORE_COMMUNITY_UI(90009),
        MISSING_CONFIG(90010),
        /**
         * Community API call Internet error. (e.g. Offline etc)
         */
        IO_EXCEPTION(90011),
        /**
         * Response parsing error in Community API call. (Invalid JSON format etc).
         */
        JSON_SYNTAX_EXCEPTION(90012),
        /**
         * Invalid input parameter in Community API call.
         */
        INVALID_PARAMETER(90013),
        /**
         * Invalid response data in Community API call.
         */
        INVALID_RESPONSE_DATA(90014),
        /**
         * Server maintenance.
         */
        COMMUNITY_MAINTENANCE(90020),

        ACTION_ALREADY_DONE(90100),
        NOT_EXIST_ACTION_DATA(90101),
        /**
         * Permission denied in Community API call.
         */
        PERMISSION_DENIED(90200),
        NOT_EXIST_GAME_DATA(99000),


        /**
         * Chat connection has not been established to server.
         */
        CHANNEL_NOT_CONNECTED(102001),
        /**
         * Chat connection failed to server.
         */
        CHANNEL_CONNECTION_FAILED(102002),
        /**
         * User has not logged in to chat server.
         */
        CHANNEL_NOT_LOGGED_IN(102003),
        /**
         * Chat connection has been already established to server.
         */
        CHANNEL_ALREADY_CONNECTED(102004),
        /**
         * Chat connection is being established to server.
         */
        CHANNEL_CONNECT_IN_PROGRESS(102005),
        /**
         * Chat response parsing failed.
         */
        RESPONSE_PARSING_FAILED(102007),
        /**
         * Chat request parsing failed.
         */
        REQUEST_PARSING_FAILED(102008),
        /**
         * WebSocket connection failed.
         */
        VOICE_WS_CONNECTION_FAILED(102010),
        /**
         * WebSocket is not connected.
         */
        VOICE_WS_NOT_CONNECTED(102011),
        /**
         * WebSocket is invalid data.
         */
        VOICE_WS_INVALID_DATA(102012),
        /**
         * WebSocket is disConnected.
         */
        VOICE_WS_DISCONNECTED(102013),
        /**
         * PeerConnection create failed.
         */
        VOICE_PC_CREATE_FAILED(102014),
        /**
         * PeerConnection is disconnected.
         */
        VOICE_PC_DISCONNECTED(102015),
        /**
         * create SDP failed.
         */
        VOICE_PC_CREATE_SDP_FAILED(102016),
        /**
         * set SDP failed.
         */
        VOICE_PC_SET_SDP_FAILED(102017),
        /**
         * Media connection failed.
         */
        VOICE_PC_CONNECTION_FAILED(102018),
        /**
         * Media connection recovery time out.
         */
        VOICE_PC_RECOVERY_TIMEOUT(102019),


        /**
         * NOT supported recording.
         */
        NOT_SUPPORTED_RECORDING(101001),
        /**
         * recording already started.
         */
        ALREADY_STARTED_RECORDING(101002),
        /**
         * recording is not started.
         */
        NOT_STARTED_RECORDING(101003),
        /**
         * recording illegal state.
         */
        ILLEGAL_STATE_RECORDING(101004),
        /**
         * Not enough storage for encoding.
         */
        NOT_ENOUGH_STORAGE(101011),
        /**
         *  Codec cannot be initialized.
         */
        NOT_FOUND_CODEC(101012),
        /**
         * Video Muxing was failed.
         */
        VIDEO_MUXING_FAIL(101013),
        /**
         * Audio Muxing was failed.
         */
        AUDIO_MUXING_FAIL(101014),
        /**
         * Video, Audio Muxing was failed.
         */
        UNKNOWN_MUXING_FAIL(101015),
        /**
         * Encoding failed due to unknown error
         */
        ENCODING_FAIL(101016),
        /**
         * MAX duration
         */
        MAX_DURATION(101017),
        /**
         * MAX file size
         */
        MAX_FILE_SIZE(101018),
        /**
         * Fail to get voice meta data
         */
        GET_META_DATA_FAIL(101019);

        final int nativeInt;

        Error(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        public int getErrorCode() {
            return nativeInt;
        }

        /**
         * Scans values() in a linear pass on each call and returns the first match. An unknown
         * code returns null, so callers must check before use. The codes are unique now; a
         * repeated code would leave the later constant unreachable here.
         */
        public static Error getError(int errorCode) {
            for(Error e : Error.values()) {
                if(e.getErrorCode() == errorCode) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
    NC2 SDK에 인증을 발급 받으려는 유저의 NPSESSION이 이상한 경우 (아이디가 없다던가 등)
     */
    public interface NP {
        /*
         * ACCESS
         */
        int SESSION_TIMEOUT = 3100;
        /**
         * NP codes are plain ints with their own numbering, not Error constants.
         * Error.getError(3101), for example, returns null.
         */
        int SESSION_INVALID = 3101; // Session이 만료되었으니 재 발급하라는 의미
        int SESSION_NOT_FOUND = 3102;
        int SESSION_PERSISTENT = 3325;
        int DOUBLE_LOGIN = 3716; // 현재 계정으로 중복 접속한 사람이 있다.
        int LIMITED_AGE = 3717;
        int NEED_GAME_AGREEMENT = 3718;
        int BANNED = 3719;
        int GAME_BANNED = 3720;
        int NOT_ALLOWED_IP = 3721;
        int NEED_EMAIL_VALIDATED = 3320;

        /*
         * ACCOUNT
         */
        int ACCOUNT_NOT_FOUND = 3002;
        int CHANNEL_MEMBER_EXISTS = 3005;
        int CHANNEL_NOT_FOUND = 3008;
        int KEY_NOT_FOUND = 3010;
        int ACCS_PERMISSION_DENIED = 3713;
        int CLIENT_NOT_FOUND = 3018;
        int GROUP_NOT_FOUND = 3019;
        int CREDENTIAL_DUPLICATED = 7604;  // X-NC-ID 또는 X-NC-PW가 다른 App으로부터 중복되었을 경우 발생 된다.
        int APP_DUPLICATED = 7605;  // 동일 App ID로 다수의 접속시 발생한다.
        int DORMANT_USER = 3766;      // 휴면 계정
        int TENTATIVE_USER = 3765;
        int USER_OF_WITHDRAWAL = 3764;// 탈퇴한 계정
        int IDENTICAL_USER = 3780;
        int GAME_ACCOUNT_NOT_CHANGEABLE = 3802;

        /*
        * CHANNEL / GROUP
        */
        int GROUP_INVALID_TOKEN = 9301;
        int GROUP_INVALID_PARAMETER = 9302;
        int CHANNEL_TOO_MANY_MEMBER = 9206;
        int CHANNEL_ALREADY_EXISTS = 9201;
        int CHANNEL_INVALID_REQUEST = 9202;
        int CHANNEL_INVALID_PARAMETER = 9203;
        int CHANNEL_MEMBER_BANNED = 9205;
        int CHANNEL_INVALID_SCOPE = 9207;
        int CHANNEL_INVALID_PASSWORD = 9208;
        int CHANNEL_PERMISSION_DENIED = 9210;
        int CHANNEL_ROLE_CHANGE_BLOCKED = 9211;
        int CHANNEL_INVALID_INVITE_TOKEN = 9209;
        int CHANNEL_INVALID_GROUP_TOKEN = 9303;
        int CHANNEL_INVALID_APPID = 9304;
        int CHANNEL_MEMBER_NOT_FOUND = 9204;
        int CHANNEL_LISTENER_NOT_EXISTS = 9212;
        int CHANNEL_MSG_FLOODING = 9213;
        int CHANNEL_USER_MSG_FLOODING = 9214;

        /*
        * EXFRIEND
        */
        int EXFRIEND_ACCESS_TOKEN_EXPIRE = 4070;
        int EXFRIEND_MALFORED_ACCESS_TOKEN = 4071;

        /*
         * NCPAYMENT
         */
        int NCPAYMENT_INVALID_PARAM = 6800;
        /**
         * NCPAYMENT_PURCHASE_ERROR_LIST below holds 6800, 6801 and 6805 along with 6802-6804,
         * 6806, 6807, 6809 and 6880-6889, which have no named constant. It comes from
         * Arrays.asList, so it is fixed-size and add or remove throws
         * UnsupportedOperationException.
         */
        int NCPAYMENT_DATA_MISMATCH = 6801;
        int NCPAYMENT_PAYMENT_ID_NOT_EXIST = 6805;

        /*
         * MEMBER
         */
        int INVALID_PASSWORD = 11;
        int MEMBER_UNDER_AGE_14 = 8802;

        int EXTERNAL_ASSOCIATION_EXISTS = 3329;
        int EXTERNAL_ASSOCIATION_NOT_FOUND = 3330;
        int HOME_DC_LOGIN_REQUIRED = 3349;

        /*
         * AUTHORIZE
         */

        /**
         * 유효하지 않는 토큰으로 GC 인증을 시도 한 경우 발생 되는 에러
         */
        int TOKEN_INVALID = 3303;

        /**
         * 결제 관련 에러 리스트.
         * @see #NCPAYMENT_DATA_MISMATCH
         * @see #NCPAYMENT_INVALID_PARAM
         */
        List<Integer> NCPAYMENT_PURCHASE_ERROR_LIST = Arrays.asList(NCPAYMENT_INVALID_PARAM, NCPAYMENT_DATA_MISMATCH, 6802, 6803, 6804, NCPAYMENT_PAYMENT_ID_NOT_EXIST, 6806, 6807, 6809, 6880, 6881, 6882, 6883, 6884, 6885, 6886, 6887, 6888, 6889);
    }
    /**
     * A lone int code kept apart from Error and NP; nothing here maps it to an Error.
     */
    public interface CommunityError {
        int DENIED_COMPOSITION= 1014;
    }
}
