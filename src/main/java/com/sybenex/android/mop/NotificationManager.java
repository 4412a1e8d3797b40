/*
 * Schedules local notifications as AlarmManager broadcasts to NcAlarmReceiver, one PendingIntent
 * per notification id, and cancels them by rebuilding that same PendingIntent. It also posts a
 * notification from a Bundle or string-map payload. Posting creates the default channel on Android
 * O and later, takes the id from the payload or the clock, and attaches a tap intent for
 * NcMopIntentService whose action depends on the priority. The singleton keeps the application
 * context, but each method works with the Context it is given.
 */
package com.sybenex.android.mop;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's notifications: local ones scheduled with the AlarmManager (NcAlarmReceiver shows them
 * when they fire) and the ones that FCM messages carry. A tap opens NcMopIntentService with the
 * payload, which then opens the landing url, the click action or the launcher.
 */
public class NotificationManager {
    private static final String TAG = NotificationManager.class.getSimpleName();

    /** Priority of a notification from an FCM message. */
    static final int TYPE_FCM = 1;
    /** Priority of a local notification. */
    static final int TYPE_LOCAL = 2;

    /**
     * Created on the first notification shown on O or later, named after the app label, with
     * default importance.
     */
    private static final String CHANNEL_ID = "ncmop_default";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_BODY = "body";
    private static final String KEY_ICON = "icon";
    private static final String KEY_NOTIFICATION_ID = "notification_id";

    /**
     * volatile so the double-checked locking in get publishes a fully built instance.
     */
    private static volatile NotificationManager mInstance;

    private final Context mContext;

    /**
     * The first caller's context wins; later calls return the same instance and ignore their
     * argument. Only the application context is kept, so no Activity is held.
     */
    public static NotificationManager get(Context context) {
        if (mInstance == null) {
            synchronized (NotificationManager.class) {
                if (mInstance == null) {
                    mInstance = new NotificationManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private NotificationManager(Context context) {
        mContext = context;
    }

    void registerLocalNotificationWithCalendar(Context context, Calendar scheduledTime, int notificationId, String title, String message,
                                               String iconName, Map<String, String> options, NcCallback callback, MetaData meta) {
        // The calendar is converted to absolute wall-clock ms for the alarm.
        schedule(context, scheduledTime.getTimeInMillis(), notificationId, title, message, iconName, options, callback);
    }

    void registerLocalNotificationWithInterval(Context context, int intervalSeconds, int notificationId, String title, String message,
                                               String iconName, Map<String, String> options, NcCallback callback, MetaData meta) {
        // The multiplication is done in long. For example, 86,400 seconds becomes 86,400,000 ms
        // added to now, with no int overflow for large intervals.
        schedule(context, System.currentTimeMillis() + intervalSeconds * 1000L, notificationId, title, message, iconName, options, callback);
    }

    void unregisterLocalNotification(Context context, int notificationId, NcCallback callback, MetaData meta) {
        // Cancelling needs the same receiver and request code (the notification id) used when
        // scheduling. Intent matching ignores extras, so passing null data still finds the alarm
        // set by schedule.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(context, notificationId, null);
        alarmManager.cancel(pendingIntent);
        // Also cancels the PendingIntent itself, so the system stops holding it.
        pendingIntent.cancel();
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess());
        }
    }

    /**
     * The payload and its options ride in the alarm's "data" bundle, as NcAlarmReceiver reads it.
     */
    private void schedule(Context context, long triggerAtMillis, int notificationId, String title, String message, String iconName,
                          Map<String, String> options, NcCallback callback) {
        Bundle data = new Bundle();
        // Options go in first, so the fixed keys written after them win. An option named "title"
        // is replaced by the title argument.
        if (options != null) {
            for (Map.Entry<String, String> entry : options.entrySet()) {
                data.putString(entry.getKey(), entry.getValue());
            }
        }
        data.putString(KEY_TITLE, title);
        data.putString(KEY_MESSAGE, message);
        data.putString(KEY_ICON, iconName);
        // Stored as a string; showNotification parses it back to reuse the same id.
        data.putString(KEY_NOTIFICATION_ID, String.valueOf(notificationId));

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. Since API 19, set() may deliver
        // the alarm later than asked.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent(context, notificationId, data));
        LogUtils.d(TAG, "local notification %d at %d", notificationId, triggerAtMillis);

        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess());
        }
    }

