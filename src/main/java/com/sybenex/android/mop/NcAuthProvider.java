package com.sybenex.android.mop;

/**
 * The sign-in channels; each code is the one the API gate and the login web use.
 */
public enum NcAuthProvider {
    _All("all"),
    Np("np"),
    NpAccount("np_account"),
    Plaync("plaync"),
    Guest("guest"),
    Google("google"),
    Facebook("facebook"),
    Twitter("twitter"),
    Line("line"),
    Apple("appleid"),
    Beanfun("gamania");

    private final String mCode;

    NcAuthProvider(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Null for a code no channel has.
     */
    public static NcAuthProvider get(String code) {
        for (NcAuthProvider provider : values()) {
            if (provider.mCode.equalsIgnoreCase(code)) {
                return provider;
            }
        }
        return null;
    }
}
