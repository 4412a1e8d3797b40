package com.sybenex.yeti.addon.logging;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Screen-size and date helpers of the add-on's views.
 */
public final class DateUtils2 {
    public static final DateUtils2 instance = new DateUtils2();

    private DateUtils2() {
    }

    /** Headers sent with each page the add-on's web view loads: the user's language. */
    public static Map<String, String> getExtraHeaders() {
        return Collections.singletonMap("Accept-Language", Locale.getDefault().toLanguageTag());
    }

    /** Opens the store page of an app that a link needs and that is not installed. */
    public static void showInstallPrompt(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store on this device: nothing to open.
        }
    }

    /** Pixels for a size in dp on this device's screen, rounded. */
    public int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static final class UiHelper {
        private UiHelper() {
        }

        /** A server time stamp ("2024-05-01T09:30:00", local time); null when it has another form. */
        public static Date parseDate(String text) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(text);
            } catch (ParseException | NullPointerException e) {
                return null;
            }
        }

        /** The picture a server sends as Base64 text (a character's thumbnail); null when it is none. */
        public static Bitmap decodeBitmap(String base64) {
            try {
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException | NullPointerException e) {
                return null;
            }
        }
    }
}
