/*
 * Describes a failure as an Operation, a numeric error code and a reason, and renders it as JSON
 * or text. Operation and ErrorCode each map an int to a constant by scanning values() and fall
 * back to UNKNOWN, so lookups never return null. The three factories just call the three
 * constructors: of and ofWithReason store an ErrorCode's number, while ofCodeReason keeps any int,
 * so codes outside ErrorCode pass through unchanged.
 */
package lime.api;

import org.json.JSONException;
import org.json.JSONObject;

public class LimeError  {

    public enum Operation {
        UNKNOWN(8000),
        ML_INIT_INFO(8001),
        ML_LOGIN_NGP(8002),
        ML_LOGOUT_NGP(8003),
        ML_SUBSCRIPTION_INFO(8004),
        ML_PROFILE_INFO(8005),
        ML_MY_CHARACTER_LIST(8013),
        ML_UPDATE_MY_CHRACTER_INTRO(8006),
        ML_UPDATE_MY_CHRACTER(8014),
        ML_INVITATION_URL(8007),
        ML_CHANGE_INVITATION_URL(8008),
        ML_UPDATE_GROUP_USER_INVITABLE(8009),
        ML_CHECK_ACTIVE_USER(8010),
        ML_GROUP_INFO_BY_INVITATION_TOKEN(8011),
        ML_INVITATION_USER(8012),

        ML_CREATE_GROUP(8015),
        ML_CREATE_ONE_ON_ONE(8016),
        ML_UPDATE_GROUP(8017),
        ML_DELETE_GROUP(8018),
        ML_GROUP_LIST(8019),
        ML_OPEN_GROUP_LIST(8020),
        ML_GROUP_INFO(8021),
        ML_GROUP_USER_LIST(8022),
        ML_GROUP_USER_INFO(8023),
        ML_JOIN_GROUP(8024),
        ML_LEAVE_GROUP(8025),
        ML_CHANGE_GROUP_OWNER(8026),
        ML_CHANGE_GROUP_USER_ROLE(8027),
        ML_UPDATE_GROUP_USER_PUSH_STATUS(8028),
        ML_DEPORT_USER(8029),
        ML_UNDEPORT_USER(8030),


        ML_CREATE_CHANNEL(8031),
        ML_DELETE_CHANNEL(8032),
        ML_CHANNEL_LIST(8033),
        ML_CHANNEL_INFO(8034),
        ML_CHANGE_CHANNEL_POSITION(8035),
        ML_MESSAGES_FORWARD(8036),
        ML_MESSAGES_BACKWARD(8037),
        ML_SEND_MESSAGE(8038),
        ML_ACTIVATE_USER(8039),
        ML_DEACTIVATE_USER(8040),
        ML_UPDATE_CHANNEL_USER_PUSH_STATUS(8041),
        ML_NOTIFY_ARTICLE(8042),
        ML_IMAGE_UPLOAD_URL(8043),
        ML_BLOCK_USER(8044),
        ML_UNBLOCK_USER(8045),
        ML_UPDATE_CHANNEL_USER_PERMISSION(8046),
        ML_INVITATION_USER_LIST(8047),
        ML_PROFILE_LIST(8048),
        ML_DEPORTED_USER_LIST(8049),
        ML_ANONYMOUS_PROFILE_LIST(8050),
        ML_UPDATE_CHANNEL(8051),
        ML_INVITE_USER(8052),
        ML_UPDATE_DEVICE_TOKEN(8053),
        ML_READ_ALL_MESSAGES(8055),
        ML_MY_BLOCKED_USER_LIST(8056),
        ML_GROUP_USER_LIST_FOR_MANAGER(8057),
        ML_BAN_INVITATION(8058),
        ML_UNBAN_INVITATION(8059),
        ML_LOGOUT_ACCOUNT(8060),

        ML_START_VOICE_CHAT(8061),
        ML_STOP_VOICE_CHAT(8062),
        ML_VOICE_CHAT_USER_LIST(8063),
        ML_UPDATE_VOICE_CHAT_USER_STATUS(8064),
        ML_CHANGE_RECEIVING_VOLUME(8065),
        ML_BAN_MIC(8066),
        ML_UNBAN_MIC(8067),
        ML_CHANNEL_USER_LIST(8068),
        ML_CREATE_CREATE_CHATTING(8069),
        ML_MY_CHARACTER_INFO(8070),

