package com.sybenex.yeti.addon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcBackupAuth;
import com.sybenex.android.mop.NcConfiguration;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.NcSecondaryAuth;

import java.net.BindException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import standin.ApiGateServer;
import standin.CliGateServer;

/** Test helpers: the stand-in servers the add-on talks to. */
public final class AddonTestServers {
    private AddonTestServers() {
    }

    /**
     * The platform SDK on the API gate stand-in, its configuration naming this machine's cligate,
     * with a new account signed in.
     */
    public static ApiGateServer signIn(Application app) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair appKey = generator.generateKeyPair();
        KeyPair configKey = generator.generateKeyPair();
        ApiGateServer server = new ApiGateServer();
        server.registerApp("test-app", appKey.getPublic());
        NcPlatformSdk.initialize(app, "test-app", "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(appKey.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n", "1.0.0");
        NcPlatformSdk.setEnvironment(Collections.singletonMap(NcEnvironment.KEY_API_GATE, server.getUrl()));
        NcConfiguration.setConfigurationServerUrl(server.getUrl());
        server.setConfiguration("test-app", configKey.getPublic(),
                new JSONObject().put("api_gate", server.getUrl())
                        .put("custom_data", new JSONObject().put("cligate", "127.0.0.1")));
        Bundle meta = new Bundle();
        meta.putString("com.sybenex.android.mop.ConfigPrivateKey",
                Base64.getEncoder().encodeToString(configKey.getPrivate().getEncoded()));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Object[] login = new Object[1];
        NcAuth.login(null, server.newAuthnToken(server.newAccount("plaync", "player")), "plaync", result -> login[0] = result);
        await(login);
        assertTrue(((NcResult) login[0]).isSucceed());
        return server;
    }

    /** Proves the user's phone by an SMS code (backup auth) and registers this device with that token. */
    public static void registerDevice(ApiGateServer server) throws Exception {
        String phone = "+82-10-5555-0100";
        NcResult[] held = new NcResult[1];
        NcBackupAuth.startBackupAuthRegistration("sms", Collections.<String, Object>singletonMap("phone_number", phone), r -> held[0] = r);
        await(held);
        String session = held[0].getData().optString("session");
        held[0] = null;
        NcBackupAuth.finishBackupAuthRegistration("sms", Collections.<String, Object>singletonMap("verification_code",
                server.lastCode(phone)), session, r -> held[0] = r);
        await(held);
        held[0] = null;
        NcBackupAuth.startBackupAuthAuthentication("sms", new HashMap<>(), r -> held[0] = r);
        await(held);
        session = held[0].getData().optString("session");
        held[0] = null;
        NcBackupAuth.finishBackupAuthAuthentication("sms", Collections.<String, Object>singletonMap("verification_code",
                server.lastCode(phone)), session, r -> held[0] = r);
        await(held);
        String token = held[0].getData().optString("token");
        held[0] = null;
        NcSecondaryAuth.registerDevice(token, "my phone", r -> held[0] = r);
        await(held);
        assertTrue(String.valueOf(held[0].getError()), held[0].isSucceed());
    }

    /** The cligate stand-in on its fixed port 6600, once another build no longer holds it. */
    public static CliGateServer startCliGate() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return new CliGateServer(6600).start();
            } catch (BindException e) {
                if (attempt == 60) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Runs the main looper until the holder is filled (10 s at most). */
    public static void await(Object[] holder) throws InterruptedException {
        for (int i = 0; i < 500 && holder[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", holder[0] != null);
    }

    /** Runs the main looper until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /** The "game_push" broadcasts the add-on sends to its view, as they arrive. */
    public static List<Intent> gamePushes(Application app) {
        List<Intent> pushes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushes.add(intent);
            }
        }, new IntentFilter("game_push"));
        return pushes;
    }
}
