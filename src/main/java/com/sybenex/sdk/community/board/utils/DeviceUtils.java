/*
 * Stateless helpers that query the Android device through system services: display size and
 * density, orientation, telephony codes and identifiers, network state and the soft keyboard. Two
 * further readers concatenate text lines from a file or a stream. No method keeps state between
 * calls.
 */
package com.sybenex.sdk.community.board.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sybenex.sdk.community.utils.CLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Returns the density of the default display, e.g. 480 on an xxhdpi screen.
     */
    public static int getDpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        return dm.densityDpi;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimen by name; a missing resource gives id 0, and the method then
        // returns 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
            CLog.d("navigationBarHeight : " + result);
        }
        return result;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /*
     * 국가 코드를 2자로 얻기위해 getNetworkCountryISO(), getLocale() 을 순서대로 실행하고 최종적으로 국가코드를 얻는다.
     * String Short : 2글자 국가코드 (KR, JP, EN, etc)
     */
    public static String getPhoneCountryCode(Context mContext) {
        // Never returns null: a missing code becomes an empty string, and a found code is
        // upper-cased, e.g. kr becomes KR.
        String countryCode = null;

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            countryCode = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = mContext.getResources().getConfiguration().locale.getCountry();
        }

        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase();
        } else {
            countryCode = "";
        }

        return countryCode;
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (tm != null) {
            deviceId = tm.getLine1Number();
        }
        // An unavailable or absent number becomes an empty string.
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        Display display = wm.getDefaultDisplay();
        // Size of the default display as the window manager reports it; the width method below
        // reads the same Point.
        display.getSize(size);

        return size.y;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        Display display = wm.getDefaultDisplay();
        display.getSize(size);

        return size.x;
    }

    /**
     * Builds a UUID whose high 64 bits come from androidId's hash and whose low 64 bits put the
     * device id hash in the upper half, OR'd with the SIM serial hash. If the Android id is null,
     * shorter than 15 characters or equal to the listed literal, a random 64-bit hex string
     * replaces it, so the result then changes on every call. The output is the upper-case dashed
     * form.
     */
    @SuppressWarnings("deprecation")
    public static String getUUID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial;
        String androidId;
        tmDevice = tm.getDeviceId();
        tmSerial = tm.getSimSerialNumber();

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.equals("9774d56d682e549c") || androidId.length() < 15) {
            SecureRandom random = new SecureRandom();
            androidId = new BigInteger(64, random).toString(16);
        }

        UUID _return = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return _return.toString().toUpperCase();
    }

    public static void hideForceSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view in the activity; if getCurrentFocus returns null, this throws.
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isConnectedNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 선언해야함,
        // 권한설정
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 선언해야함,
        // 권한설정
        NetworkInfo wimax = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        // True when any of the mobile, Wi-Fi or WiMAX networks reports connected; a network type
        // the device lacks returns null and is skipped.
        if ((mobile != null && mobile.isConnected())
                || (wifi != null && wifi.isConnected())
                || (wimax != null && wimax.isConnected())) {

            return true;
        } else {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        // Masked screen size of LARGE or above, so both large and xlarge layouts count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isUnderGingerbread() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // True for API level 10 and below.
        return (sdkVersion <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) ?
                true : false;
    }

    public static String readFile(String filePath) throws IOException {
        BufferedReader buffreader = new BufferedReader(
                new FileReader(filePath));
        try {
            String line;
            StringBuilder text = new StringBuilder();

            // readLine drops line terminators and none are added back, so a file with lines a and
            // b yields ab.
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
            }

            String fileText = text.toString();
            // Logs the whole file content before returning it.
            CLog.d(fileText);

            return fileText;
        } finally {
            // Closing in finally also covers a failed read; an IOException still reaches the
            // caller.
            buffreader.close();
        }
    }

    public static String readIs(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        try {
            // Decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));

            String temp;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp);
            }
        } catch (IOException e) {
            // On a read error, the text gathered so far is returned after logging, and no
            // exception escapes.
            CLog.e(e);
        } finally {
            if (reader != null)
                try {
                    // Closing the reader also closes the given stream.
                    reader.close();
                } catch (IOException e) {
                    CLog.e(e);
                }
        }

        return sb.toString();
    }


    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with neither the implicit nor the forced flag.
        imm.showSoftInput(view, 0);
    }
}
