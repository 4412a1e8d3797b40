/*
 * Runs NCCrashReporter end to end against a CrashReportServer started on port 0. Initialization
 * posts the run info. A handled exception and then an uncaught one on a worker thread each post a
 * crash report, and an exception recorded while offline is posted once the network returns.
 * ShadowBreakpadManager, wired in through @Config, replaces the native Breakpad layer. The
 * reporter's state is static and carries over from step to step, so the steps must run in this
 * order, with the main looper's clock moved past 30 s between saved exceptions.
 */
package com.sybenex.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CrashReportServer;

@RunWith(RobolectricTestRunner.class)
// instrumented so that the reporter's clock is the one the looper moves on
@Config(application = Application.class, shadows = ShadowBreakpadManager.class, instrumentedPackages = "com.sybenex.crashreport")
public class NCCrashReporterTest {
    private CrashReportServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * The shadow's empty static initializer stands in for the class's own, so BreakpadManager can
     * be constructed here without its library.
     */
    @Test
    public void breakpadAskingTheHashOfAModuleWithNoneKnownGetsNone() {
        // the native handler asks this for each module while it writes a dump
        assertNull(new BreakpadManager().GetModuleHash("libnccr.so"));
    }

    @Test
    public void startSendsTheRunInfoAndHandledExceptionsAndCrashesGoOutWithTheirBreadcrumbs() throws Exception {
        server = new CrashReportServer(0).start();
        server.setProperties("test-app", 100, false, false);

        // InitCrashReporter returns true at once, but the run info reaches the server later, so
        // the test waits up to 10000 ms for it.
        assertTrue(NCCrashReporter.InitCrashReporter(RuntimeEnvironment.getApplication(), "test-app", server.url() + "/", 0));

        CrashReportServer.Report runInfo = server.awaitReport("/cr/v1.0/run-info/", 10000);
        assertNotNull("run info not sent", runInfo);
        assertEquals("test-app", new JSONObject(runInfo.body).getJSONObject("app").getString("appId"));

        // The breadcrumb is left before the exception, because the crash report is expected to
        // carry the crumbs recorded up to that point.
        NCCrashReporter.LeaveBreadCrumb("opened the chat room");
        NCCrashReporter.HandledException(new IllegalStateException("boom"));

        CrashReportServer.Report crash = server.awaitReport("/cr/v1.0/crash/", 10000);
        assertNotNull("handled exception not sent", crash);
        JSONObject report = new JSONObject(crash.body).getJSONObject("crash");
        assertTrue(report.getBoolean("isHandled"));
        // data[0] holds the exception's text, with class name and message, as in
        // "IllegalStateException: boom".
        assertTrue(report.getJSONArray("data").getString(0).contains("IllegalStateException: boom"));
        JSONArray crumbs = report.getJSONArray("breadcrumbs");
        assertTrue(crumbs.toString(), crumbs.toString().contains("opened the chat room"));

        // a crash on another thread, past the 30 s kept between saved exceptions
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Nothing in the test catches this exception, so the report that follows, with isHandled
        // false, must come from the reporter's uncaught path.
        Thread worker = new Thread(() -> {
            throw new IllegalArgumentException("crashed");
        });
        worker.start();
        // join returns only after the thread has died from the exception, so its report has been
        // started before the wait below.
        worker.join();
        crash = server.awaitReport("/cr/v1.0/crash/", 10000);
        assertNotNull("crash not sent", crash);
        report = new JSONObject(crash.body).getJSONObject("crash");
        assertFalse(report.toString(), report.getBoolean("isHandled"));
        assertTrue(report.getJSONArray("data").getString(0).contains("IllegalArgumentException: crashed"));

        // an exception while the device is offline is kept and sent, whole, once it is back online
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The current network info is kept, then cleared so the device reads as offline while the
        // exception is recorded, and finally put back.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NCCrashReporter.HandledException(new IllegalStateException("offline"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once back online, stored reports are pushed out explicitly.
        NCCrashReporter.SendStoredReportFiles();
        // the crash's report file goes only once its send has answered, so a busy machine may send it again first
        crash = server.awaitReport("/cr/v1.0/crash/", 10000);
        // Repeats of the earlier uncaught crash are skipped. The loop ends when another report
        // arrives, or when a wait times out and returns null, which the next assert reports.
        while (crash != null && new JSONObject(crash.body).getJSONObject("crash").getJSONArray("data").getString(0).contains("IllegalArgumentException: crashed")) {
            crash = server.awaitReport("/cr/v1.0/crash/", 10000);
        }
        assertNotNull("report made offline not sent", crash);
        assertTrue(crash.body, crash.body.contains("IllegalStateException: offline"));
    }
}
