/*
 * Checks NcConsole without a server. After SDK initialization an empty key is refused and a
 * non-empty one accepted. A later getMyProfile call fails because no one is signed in, yet it
 * still leaves a log line under the ConsoleManager tag that starts with the bracketed key and
 * names the call.
 */
package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The debug console: refused without an API key; once initialized, each SDK call is logged to the
 * console under its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcConsoleTest {

    @Test
    public void initializedConsoleLogsEachApiCall() throws Exception {
        NcPlatformSdk.initialize(RuntimeEnvironment.getApplication(), "test-app", "unused-key", "1.0.0");
        assertFalse(NcConsole.initialize(RuntimeEnvironment.getApplication(), "", null));
        assertTrue(NcConsole.initialize(RuntimeEnvironment.getApplication(), "console-key", null));

        NcResult[] profile = new NcResult[1];
        NcUser.getMyProfile(into(profile));
        // The call is expected to fail; it only has to pass through the console logging.
        assertTrue(SdkTestSupport.await(profile).hasError());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ConsoleManager");
        assertFalse(logs.isEmpty());
        // The last entry is the one expected for getMyProfile, the most recent call.
        String line = logs.get(logs.size() - 1).msg;
        assertTrue(line, line.startsWith("[console-key]") && line.contains("getMyProfile"));
    }
}
