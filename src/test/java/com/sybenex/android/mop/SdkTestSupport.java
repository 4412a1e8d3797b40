package com.sybenex.android.mop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.ApiGateServer;

/**
 * Starts the API gate stand-in with a fresh app key, initializes the SDK with that app and points
 * its api_gate setting at the stand-in; waits for the SDK's answers on the main looper.
 */
public final class SdkTestSupport {
    static final String APP_ID = "test-app";

    private SdkTestSupport() {
    }

    public static ApiGateServer startSdk(Map<String, String> moreSettings) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(keyPair.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";

        ApiGateServer server = new ApiGateServer();
        server.registerApp(APP_ID, keyPair.getPublic());

        NcPlatformSdk.initialize(RuntimeEnvironment.getApplication(), APP_ID, pem, "1.0.0");
        Map<String, String> environment = new HashMap<>(moreSettings);
        environment.put(NcEnvironment.KEY_API_GATE, server.getUrl());
        NcPlatformSdk.setEnvironment(environment);
        return server;
    }

    /** Signs the stand-in's account in through NcAuth.login with an authn token it hands out. */
    static NcResult signIn(ApiGateServer server, String accountId) throws InterruptedException {
        NcResult[] login = new NcResult[1];
        NcAuth.login(null, server.newAuthnToken(accountId), "plaync", into(login));
        return await(login);
    }

    /** The login picker's button for a provider ("plaync", "Guest", "Google", ...), or null. */
    public static com.sybenex.android.mop.internal.LoginItemView loginItem(android.view.View root, String providerName) {
        if (root instanceof com.sybenex.android.mop.internal.LoginItemView
                && providerName.equals(((com.sybenex.android.mop.internal.LoginItemView) root).getProviderName())) {
            return (com.sybenex.android.mop.internal.LoginItemView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.sybenex.android.mop.internal.LoginItemView found = loginItem(group.getChildAt(i), providerName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static NcCallback into(final NcResult[] holder) {
        return new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                holder[0] = result;
            }
        };
    }

    /** Runs one SDK call and waits for its answer. */
    static NcResult call(java.util.function.Consumer<NcCallback> api) throws InterruptedException {
        NcResult[] result = new NcResult[1];
        api.accept(into(result));
        return await(result);
    }

    static NcResult await(NcResult[] holder) throws InterruptedException {
        for (int i = 0; i < 500 && holder[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer from the SDK", holder[0]);
        return holder[0];
    }
}
