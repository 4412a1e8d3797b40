/*
 * Reads device and settings values one at a time through the application context. Each getter
 * returns Object, so a factor can be a string, number, boolean or null. Helpers for settings and
 * storage turn exceptions into null, while lookups such as the package list and input methods let
 * exceptions propagate. List factors are turned into text with Arrays.toString or List.toString,
 * giving forms like "[a, b]".
 */
package com.sybenex.android.mop;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device factors that ExtraManager.sendDeviceFactor reports under numeric keys: the device
 * and its settings, installed packages, fonts and sounds. Each factor is read when asked; one that
 * can't be read is null.
 */
class FactorHelper {
    private static final String TAG = FactorHelper.class.getSimpleName();

    private static volatile FactorHelper mInstance;

    static FactorHelper get() {
        if (mInstance == null) {
            synchronized (FactorHelper.class) {
                if (mInstance == null) {
                    mInstance = new FactorHelper();
                }
            }
        }
        return mInstance;
    }

    private FactorHelper() {
    }

    private static Context context() {
        return NcPlatformSdk.getApplicationContext();
    }

    private static ContentResolver resolver() {
        return context().getContentResolver();
    }

    /**
     * A missing or unreadable setting, which makes getInt throw, yields null instead of a default.
     */
    private static Integer systemInt(String name) {
        try {
            return Settings.System.getInt(resolver(), name);
        } catch (Exception e) {
            return null;
        }
    }

    private static Integer globalInt(String name) {
        try {
            return Settings.Global.getInt(resolver(), name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Three states: null when unknown, false for 0, true for any other value.
     */
    private static Boolean isOn(Integer value) {
        return value == null ? null : value != 0;
    }

    /**
     * These hand back the value straight from the platform, a system property or the SDK's
     * preferences, with no conversion.
     */
    Object getDeviceTag() { return NcPreference.getDeviceTag(); }
    Object getPlatform() { return "Android"; }
    Object getDeviceModel() { return Build.MODEL; }
    Object getManufacturer() { return Build.MANUFACTURER; }
    Object getKernelInfo() { return System.getProperty("os.version"); }
    /**
     * For example, release 11 gives "Android 11".
     */
    Object getOsName() { return "Android " + Build.VERSION.RELEASE; }
    Object getUserAgentStringInHttp() { return System.getProperty("http.agent"); }
    Object getTimezone() { return TimeZone.getDefault().getID(); }
    Object getSystemLanguage() { return Locale.getDefault().toString(); }
    Object getAppId() { return NcPlatformSdk.getAppIdInternal(); }
    Object getDeviceId() { return NcPreference.getMapDeviceId(); }
    Object getAndroidId() { return Settings.Secure.getString(resolver(), Settings.Secure.ANDROID_ID); }

    Object getScreenInfo() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        // Width, height and density, for example "1080x2340@440".
        return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
    }

    /**
     * Total size of the volume that holds the path; null when StatFs fails, for example on a
     * missing path.
     */
    private static Long totalBytes(File path) {
        try {
            return new StatFs(path.getPath()).getTotalBytes();
        } catch (Exception e) {
            return null;
        }
    }

    Object getTotalInternalStorageSize() { return totalBytes(Environment.getDataDirectory()); }
    Object getTotalExternalStorageSize() { return totalBytes(Environment.getExternalStorageDirectory()); }

    /** The top-level folders of the system partition. */
    Object getStructureOfSystemStorage() {
        String[] names = Environment.getRootDirectory().list();
        if (names == null) {
            return null;
        }
        // Sorted so the same folders give the same text, whatever order the file system lists them
        // in.
        Arrays.sort(names);
        return Arrays.toString(names);
    }

    /**
     * "24" when the user picked 24-hour time, otherwise "12".
     */
    Object getFormatOfHour() { return DateFormat.is24HourFormat(context()) ? "24" : "12"; }

    Object getFormatOfDate() {
        char[] order = DateFormat.getDateFormatOrder(context());
        // The day, month and year letters in the user's order, for example "dMy" or "yMd".
        return new String(order);
    }

    Object isAutoTimeSync() { return isOn(globalInt(Settings.Global.AUTO_TIME)); }
    Object isAutoTimezone() { return isOn(globalInt(Settings.Global.AUTO_TIME_ZONE)); }
    Object getScreenOffTimeout() { return systemInt(Settings.System.SCREEN_OFF_TIMEOUT); }
    Object getWifiSleepPolicy() { return globalInt(Settings.Global.WIFI_SLEEP_POLICY); }
    Object isSoundEffectsEnabled() { return isOn(systemInt(Settings.System.SOUND_EFFECTS_ENABLED)); }
    Object getScreenBrightnessMode() { return systemInt(Settings.System.SCREEN_BRIGHTNESS_MODE); }
    Object isAutomaticRotationScreen() { return isOn(systemInt(Settings.System.ACCELEROMETER_ROTATION)); }
    /**
     * The user's text scale as a float, 1.0 at the default size.
     */
    Object getFontSize() { return context().getResources().getConfiguration().fontScale; }

    Object isGpsProviderEnabled() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Null when no location service exists; otherwise whether GPS is switched on.
        return manager == null ? null : manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    Object getEnabledInputMethodList() {
        InputMethodManager manager = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (InputMethodInfo info : manager.getEnabledInputMethodList()) {
            ids.add(info.getId());
        }
        return ids.toString();
    }

    Object getFontList() {
        // Names of the files in the system font folder, sorted; null when the folder can't be
        // listed.
        String[] fonts = new File("/system/fonts").list();
        if (fonts == null) {
            return null;
        }
        Arrays.sort(fonts);
        return Arrays.toString(fonts);
    }

    private static Object packages(boolean system) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context().getPackageManager().getInstalledPackages(0)) {
            // A package counts as system when its application has FLAG_SYSTEM; one without
            // application info counts as a user package.
            boolean isSystem = info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystem == system) {
                names.add(info.packageName);
            }
        }
        return names.toString();
    }

    Object getUserPackageList() { return packages(false); }
    Object getSystemPackageList() { return packages(true); }

    private static Object defaultSound(int type) {
        // The sound set as default for that type, as a URI string; null when none is set.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context(), type);
        return uri == null ? null : uri.toString();
    }

    Object getRingtone() { return defaultSound(RingtoneManager.TYPE_RINGTONE); }
    Object getAlarm() { return defaultSound(RingtoneManager.TYPE_ALARM); }
    Object getNotification() { return defaultSound(RingtoneManager.TYPE_NOTIFICATION); }

    Object isRootedDevice() {
        // True when any of the su binaries or the Superuser app exists, or when the build tags
        // contain test-keys; otherwise false.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    Object getInstanceId() {
        try {
            // A failure is logged at debug level and reported as null.
            return FirebaseInstanceId.getInstance().getId();
        } catch (Exception e) {
            LogUtils.d(TAG, "getInstanceId : " + e.getMessage());
            return null;
        }
    }

    /** MD5 of the pixels of a fixed text drawn by the device's text renderer. */
    Object getCanvasInfo() {
        // The bitmap is a fixed 120 by 30 in ARGB_8888, so the buffer holds 120 × 30 × 4 = 14400
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(120, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 102, 0));
        paint.setTextSize(14);
        canvas.drawText("ncmop,factor 1.0", 2, 20, paint);
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        // The bitmap is recycled once its pixels are copied, freeing its memory.
        bitmap.recycle();
        // ISO-8859-1 maps each byte to one character, so the string keeps every pixel byte
        // unchanged for the hash.
        return Utils.toMD5(new String(buffer.array(), java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}
