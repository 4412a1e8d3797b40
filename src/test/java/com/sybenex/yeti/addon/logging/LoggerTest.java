/*
 * Checks Logger's static listener hook with a dynamic Proxy as the LogListener, so every listener
 * call is recorded as its method name plus its second argument. The listener is cleared after each
 * test because it is static and would otherwise outlive the test.
 */
package com.sybenex.yeti.addon.logging;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {
    @After
    public void reset() {
        Logger.setListener(null);
    }

    /** The host's listener hears a notice once, and a format that doesn't fit its arguments is reported, not thrown. */
    @Test
    public void aNoticeIsHeardOnceAndABadForcedFormatIsReported() {
        List<String> heard = new ArrayList<>();
        Logger.setListener((Logger.LogListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Logger.LogListener.class}, (proxy, method, args) -> heard.add(method.getName() + " " + args[1])));

        Logger.notice(null);
        // A %d format given a String must not throw; it is reported once through onError with the
        // formatter's message.
        Logger.forceWarnFormatted("t", "%d", "x");

        assertEquals(Arrays.asList("onNotice ", "onError Exception : d != java.lang.String"), heard);
    }
}
