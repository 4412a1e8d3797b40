/*
 * Static helpers: copy a link to the clipboard and decide whether live features are enabled from
 * device checks and RuntimeEnvironment flags. The two spectator checks share the device and
 * LIME_URL tests, one also needing LIVE_ENABLE.
 */
package com.sybenex.sdk.community.ui.live.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.widget.BWidget;
import com.sybenex.sdk.community.utils.DeviceUtils;
import com.sybenex.sdk.community.utils.ToastUtils;

public class Utils {

    public static void copyLink(Context context, String url){
        try{
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The link is stored as a URI clip; the toast shows only if copying succeeded, and any
            // exception is ignored.
            ClipData clipData = ClipData.newUri(context.getContentResolver(),"URI", Uri.parse(url));
            clipboardManager.setPrimaryClip(clipData);

            ToastUtils.showToast(context, R.string.m2dia_toast_copy_clipboard);
        }catch(Exception e){}
    }

    // on_air 켜고 끄는 판단
    public static boolean enableOnAir(){
        try {
            // True only off emulators, on API 21 or newer, with both live flags set, a widget that
            // has live and a non-null LIME_URL; any exception gives false.
            if (!DeviceUtils.isEmulator() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && RuntimeEnvironment.LIVE_BETA_ENABLE && BWidget.hasLive()) {
                if (RuntimeEnvironment.LIVE_ENABLE && !(RuntimeEnvironment.LIME_URL == null)) {
                    return true;
                }
            }
        }catch (Exception e){}

        return false;
    }

    //spectator 켜고 끄는 판단
    public static boolean enableSpecatator(){
        try {
            if (enableSpecatatorWithoutEnable() && RuntimeEnvironment.LIVE_ENABLE) {
                return true;
            }
        }catch (Exception e){}

        return false;
    }

    /**
     * Same device and LIME_URL test as enableSpecatator but without LIVE_ENABLE; exceptions give
     * false.
     */
    public static boolean enableSpecatatorWithoutEnable(){
        try {
            if (!DeviceUtils.isEmulator() && BWidget.hasLive()) {
                if (!(RuntimeEnvironment.LIME_URL == null)) {
                    return true;
                }
            }
        }catch (Exception e){}

        return false;
    }
}
