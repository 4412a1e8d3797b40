/*
 * Static helpers for an Android app that open links, start other activities, read MediaStore
 * thumbnails, and report package, screen and network details, plus a few string and number
 * utilities. The class keeps no mutable state of its own. openUrl is the entry point for links.
 * isSsoUrl decides the route, openUrlWithSso fetches a token asynchronously and rewrites the link
 * into a login URL, and both routes end in openInBrowser. The network helpers share
 * getNetworkType, and its two wrappers first check a global connection flag or a feature toggle.
 */
package com.sybenex.community.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.AppSettings;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.activity.TextViewerActivty;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconStyle;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconType;
import com.sybenex.sdk.community.utils.CLog;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static. The time-unit constants feed getRelativeTimeText, and the NETWORK_TYPE_*
 * values are what the network helpers return.
 */
public class AppUtils {
    /**
     * Divisors that getRelativeTimeText uses to step an elapsed time from seconds to minutes, then
     * hours, then days.
     */
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int HOURS_PER_DAY = 24;
    private static final int HOURS_PER_DAY_ALT = 24;
    private static final int DAYS_PER_MONTH = 30;
    private static final int MONTHS_PER_YEAR = 12;

    /**
     * Return codes of getNetworkType and its two wrappers; WiMAX is also reported as
     * NETWORK_TYPE_WIFI.
     */
    public static final int NETWORK_TYPE_CELLULAR = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_NONE = 0;     // Network is not connectivity

