package com.sybenex.yeti.addon.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.R;


import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * The SSO web page: an authn token (Apis2) opens its page in the dialog, and the page's
 * backup-auth answer reaches the caller and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewDialogTest {
    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSsoPageOpensWithANewTokenAndHandsOnItsBackupAuthToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AddonTestServers.signIn();
        Object[] holder = new Object[1];

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDialog.Companion.show(activity, "Devices", "https://127.0.0.1/return", dialog -> {
            dialog.show();
            holder[0] = dialog;
            return Unit.INSTANCE;
        });
        AddonTestServers.await(holder);
        WebViewDialog dialog = (WebViewDialog) holder[0];
        WebView page = dialog.findViewById(R.id.Na);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "/sso?authn_token="));

        String[] backupToken = new String[1];
        dialog.registerBackupAuthCallback(new WebViewDialog.BackupAuthCallback() {
            public void onBackupAuthToken(String token) { backupToken[0] = token; }
            public void onBackupAuthCancel() { }
            public void onDismissed() { }
        });
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "authenticator://backupauth?token=bt-1&wv_close=yes");
        assertEquals("bt-1", backupToken[0]);
        assertFalse(dialog.isShowing());
    }
}
