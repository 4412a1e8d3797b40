package com.sybenex.sdk.community.board;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries one failure as domain, error and reason. A null error means no error.
 */
public class Nc2SdkError {

    public static final String MISSING_INITIALIZATION = "Missing CommunityBoard Initialization";
    public static final String MISSING_SESSION_PROVIDER = "Missing Session Provider. Call BSession.setSessionProvider()";
    public static final String ILLEGAL_CONFIG_PATH = "Illegal Config Path. Check the Config Path is right.";

    public static final String MISSING_LOCAL_CONFIG = "Check the Config File in Assets Folder.";
    public static final String MALFORM_LOCAL_CONFIG = "Check the Config File is Right Format.";
    public static final String REQUIRED_WIDGET_START = "Call Nc2WidgetView.start() first";

    public static final String NCMOBILE_SDK_LIBRARY = "NcMobileSdk";
    public static final String UI_LIBRARY = "nc2sdk ui library";
    public static final String RECORD_LIBRARY = "nc2sdk record library";
    public static final String VOICE_LIBRARY = "nc2sdk voice library";
    public static final String UNITY_LIBRARY = "unity.jar";
    public static final String EDITOR_LIBRARY = "editor library";

    /**
     * Takes one %s, e.g. String.format(REQUIRED_LIBRARY, UI_LIBRARY) gives "required nc2sdk ui
     * library".
     */
    public static final String REQUIRED_LIBRARY = "required %s";

    /**
     * Same text as Error.MISSING_CONFIG.name() and MESSAGE.MISSING_CONFIG, so a reason built from
     * that constant compares equal to this string.
     */
    public static final String MISSING_CONFIG = "MISSING_CONFIG";
    public static final String FAIL_TO_OPEN = "FAIL_TO_OPEN";
    public static final String ALREADY_OPENED = "ALREADY_OPENED";

    /**
     * Each NE_ format takes exactly one %s argument.
     */
    public static final String NE_MISSING_PARAMS = "Missing Parameter. [%s] is required.";
    public static final String NE_UNKNOWN_ACTION = "Unknown ApiSpec. [%s] is not supported.";

    public Domain domain;
    public Error error;
    public String reason;

    public static Nc2SdkError build(Domain domain, Error error) {
        return new Nc2SdkError(domain, error);
    }

    public static Nc2SdkError build(Domain domain, Error error, String reason) {
        return new Nc2SdkError(domain, error, reason);
    }

    public static JSONObject makeErrorJsonObject(Domain domain, Error error) {
        // Error does not override toString, so the message is the constant's name, e.g.
        // "MISSING_CONFIG".
        return makeErrorJsonObject(domain, error, error.toString());
    }

    public static JSONObject makeErrorJsonObject(Domain domain, Error error, String message) {
        // The error must be non-null here, because getErrorCode() is called on it.
        return makeErrorJsonObject(domain, error.getErrorCode(), message);
    }

