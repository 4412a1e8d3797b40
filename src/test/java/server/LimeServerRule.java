package server;

import com.sybenex.sdk.community.CommunityTestEnvironment;

import org.junit.rules.ExternalResource;

import lime.api.ChatApi;
import standin.LimeChatServer;

/** Starts the Lime stand-in for a test on the port the app's lime_api_url setting names, and closes it and the app's Lime connection afterwards. */
public class LimeServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        server = CommunityTestEnvironment.onFixedPort(LimeChatServer::new);
    }

    @Override
    protected void after() {
        ChatApi.disconnect();
        try {
            server.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running stand-in, for data the game's servers would hand it (addCharacter). */
    public LimeChatServer server() {
        return server;
    }

    private LimeChatServer server;
}
