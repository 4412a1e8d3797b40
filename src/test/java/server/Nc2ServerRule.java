package server;

import static org.junit.Assert.assertTrue;
import static server.MainLooper.await;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.data.Channel;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatConnect;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.sdk.community.CommunityTestEnvironment;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import standin.Nc2GatewayServer;

/**
 * Starts the NC2 chat stand-in for a test on the ports the app's nc2_gateway_port and nc2_biz_url
 * settings name; it knows the app's chat key and asks the sign-in stand-in whose an authn token is.
 */
public class Nc2ServerRule extends ExternalResource {
    private static KeyPair appKey;
    private Nc2GatewayServer gateway;

    /** A signing key for the chat SDK's own tests' app, made once a run; the SDK keeps the first key it is given for an app id. */
    public static synchronized KeyPair appKey() throws Exception {
        if (appKey == null) {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(1024);
            appKey = rsa.generateKeyPair();
        }
        return appKey;
    }

    @Override
    protected void before() throws Throwable {
        gateway = CommunityTestEnvironment.onFixedPort(() -> new Nc2GatewayServer(Nc2GatewayServer.DEFAULT_BIZ_PORT, Nc2GatewayServer.DEFAULT_PORT));
        ChannelManager2.disconnectChat();
    }

    @Override
    protected void after() {
        // the app's chat connection first; the rooms the test stored (each test's stand-in numbers its channels from
        // CH1 again) go with the user (NewUserRule)
        ChannelManager2.reset();
        try {
            gateway.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The account's room "raid party", made earlier under the account by its character; the app's own chat
     * connection (ChannelManager2's) then signs in as that account with the sign-in stand-in's authn tokens.
     */
    public Nc2ChatCreate accountRoom(String account, String character) throws Exception {
        connect(account);
        ActivatedMember member = new ActivatedMember();
        member.memberKey = character;
        Map<String, Object> options = new HashMap<>();
        options.put("ActivatedMember", member);
        Nc2ChatCreate created = call(cb -> Nc2Chat.createChannel(null, "Alice", 0, "raid party", options, cb));
        Nc2Chat.disconnect();
        return created;
    }

    /** Stores the room for the character as the chats tab keeps it, for the main screen to load. */
    public static void storeRoom(Nc2ChatCreate room, String characterId) throws Exception {
        Channel channel = new Channel();
        channel.setChannelId(room.channelId);
        channel.setCharId(characterId);
        channel.setGameCode("aion");
        channel.setChannelTitle("raid party");
        CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelDao().create(channel);
    }

    /** Signs the user in to the chat server. */
    public void connect(String user) throws InterruptedException {
        Nc2ServerRule.<Nc2ChatConnect>call(cb -> Nc2Chat.connect("YOUR_CHAT_APP_ID", 2885, user, null, cb));
    }

    /** Runs the request and returns its answer; fails on an error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T call(Consumer<Nc2ChatCallback<T>> request) throws InterruptedException {
        Nc2ChatResponse[] response = new Nc2ChatResponse[1];
        request.accept(r -> response[0] = r);
        await(() -> response[0] != null);
        assertTrue(String.valueOf(response[0].result), response[0].isSuccess());
        return (T) response[0].result;
    }

    /** The running stand-in, for what other users' devices send it (talk). */
    public Nc2GatewayServer gateway() {
        return gateway;
    }
}
