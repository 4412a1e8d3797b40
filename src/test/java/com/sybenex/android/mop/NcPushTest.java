package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.ApiGateServer;

/**
 * Push: a local notification scheduled through NcPush fires through NcAlarmReceiver and shows;
 * its tap goes through NcMopIntentService to the landing url; an FCM message shows only when it
 * comes from the app's sender id; the device's push token is registered with the push server for
 * the signed-in user, with its options, and unregistered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NcPushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new 2048-bit RSA key for each test; getEncoded on an RSA private key gives PKCS#8
        // bytes, which are passed to initialize as Base64 text.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String key = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        NcPlatformSdk.initialize(app, "test-app", key, "1.0.0");

        Bundle meta = new Bundle();
        // The FCM sender id that fcmMessageShowsOnlyFromTheAppsSender compares against; a message
        // from any other sender must not show.
        meta.putString("com.sybenex.android.mop.FcmSenderId", "sender-1");
        // This replaces the whole metadata bundle, so only this key is present for these tests.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /**
     * Reads what the shadow NotificationManager recorded, so no real notification is needed.
     */
    private List<Notification> notifications() {
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), and stops early once count notifications
     * exist; it never fails itself, so callers assert the count afterward.
     */
    private void idleUntil(int count) throws InterruptedException {
        for (int i = 0; i < 250 && notifications().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void localNotificationFiresAndItsTapOpensTheLandingUrl() throws Exception {
        final NcResult[] registered = new NcResult[1];
        // 60 and 7 are passed as given; the only extra is landing_url, which the tap later opens.
        NcPush.registerLocalNotificationWithInterval(app, 60, 7, "Daily reward", "Come back", "abc_ic_star_black_16dp",
                Collections.singletonMap("landing_url", "https://example.test/event"), new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        registered[0] = result;
                    }
                });
        // Checked without waiting, so the callback has to have run before
        // registerLocalNotificationWithInterval returned.
        assertNotNull(registered[0]);
        assertFalse(String.valueOf(registered[0].getError()), registered[0].hasError());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm has to be scheduled in the future, not fire at once.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // The alarm goes off: its broadcast reaches NcAlarmReceiver, which shows the notification.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Robolectric's AlarmManager only records alarms, so the test sends the alarm's saved
        // broadcast itself.
        app.sendBroadcast(fired);
        // The receiver may show the notification off the calling thread, hence the polling.
        idleUntil(1);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Daily reward", shadowOf(notification).getContentTitle().toString());

        // A tap starts NcMopIntentService, which opens the landing url.
        PendingIntent tap = notification.contentIntent;
        // The tap's PendingIntent holds the intent the service will get; its action marks it as a
        // local-notification tap.
        Intent tapIntent = shadowOf(tap).getSavedIntent();
        assertEquals(com.sybenex.android.mop.NcMopIntentService.ACTION_LOCAL_NOTIFICATION, tapIntent.getAction());
        NcMopIntentService service = Robolectric.buildService(NcMopIntentService.class, tapIntent).create().get();
        // onHandleIntent is protected in IntentService, so it is called by reflection, bypassing
        // the service's own worker thread.
        Method onHandleIntent = NcMopIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, tapIntent);
        // The landing URL is opened as an ACTION_VIEW activity started from the application
        // context.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.test/event", opened.getDataString());
    }

    @Test
    public void fcmMessageShowsOnlyFromTheAppsSender() throws Exception {
        // The service is built without create(); only onMessageReceived is called on it.
        NcMopFcmListenerService service = Robolectric.buildService(NcMopFcmListenerService.class).get();

        Bundle other = new Bundle();
        other.putString("from", "someone-else");
        other.putString("title", "Spam");
        service.onMessageReceived(new RemoteMessage(other));
        // A message from another sender is dropped, so nothing is shown.
        assertEquals(0, notifications().size());

        Bundle mine = new Bundle();
        mine.putString("from", "sender-1");
        mine.putString("title", "Guild war");
        mine.putString("body", "starts in 10 minutes");
        // from matches the sender id put in metadata, so this one shows, with body as its content
        // text.
        service.onMessageReceived(new RemoteMessage(mine));
        assertEquals(1, notifications().size());
        assertEquals("starts in 10 minutes", shadowOf(notifications().get(0)).getContentText().toString());
    }

    @Test
    public void deviceTokenIsRegisteredUpdatedAndUnregistered() throws Exception {
        ApiGateServer server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        try {
            assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "pushed")).hasError());

            // Registration needs the signed-in user; the lang option is read back later.
            NcResult registered = call(cb -> NcPush.registerDeviceToken(Collections.<String, Object>singletonMap("lang", "ko"), cb));
            assertFalse(String.valueOf(registered.getError()), registered.hasError());
            // After registration the SDK keeps the token locally.
            String token = NcPush.getDeviceToken();
            assertFalse(TextUtils.isEmpty(token));
            // The server already knows this token, so a second registration is refused.
            assertEquals(NcError.Error.ALREADY_REGISTERED_DEVICE_TOKEN.getErrorCode(),
                    call(cb -> NcPush.registerDeviceToken(null, cb)).getError().optInt("error"));

            // Changes lang from ko to en, and the info call must reflect it.
            assertFalse(call(cb -> NcPush.updateDeviceTokenOptions(Collections.<String, Object>singletonMap("lang", "en"), cb)).hasError());
            NcResult info = call(cb -> NcPush.getDeviceTokenInfo(cb));
            assertEquals(token, info.getData().optString("device_token"));
            assertEquals("en", info.getData().getJSONObject("options").optString("lang"));

            // Unregistering also clears the locally kept token.
            assertFalse(call(cb -> NcPush.unregisterDeviceToken(cb)).hasError());
            assertTrue(TextUtils.isEmpty(NcPush.getDeviceToken()));
            assertEquals(4412, call(cb -> NcPush.getDeviceTokenInfo(cb)).getError().optInt("error"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theRegisteredDeviceTokenIsThePushToken() throws Exception {
        ApiGateServer server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        try {
            assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "token")).hasError());
            assertFalse(call(cb -> NcPush.registerDeviceToken(null, cb)).hasError());
            // The registered token has to be the FCM instance token, not one the SDK makes up.
            assertEquals(FirebaseInstanceId.getInstance().getToken(), NcPush.getDeviceToken());
        } finally {
            server.stop();
        }
    }
}
