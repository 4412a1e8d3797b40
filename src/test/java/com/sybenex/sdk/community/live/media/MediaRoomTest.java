/*
 * Runs Robolectric tests on media rooms that MediaRoomManager builds, using one LiveSocketServer
 * shared by every test in the class. Each test makes a RoomEvents recorder, builds a voice chat or
 * screen share room with it, calls start(), and then reads the recorder's states and errors in the
 * order they were reported. Permission and consent prompts are played by building the started
 * activity from its intent with Robolectric and answering it. The keep-alive test advances the
 * main looper's clock instead of waiting in real time.
 */
package com.sybenex.sdk.community.live.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.CommunityTestEnvironment.RoomEvents;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.socket.SignalSocketClient;
import com.sybenex.sdk.community.live.media.room.VoiceChatRoom;
import com.sybenex.sdk.community.utils.permission.RequestRuntimePermissionActivity;
import com.sybenex.sdk.community.utils.permission.RequestScreenCaptureActivity;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import standin.LiveSocketServer;

/**
 * Media rooms made by MediaRoomManager on the signal stand-in: a voice chat joins its channel's
 * signal room, talks over WebRTC and leaves; a room that can't start (no token, no microphone, no
 * screen-capture consent, a refused key, no signal server) tells its callback why.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRoomTest {
    /**
     * Static, so the server opened by the first setUp is reused by every later test in the class
     * rather than being opened again for each one.
     */
    private static LiveSocketServer signalServer;

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        CommunityTestEnvironment.start();
        // The check and the creation sit in one block locked on the class, so at most one server
        // is made even if setUp runs on more than one thread.
        synchronized (MediaRoomTest.class) {
            if (signalServer == null) {
                signalServer = new LiveSocketServer(0);
            }
        }
    }

    /**
     * Opens a voice chat for the channel on the server and builds the room from the reply, taking
     * the signal address from mediaSignalServer.webSocketUrl and the key from authKey.
     */
    private VoiceChatRoom voiceChat(String channelId, RoomEvents events) {
        JsonObject signal = signalServer.openVoiceChat(channelId);
        return MediaRoomManager.get().createVoiceChatRoom(signal.getAsJsonObject("mediaSignalServer").get("webSocketUrl").getAsString(),
                signal.get("authKey").getAsString(), events);
    }

    @Test
    public void voiceChatJoinsItsChannelTalksAndLeaves() throws Exception {
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomEvents events = new RoomEvents();
        VoiceChatRoom room = voiceChat("channel-7", events);
        // Creating a room makes that same instance the manager's current room.
        assertSame(room, MediaRoomManager.get().getCurrentRoom());
        // Both tests that expect a "started" state call this before start().
        room.useAppRTCAudioManager(false);
        room.setEnableMic(true);
        room.start();

        // States are indexed in the order they were reported, so a start and then a stop give
        // "started" at 0 and "stopped" at 1.
        assertEquals("started", events.state(0));
        room.stop();
        assertEquals("stopped", events.state(1));
        assertFalse(room.isStarted());
        assertEquals(0, events.errors.size());
    }

    @Test
    public void voiceChatWhoseSignalServerClosesTellsItsCallbackAtTheNextKeepAlive() throws Exception {
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomEvents events = new RoomEvents();
        VoiceChatRoom room = voiceChat("channel-10", events);
        room.useAppRTCAudioManager(false);
        room.start();
        assertEquals("started", events.state(0));

        signalServer.closeSignal("channel-10");
        // The supplier returns null while the client is still connected and true once it is not,
        // so this waits for the closed socket to reach the client.
        CommunityTestEnvironment.await(() -> SignalSocketClient.get().isConnected() ? null : true);
        // Moves the main looper's clock 30 seconds forward, which lets any keep-alive delayed on
        // that looper within that span run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        CommunityLiveError keepAlive = events.firstError();
        assertEquals("keep_alive", keepAlive.uri);
        assertEquals(CommunityLiveError.Error.WS_INVALID_DATA.getErrorCode(), (int) keepAlive.error);
    }

    @Test
    public void roomWithoutTokenOrMicrophoneDoesNotConnect() throws Exception {
        // Denied here so that the second room in this test has to ask for the microphone.
        app.denyPermissions(Manifest.permission.RECORD_AUDIO);
        RoomEvents noTokenRoom = new RoomEvents();
        // A null key ends in INVALID_PARAMETER on START_MEDIA_ROOM, and the assertion below shows
        // that no activity was started, so the token is checked before any permission prompt.
        MediaRoomManager.get().createVoiceChatRoom("ws://127.0.0.1:1/signal/none", null, noTokenRoom).start();
        CommunityLiveError noToken = noTokenRoom.firstError();
        assertEquals(CommunityLiveError.Domain.VOICE_CHAT_ROOM, noToken.domain);
        assertEquals(CommunityLiveError.URI.START_MEDIA_ROOM.name(), noToken.uri);
        assertEquals(CommunityLiveError.Error.INVALID_PARAMETER.getErrorCode(), (int) noToken.error);
        assertNull(app.getNextStartedActivity());

        RoomEvents noMicrophone = new RoomEvents();
        // This room has a valid key but no microphone permission, so start() launches the
        // permission activity, which is built from its intent.
        voiceChat("channel-8", noMicrophone).start();
        RequestRuntimePermissionActivity activity = Robolectric.buildActivity(RequestRuntimePermissionActivity.class,
                app.getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Answers the activity's own request with PERMISSION_DENIED, using the request code and
        // permissions that the activity asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A dialog follows the denial, and pressing its negative button is what leads to the error
        // asserted below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertEquals(CommunityLiveError.Error.PERMISSION_DENIED.getErrorCode(), (int) noMicrophone.firstError().error);
        // The room reports no state at all, so it never reached "started".
        assertEquals(0, noMicrophone.states.size());
    }

    @Test
    public void screenShareWithoutConsentReportsPermissionDenied() throws Exception {
        RoomEvents events = new RoomEvents();
        MediaRoomManager.get().createScreenShareRoom("ws://127.0.0.1:1/signal/none", "key", events).start();
        RequestScreenCaptureActivity consent = Robolectric.buildActivity(RequestScreenCaptureActivity.class,
                app.getNextStartedActivity()).setup().get();
        // The consent activity starts another activity for a result, and the test answers it with
        // RESULT_CANCELED and no data, which is a refusal.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        CommunityLiveError denied = events.firstError();
        assertEquals(CommunityLiveError.Domain.SCREEN_SHARE_ROOM, denied.domain);
        assertEquals(CommunityLiveError.URI.RUNTIME_PERMISSION.name(), denied.uri);
        assertEquals(CommunityLiveError.Error.PERMISSION_DENIED.getErrorCode(), (int) denied.error);
    }

    @Test
    public void refusedKeyAndMissingServerEndTheRoomWithTheirError() throws Exception {
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The address is the one the server gives for a real channel, but the key sent with it is
        // "stale-key", not the returned authKey.
        String address = signalServer.openVoiceChat("channel-9").getAsJsonObject("mediaSignalServer").get("webSocketUrl").getAsString();
        RoomEvents refused = new RoomEvents();
        MediaRoomManager.get().createVoiceChatRoom(address, "stale-key", refused).start();
        // error is a boxed Integer, which is why this compares Integer.valueOf(401) and the other
        // checks cast with (int).
        assertEquals(Integer.valueOf(401), refused.firstError().error);
        assertEquals(0, refused.states.size());

        int closedPort;
        // Binding port 0 lets the system choose a free port, and closing the socket at the end of
        // the try leaves that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RoomEvents unreachable = new RoomEvents();
        MediaRoomManager.get().createVoiceChatRoom("ws://127.0.0.1:" + closedPort + "/signal/none", "key", unreachable).start();
        // A refused connection is reported under SIGNAL_CLIENT_CONNECTION, and no state follows
        // it.
        assertEquals(CommunityLiveError.URI.SIGNAL_CLIENT_CONNECTION.name(), unreachable.firstError().uri);
        assertEquals(0, unreachable.states.size());
    }
}
