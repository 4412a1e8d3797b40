package server;

import static org.junit.Assert.assertEquals;
import static server.MainLooper.await;

import java.util.function.Consumer;

import app.chat.response.ResponseCreateGroup;
import lime.api.ChatApi;
import lime.api.PacketListener2;

/** Chat API calls that the app's chat tests make against the Lime stand-in, waited for on the main looper. */
public final class LimeCalls {
    private LimeCalls() {
    }

    /** Runs the request and returns its answer; fails on an error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T call(Consumer<PacketListener2> request) throws InterruptedException {
        Object[] result = new Object[2];
        request.accept((PacketListener2) (packet, error) -> {
            result[0] = packet;
            result[1] = error == null ? Boolean.TRUE : error;
        });
        await(() -> result[1] != null);
        assertEquals(Boolean.TRUE, result[1]);
        return (T) result[0];
    }

    /** Signs alice in. */
    public static void signIn() throws InterruptedException {
        call(cb -> ChatApi.loginNgp("token-of-alice", "MOBILE", "device-1", "ngp", "en_US", cb));
        await(ChatApi::isLoggedIn);
    }

    /** Signs alice in and creates a guild group with its first channel. */
    public static ResponseCreateGroup signedInGroup() throws InterruptedException {
        signIn();
        return call(cb -> ChatApi.createGroup("ngp", "alice", "guild", "", "GUILD", "CHARACTER", null, null, 10, "hi", true, null, cb));
    }
}
