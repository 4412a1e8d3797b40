/*
 * Bound service that holds a screen-capture MediaProjection and, on Android O and later, runs in
 * the foreground with a notification while capture is active. A client binds, gets the service
 * from MediaProjectionAccessServiceBinder, calls accessStart with the consent screen's result code
 * and Intent, and later calls accessStop. accessStart relies on the manager and notification
 * channel that onCreate sets up. onDestroy removes the channel and runs accessStop.
 */
package com.sybenex.sdk.community.utils.permission;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.utils.CLog;

@TargetApi(21)
public class MediaProjectionAccessService extends Service {
    private static final String TAG = MediaProjectionAccessService.class.getSimpleName();

    /**
     * Prefixing with the class name keeps the action and channel strings unique to this class.
     */
    private static final String BASE = MediaProjectionAccessService.class.getName() + ".";
    public static final String NOTIFICATION_ACTION_STOP = BASE + "NOTIFICATION_ACTION_STOP";
    private static final String NOTIFICATION_CHANNEL_ID = BASE + "NOTIFICATION_ID";
    private static final String NOTIFICATION_CHANNEL_NAME = BASE + "NOTIFICATION_NAME";
    /**
     * Notification ID passed to startForeground, which needs a nonzero value.
     */
    private static final int FOREGROUND_SERVICE_ID = 8899;

    private final IBinder mBinder = new MediaProjectionAccessServiceBinder();
    private MediaProjection mMediaProjection;
    private MediaProjectionManager mMediaProjectionManager;

    private MediaProjection createMediaProjection(int resultCode, Intent data) {
        CLog.d(TAG, "createMediaProjection");

        // The projection is built from the consent screen's result and kept in the field, so
        // getMediaProjection() and stopMediaProjection can reach it later.
        mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        return mMediaProjection;
    }

    private Notification createNotification(NotificationParams params) {
        // Tapping the notification broadcasts NOTIFICATION_ACTION_STOP. With null params, no
        // title, text or large icon are set, and the small icon a foreground notification needs
        // is the SDK's recording icon.
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(MediaProjectionAccessService.NOTIFICATION_ACTION_STOP), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_noti_recording);

        // Non-null params also override the small icon with params.smallIcon, so callers must
        // supply a valid drawable ID.
        if (params != null) {
            builder.setContentTitle(params.title)
                    .setContentText(params.text)
                    .setLargeIcon(params.largeIcon)
                    .setSmallIcon(params.smallIcon);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a notification without a channel is not shown. This ties the
            // notification to the channel made in onCreate.
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        return builder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void deleteNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
        }
    }

    private void stopMediaProjection() {
        CLog.d(TAG, "stopMediaProjection");

        try {
            if (mMediaProjection != null) {
                // A successful stop clears the field, so repeated calls do nothing. If stop
                // throws, the failure is logged at info level and the field is left as is.
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        } catch (Exception e) {
            CLog.i(TAG, "Stop MediaProjection Exception : ", e);
        }
    }

    public MediaProjection accessStart(int resultCode, Intent data, NotificationParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The foreground start comes before getMediaProjection because newer Android versions
            // refuse a projection unless a foreground service is already running.
            startForeground(FOREGROUND_SERVICE_ID, createNotification(params));
        }
        return createMediaProjection(resultCode, data);
    }

    public void accessStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
        stopMediaProjection();
        // The service keeps running after stopSelf while clients are still bound.
        stopSelf();
    }

    public MediaProjection getMediaProjection() {
        return mMediaProjection;
    }

    @Override
    public IBinder onBind(Intent intent) {
        CLog.w(TAG, "onBind()");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        CLog.w(TAG, "onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteNotificationChannel();
        }

        // Stops the projection if no client called accessStop before the service was destroyed.
        accessStop();
    }

    public class MediaProjectionAccessServiceBinder extends Binder {
        /**
         * Returns the running instance, so a bound client in the same process can call accessStart
         * and accessStop directly.
         */
        public MediaProjectionAccessService getService() {
            return MediaProjectionAccessService.this;
        }
    }
}
