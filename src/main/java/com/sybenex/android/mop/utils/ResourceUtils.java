/*
 * Looks up resources by name in the app's package and returns their ids or resolved values. Each
 * lookup by name goes through getIdentifier, which gives 0 when the name is unknown or the lookup
 * throws. getColor, getInteger and getString pass that id straight to the Android resource APIs,
 * which throw Resources.NotFoundException for id 0.
 */
package com.sybenex.android.mop.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sybenex.android.mop.Utils;

public class ResourceUtils {

    public static int getArrayResId(Context context, String resName) {
        return getIdentifier(context, resName, "array");
    }

    public static Bitmap getBitmapFromResource(Context context, int resId) {
        Resources res = context.getResources();

        // BitmapFactory.decodeResource returns null when the resource cannot be decoded as an
        // image.
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap getBitmapFromResource(Context context, String resName) {
        Resources res = context.getResources();

        return BitmapFactory.decodeResource(res, getDrawableResId(context, resName));
    }

    public static int getColor(Context context, String resName) {
        return ContextCompat.getColor(context, getColorResId(context, resName));
    }

    public static int getColorResId(Context context, String resName) {
        return getIdentifier(context, resName, "color");
    }

    public static int getDimenResId(Context context, String resName) {
        return getIdentifier(context, resName, "dimen");
    }

    public static int getDrawableResId(Context context, String resName) {
        return getIdentifier(context, resName, "drawable");
    }

    /**
     * AndroidManifest.xml 의 meta-data 에 설정된 Fcm Sender Id 를 얻는다.<br>
     *   com.sybenex.android.mop.FcmSenderId 값이 비어 있으면 com.sybenex.android.mop.GcmSenderId 값을 반환한다.
     */
    public static String getFcmSenderId(Context context) {
        // Falls back to the GcmSenderId key only when the FcmSenderId value is null or empty.
        String fcmKey = Utils.getMetaDataFromManifest(context, "com.sybenex.android.mop.FcmSenderId");

        if (!TextUtils.isEmpty(fcmKey)) {
            return fcmKey;
        }
        return Utils.getMetaDataFromManifest(context, "com.sybenex.android.mop.GcmSenderId");
    }

    public static int getIdResId(Context context, String resName) {
        return getIdentifier(context, resName, "id");
    }

    /**
     * Resolves against context.getPackageName(). For example, name "app_name" with defType
     * "string" gives the id of R.string.app_name in that package, and an unknown name gives 0.
     */
    private static int getIdentifier(Context context, String name, String defType) {
        try {
            return context.getResources().getIdentifier(name, defType, context.getPackageName());
        } catch (Exception ex) {
            return 0;
        }
    }

    public static int getInteger(Context context, String resName) {
        return context.getResources().getInteger(getIdentifier(context, resName, "integer"));
    }

    public static int getLayoutResId(Context context, String resName) {
        return getIdentifier(context, resName, "layout");
    }

    public static int getMipmapResId(Context context, String resName) {
        return getIdentifier(context, resName, "mipmap");
    }

    public static String getString(Context context, String resName, Object... formats) {
        // formats fills the placeholders in the string resource, as Context.getString(int,
        // Object...) does.
        return context.getString(getStringResId(context, resName), formats);
    }

    public static int getStringResId(Context context, String resName) {
        return getIdentifier(context, resName, "string");
    }

    public static int getStyleResId(Context context, String resName) {
        return getIdentifier(context, resName, "style");
    }
}
