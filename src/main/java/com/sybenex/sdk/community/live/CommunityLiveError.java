/*
 * Structured error record made of a Domain for the failing component, a uri string naming the
 * operation, a numeric error code and a message. Instances are assembled only through build,
 * either from raw values or from the URI and Error enums, and are rendered by toJsonString or
 * toString. The fields are public and can be changed after building.
 */
package com.sybenex.sdk.community.live;

import com.sybenex.sdk.community.utils.gson.GsonUtils;

import com.google.gson.annotations.SerializedName;

public class CommunityLiveError {
    private CommunityLiveError() {
    }

    public enum Domain {
        UNKNOWN,
        LIME_SOCKET_CLIENT,
        LIME_HTTP_CLIENT,
        NEMO_HTTP_CLIENT,
        PEER_CONNECTION_CLIENT,
        SIGNAL_SERVER_CLIENT,
        VOICE_CHAT_ROOM,
        CAMERA_BROADCAST_ROOM,
        SCREEN_SHARE_ROOM,
        VIDEO_WATCHING_ROOM,
    }

    public enum URI {
        UNKNOWN,
        NOT_INITIALIZED,
        SERVER_ERROR,
        RESPONSE_HANDLE,
        START_MEDIA_ROOM,
        SIGNAL_CLIENT_CONNECTION,
        RECOVERY,
        PEER_CONNECTION,
        RUNTIME_PERMISSION,
        SCREEN_CAPTURER_ANDROID,
    }

    /**
     * Every code here is distinct, which getError relies on to map a number back to exactly one
     * constant.
     */
    public enum Error {
        UNKNOWN(600000),
        NOT_INITIALIZED(600001),
        INVALID_PARAMETER(600002),
        SERVER_ERROR(600003),
        INVALID_RESPONSE(600010),

        WS_CONNECTION_FAILED(602010),
        WS_NOT_CONNECTED(602011),
        WS_INVALID_DATA(602012),
        WS_DISCONNECTED(602013),

        PC_CREATE_FAILED(602014),
        PC_DISCONNECTED(602015),

        PC_CREATE_SDP_FAILED(602016),
        PC_SET_SDP_FAILED(602017),
        PC_CONNECTION_FAILED(602018),

        PC_RECOVERY_TIMEOUT(602019),

        PC_WEIRD_MEDIA_STREAM(602020),

        PERMISSION_DENIED(610000),
        REVOKE_SCREEN_CAPTURE(610001),

        ADM_AUDIO_RECORD(610010),
        ADM_AUDIO_TRACK(610011)
        ;

        final int nativeInt;

        Error(int value) {
            this.nativeInt = value;
        }

        public int getErrorCode() {
            return nativeInt;
        }

        /**
         * This is a linear scan over all constants. For example, getError(602013) returns
         * WS_DISCONNECTED, while an unmatched code such as 123 returns UNKNOWN (600000), so the
         * original number is lost.
         */
        public static Error getError(int value) {
            for (Error e : values()) {
                if (e.getErrorCode() == value) {
                    return e;
                }
            }

            return Error.UNKNOWN;
        }
    }

    @SerializedName("domain")
    public Domain domain;
    /**
     * This is stored as a plain string. The enum overload of build stores URI.name(), for example
     * "PEER_CONNECTION".
     */
    @SerializedName("uri")
    public String uri;
    /**
     * This holds the raw code rather than an Error constant, so codes outside the enum survive.
     * Error.getError maps a code back to a constant.
     */
    @SerializedName("error")
    public Integer error;
    @SerializedName("message")
    public String message;

    public static CommunityLiveError build(Domain domain, String uri, int error, String message) {
        CommunityLiveError liveError = new CommunityLiveError();
        liveError.domain = domain;
        liveError.uri = uri;
        liveError.error = error;
        liveError.message = message;

        return liveError;
    }

    public static CommunityLiveError build(Domain domain, URI uri, Error error, String message) {
        // For example, build(PEER_CONNECTION_CLIENT, URI.PEER_CONNECTION, Error.PC_CREATE_FAILED,
        // msg) stores uri "PEER_CONNECTION" and error 602014.
        return build(domain, uri.name(), error.getErrorCode(), message);
    }

    public String toJsonString() {
        // This uses the shared Gson instance from GsonUtils, so the output follows that instance's
        // settings and the SerializedName keys.
        return GsonUtils.get().gson().toJson(this);
    }

    @Override
    public String toString() {
        return "CommunityLiveError {" +
                "domain=" + domain +
                ", uri='" + uri + '\'' +
                ", error=" + error +
                ", message='" + message + '\'' +
                '}';
    }
}
