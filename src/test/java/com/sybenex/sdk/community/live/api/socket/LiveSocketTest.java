/*
 * Runs the socket side of Live under Robolectric. Before each test, setUp starts the server, signs
 * up a fresh host over HTTP, connects LimeSocketClient with that account and waits for onOpen, so
 * every test begins on an open socket. Tests create a room through the createRoom helper, then
 * chat in it or start its stream. The signal URL and auth key from startStream or watchStream feed
 * a media room made by MediaRoomManager or built directly. Each room's start and stop are checked
 * through RoomEvents. Robolectric shadows grant permissions, register a fake back camera and
 * answer the screen-capture consent screen.
 */
package com.sybenex.sdk.community.live.api.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.CommunityTestEnvironment.Answer;
import com.sybenex.sdk.community.CommunityTestEnvironment.RoomEvents;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.http.LimeHttpClient;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseSignUpWithPassword;
import com.sybenex.sdk.community.live.api.response.ResponseCreateRoom;
import com.sybenex.sdk.community.live.api.response.ResponseSendMessage;
import com.sybenex.sdk.community.live.api.response.ResponseStartStream;
import com.sybenex.sdk.community.live.api.response.ResponseWatchStream;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationBanChat;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationCloseRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationDeportRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationGuildStatus;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationSendMessage;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationStreaming;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUpdateRoomInfo;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserEnter;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserLeave;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.live.media.TextureViewRenderer;
import com.sybenex.sdk.community.live.media.room.CameraBroadcastRoom;
import com.sybenex.sdk.community.live.media.room.ScreenShareRoom;
import com.sybenex.sdk.community.live.media.room.VideoWatchingRoom;
import com.sybenex.sdk.community.utils.permission.RequestScreenCaptureActivity;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Live over sockets: a signed-in user's LimeSocketClient on the STOMP broker stand-in creates a
 * room, chats in it and starts its stream; a watching media room made by MediaRoomManager joins the
 * stream on the signal stand-in, exchanges SDP through WebRTC and shows the remote video view; the
 * streamer's screen-share and camera rooms publish on the same stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSocketTest {


    @Before
    public void setUp() throws Exception {
        CommunityTestEnvironment.startLive();
        Answer<ResponseSignUpWithPassword> signUp = new Answer<>();
        LimeHttpClient.get().signUpWithPassword("host-" + UUID.randomUUID(), "secret", "community", "device-1", signUp::set);
        // ok() returns the sign-up response itself, which connect below takes as the account to
        // open the socket with.
        ResponseSignUpWithPassword account = signUp.ok();

        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read, since a plain local boolean cannot be assigned from an inner class.
        final boolean[] open = new boolean[1];
        LimeSocketClient.get().setWebSocketStateListener(new WebSocketStateListener() {
            @Override
            public void onOpen() {
                open[0] = true;
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onError(WebSocketError.Error error, String message) {
            }
        });
        // The state listener is set before connecting, so onOpen cannot fire before anything is
        // listening for it.
        LimeSocketClient.get().connect(account);
        // The lambda gives null until onOpen has set the flag, and TRUE after. Every await call in
        // this class uses the same pattern, with null meaning not ready yet.
        CommunityTestEnvironment.await(() -> open[0] ? Boolean.TRUE : null);
    }

    private String createRoom(String name) throws InterruptedException {
        Answer<ResponseCreateRoom> created = new Answer<>();
        // Every room is made with the same fixed arguments and only the name varies. The room id
        // is read from the response's stream room info.
        LimeSocketClient.get().createRoom(name, "SCREEN", "tonight", null, created::set);
        return created.ok().streamRoomInfo.roomId;
    }

    private ResponseStartStream startStream(String roomId) throws InterruptedException {
        Answer<ResponseStartStream> started = new Answer<>();
        // The response is returned whole because callers need its mediaSignalServer URL and
        // authKey to build media rooms.
        LimeSocketClient.get().startStream(roomId, started::set);
        return started.ok();
    }

    @Test
    public void roomCreatedAndChatPublishedToItsMembers() throws Exception {
        String roomId = createRoom("Raid");
        // A copy-on-write list lets the socket callback add notifications while the test thread
        // polls the list, without any locking.
        final List<NotificationSendMessage> published = new CopyOnWriteArrayList<>();
        // The listener is registered after the room exists but before sendMessage, so the
        // published message cannot arrive unheard.
        LimeSocketClient.get().addNotificationListener(new Listener() {
            @Override
            public void onSendMessage(NotificationSendMessage message) {
                published.add(message);
            }
        });

        Answer<ResponseSendMessage> sent = new Answer<>();
        LimeSocketClient.get().sendMessage(roomId, null, "CHAT", "TEXT", "hello room", null, null, sent::set);
        String guid = sent.ok().guid;
        NotificationSendMessage message = CommunityTestEnvironment.await(() -> published.isEmpty() ? null : published.get(0));
        assertEquals("hello room", message.content);
        // The guid from the send response matches the notification, tying this echo to this send.
        // The mine flag is set because the same client sent it.
        assertEquals(guid, message.guid);
        assertTrue(message.mine);

        Answer<ResponseWatchStream> notStreaming = new Answer<>();
        // The room's stream has not been started, so watching it answers with error 409. await is
        // used instead of ok() because this call is expected to fail.
        LimeSocketClient.get().watchStream(roomId, notStreaming::set);
        notStreaming.await();
        assertEquals(Integer.valueOf(409), notStreaming.error.error);
    }

    @Test
    public void watchingRoomJoinsTheStreamAndShowsTheRemoteVideo() throws Exception {
        String roomId = createRoom("Boss fight");
        // The stream has to be started before watchStream can succeed, unlike the 409 case in the
        // chat test.
        assertNotNull(startStream(roomId).mediaSignalServer.webSocketUrl);

        Answer<ResponseWatchStream> watch = new Answer<>();
        LimeSocketClient.get().watchStream(roomId, watch::set);
        ResponseWatchStream signal = watch.ok();

        // Only RECORD_AUDIO is granted for watching, while the camera test also grants CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomEvents events = new RoomEvents();
        final List<View> views = new CopyOnWriteArrayList<>();
        VideoWatchingRoom room = MediaRoomManager.get().createVideoWatchingRoom(signal.mediaSignalServer.webSocketUrl, signal.authKey, events);
        // The callback is set before start, so the remote view made during start is caught in the
        // views list.
        room.setRemoteViewCallback(new VideoWatchingRoom.RemoteViewCallback() {
            @Override
            public void onCreated(String peerId, View view) {
                views.add(view);
            }

            @Override
            public void onDestroyed(String peerId) {
            }

            @Override
            public void disposeAll() {
            }
        });
        room.start();

        // events.state(0) is the first state the room reported and state(1) is the next one, which
        // the stop below produces.
        assertEquals("started", events.state(0));
        // The room made through MediaRoomManager becomes its current room once started.
        assertSame(room, MediaRoomManager.get().getCurrentRoom());
        // The remote view arrives only after the WebRTC exchange, so it is polled for and must be
        // a TextureViewRenderer.
        assertTrue(CommunityTestEnvironment.await(() -> views.isEmpty() ? null : views.get(0)) instanceof TextureViewRenderer);

        room.stop();
        assertEquals("stopped", events.state(1));
    }

    @Test
    public void streamerSharesTheScreenAfterConsent() throws Exception {
        ResponseStartStream signal = startStream(createRoom("Speedrun"));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomEvents events = new RoomEvents();
        ScreenShareRoom room = MediaRoomManager.get().createScreenShareRoom(signal.mediaSignalServer.webSocketUrl, signal.authKey, events);
        room.start();

        // start does not publish at once; it launches a consent activity, whose intent is taken
        // from the shadow application.
        Intent consentScreen = shadowOf(app).getNextStartedActivity();
        // setup drives the consent activity through its lifecycle, and the activity then asks for
        // a result. Feeding RESULT_OK back acts as the user agreeing, which lets the room go on to
        // start.
        RequestScreenCaptureActivity consent = Robolectric.buildActivity(RequestScreenCaptureActivity.class, consentScreen).setup().get();
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        assertEquals("started", events.state(0));
        assertSame(room, MediaRoomManager.get().getCurrentRoom());
        // Once consent is given and the room has started, it holds a publisher peer connection.
        assertTrue(room.getPublisherPeerConnectionClient() != null);
        room.stop();
        assertEquals("stopped", events.state(1));
    }

    @Test
    public void streamerBroadcastsTheCameraAndSeesItsOwnPicture() throws Exception {
        ResponseStartStream signal = startStream(createRoom("Cooking"));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The camera manager is given one back-facing camera with id "0", so the camera room has a
        // device to open.
        CameraCharacteristics backCamera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(backCamera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", backCamera);
        RoomEvents events = new RoomEvents();
        final List<Object> localViews = new CopyOnWriteArrayList<>();
        // Built with its constructor rather than through MediaRoomManager, so this test does not
        // check the manager's current room.
        CameraBroadcastRoom room = new CameraBroadcastRoom(signal.mediaSignalServer.webSocketUrl, signal.authKey, events);
        // The local callback is set before start, so the preview view created during start is
        // recorded.
        room.setLocalViewCallback(new CameraBroadcastRoom.LocalViewCallback() {
            @Override
            public void onCreated(View view) {
                localViews.add(view);
            }

            @Override
            public void onDestroyed() {
                localViews.add("destroyed");
            }
        });
        room.start();

        assertEquals("started", events.state(0));
        Object preview = CommunityTestEnvironment.await(() -> localViews.isEmpty() ? null : localViews.get(0));
        // The view passed to onCreated is the room's own local renderer, so the streamer's preview
        // shows that renderer.
        assertSame(room.getLocalRenderer(), preview);
        room.stop();
        assertEquals("stopped", events.state(1));
        // Stopping the room calls onDestroyed, which adds "destroyed" as the second entry. It is
        // polled for because it may come after stop returns.
        assertEquals("destroyed", CommunityTestEnvironment.await(() -> localViews.size() < 2 ? null : localViews.get(1)));
    }

    /** A notification listener that only takes what a test overrides. */
    private abstract static class Listener implements LimeSocketClient.NotificationListener {
        @Override
        public void onUpdateRoomInfo(NotificationUpdateRoomInfo notiRoomInfo) {
        }

        @Override
        public void onCloseRoom(NotificationCloseRoom notiCloseRoom) {
        }

        @Override
        public void onUserEnter(NotificationUserEnter notiUserEnter) {
        }

        @Override
        public void onUserLeave(NotificationUserLeave notiUserLeave) {
        }

        @Override
        public void onSendMessage(NotificationSendMessage notiSendMessage) {
        }

        @Override
        public void onGuildStatus(NotificationGuildStatus notiGuildStatus) {
        }

        @Override
        public void onStreaming(NotificationStreaming notiStreaming) {
        }

        @Override
        public void onBanChat(NotificationBanChat notiBanChat) {
        }

        @Override
        public void onDeportRoom(NotificationDeportRoom notiDeportRoom) {
        }

        /**
         * Errors sent to listeners are ignored here as well; tests check a failing call through
         * its own Answer instead.
         */
        @Override
        public void onError(CommunityLiveError error) {
        }
    }
}
