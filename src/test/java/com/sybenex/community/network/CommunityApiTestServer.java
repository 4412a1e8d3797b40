package com.sybenex.community.network;

import com.sybenex.android.mop.NcUser;
import com.sybenex.community.CommunitySession;
import com.sybenex.sdk.community.board.jwt.NcJwt;

import java.net.BindException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import standin.CommunityApiServer;

/**
 * The community API stand-in on the port the app's community_api_url setting names, started once
 * per test sandbox. NcJwt keeps the first key added for an app id, so a key generated here is
 * added for the app's "YOUR_APP_ID" before JwtUtils' placeholder can be tried; the stand-in knows
 * its public key.
 */
public final class CommunityApiTestServer {
    private static CommunityApiServer server;

    private CommunityApiTestServer() {
    }

    /** The stand-in, which knows the platform SDK's signed-in session as the user's. */
    public static synchronized CommunityApiServer start() throws Exception {
        if (server == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair key = generator.generateKeyPair();
            NcJwt.addApp("YOUR_APP_ID", Base64.getEncoder().encodeToString(key.getPrivate().getEncoded()));
            for (int attempt = 0; server == null; attempt++) {
                try {
                    server = new CommunityApiServer(CommunityApiServer.DEFAULT_PORT);
                } catch (BindException e) {
                    // another build on this machine still holds the port
                    if (attempt == 120) {
                        throw e;
                    }
                    Thread.sleep(500);
                }
            }
            server.registerApp("YOUR_APP_ID", key.getPublic());
        }
        server.registerSession(CommunitySession.getInstance().getSessionId(), NcUser.getUserId());
        return server;
    }
}
