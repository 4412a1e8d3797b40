/*
 * Registers LogProvider under LogKeys.providerAuthority, attaches a sink that records each line as
 * app|tag|level|message, and then logs once before and twice after adding a launcher activity of
 * the viewer package to the package manager. The expected strings show that levels arrive as
 * single letters, "d" for logDebug and "w" for logWarn, and that the app field is the name given
 * to init.
 */
package com.sybenex.android.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Logging under the name the other parts call (NcLog): with the log viewer installed, each line
 * is mirrored through LogProvider, and a registered LogSink gets it back from the viewer's side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NcLogTest {

    @Test
    public void linesReachTheViewerThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is registered before any logging, so mirrored lines have a provider at that
        // authority to reach.
        Robolectric.setupContentProvider(LogProvider.class, LogKeys.providerAuthority);

        final List<String> received = new ArrayList<>();
        LogSink sink = new LogSink() {
            @Override
            public void write(String app, String tag, String level, String message) {
                received.add(app + "|" + tag + "|" + level + "|" + message);
            }
        };

        // "chat-app" is the app field of every received line and the value getLogName returns.
        NcLog.init(app, "chat-app", true);
        NcLog.registerCallback(sink);

        // Without the viewer app nothing is mirrored.
        NcLog.logDebug("Chat", "before the viewer");
        // Running the main looper's queued work first means the zero count is not just a delivery
        // that has not happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, received.size());

        // The viewer's activity is added together with a MAIN/LAUNCHER filter; the first line has
        // already been logged without them.
        ComponentName viewer = new ComponentName("com.sybenex.android.readnclog", "com.sybenex.android.readnclog.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        NcLog.logDebug("Chat", "joined room 7");
        // A line logged through LogUtil arrives at the same sink as NcLog's lines.
        LogUtil.logWarn("Net", "slow");
        shadowOf(Looper.getMainLooper()).idle();

        // Only the two lines logged after the viewer was added arrive, in call order; the line
        // logged earlier is not delivered later.
        assertEquals(2, received.size());
        assertEquals("chat-app|Chat|d|joined room 7", received.get(0));
        assertEquals("chat-app|Net|w|slow", received.get(1));
        assertEquals("chat-app", NcLog.getInstance().getLogName());
    }
}
