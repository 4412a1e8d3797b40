package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Friends: the signed-in user's plaync friends, one page at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcFriendTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void friendsComeInPages() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        String me = server.newAccount("plaync", "me");
        // Friends are added in order, ally then rival, and the page asserted below depends on that
        // order.
        server.addFriend(me, server.newAccount("plaync", "ally"));
        server.addFriend(me, server.newAccount("plaync", "rival"));
        // The friend call works on the signed-in user, so sign-in has to succeed first.
        assertFalse(SdkTestSupport.signIn(server, me).hasError());

        NcResult[] second = new NcResult[1];
        // With arguments 2 and 1, the test expects exactly one entry back, rival (the second
        // friend added), while total stays 2.
        NcFriend.getPlayncFriends(2, 1, into(second));
        // The error JSON is the assert message; String.valueOf also copes with a null error.
        assertFalse(String.valueOf(await(second).getError()), second[0].hasError());
        JSONArray page = second[0].getData().optJSONArray("friends");
        assertEquals(1, page.length());
        assertEquals("rival", page.optJSONObject(0).optString("user_name"));
        assertEquals(2, second[0].getData().optInt("total"));
    }
}
