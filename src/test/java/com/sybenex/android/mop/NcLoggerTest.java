package com.sybenex.android.mop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.internal.LogSaveHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * NcLogger: a start log with the user's settings is kept as a line of the map-log files; with the
 * map log switched off nothing more is written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcLoggerTest {

    private static List<NcJSONObject> savedLogs() {
        List<NcJSONObject> logs = new ArrayList<>();
        String file = LogSaveHandler.get().getSavedFileName(null);
        while (file != null) {
            NcJSONObject[] lines = LogSaveHandler.get().readLog(file);
            if (lines != null) {
                Collections.addAll(logs, lines);
            }
            file = LogSaveHandler.get().getSavedFileName(file);
        }
        return logs;
    }

    @Test
    public void startLogIsKeptWithTheUsersSettings() {
        NcPlatformSdk.initialize(RuntimeEnvironment.getApplication(), "test-app", "unused-key", "1.0.0");
        NcLogger.setUserId("player-7");
        NcLogger.setUserLevel(12);
        int before = savedLogs().size();

        NcResult[] sent = new NcResult[1];
        NcLogger.sendStartLog(Collections.singletonMap("server", "aden"), null, SdkTestSupport.into(sent));
        assertNotNull(sent[0]);
        assertFalse(String.valueOf(sent[0].getError()), sent[0].hasError());

        List<NcJSONObject> logs = savedLogs();
        assertEquals(before + 1, logs.size());
        NcJSONObject start = logs.get(logs.size() - 1);
        assertEquals("start", start.optString("type"));
        assertEquals("player-7", start.optString("user_id"));
        assertEquals(12, start.optInt("user_level"));
        assertEquals("aden", start.optJSONObject("body").optJSONObject("user_data1").optString("server"));
        assertTrue(start.optString("device_id").length() > 0);

        NcPlatformSdk.setEnableMapLog(false);
        NcResult[] off = new NcResult[1];
        NcLogger.sendEndLog(null, null, SdkTestSupport.into(off));
        assertFalse(off[0].hasError());
        assertEquals(before + 1, savedLogs().size());
        NcPlatformSdk.setEnableMapLog(true);
    }
}
