package com.sybenex.yeti.addon.logging;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen-size and date helpers of the add-on's views.
 */
public final class DateUtils2 {
    public static final DateUtils2 instance = new DateUtils2();

    private DateUtils2() {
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
    }
}
