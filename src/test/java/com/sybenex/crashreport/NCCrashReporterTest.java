package com.sybenex.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
@Config(application = Application.class, shadows = ShadowBreakpadManager.class)
public class NCCrashReporterTest {
    private CrashReportServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startSendsTheRunInfoAndAHandledExceptionGoesOutWithItsBreadcrumbs() throws Exception {
        server = new CrashReportServer(0).start();
        server.setProperties("test-app", 100, false, false);

        assertTrue(NCCrashReporter.InitCrashReporter(RuntimeEnvironment.getApplication(), "test-app", server.url() + "/", 0));

        CrashReportServer.Report runInfo = server.awaitReport("/cr/v1.0/run-info/", 10000);
        assertNotNull("run info not sent", runInfo);
        assertEquals("test-app", new JSONObject(runInfo.body).getJSONObject("app").getString("appId"));

        NCCrashReporter.LeaveBreadCrumb("opened the chat room");
        NCCrashReporter.HandledException(new IllegalStateException("boom"));

        CrashReportServer.Report crash = server.awaitReport("/cr/v1.0/crash/", 10000);
        assertNotNull("handled exception not sent", crash);
        JSONObject report = new JSONObject(crash.body).getJSONObject("crash");
        assertTrue(report.getBoolean("isHandled"));
        assertTrue(report.getJSONArray("data").getString(0).contains("IllegalStateException: boom"));
        JSONArray crumbs = report.getJSONArray("breadcrumbs");
        assertTrue(crumbs.toString(), crumbs.toString().contains("opened the chat room"));
    }
}
