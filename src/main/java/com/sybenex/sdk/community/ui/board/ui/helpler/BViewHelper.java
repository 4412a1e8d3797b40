/*
 * Turns an HTML string into styled text for a TextView.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.os.Build;
import android.text.Html;

/**
 * BSDK 화면 조절 도우미
 */
public class BViewHelper {

    @SuppressWarnings("deprecation")
    public static CharSequence textViewTag(String htmlText) {
        // From API 24 the two-argument form is used with legacy mode. Older devices fall back to
        // the one-argument form, which is deprecated, hence the warning suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

}