    /**
     * The domain must be non-null. In org.json, putting a null message removes the "message" key
     * instead of storing null.
     */
    public static JSONObject makeErrorJsonObject(Domain domain, int errorCode, String message) {
        try {
            JSONObject errObj = new JSONObject();
            errObj.put("domain", domain.getDomainCode());
            errObj.put("error", errorCode);
            errObj.put("message", message);
            return errObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when put throws. Callers can get null back.
        return null;
    }

    public Nc2SdkError(Domain domain, Error error) {
        this.domain = domain;
        this.error = error;
        // The reason defaults to the constant's name, or to "" when there is no error.
        this.reason = error != null ? error.name() : "";
    }

    public Nc2SdkError(Domain domain, Error error, String reason) {
        this.domain = domain;
        this.error = error;
        // The reason is kept exactly as given, including null.
        this.reason = reason;
    }

    /**
     * Throws on a null error rather than returning JSON.
     */
    public JSONObject getErrorJson() {
        return makeErrorJsonObject(domain, error, reason);
    }

    /**
     * Only the error decides this. The domain and reason are ignored.
     */
    public boolean hasError() {
        return error != null;
    }

    @Override
    public String toString() {
        // The reason is wrapped in quotes so that empty and null reasons stay visible in logs.
        return "Nc2SdkError{" +
                "domain=" + domain +
                ", error=" + error +
                ", reason='" + reason + '\'' +
                '}';
    }

    /**
     * Plain int codes. Error.getError maps them back, e.g. KEY_NOT_FOUND 90004 gives
     * KEY_NOT_FOUNDED.
     */
    public static class Code {

        public static final int UNKNOWN = 90000;
        public static final int NOT_INITIALIZED = 90001;
        public static final int MISSING_PARAMETER = 90002;

        public static final int FAIL_PARSING_RESPONSE = 90003;
        public static final int KEY_NOT_FOUND = 90004;
        public static final int FAIL_UPLOAD_IMAGE = 90005;
        public static final int NOT_ENABLE_API = 90006;

        public static final int ACTION_ALREADY_DONE = 90100;
        public static final int NOT_EXIST_ACTION_DATA = 90101;
    }

    public static class MESSAGE {

        public static final String MISSING_CONFIG = "MISSING_CONFIG";
    }

    /**
     * Ranges: 90000s for the SDK itself, 99000 for game data, 101000s for recording, 102000s for
     * channel, 600000s for voice. getError returns the first match, so every code must stay
     * unique.
     */
    public enum Error {

        // -----------------------------
        // SKD 자체. 90000번대
        UNKNOWN(90000), //알 수 없는 에러
        NOT_INITIALIZED(90001), //초기화 안됨
        MISSING_PARAMETER(90002), //입력값 없음
        FAIL_PARSE_RESPONSE(90003), //응답받은 json 파싱 에러
        KEY_NOT_FOUNDED(90004), //응답받은 json 내 key 없음
        FAIL_UPLOAD_IMAGE(90005), //이미지 업로드 에러
        IMAGE_UPLOAD_TOKEN_CREATE_FAIL(90006), // 이미지 업로드 토큰 생성 실패
        NOT_SUPPORTED_SELECTOR(90007), // 해당 Method 없음
        MISMACHED_METHOD_SIGNATURE(90008), // 해당 Method Signature 불일치
        FAIL_TO_RESTORE_COMMUNITY_UI(90009), // MissingConfig 상태 후 리소스 복구 실패
        MISSING_CONFIG(90010),       // Config 파일 결손 상태
        IO_EXCEPTION(90011),         // 설정 파일 IO 오류
        JSON_SYNTAX_EXCEPTION(90012), // JSON 파싱 오류
        INVALID_PARAMETER(90013),       // 메소드 파라미터가 유효하지 않음(NULL 또는 잘못된 값)
        INVALID_RESPONSE_DATA(90014),  // 잘못된 응답 데이터
        FAIL_TO_BUILD_CACHE_BOARD(90015),  // 게시판 목록 캐시 구축 실패
        // 상태 단말 내 보안 관련 오류
        COMMUNITY_MAINTENANCE(90020),  // 시스템 내부에서 Maintenance 확인
        DECRYPT_FAILED(90021), // 복호화 실패

        // 동작 관련 오류(시스템 정상, 필요한 절차 미수행)
        ACTION_ALREADY_DONE(90100),   // 이미 수행한 동작
        NOT_EXIST_ACTION_DATA(90101), // 동작에 필요한 데이터 없음

        // 권한 관련 오류 (접근이 금지됨. 해당 슬롯 등에서만 사용)
        PERMISSION_DENIED(90200), // 게시글 추가/삭제 등을 수행할 권한 없음

        // 데이터 관련 오류 (시스템 정상, 필요한 데이터 접근 거부)
        NOT_EXIST_GAME_DATA(99000), // 게임 데이터 없음

        // -----------------------------
        // 채널 SDK
        CHANNEL_NOT_CONNECTED(102001),
        CHANNEL_CONNECTION_FAILED(102002),
        CHANNEL_NOT_LOGGED_IN(102003),
        CHANNEL_ALREADY_CONNECTED(102004),
        CHANNEL_CONNECT_IN_PROGRESS(102005),

        // -------------------------------
        // 보이스 관련 에러 600000
        VOICE_UNKNOWN(600000),                   // 알 수 없는 에러
        MEDIA_SDK_NOT_INITIALIZED(600001),       // Media SDK가 초기화되지 않음
        VOICE_INVALID_PARAMETER(600002),         // 파라미터가 유효하지 않음
        VOICE_WS_CONNECTION_FAILED(602010),      // Websocket 연결 실패
        VOICE_WS_NOT_CONNECTED(602011),          // Websocket이 연결되지 않음
        VOICE_WS_INVALID_DATA(602012),           // Websocket 수신 데이터가 유효하지 않음
        VOICE_WS_DISCONNECTED(602013),           // Websocket이 끊김
        VOICE_PC_CREATE_FAILED(602014),          // PeerConnection 생성 실패
        VOICE_PC_DISCONNECTED(602015),           // PeerConnection이 끊김
        VOICE_PC_CREATE_SDP_FAILED(602016),      // SDP 생성 실패
        VOICE_PC_SET_SDP_FAILED(602017),         // SDP 설정 실패
        VOICE_PC_CONNECTION_FAILED(602018),      // PC 초기 연결 실패
        VOICE_PC_RECOVERY_TIMEOUT(602019),       // PC 재연결 타임아웃 실패

        // -------------------------------
        // 레코딩 관련 에러 101000
        NOT_SUPPORTED_RECORDING(101001),    // 지원되지 않는 기기
        ALREADY_STARTED_RECORDING(101002),  // 이미 녹화를 시작한 상태에서 시작을 호출한 경우
        NOT_STARTED_RECORDING(101003),      // 녹화 시작을 호출하지 않았는데 정지나 일시중지등을 사용한 경우
        ILLEGAL_STATE_RECORDING(101004),    // 녹화시작등의 액션을 하고 Notification 이 온 경우
        NOT_ENOUGH_STORAGE(101011),            // 저장소 부족
        NOT_FOUND_CODEC(101012),               // 지원되는 코덱정보를 찾을수 없음
        VIDEO_MUXING_FAIL(101013),             // 동영상 인코딩중 영상(video)을 인코딩하다가 실패는 경우
        AUDIO_MUXING_FAIL(101014),             // 동영상 인코딩중 음성(audio)을 인코딩하다가 실패는 경우
        UNKNOWN_MUXING_FAIL(101015),           // 동영상 인코딩실패(알수없음)
        ENCODING_FAIL(101016),                 // 인코딩에 실패한경우
        MAX_DURATION(101017),                  // 최대 시간에 도달하면 녹화를 중지
        MAX_FILE_SIZE(101018),                 // 최대 파일 크기에 도달하면 녹화를 중지
        GET_META_DATA_FAIL(101019);



        /**
         * Set once in the constructor and read through getErrorCode().
         */
        final int nativeInt;

        // Propagate resultCode into the variable
        Error(int result) {
            nativeInt = result;
        }

        /**
         * Linear scan over values(). An unmatched code, e.g. 1013, also returns UNKNOWN, so
         * UNKNOWN does not tell 90000 apart from an unmapped code.
         */
        public static Error getError(int code) {
            for (Error error : Error.values()) {
                if (error.getErrorCode() == code) {
                    return error;
                }
            }
            return UNKNOWN;
        }

        /**
         * 에러 코드 매핑
         */
        public int getErrorCode() {
            return nativeInt;
        }
    }

    /**
     * Codes must stay unique because getDomain returns the first match. The recording domains 1001
     * to 1005 sit below the channel range that starts at 2001.
     */
    public enum Domain {
        UNKNOWN(0),
        COMMUNITY(900),
        NOTIFICATION(901),
        GAME_DATA(902),
        CONFIG(904),
        MENU(905),
        EVENT(906),
        IMAGE_UPLOAD(907),
        GAME_GROUP(908),
        PROFILE_IMAGE(909),
        SESSION(910),
        UTIL(999),

        //Channel
        CH_CONNECT(2001),
        CH_DISCONNECT(2002),
        CH_WHISPER(2003),
        CH_TALK(2004),
        CH_SET_PERMISSION(2005),
        CH_UNSET_PERMISSION(2006),
        CH_LEAVE_CHANNEL(2007),
        CH_GET_CHANNEL_MEMBERS(2008),
        CH_CREATE_CHANNEL(2009),
        CH_SET_CHANNEL_INFO(2010),
        CH_GET_CHANNEL_INFO(2011),
        CH_JOIN_CHANNEL(2012),
        CH_INVITE(2013),
        CH_JOIN_GROUP_CHANNEL(2014),
        CH_SYSTEM_ERROR(2015),
        CH_GET_FILE_UPLOAD_URL(2016),
        CH_GET_CHANNEL_MESSAGES(2017),
        CH_GENERAL_WHISPER(2018),
        CH_LOGOUT_CHANNEL(2019),
        CH_ENABLE_PUSH(2020),
        CH_DISABLE_PUSH(2021),
        CH_PAGE_MEMBER_CHANNELS(2022),
        CH_ADD_PARTY_MEMBERS(2023),

        //Biz
        BIZ_ONE_TO_ONE_TALK(5001),
        BIZ_CHANNEL_LIST(5002),
        BIZ_CREATE_CHANNEL(5003),
        BIZ_LEAVE_CHANNEL(5004),

        // Voice
        CH_WS_CONNECT(62001),                     // Websocket 연결
        CH_ACTIVATE_VOICE(62030),                 // 히스토리 조회 및 MediaSDK 초기화
        CH_DEACTIVATE_VOICE(62031),               // MediaSDK deinitialize
        CH_START_VOICE(62032),                    // Media room 생성, 입장 및 voice loop 시작
        CH_END_VOICE(62033),                      // Voice loop 종료 및 media room 퇴장, 삭제
        CH_SET_USER_DATA(62034),                  // 유저 정보 update
        CH_ADD_VOICE_TALK(62035),
        CH_DELETE_VOICE_TALK(62036),
        CH_JOIN_MEDIA_ROOM(62037),
        CH_SDP_EXCHANGE(62038),
        CH_ICE_CANDIDATE(62039),
        CH_DURING_VOICE_TALK(62040),              // 보이스톡 진행 중
        CH_RECOVERY_VOICE_TALK(62041),             // 네트워크 불안정으로 재접속한 적이 있는 경우 voicetalk 데이터를 재구성

        // Recording
        START_RECORDING(1001),
        STOP_RECORDING(1002),
        DURING_RECORDING(1003),
        PAUSE_RECORDING(1004),
        RESUME_RECORDING(1005),
        ;

        final int nativeInt;

        // Propagate resultCode into the variable
        Domain(int result) {
            nativeInt = result;
        }

        /**
         * Both 0 and any unmapped code return UNKNOWN.
         */
        public static Domain getDomain(int code) {
            for (Domain domain : Domain.values()) {
                if (code == domain.getDomainCode())
                    return domain;
            }
            return UNKNOWN;
        }

        /**
         * 도메인 코드 매핑
         */
        public int getDomainCode() {
            return nativeInt;
        }
    }

    /**
     * Raw int codes kept apart from the Error enum. Compare them with ==, not through getError.
     */
    public interface NP {
        int SESSION_TIMEOUT = 3100;
        int SESSION_INVALID = 3101;
        int SESSION_NOT_FOUND = 3102;
        int SESSION_PERSISTENT = 3325;

        int NEED_EMAIL_VALIDATED = 3320;

        int DOUBLE_LOGIN = 3716;
        int GAME_BANNED = 3720;
        int BANNED = 3719;
        int NOT_ALLOWED_IP = 3721;
        int LIMITED_AGE = 3717;
        int INVALID_PASSWORD = 11;
        int CREDENTIAL_DUPLICATED = 7604;
        int APP_DUPLICATED = 7605;

        /**
         * Arrays.asList gives a fixed-size list, so add and remove throw
         * UnsupportedOperationException. contains(6808) is false because 6808 is not listed.
         */
        List<Integer> NCPAYMENT_PURCHASE_ERROR_LIST = Arrays.asList(new Integer[]{
                6800,
                6801,
                6802,
                6803,
                6804,
                6805,
                6806,
                6807,
                6809,
                6880,
                6881,
                6882,
                6883,
                6884,
                6885,
                6886,
                6887,
                6888,
                6889
        });


        /**
         * These three codes are also in NCPAYMENT_PURCHASE_ERROR_LIST.
         */
        int NCPAYMENT_INVALID_PARAM = 6800;
        int NCPAYMENT_DATA_MISMATCH = 6801;
        int NCPAYMENT_PAYMENT_ID_NOT_EXIST = 6805;

        int TENTATIVE_USER = 3765; // 가가입 유저
        int USER_OF_WITHDRAWAL = 3764; // 탈퇴 계정
        int NEED_GAME_AGREEMENT = 3718;
        int ACCS_PERMISSION_DENIED = 3713;
        int MEMBER_UNDER_AGE_14 = 8802; // 만 14세 미만 가입 차단
        int DORMANT_USER = 3766; // 휴면계정
        int IDENTICAL_USER = 3780; // 1인 1계정 유저, 가가입계정 활성화 차단
        int GAME_ACCOUNT_NOT_CHANGEABLE = 3802; // 게임 계정이 변경 불가능한 상태

        int EXFRIEND_ACCESS_TOKEN_EXPIRE = 4070; // AccessToken Expired
        int EXFRIEND_MALFORED_ACCESS_TOKEN = 4071; // AccessToken format is not validated.

        int TOKEN_INVALID = 3303;
        int EXTERNAL_ASSOCIATION_EXISTS = 3329;
        int EXTERNAL_ASSOCIATION_NOT_FOUND = 3330;

        int ACCOUNT_NOT_FOUND = 3002;
        int CHANNEL_MEMBER_EXISTS = 3005;
        int CHANNEL_NOT_FOUND = 3008;

        int KEY_NOT_FOUND = 3010;
        int CLIENT_NOT_FOUND = 3018;
        int GROUP_NOT_FOUND = 3019;
        int HOME_DC_LOGIN_REQUIRED = 3349;

        // Channel
        int CHANNEL_INVALID_INVITE_TOKEN = 9209;
        int CHANNEL_INVALID_PASSWORD = 9208;
        int CHANNEL_INVALID_SCOPE = 9207;
        int CHANNEL_TOO_MANY_MEMBER = 9206;
        int CHANNEL_MEMBER_BANNED = 9205;
        int CHANNEL_MEMBER_NOT_FOUND = 9204;
        int CHANNEL_INVALID_PARAMETER = 9203;
        int CHANNEL_INVALID_REQUEST = 9202;
        int CHANNEL_ALREADY_EXISTS = 9201;
        int CHANNEL_PERMISSION_DENIED = 9210;
        int CHANNEL_ROLE_CHANGE_BLOCKED = 9211;
        int CHANNEL_LISTENER_NOT_EXISTS = 9212;

        int CHANNEL_MSG_FLOODING = 9213;  // 채널 전체에 공통적으로 적용되는 Flooding
        int CHANNEL_USER_MSG_FLOODING = 9214;  // 한명이 채널에 할 수 있는 Flooding
        int CHANNEL_INVALID_APPID = 9304;

        int GROUP_INVALID_TOKEN = 9301;
        int GROUP_INVALID_PARAMETER = 9302;
        int CHANNEL_INVALID_GROUP_TOKEN = 9303;
    }

    /**
     * Plain ints with no Error constant. Error.getError(1013) and getError(101020) both return
     * UNKNOWN.
     */
    public interface CommunityError {
        int BANNED_ACCOUNT = 1013;
        int DENIED_COMPOSITION = 1014;
        int REPEAT_WRITE_ERROR = 101020;
    }
}
