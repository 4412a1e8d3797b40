package lime.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sybenex.socket.common.packet.IDeserializable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.chat.command.SendMessageCommand;
import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseLoginNGP;
import app.chat.response.ResponseMessagesBackward;
import app.chat.response.SendMessageResponse;
import static server.MainLooper.await;

import standin.LimeChatServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatApiTest {
    private LimeChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new LimeChatServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }


    /** Collects what a callback receives. */
    private static class Result<T extends IDeserializable> implements PacketListener2<T> {
        T packet;
        LimeError error;
        boolean done;

        @Override
        public void onError(T packet, LimeError limeError) {
            this.packet = packet;
            this.error = limeError;
            done = true;
        }

        T get() throws InterruptedException {
            await(() -> done);
            assertNull(String.valueOf(error), error);
            return packet;
        }
    }

    @Test
    public void loginOverHttpThenStompGroupMessagesTokenLogout() throws Exception {
        ChatApi.initialize(RuntimeEnvironment.getApplication(), server.getApiUrl(), "15", "1.0", "device-1", "phone");
        List<SendMessageCommand> events = new ArrayList<>();
        ChatApi.addSocketListener((ResponseDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ResponseDispatcher.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleMember")) events.add((SendMessageCommand) args[0]);
                    return null;
                }));

        Result<ResponseLoginNGP> login = new Result<>();
        ChatApi.loginNgp("token-of-alice", "MOBILE", "device-1", "ngp", "en_US", login);
        String loginId = login.get().loginId;
        await(ChatApi::isLoggedIn);

        Result<ResponseCreateGroup> group = new Result<>();
        ChatApi.createGroup("ngp", "alice", "guild", "", "GUILD", "CHARACTER", null, null, 10, "hi", true, null, group);
        String groupUserId = group.get().groupUserInfo.groupUserId;
        String channelId = group.packet.channelId;

        Result<SendMessageResponse> sent = new Result<>();
        ChatApi.sendMessage("m1", groupUserId, channelId, "char-1", "Alice", "TEXT", "NORMAL", "hello", "{}", null, sent);
        assertEquals("1", sent.get().seq);
        await(() -> events.size() == 1);
        assertEquals("hello", events.get(0).content);

        Result<ResponseMessagesBackward> history = new Result<>();
        ChatApi.getMessagesBackward(groupUserId, channelId, null, null, history);
        assertEquals("hello", history.get().messageInfoList.get(0).content);

        Result<IDeserializable> token = new Result<>();
        ChatApi.updateDeviceToken(loginId, "fcm-1", (PacketListener2) token);
        token.get();
        assertEquals("fcm-1", server.getDeviceToken("token-of-alice"));
        Result<IDeserializable> deleted = new Result<>();
        ChatApi.deleteDeviceToken("", (PacketListener2) deleted);
        deleted.get();
        assertNull(server.getDeviceToken("token-of-alice"));

        Result<IDeserializable> logout = new Result<>();
        ChatApi.logoutNgp(loginId, (PacketListener2) logout);
        logout.get();
        ChatApi.disconnect();
        await(() -> !ChatApi.isLoggedIn());
        assertFalse(ChatApi.isLoggedIn());
    }
}