    /**
     * The notification id is the request code. Scheduling an id again matches the earlier
     * PendingIntent, and FLAG_UPDATE_CURRENT replaces its data, so the alarm for that id is
     * replaced rather than added.
     */
    private static PendingIntent alarmIntent(Context context, int notificationId, Bundle data) {
        Intent intent = new Intent(context, NcAlarmReceiver.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public boolean showNotification(Context context, int priority, Bundle payload) {
        Map<String, String> map = new HashMap<>();
        // Each non-null value is turned into its String form; null values are dropped.
        for (String key : payload.keySet()) {
            Object value = payload.get(key);
            if (value != null) {
                map.put(key, String.valueOf(value));
            }
        }
        return showNotification(context, priority, map);
    }

    /**
     * Shows the payload's title and message ("body" in an FCM message); false when it has
     * neither.
     */
    public boolean showNotification(Context context, int priority, Map<String, String> payload) {
        String title = payload.get(KEY_TITLE);
        // "message" wins whenever the key is present, even if empty: {message:"", body:"Hi"} shows
        // no text. "body" is used only when "message" is absent.
        String message = payload.containsKey(KEY_MESSAGE) ? payload.get(KEY_MESSAGE) : payload.get(KEY_BODY);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            LogUtils.w(TAG, "showNotification : no title or message");
            return false;
        }

        int notificationId;
        try {
            // A missing id reaches parseInt as null and also throws NumberFormatException, so it
            // too falls back to the clock.
            notificationId = Integer.parseInt(payload.get(KEY_NOTIFICATION_ID));
        } catch (NumberFormatException e) {
            // Masking keeps the low 31 bits of the current ms, so the fallback id is never
            // negative.
            notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
        }

        android.app.NotificationManager system = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; the channel is created once and reused after that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && system.getNotificationChannel(CHANNEL_ID) == null) {
            system.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent tap = new Intent(context, NcMopIntentService.class);
        // Only TYPE_LOCAL gets the local action; any other priority is handled as an FCM message.
        tap.setAction(priority == TYPE_LOCAL ? NcMopIntentService.ACTION_LOCAL_NOTIFICATION : NcMopIntentService.ACTION_FCM_RECEIVE);
        // The map is copied into a HashMap, which is Serializable, so it can ride as an extra.
        tap.putExtra(NcMopIntentService.BUNDLE_EXTRA_DATA, new HashMap<>(payload));
        // The notification id is the request code, so notifications with different ids keep
        // separate tap intents. With the same id, FLAG_UPDATE_CURRENT swaps in the newer payload.
        PendingIntent content = PendingIntent.getService(context, notificationId, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Auto-cancel removes the notification once it is tapped.
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(iconResId(context, payload.get(KEY_ICON)))
                .setAutoCancel(true)
                .setContentIntent(content);

        // Posting with an id that is already shown replaces that notification.
        system.notify(notificationId, builder.build());
        return true;
    }

    /** The named mipmap or drawable, else the app's own icon. */
    private static int iconResId(Context context, String iconName) {
        // Looks in mipmap first, then drawable; 0 from either lookup means not found.
        if (!TextUtils.isEmpty(iconName)) {
            int id = ResourceUtils.getMipmapResId(context, iconName);
            if (id == 0) {
                id = ResourceUtils.getDrawableResId(context, iconName);
            }
            if (id != 0) {
                return id;
            }
        }
        int appIcon = context.getApplicationInfo().icon;
        // Falls back to a system icon when the app declares no icon, since a notification needs a
        // small icon.
        return appIcon != 0 ? appIcon : android.R.drawable.ic_dialog_info;
    }
}
