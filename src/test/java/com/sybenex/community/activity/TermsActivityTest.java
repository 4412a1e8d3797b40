package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.sybenex.community.R;
import com.sybenex.community.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The terms page at sign-in: agreeing on the page switches the pushes on and answers RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    @Test
    public void agreeingOnThePageTurnsPushesOnAndReturnsOk() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView webView = terms.findViewById(R.id.lC);
        assertEquals("https://cdn.example/Mtalk/Cscenter/terms/index.html", shadowOf(webView).getLastLoadedUrl());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "nc2://terms/agree"));
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        for (String key : new String[] {"push_on_off", "ad_push_on_off", "night_push_on_off"}) {
            assertTrue(key, PrefsUtils.getBooleanWithDefault(terms, "NC Community", key, false));
        }
    }
}
