package com.sybenex.sdk.community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.live.media.room.MediaRoom;

import java.net.BindException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.AppKey;
import standin.CommunityBoardServer;
import standin.LiveApiServer;
import standin.LiveSocketServer;

/**
 * The community SDK's stand-ins, once per test sandbox: the board stand-in on the port that the
 * shipped config asset names (127.0.0.1), and the live ones. The SDK itself is started by the app
 * (CommunityApp: the platform SDK with the app's id and key, CommunityCore from the config asset,
 * then CommunityBoard), and the stand-ins know the app's key.
 */
public final class CommunityTestEnvironment {
    /** The app's id and version, under which the SDK runs. */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_VERSION = "4.14.1";

    private static CommunityBoardServer server;
    private static LiveApiServer liveServer;
    private static LiveSocketServer socketServer;

    private CommunityTestEnvironment() {
    }

    public static synchronized CommunityBoardServer start() throws Exception {
        if (server == null) {
            takePort("board", CommunityTestEnvironment::stopBoard);
            server = onFixedPort(() -> new CommunityBoardServer(CommunityBoardServer.DEFAULT_PORT));
        }
        // The sandbox keeps the SDK started across tests, but each test has its own application
        // (and its own record of started screens): the SDK's context follows it.
        ReflectionHelpers.setStaticField(CommunityCore.class, "context", RuntimeEnvironment.getApplication());
        return server;
    }

    private static synchronized void stopBoard() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Each sandbox (a test with other graphics runs in another) has its own static stand-ins: a sandbox about to
     * start one on its fixed port stops the one another sandbox holds there, and leaves, JVM-wide, how to stop its own.
     */
    public static void takePort(String name, Runnable stop) {
        Object holder = System.getProperties().put("standin.port." + name, stop);
        if (holder instanceof Runnable) {
            ((Runnable) holder).run();
        }
    }

    /** The SDK's stand-ins as in {@link #start()}, with the microphone permission that a voice room asks the user for, granted. */
    public static CommunityBoardServer startVoice() throws Exception {
        CommunityBoardServer started = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return started;
    }

    /** Leaves the voice room a test joined: its keep-alive would go on into a later test, against a signal server gone by then. */
    public static void stopVoice() {
        MediaRoom room = MediaRoomManager.get().getCurrentRoom();
        if (room != null && room.isStarted()) {
            room.stop();
        }
    }

    /** The SDK started as in {@link #start()}, and the live API stand-in that the config asset names. */
    public static synchronized LiveApiServer startLive() throws Exception {
        start();
        if (liveServer == null) {
            socketServer = new LiveSocketServer(0);
            liveServer = onFixedPort(() -> new LiveApiServer(LiveApiServer.DEFAULT_PORT, socketServer));
        }
        return liveServer;
    }

    /** The live socket stand-in that holds the rooms of {@link #startLive()}'s live API. */
    public static LiveSocketServer liveSocket() {
        return socketServer;
    }

    public interface Starter<T> {
        T start() throws Exception;
    }

    /**
     * The config asset names fixed ports, so a stand-in waits (up to a minute) while another build
     * on this machine still holds its port.
     */
    public static <T> T onFixedPort(Starter<T> starter) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return starter.start();
            } catch (BindException e) {
                if (attempt == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Gives the stand-in the app's own public key again. */
    public static void restoreAppKey() {
        server.registerApp(APP_ID, AppKey.publicKey());
    }

    /** Runs the main looper until {@code result} gives a value (the SDK answers on the main thread). */
    public static <T> T await(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 2000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        T value = result.get();
        assertNotNull("no answer from the SDK", value);
        return value;
    }

    /** A media room's callback as it was called: "started" and "stopped" in order, and the errors. */
    public static final class RoomEvents implements MediaRoom.Callback {
        public final List<String> states = new CopyOnWriteArrayList<>();
        public final List<CommunityLiveError> errors = new CopyOnWriteArrayList<>();

        @Override
        public void onStarted() {
            states.add("started");
        }

        @Override
        public void onStopped() {
            states.add("stopped");
        }

        @Override
        public void onError(CommunityLiveError error) {
            errors.add(error);
        }

        /** Waits for the state at {@code index}; an error that comes first is given instead. */
        public String state(int index) throws InterruptedException {
            return CommunityTestEnvironment.await(() -> states.size() > index ? states.get(index)
                    : errors.isEmpty() ? null : "error " + errors.get(0));
        }

        public CommunityLiveError firstError() throws InterruptedException {
            return CommunityTestEnvironment.await(() -> errors.isEmpty() ? null : errors.get(0));
        }
    }

    /** A live API answer (response and error) as the clients' callbacks give it. */
    public static final class Answer<T> {
        public volatile T response;
        public volatile CommunityLiveError error;
        private volatile boolean done;

        public void set(T response, CommunityLiveError error) {
            this.response = response;
            this.error = error;
            this.done = true;
        }

        /** Waits for the answer. */
        public Answer<T> await() throws InterruptedException {
            CommunityTestEnvironment.await(() -> done ? this : null);
            return this;
        }

        /** Waits for the answer and gives its response, which must carry no error. */
        public T ok() throws InterruptedException {
            await();
            assertNull(String.valueOf(error), error);
            return response;
        }
    }
}
