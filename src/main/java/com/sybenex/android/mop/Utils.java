/*
 * Gathers static helpers used across the SDK: building and encoding URLs and query strings, JSON
 * text for logs, device and network facts (country, model, user agent, hardware address,
 * connectivity), text masking, random hex, MD5 and HMAC-SHA256 digests, and opening the SDK's
 * activity or the app store. The methods keep no state apart from one shared SecureRandom. Several
 * of them catch failures, log them, and return a fallback such as null or the empty string.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.sybenex.android.mop.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers that the SDK's managers and screens share.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    /**
     * One generator shared by every getRandomHexString call instead of a new one per call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Opens NcActivity with the given fragment; the activity builds it from its class name and
     * hands it the extras as arguments.
     */
    public static void startNcActivity(Activity activity, Class<? extends BaseNcFragment> fragmentClass, Bundle extras) {
        Intent intent = new Intent(activity, NcActivity.class);
        // Only the fragment's class name travels in the intent, not an instance.
        intent.putExtra(NcActivity.EXTRA_FRAGMENT_NAME, fragmentClass.getName());
        if (extras != null) {
            intent.putExtra(NcActivity.EXTRA_FRAGMENT_DATA, extras);
        }
        activity.startActivity(intent);
    }

    public static String UrlEncode(String value) {
        // Null becomes the empty string, so a missing value still yields "key=" in a query.
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+", and "/" and "&" become "%2F" and "%26", so "a
            // b&c" turns into "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this fallback to the raw value
            // is not expected to run.
            return value;
        }
    }

    /**
     * Appends each key and value as a query parameter, after "?" or "&" as the url needs.
     */
    public static String addParameterToUrl(String url, JSONObject params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(UrlEncode(key)).append('=').append(UrlEncode(params.optString(key)));
        }
        return sb.toString();
    }

    public static String addParameterToUrl(String url, Map<String, ?> params) {
        // A null map returns the url unchanged; otherwise the map is wrapped in a JSONObject and
        // handled by the overload above.
        return params == null ? url : addParameterToUrl(url, new JSONObject(params));
    }

    /**
     * A JSON value as text for the API log: objects and arrays as their JSON, other values as
     * their string form, null as "null".
     */
    public static String getJsonEscapedString(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Map) {
            return new JSONObject((Map) value).toString();
        }
        if (value instanceof List) {
            return new JSONArray((List) value).toString();
        }
        return value.toString();
    }

    public static JSONArray listToJson(List<?> list) {
        return list == null ? new JSONArray() : new JSONArray(list);
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: 1.5 dp at a density of 1.5 gives 2.25 and thus 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The SIM's or network's country, else the locale's, upper case.
     */
    public static String getCountryCode(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The SIM's country is tried first, then the registered network's, then the default
            // locale's, each only when the previous one is null or empty.
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.US gives the same letters whatever the device language, so "tr"
        // becomes "TR".
        return country == null ? null : country.toUpperCase(Locale.US);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** "NcMop/<sdk version> (Android <release>; <model>) <app id>/<app version>" */
    public static String getCustomUserAgent() {
        return String.format("NcMop/%s (Android %s; %s) %s/%s", NcPlatformSdk.getSdkVersionInternal(), Build.VERSION.RELEASE,
                getDeviceModel(), NcPlatformSdk.getAppIdInternal(), NcPlatformSdk.getAppVersionInternal());
    }

    public static String getCustomUserAgentForWebView(WebView webView) {
        // The SDK's agent follows the WebView's own, separated by one space.
        return webView.getSettings().getUserAgentString() + " " + getCustomUserAgent();
    }

    public static String getFullDateTimeForDateFormat(long time, String format, Locale locale) {
        // A new SimpleDateFormat per call, since instances are not meant to be shared across
        // threads; the time is shown in the device's default time zone.
        return new SimpleDateFormat(format, locale).format(new Date(time));
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * The first hardware address of the device's network interfaces as "aa:bb:..", or the empty
     * string; with encoded, its URL-encoded form.
     */
    public static String getMacAddress(Context context, boolean encoded) {
        String address = "";
        try {
            // Interfaces are taken in the order the system lists them, and the loop stops at the
            // first one with a non-empty hardware address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // %02x on a byte prints two hex digits even for negative values, so -1 gives
                    // "ff" rather than a sign.
                    sb.append(String.format("%02x", b));
                }
                address = sb.toString();
                break;
            }
        } catch (Exception e) {
            // On any failure the address stays the empty string.
            LogUtils.e(TAG, "getMacAddress", e);
        }
        return encoded ? UrlEncode(address) : address;
    }

    public static String getMetaDataFromManifest(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // String.valueOf turns non-text values, such as a number in the manifest, into
                // text; a missing name gives null.
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getMetaDataFromManifest", e);
        }
        return null;
    }

    public static String getMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        // Lower-cased because the MIME table is keyed by lower-case extensions, so "PHOTO.JPG"
        // still finds image/jpeg.
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }

    public static String getRandomHexString(int byteCount) {
        // Each byte yields two hex digits, so 16 bytes give a 32-character string; a negative
        // count fails when the array is created.
        byte[] bytes = new byte[byteCount];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * The file path behind a content or file uri, else null.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path; other schemes are queried for the media DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, including the early return; a query
        // error is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getRealPathFromUri", e);
        }
        return null;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no connectivity service or no active network, the device counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Keeps the first two characters and hides the rest, for example "ab***". */
    public static String masking(String text) {
        // Null and texts of at most two characters come back unchanged, so "ab" is not masked.
        if (text == null || text.length() <= 2) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, 2));
        // One star per hidden character keeps the length, so "abcde" becomes "ab***".
        for (int i = 2; i < text.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** Masks the local part of an address and keeps its domain. */
    public static String maskingEmail(String email) {
        if (email == null || email.indexOf('@') < 0) {
            return masking(email);
        }
        int at = email.indexOf('@');
        return masking(email.substring(0, at)) + email.substring(at);
    }

    public static void removeAllCookies() {
        try {
            // A null callback means the outcome of the removal is not reported.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            LogUtils.e(TAG, "removeAllCookies", e);
        }
    }

    public static void showAppStore(Activity activity, String packageName) {
        showAppStore(activity, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Opens the store app's page, else the store's web page.
     */
    public static void showAppStore(Activity activity, String storeAppUrl, String storeWebUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeAppUrl)));
        } catch (ActivityNotFoundException e) {
            if (!TextUtils.isEmpty(storeWebUrl)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeWebUrl)));
            }
        }
    }

    /** MD5 of the text as 32 lower-case hex digits; null for null. */
    public static String toMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // The text is hashed as its UTF-8 bytes, so a given string always gives the same
            // digest.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "toMD5", e);
            return null;
        }
    }

    /** HMAC-SHA256 of data under key, Base64 without line breaks; null on failure. */
    public static String toHmacSHA256(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            // The 32-byte MAC becomes 44 Base64 characters; NO_WRAP leaves out the line break that
            // the default flag would add.
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "toHmacSHA256", e);
            return null;
        }
    }
}
