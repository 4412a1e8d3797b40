package com.sybenex.community.utils;

import android.content.Context;

/**
 * Takes down at logout what the signed-out user still sees: the app's notifications.
 */
public class LogoutUtils {

    public static void clear(Context context) {
        NotificationHelper.cancelAllNotifications(context);
    }
}