    /**
     * A null context returns without doing anything. Links that isSsoUrl flags are opened after a
     * token exchange, and any other link goes straight to the view intent.
     */
    public static void openUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        if (isSsoUrl(url)) {
            openUrlWithSso(context, url);
        } else {
            openInBrowser(context, url);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-Activity context, such as the
     * application context. A failure such as no app handling the URL is logged here rather than
     * thrown to the caller.
     */
    private static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    /**
     * The result arrives in a callback, so the browser opens after this method has returned. An
     * unsuccessful response, an empty token or an encoding error each fall back to opening the
     * plain url.
     */
    private static void openUrlWithSso(final Context context, final String url) {
        Nc2Auth.authNToken(new Nc2ApiCallback<Nc2Auth>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Auth> response) {
                if (response.isSuccess()) {
                    String authnToken = response.result.authnToken;
                    if (TextUtils.isEmpty(authnToken)) {
                        openInBrowser(context, url);
                    } else {
                        try {
                            String ssoUrl
                                    = RuntimeEnvironment.LOGIN_URL + "/login/sso?app_id=" + CommunityCore.getAppId() + "&authn_token="
                                    + URLEncoder.encode(authnToken, "UTF-8") + "&return_url="
                                    + URLEncoder.encode(url, "UTF-8");

                            // 토큰은 로그에 남기지 않는다.
                            CLog.d("ssoUrl return_url = " + url);
                            openInBrowser(context, ssoUrl);
                        } catch (Exception e) {
                            CLog.e("java.io.UnsupportedEncodingException : ", e);
                            openInBrowser(context, url);
                        }
                    }
                } else {
                    openInBrowser(context, url);
                }
            }
        });
    }

    /**
     * 주소의 파라미터를 Map 타입으로 변환
     */
    public static Map<String,String> parseQueryParams(URL url) throws UnsupportedEncodingException {
        // LinkedHashMap keeps parameters in query order. A repeated key keeps its first position
        // but takes the last value, so "a=1&b=2&a=3" gives {a=3, b=2}.
        Map<String, String> queryParams = new LinkedHashMap<String, String>();

        String[] pairs = url.getQuery().split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // The pair is split at its first "=", so a value may itself contain "=". Both sides
            // are decoded as UTF-8, so "q=a%20b+c" maps q to "a b c".
            queryParams.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }

        return queryParams;
    }

    /**
     * 마켓 앱 상세 페이지로 이동
     */
    public static void openMarketDetails(Context context, String packageName){
        // The market scheme is resolved by whatever store app is installed. Unlike openInBrowser,
        // this startActivity call is not wrapped, so any exception from it reaches the caller.
        Intent goMarket = new Intent(Intent.ACTION_VIEW);
        goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goMarket.setData(Uri.parse("market://details?id=" + packageName));
        context.startActivity(goMarket);
    }

    public static void openTextViewer(Context context, String title, String path){
        // The title travels as a string extra under this exact key, so the viewer activity must
        // read it with the same key.
        Intent intent = new Intent(context, TextViewerActivty.class);
        intent.putExtra("com.sybenex.nctpurple.intent.title", title);
        context.startActivity(intent);
    }

    /**
     * A mediaUri of exactly "image" selects the image thumbnail table, matched on image_id. Any
     * other value selects the video thumbnail table, matched on video_id. The result is the DATA
     * column of the first matching row, or null.
     */
    public static String getMediaThumbnailPath(Context context, String mediaId, String mediaUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor;

        ContentResolver resolver = context.getContentResolver();
        if (mediaUri.equals("image")) {
            cursor = resolver.query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    proj, "image_id=?", new String[] { mediaId }, null
            );
        } else {
            cursor = resolver.query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    proj, "video_id=?", new String[] { mediaId }, null
            );
        }

        if (cursor == null) {
            return null;
        } else if (cursor.moveToFirst()) {
            String data = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            return data;
        } else {
            // With no thumbnail row, this asks MediaStore to produce a MINI_KIND thumbnail and
            // drops the returned bitmap, so null is still returned this time. mediaId must parse
            // as a long here, or NumberFormatException is thrown.
            MediaStore.Images.Thumbnails.getThumbnail(resolver, Long.parseLong(mediaId),
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
            cursor.close();
            return null;
        }
    }

    /**
     * 문자열에서 첫 번째 http|https|ftp 주소를 추출
     */
    public static String extractUrl(String content){
        StringBuffer result = new StringBuffer();

        String regex = "(http|https|ftp)://[^\\s^\\.]+(\\.[^\\s^\\.^\"^']+)*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        if(m.find()) {
            // 0번째 그룹은 매치된 전체 데이터를 가르킨다.
            result.append(m.group(0));
            System.out.println("===" + m.group(0));
        }

        return result.toString();
    }

    /**
     * Check if given packagename is installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if(context == null){
            return false;
        }
        // GET_ACTIVITIES only adds activity details to the result. Whether the package is
        // installed is decided solely by whether NameNotFoundException is thrown.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Check x86 device
     */
    public static boolean isX86Device() {
        // From API 21 every supported ABI is checked for x86 or x86_64. On any version an os.arch
        // of "i686" also counts, and below API 21 that is the only check.
        boolean isX86 = false;
        String arch = System.getProperty("os.arch");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if (TextUtils.equals(abi, "x86") || TextUtils.equals(abi, "x86_64")) {
                    isX86 = true;
                    break;
                }
            }
        }
        isX86 = isX86 || TextUtils.equals(arch, "i686");
        return isX86;
    }

    /**
     * The pattern uses DecimalFormat syntax with the default locale's symbols. For example,
     * formatNumber(1234.5, "#,##0.00") gives "1,234.50" in an English locale. null is returned
     * when a NumberFormatException is caught.
     */
    public static String formatNumber(double number, String pattern) {
        try {
            DecimalFormat formatter = new DecimalFormat(pattern);
            return formatter.format(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each regex runs on the output of the previous one, so later patterns see already-stripped
     * text. For example, removeMatches("a1b2", "\\d", "b") gives "a", and with no regexes src
     * comes back as is.
     */
    public static String removeMatches(String src, String... regexes) {
        String dest = src;
        for (String regex : regexes) {
            dest = dest.replaceAll(regex, "");
        }
        return dest;
    }

    /**
     * A non-empty imageUrl wins and is loaded through ImageLoader with the given RequestManager.
     * Otherwise a bundled drawable is chosen by name, with the postfix taken from iconRs when it
     * is set and from iconType when it is not.
     */
    public static void loadMenuIcon(String imageUrl, String iconType, MainMenuIconStyle iconStyle,
                                    String iconRs, ImageView iconView, RequestManager glide) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadUrl(glide, iconView, imageUrl);
        } else {
            String iconNamePostfix =
                    TextUtils.isEmpty(iconRs) ? MainMenuIconType.findTypePostfix(iconType) :
                            MainMenuIconType.resourcePostfix(iconRs);

            // The name has the form "ic_ncc_<style prefix>_<postfix>"; a prefix "line" with
            // postfix "home" gives "ic_ncc_line_home".
            String iconName = String.format("ic_ncc_%s_%s", iconStyle.prefix, iconNamePostfix);

            Context context = iconView.getContext();

            // getIdentifier returns 0 when no drawable of that name exists in this app's package.
            int iconResId = context.getResources().getIdentifier(
                    iconName, "drawable", context.getPackageName());
            iconView.setImageResource(iconResId);
        }
    }

    /**
     * Get relative time string from date via compare to {@link System#currentTimeMillis()}
     * @param context to get string from resource
     * @param date compare this date to now
     * @return returns relative time string
     */
    public static String getRelativeTimeText(Context context, Date date) {
        if (date == null) {
            return "";
        }

        long currentTime = System.currentTimeMillis();
        long oldTime = date.getTime();

        // diffTime starts in whole seconds, and a date in the future gets the same text as one
        // under a minute. Each later branch divides diffTime in place, so the next test sees
        // minutes, then hours. For example, 7,500 s becomes 125 min and then 2 h, giving "2" plus
        // the hour-branch string. 90,000 s becomes 25 h, giving 25/24 = 1 plus the last string.
        long diffTime = (currentTime - oldTime) / 1000;
        String msg;
        if (diffTime < 0) {
            msg = context.getString(R.string.Sl);
        } else if (diffTime < SECONDS_PER_MINUTE) {
            msg = context.getString(R.string.Sl);
        } else if ((diffTime /= SECONDS_PER_MINUTE) < MINUTES_PER_HOUR) {
            msg = diffTime + context.getString(R.string.Ql);
        } else if ((diffTime /= MINUTES_PER_HOUR) < HOURS_PER_DAY) {
            msg = diffTime + context.getString(R.string.Ol);
        } else {
            msg = (diffTime / HOURS_PER_DAY_ALT) + context.getString(R.string.Nl);
        }
        return msg;
    }

    /**
     * @return current app versionName
     */
    public static String getVersionName(Context context) {
        // If looking up this app's own package fails, the empty string is returned.
        String version = "";
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    /**
     * @return current app versionCode
     */
    public static int getVersionCode(Context context) {
        // If the lookup fails, 0 is returned.
        int version = 0;
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionCode;

        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    public static String getUserAgent() {
        // A fixed app token followed by the runtime API level. On API 30 this ends with
        // "Android/30; ".
        return "nctmtalk4.14.1; Android/" + Build.VERSION.SDK_INT + "; ";
    }

    /**
     * 화면의 높이
     */
    public static int getScreenHeight(Context context) {
        // The size is in pixels for the default display and follows the current orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 화면의 넓이
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
        return ip;
    }

    public static String getLauncherActivityName(Context context) {
        final PackageManager pm = context.getPackageManager();

        String packageName;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Lists the launcher activities of every installed app and returns the first one whose
        // package matches this app's package, ignoring case. null is returned when none matches.
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo resolveInfo : resolveInfos) {
            packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /*
     * 디바이스 맥어드레스 가져오기
     */
    public static String getMacAddress(Context with) {
        // Android 6.0 미만 버전
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the address is read directly from the current Wi-Fi connection info.
            WifiManager manager = (WifiManager) with.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            return info.getMacAddress();
        }

        // Android 6.0 이상 버전.
        else {
            String result = "";
            try {
                // From API 23 the interfaces are scanned for "wlan0". That interface's hardware
                // address is formatted as two lowercase hex digits per byte, joined by colons;
                // %02x on a byte prints it unsigned, so bytes 0x02, 0xAB give "02:ab". A missing
                // interface, a null address or any exception ends in "".
                List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : networkInterfaceList) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }

                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < macBytes.length; i++) {
                            builder.append(String.format("%02x%s", macBytes[i], (i < macBytes.length - 1) ? ":" : ""));
                        }

                        Logger.error("AppUtils", "mac : " + builder.toString());
                        return builder.toString();
                    }
                }
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * 연결 상태를 체크하고 현재 활성화 된 네트워크 정보를 리턴
     * @return 연결상태 정보
     */

    public static int getNetworkTypeIfFlagSet(Context context) {
        // ChannelManager2.connected is a static flag. When it is false, NONE is returned without
        // querying the system.
        if (!ChannelManager2.connected) {
            return NETWORK_TYPE_NONE;
        }
        return getNetworkType(context);
    }

    public static int getNetworkTypeIfEnabled(Context context) {
        // When the feature toggle is off, NONE is returned without querying the system.
        if (!AppSettings.FeatureToggles.isEnabled()) {
            return NETWORK_TYPE_NONE;
        }
        return getNetworkType(context);
    }

    public static int getNetworkType(Context context) {
        int networkType = NETWORK_TYPE_NONE;

        try {
            android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the result stays NETWORK_TYPE_NONE.
            if (connectivity.getActiveNetworkInfo() == null) {
                return networkType;
            }

            int no = connectivity.getActiveNetworkInfo().getType();

            // Mobile is reported as NETWORK_TYPE_CELLULAR, and WiFi and WiMAX as
            // NETWORK_TYPE_WIFI. Any other type gives NONE.
            switch (no) {
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = NETWORK_TYPE_CELLULAR;
                    break;

                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    networkType = NETWORK_TYPE_WIFI;
                    break;

                default:
                    networkType = NETWORK_TYPE_NONE;
                    break;
            }

        } catch (NullPointerException e) {
        }

        // A NullPointerException in the try, for example from a null ConnectivityManager, is
        // caught, so the result is still NONE.
        return networkType;
    }

    /**
     * Uses the same "image" selector and first-row lookup as getMediaThumbnailPath. When no row
     * exists it returns null without asking MediaStore to make a thumbnail.
     */
    public static String getMediaThumbnailUri(Context context, String mediaId, String mediaUri) {

        ContentResolver resolver = context.getContentResolver();
        String[] proj;

        Cursor cursor;
        if (mediaUri.equals("image")) {
            proj = new String[] {MediaStore.Images.Media.DATA};
            cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, proj, "image_id=?", new String[] {mediaId}, null);
        } else {
            proj = new String[] {MediaStore.Images.Media.DATA};
            cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, proj, "video_id=?", new String[] {mediaId}, null);
        }

        if (cursor == null) {
            return null;
        } else if (cursor.moveToFirst()) {
            String thumbnailPath = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            // Parsing a plain path gives a Uri whose toString is the same text, so
            // "/storage/x.jpg" comes back unchanged.
            Uri coverUri = Uri.parse(thumbnailPath);
            return coverUri.toString();
        }

        cursor.close();
        return null;
    }

    // 720 x 1280 화면 기준 비율
    public static float getScreenWidthRatio(Context context) {
        // Ratio against a 720-pixel reference width; a 1080-pixel-wide screen gives 1.5.
        return getScreenWidth(context) / 720f;
    }

    public static float getScreenHeightRatio(Context context) {
        // Ratio against a 1280-pixel reference height; 1920 pixels gives 1.5.
        return getScreenHeight(context) / 1280f;
    }

    public static boolean isSsoUrl(String url) {
        if (url == null || url.length() <= 0) {
            return false;
        }

        // Strings without a host, such as "/path" or "about:blank", are rejected here before
        // BCoreWebView.isRequiredLoginSso is consulted.
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return false;
        }

        return BCoreWebView.isRequiredLoginSso(url);
    }

    public static void launchApp(Context context, String packageName) {
        // The intent comes from the target package's own launcher entry. getLaunchIntentForPackage
        // returns null when the package is absent or has no launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    public static String appendMobileSuffix(String orgUrl) {
        // Appends by plain concatenation, so "abc" becomes "abc_mobilepurple".
        return orgUrl + "_mobilepurple";
    }

    public static int getChannelHash(LimeChannel channel) {
        // String.hashCode is fixed by the Java specification, so the same group user id gives the
        // same hash on every run. Different ids can still share a hash.
        return channel.getGroupUserId().hashCode();
    }
}
