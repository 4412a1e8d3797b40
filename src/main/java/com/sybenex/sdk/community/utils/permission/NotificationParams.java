/*
 * Caller-set content for the foreground notification: title, text and icons.
 */
package com.sybenex.sdk.community.utils.permission;

import android.graphics.Bitmap;

public class NotificationParams {
    public String title;
    public String text;
    public Bitmap largeIcon;
    public int smallIcon;
}
