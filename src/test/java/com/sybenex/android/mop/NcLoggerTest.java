package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sybenex.android.mop.internal.LogSaveHandler;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * NcLogger: a start log with the user's settings reaches the API gate, and with the map log
 * switched off nothing more is sent; a purchase log that can't reach the API gate is kept and goes
 * out after the next log that does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcLoggerTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The logs of the type that this app sent to the API gate stand-in (the app's tests may have left others kept). */
    private List<JSONObject> logsOf(String type) {
        return server.mapLogs().stream().filter(log -> type.equals(log.optString("type"))
                && SdkTestSupport.APP_ID.equals(log.optString("app_id"))).collect(Collectors.toList());
    }

    @Test
    public void startLogReachesTheApiGateWithTheUsersSettings() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        NcLogger.setUserId("player-7");
        NcLogger.setUserLevel(12);

        NcResult sent = call(cb -> NcLogger.sendStartLog(Collections.singletonMap("server", "aden"), null, cb));
        assertFalse(String.valueOf(sent.getError()), sent.hasError());
        List<JSONObject> starts = logsOf("start");
        assertEquals(1, starts.size());
        JSONObject start = starts.get(0);
        assertEquals("player-7", start.optString("user_id"));
        assertEquals(12, start.optInt("user_level"));
        assertEquals("aden", start.optJSONObject("body").optJSONObject("user_data1").optString("server"));
        assertTrue(start.optString("device_id").length() > 0);

        NcPlatformSdk.setEnableMapLog(false);
        assertFalse(call(cb -> NcLogger.sendEndLog(null, null, cb)).hasError());
        assertTrue(logsOf("end").isEmpty());
        NcPlatformSdk.setEnableMapLog(true);
    }

    @Test
    public void aPurchaseLogThatFailedGoesOutAfterTheNextLatencyLog() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        ApiGateServer down = new ApiGateServer();
        String downUrl = down.getUrl();
        down.stop();
        NcPlatformSdk.setEnvironment(Collections.singletonMap(NcEnvironment.KEY_API_GATE, downUrl));
        assertTrue(call(cb -> NcLogger.sendPurchaseLog("Gem pack", "gem-100", 1.99, "USD", 2, null, null, null, cb)).hasError());
        assertTrue(logsOf("purchase").isEmpty());

        NcPlatformSdk.setEnvironment(Collections.singletonMap(NcEnvironment.KEY_API_GATE, server.getUrl()));
        assertFalse(call(NcLogger::sendLatencyLog).hasError());
        // the kept file is sent, then deleted
        for (int i = 0; i < 500 && LogSaveHandler.get().getSavedFileName(null) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(LogSaveHandler.get().getSavedFileName(null));
        assertEquals(1, logsOf("latency").size());
        List<JSONObject> purchases = logsOf("purchase");
        assertEquals(1, purchases.size());
        assertEquals(2, purchases.get(0).optJSONObject("body").optInt("qty"));
    }
}
