package com.sybenex.android.mop;

/**
 * The Facebook user module that NcFacebookSdk.initialize creates with the others; the SDK calls
 * nothing on it beyond that.
 */
class FacebookUserManager extends BaseManager {
    private static volatile FacebookUserManager mInstance;

    static FacebookUserManager get() {
        if (mInstance == null) {
            synchronized (FacebookUserManager.class) {
                if (mInstance == null) {
                    mInstance = new FacebookUserManager();
                }
            }
        }
        return mInstance;
    }

    private FacebookUserManager() {
    }
}
