package com.sybenex.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.sybenex.android.mop.NcPreference;
import com.sybenex.yeti.addon.AddonTestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiGateServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {

    @Test
    public void platformPushIsShownOnlyWhenSignedInAndNotSuppressed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).get();
        RemoteMessage push = new RemoteMessage.Builder("sender")
                .addData("push_id", "yeti-push-001")
                .addData("title", "Raid")
                .addData("message", "Starts at nine")
                .build();

        ApiGateServer gate = AddonTestServers.signIn();
        try {
            AppConstants.pushSuppressed = true;
            service.onMessageReceived(push);
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());

            AppConstants.pushSuppressed = false;
            service.onMessageReceived(push);
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Raid", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Starts at nine", shown.extras.getString(Notification.EXTRA_TEXT));

            notifications.cancelAll();
            NcPreference.removeSession();
            NcPreference.removeSessionSecret();
            service.onMessageReceived(push);
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        } finally {
            AppConstants.pushSuppressed = false;
            gate.stop();
        }
    }

    /** A push that carries the platform's marker under another key and no push_id shows nothing and stops there. */
    @Test
    public void markerWithoutPushIdIsDroppedQuietly() throws Exception {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).get();
        ApiGateServer gate = AddonTestServers.signIn();
        try {
            service.onMessageReceived(new RemoteMessage.Builder("sender").addData("campaign", "yeti-push-001").build());
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        } finally {
            gate.stop();
        }
    }
}
