package com.sybenex.yeti.addon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcResult;
import com.sybenex.sdk.community.CommunityTestEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ApiGateServer;
import standin.CliGateServer;

/** Test helpers: the stand-in servers the add-on talks to. */
public final class AddonTestServers {
    private AddonTestServers() {
    }

    /** The sign-in stand-in on the port the app's api_gate_url setting names, once another build no longer holds it. */
    public static ApiGateServer startSignIn() throws Exception {
        return CommunityTestEnvironment.onFixedPort(() -> new ApiGateServer(ApiGateServer.DEFAULT_PORT));
    }

    /**
     * The sign-in stand-in, with a new plaync account signed in by the token that the stand-in's
     * sign-in page hands over (NcAuth.login, as the picker's web page ends).
     */
    public static ApiGateServer signIn() throws Exception {
        ApiGateServer server = startSignIn();
        Object[] login = new Object[1];
        NcAuth.login(null, server.newAuthnToken(server.newAccount("plaync", "player")), "plaync", result -> login[0] = result);
        await(login);
        assertTrue(((NcResult) login[0]).isSucceed());
        return server;
    }

    /** The cligate stand-in on its fixed port 6600, once another build no longer holds it. */
    public static CliGateServer startCliGate() throws Exception {
        return CommunityTestEnvironment.onFixedPort(() -> new CliGateServer(6600).start());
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
