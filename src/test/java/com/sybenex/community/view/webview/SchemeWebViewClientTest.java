/*
 * Checks SchemeWebViewClient.shouldOverrideUrlLoading on three URLs in a row, using one client.
 * Its callback collects each Uri it is handed, and the activity's Robolectric shadow records any
 * intent the client starts.
 */
package com.sybenex.community.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app browser's link routing: web pages stay in the WebView, the app's schemes go to the
 * screen's callback, and other schemes leave for the app that handles them.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeWebViewClientTest {

    @Test
    public void routesWebAppAndOutsideLinks() {
        // Intents started from this activity are recorded by its shadow instead of being launched,
        // so getNextStartedActivity can read them back.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Uri> handled = new ArrayList<>();
        SchemeWebViewClient client = new SchemeWebViewClient(activity, handled::add);
        WebView webView = new WebView(activity);

        // Returning false leaves the https page for the WebView to load itself, and the callback
        // is not called.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://service.example/page"));
        assertTrue(handled.isEmpty());

        // The nc2 link is handled in the app: the callback receives the parsed Uri with its query
        // intact, and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "nc2://web/toast?message=hi"));
        assertEquals("hi", handled.get(0).getQueryParameter("message"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // A scheme the client does not keep goes out as an ACTION_VIEW intent carrying the same
        // Uri. The callback count stays at the 1 left by the nc2 link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=app"));
        Intent outside = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("market", outside.getData().getScheme());
        assertEquals(1, handled.size());
    }
}
