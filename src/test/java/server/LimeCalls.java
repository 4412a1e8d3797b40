package server;

import static org.junit.Assert.assertEquals;
import static server.MainLooper.await;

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

    /** Bob, signed in over HTTP as his own device would, joins the group under his name: his login and his group user. */
    public static String[] bobJoins(LimeChatServer server, ResponseCreateGroup group) throws InterruptedException {
        String login = server.login("bob");
        ResponseJoinGroup joined = call(cb -> ChatApi.joinGroup(login, group.groupId, "bob", "Bob", null, false, null, cb));
        return new String[]{login, joined.groupUserInfo.groupUserId};
    }

    /** A guild group with its first channel, made by the signed-in user's ngp character "alice". */
    public static ResponseCreateGroup guildGroup() throws InterruptedException {
        return call(cb -> ChatApi.createGroup("ngp", "alice", "guild", "", "GUILD", "CHARACTER", null, null, 10, "hi", true, null, cb));
    }
}
