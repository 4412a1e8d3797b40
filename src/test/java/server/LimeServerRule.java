package server;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import lime.api.ChatApi;
import standin.LimeChatServer;

/** Starts the Lime stand-in for a test, points ChatApi at it, and closes both afterwards. */
public class LimeServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        server = new LimeChatServer();
        ChatApi.initialize(RuntimeEnvironment.getApplication(), server.getApiUrl(), "15", "1.0", "device-1", "phone");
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
