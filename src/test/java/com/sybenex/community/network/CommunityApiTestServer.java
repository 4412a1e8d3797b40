package com.sybenex.community.network;

import com.sybenex.sdk.community.CommunityTestEnvironment;

import standin.CommunityApiServer;

/**
 * The community API stand-in on the port the app's community_api_url setting names, started once
 * per test sandbox. It knows the app's key and asks the sign-in stand-in whose a session is.
 */
public final class CommunityApiTestServer {
    private static CommunityApiServer server;

    private CommunityApiTestServer() {
    }

    public static synchronized CommunityApiServer start() throws Exception {
        if (server == null) {
            CommunityTestEnvironment.takePort("community-api", CommunityApiTestServer::stop);
            server = CommunityTestEnvironment.onFixedPort(() -> new CommunityApiServer(CommunityApiServer.DEFAULT_PORT));
        }
        return server;
    }

    private static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