        ML_MEDIA_ROOM_FAILED(8080),
        ML_MEDIA_ROOM_FAILED_PEER_CONNECTION(8081),
        ML_MEDIA_ROOM_FAILED_SIGNAL_CLIENT_CONNECTION(8082),

        ML_FILE_UPLOAD(8099),
        ML_SERVER_ERROR(8100),

        ML_DUPLICATION_LOGIN(8101),
        ML_RELOAD_CHARACTER_LIST(8102),
        ML_CHANNEL_USER_STATUS_LIST(8103),
        ML_UPDATE_CHANNEL_USER_DISPLAY_STATUS(8104),
        ML_TRANSLATE_MESSAGE(8105),
        ;

        final int code;

        Operation(int code) {
            this.code = code;
        }

        /**
         * Scans in declaration order and returns the first match; no two constants share a code,
         * so the order does not change the result. fromCode(8054) gives UNKNOWN because no
         * constant has it, and fromCode(8013) gives ML_MY_CHARACTER_LIST.
         */
        public static Operation fromCode(int code) {
            for (Operation operation : values()) {
                if (operation.getCode() == code) {
                    return operation;
                }
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }

    }

    public enum ErrorCode {
        UNKNOWN(800000),
        FAILED_SET_GSON_STRING(800001),
        INVALID_PARAMETER(800002),
        INVALID_RESPONSE(800003),
        NOT_INITIALIZED(800005),
        MLIVE_NOT_FOUND(800006),
        MLIVE_NOT_INITIALIZED(800007),
        FAILED_SEND_PACKET(800008),
        WS_INVALID_DATA(800022),
        PERMISSION_DENIED(800030),
        SERVER_ERROR(800031),
        FAILED_FILE_UPLOAD(800100)
        ;

        final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        /**
         * Same scan as Operation.fromCode; an unmatched code such as 800004 returns UNKNOWN, the
         * same constant that 800000 maps to, so the two cannot be told apart afterward.
         */
        public static ErrorCode fromCode(int code) {
            for (ErrorCode errorCode : values()) {
                if (errorCode.getCode() == code) {
                    return errorCode;
                }
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }
    }

    public Operation domain;
    /**
     * Holds either an ErrorCode's number or any raw int from the third constructor; like domain
     * and reason it is public and can be reassigned after construction.
     */
    public Integer code;
    public String reason;

    /**
     * The reason becomes the constant's name: of(ML_SEND_MESSAGE, FAILED_SEND_PACKET) stores code
     * 800008 and reason "FAILED_SEND_PACKET".
     */
    public LimeError(Operation domain, ErrorCode code) {
        this.domain = domain;
        this.code = code.getCode();
        this.reason = code != null ? code.name() : "";
    }

    public LimeError(Operation domain, ErrorCode code, String reason) {
        this.domain = domain;
        this.code = code.getCode();
        this.reason = reason;
    }

    public LimeError(Operation domain, int code, String reason) {
        this.domain = domain;
        this.code = code;
        this.reason = reason;
    }

    public static LimeError of(Operation domain, ErrorCode code) {
        return new LimeError(domain, code);
    }

    public static LimeError ofWithReason(Operation domain, ErrorCode code, String reason) {
        return new LimeError(domain, code, reason);
    }

    /**
     * The Integer is unboxed to call the int constructor, so a null code throws
     * NullPointerException.
     */
    public static LimeError ofCodeReason(Operation domain, Integer code, String reason) {
        return new LimeError(domain, code, reason);
    }

    /**
     * Writes the domain as its number, not its name, and the code under the key "error", for
     * example {"domain":8038,"error":800008,"reason":"FAILED_SEND_PACKET"}. A null reason leaves
     * the "reason" key out, since JSONObject.put removes a key given null, and a JSONException is
     * printed and yields null, so callers must check the result.
     */
    public static JSONObject toJson(LimeError error) {
        try {

            JSONObject errorJson = new JSONObject();
            errorJson.put("domain", error.domain.getCode());
            errorJson.put("error", error.code);
            errorJson.put("reason", error.reason);

            return errorJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String toString() {
        // Unlike toJson, prints the Operation by its constant name, e.g. domain=ML_SEND_MESSAGE.
        return "MTalkLimeError{" +
                "domain=" + domain +
                ", error=" + code +
                ", reason='" + reason + '\'' +
                '}';
    }
}
