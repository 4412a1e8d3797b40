package com.sybenex.android.mop.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sybenex.android.mop.NcEnvironment;

/**
 * 지원하는 디바이스 기능과 정보를 얻을 수 있는 class.
 */
public class NcDeviceUtils {
    private static final String TAG = NcDeviceUtils.class.getSimpleName();

    /**
     * 현재 Android OS 버전 명을 리턴한다.
     *
     * @return 안드로이드 OS 버전 명
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Android OS 버전 코드를 리턴한다.
     * 이 API는 {@code android.os.Build.VERSION.SDK_INT}의 값을 리턴한다.
     */
    public static int getAndroidVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 실행된 앱의 버전 코드를 리턴한다.
     * <p>
     * 이 API는 앱 AndroidManifest.xml의 {@code android:versionCode} 값을 리턴한다.
     *
     * @param context 현재 실행된 앱 컨텍스트
     */
    public static int getAppVersionCode(Context context) {
        // Returns -1 when the package can't be looked up.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException : ", e);
        }
        return versionCode;
    }

    /**
     * 실행된 앱의 버전 명을 리턴한다.
     * <p>
     * 이 API는 앱 AndroidManifest.xml의 {@code android:versionName} 의 값을 리턴한다.
     *
     * @param context 현재 실행된 앱 컨텍스트
     */
    public static String getAppVersionName(Context context) {
        // Returns "-" for a null context, a missing package, an empty versionName or any other
        // failure.
        String versionName = "-";

        if (context == null) {
            return versionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (!TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException : ", e);
        } catch (Exception ex) {
            Log.e(TAG, "Exception : ", ex);
        }
        return versionName;
    }

    /**
     * 현재 실행 중인 Android 디바이스의 제조사를 리턴.
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 현재 실행 중인 Android 디바이스의 모델을 리턴.
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * AndroidManifest.xml의 {@code android:targetSdkVersion} 값을 리턴.
     * 얻을 수 없는 경우 0을 리턴.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return targetSdkVersion;
    }

    /**
     * WiMAX counts as mobile. The result is true when the mobile network is connected or
     * isAvailableWibroNetwork reports a connection. A missing ConnectivityManager gives false.
     */
    public static boolean isAvailableMobileNetwork(Context context) {
        boolean isMobileNetwork = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return isMobileNetwork;
        }
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((ni != null && ni.isConnected()) || isAvailableWibroNetwork(context)) {
            isMobileNetwork = true;
        }
        return isMobileNetwork;
    }

    public static boolean isAvailableNetwork(Context context) {
        return isAvailableMobileNetwork(context) || isAvailableWifiNetwork(context);
    }


    /**
     * 와이브로 망이 접속된 상태인지 여부를 리턴한다.
     */
    public static boolean isAvailableWibroNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }
        // getNetworkInfo can return null on a device without WiMAX. The exception that follows,
        // like any other here, becomes false.
        try {
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            return ni.isConnected();
        } catch (Exception ex) {
            Log.w(TAG, "Exception : ConnectivityManager.TYPE_WIMAX is not support.");
            return false;
        }
    }

    public static boolean isAvailableWifiNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo means no Wi-Fi and gives false.
        return ni != null && ni.isConnected();
    }

    /**
     * 앱이 디버그 상태인지 여부를 리턴한다.
     *
     * @return 디버그 빌드 여부
     */
    public static boolean isDebugMode(Context context) {
        // This is broader than the manifest flag: it is also true whenever SDK logging is enabled,
        // even in a release build.
        if (isManifestDebuggable(context)) {
            return true;
        } else {
            return NcEnvironment.get().getCurrentEnableLog();
        }
    }

    /**
     * 현재 실행 중인 어플리케이션이 디버그 모드인지 아닌지를 판단한다. <br>
     * 어플리킹션의 debuggable 설정을 판단.
     */
    public static boolean isManifestDebuggable(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getLibVersion() {
        // A fixed string, not read from the package or the build.
        return "2.6.1";
    }
}
