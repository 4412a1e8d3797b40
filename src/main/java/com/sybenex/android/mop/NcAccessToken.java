package com.sybenex.android.mop;

import java.io.Serializable;

/**
 * The token an API gate request is signed with: the app's own (APP) or a user's session
 * (SESSION). The type's code goes into the JWT claim "typ".
 */
public class NcAccessToken implements Serializable {

    public enum Type {
        APP("app"),
        SESSION("session");

        private final String mCode;

        Type(String code) {
            mCode = code;
        }

        public String getCode() {
            return mCode;
        }
    }

    private Type mType;
    private String mValue;

    public NcAccessToken() {
        this(Type.APP, null);
    }

    public NcAccessToken(Type type, String value) {
        mType = type;
        mValue = value;
    }

    public Type getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
