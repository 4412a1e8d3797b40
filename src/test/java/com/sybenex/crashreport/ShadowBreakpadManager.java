package com.sybenex.crashreport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native libnccr (Breakpad minidumps, a device here): it starts without the apk
 * packer, and its test crash throws as a null reference would.
 */
@Implements(value = BreakpadManager.class, isInAndroidSdk = false)
public class ShadowBreakpadManager {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int InitBreakPad(String outputDirectory, String strAppID) {
        return 2;
    }

    @Implementation
    protected static void CrashNullReference() {
        throw new NullPointerException("native null reference");
    }
}
