package com.sybenex.sdk.community.board.jwt;

/**
 * The access token that NcJwt puts in a JWT body: its type ("typ") and value ("access_token").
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
