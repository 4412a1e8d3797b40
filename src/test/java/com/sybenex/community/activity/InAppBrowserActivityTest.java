package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.IntentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The in-app browser as a link opens it: it loads the page, answers the page's request for the
 * character's game user id with a script, and closes on the page's close link.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserActivityTest {

    @Test
    public void loadsThePageAndAnswersItsAppLinks() throws Exception {
        UserProfile character = new UserProfile();
        character.setGameUserId("gu-7");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the launcher drops a tap within 500 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startInAppBrowser(host, " http://127.0.0.1:18600/web/guide ", false, false, character);
        Intent next = shadowOf(host).getNextStartedActivity();

        InAppBrowserActivity browser = Robolectric.buildActivity(InAppBrowserActivity.class, next).setup().get();
        WebView webView = browser.findViewById(R.id.kC);
        assertEquals("http://127.0.0.1:18600/web/guide", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "nctmtalk://api/gameUserId");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:Mtalk.setGameUserId('gu-7')", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "nctmtalk://close");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }
}
