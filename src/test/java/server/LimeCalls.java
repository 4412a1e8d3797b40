package server;

import static org.junit.Assert.assertEquals;
import static server.MainLooper.await;

import com.sybenex.community.AppSettings;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseJoinGroup;
import lime.api.ChatApi;
import lime.api.PacketListener2;
import standin.LimeChatServer;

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

    /**
     * Signs in to Lime as the app does: the Lime login step of its chat connection, with the sign-in stand-in's
     * token for the signed-in account, after which the app listens on the chat socket.
     */
    public static void signInAsTheApp() throws InterruptedException {
        // the back-off of an earlier test's failed login outlives it, as a new process's wouldn't
        AppSettings.reset();
        AppSettings.FeatureToggles.refresh(RuntimeEnvironment.getApplication());
        await(ChatApi::isLoggedIn);
    }

    /** Bob, signed in over HTTP as his own device would, joins the group under his name: his login and his group user. */
    public static String[] bobJoins(LimeChatServer server, ResponseCreateGroup group) throws InterruptedException {
        String login = server.login("bob");
        ResponseJoinGroup joined = call(cb -> ChatApi.joinGroup(login, group.groupId, "bob", "Bob", null, false, null, cb));
        return new String[]{login, joined.groupUserInfo.groupUserId};
    }

    /** Signs alice in and creates a guild group with its first channel. */
    public static ResponseCreateGroup signedInGroup() throws InterruptedException {
        signIn();
        return call(cb -> ChatApi.createGroup("ngp", "alice", "guild", "", "GUILD", "CHARACTER", null, null, 10, "hi", true, null, cb));
    }
}
