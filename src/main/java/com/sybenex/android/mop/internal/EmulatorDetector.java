/*
 * Checks run in a fixed order and the first match wins: Genymotion by manufacturer, Nox by
 * hardware or a marker file, BlueStacks by marker files, then the stock SDK emulator by
 * fingerprint, model or hardware; a device matching none gets null.
 */
package com.sybenex.android.mop.internal;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells whether the app runs on an emulator, and which kind, from the build properties and the
 * files that emulators ship; NcPlatformSdk keeps the name in NcPreference.
 */
public class EmulatorDetector {

    public enum EmulatorType {
        ANDROID_SDK("android_sdk"),
        GENYMOTION("genymotion"),
        NOX("nox"),
        BLUESTACKS("bluestacks");

        /**
         * The lowercase name the caller can store in place of the enum.
         */
        private final String mEmulatorName;

        EmulatorType(String emulatorName) {
            mEmulatorName = emulatorName;
        }

        public String getEmulatorName() {
            return mEmulatorName;
        }
    }

    private final Context mContext;

    private EmulatorDetector(Context context) {
        mContext = context;
    }

    /**
     * Builds a new detector on each call; nothing is cached between detections.
     */
    public static EmulatorDetector get(Context context) {
        return new EmulatorDetector(context);
    }

    /**
     * The kind of emulator, or null on a device.
     */
    public EmulatorType detect() {
        // String.valueOf turns a null Build field into "null", so the lowercase and match calls
        // below never meet a null; a fingerprint such as "Generic/sdk/..." becomes
        // "generic/sdk/..." and passes startsWith("generic").
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        String model = String.valueOf(Build.MODEL).toLowerCase();
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase();
        String hardware = String.valueOf(Build.HARDWARE).toLowerCase();

        // The named kinds are tested before the generic SDK test, so a build matching both reports
        // the named kind.
        if (manufacturer.contains("genymotion")) {
            return EmulatorType.GENYMOTION;
        }
        if (hardware.contains("nox") || new File("/system/bin/nox-prop").exists()) {
            return EmulatorType.NOX;
        }
        if (new File("/data/bluestacks.prop").exists() || new File("/system/bin/bstfolder").exists()) {
            return EmulatorType.BLUESTACKS;
        }
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator") || model.contains("sdk_gphone")
                || model.contains("android sdk built for") || hardware.equals("goldfish") || hardware.equals("ranchu")) {
            return EmulatorType.ANDROID_SDK;
        }
        return null;
    }
}
