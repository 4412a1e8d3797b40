/*
 * Drives the terms screen without a network. One test hands the screen's web view client the agree
 * link and checks the result code and the stored push switches. The other reports a failed page
 * load through the same client and checks that a refresh button appears with a real height.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/** The terms page at sign-in: agreeing on the page switches the pushes on and answers RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    @Test
    public void agreeingOnThePageTurnsPushesOnAndReturnsOk() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView webView = terms.findViewById(R.id.lC);
        // The page must be the one loaded at setup, before any link is followed.
        assertEquals("https://cdn.example/Mtalk/Cscenter/terms/index.html", shadowOf(webView).getLastLoadedUrl());

        // True means the client consumes the nc2 agree link itself instead of letting the web view
        // navigate to it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "nc2://terms/agree"));
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // Each of the three push keys must read true; the default of false makes a key that was
        // never written fail.
        for (String key : new String[] {"push_on_off", "ad_push_on_off", "night_push_on_off"}) {
            assertTrue(key, PrefsUtils.getBooleanWithDefault(terms, "NC Community", key, false));
        }
    }

    /** On a phone the terms show no refresh bar above Agree; once the page fails to load, the refresh button shows. */
    @Test
    public void showsTheRefreshButtonOnlyOnceThePageFailsToLoad() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView webView = terms.findViewById(R.id.lC);
        View refresh = terms.findViewById(R.id.btn_net_error_veiw_refresh);
        // Lays the screen out at phone size first, so isShown reflects real visibility and not an
        // unmeasured view.
        CommunityUITestEnv.showOnPhone(terms);
        assertFalse(refresh.isShown());

        // the page's request fails, as the web view reports it
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(shadowOf(webView).getLastLoadedUrl())
                        : method.getReturnType() == boolean.class ? method.getName().equals("isForMainFrame") : null);
        // ERROR_HOST_LOOKUP is the code a web view gives when the host name cannot be resolved.
        WebResourceError offline = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "offline"; }
        };
        // The request proxy answers getUrl with the last loaded URL and true only for
        // isForMainFrame, so the error counts as the page's own load failing.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, page, offline);
        CommunityUITestEnv.showOnPhone(terms);
        // isShown alone would pass for a visible view of zero height; the height check proves the
        // button takes space after the second layout.
        assertTrue(refresh.isShown() && refresh.getHeight() > 0);
        assertEquals("Refresh", ((TextView) refresh).getText().toString());
    }
}
