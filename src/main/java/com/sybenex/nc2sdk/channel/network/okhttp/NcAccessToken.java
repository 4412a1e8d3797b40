package com.sybenex.nc2sdk.channel.network.okhttp;

/**
 * The token that NcJwt signs into a biz request: its kind ("typ" claim) and its value.
 */
public class NcAccessToken {

    public enum Type {
        SESSION("session"),
        APP("app");

        private final String code;

        Type(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private final Type type;
    private final String value;

    public NcAccessToken(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
