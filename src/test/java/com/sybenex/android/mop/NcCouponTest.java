/*
 * Redeems a coupon registered on ApiGateServer as a newly created, signed-in user, then repeats
 * the same redemption and lists the consumed coupons. The server is started inside the test and
 * stopped in tearDown. Each step waits on its callback before the next starts, because the server
 * state each call changes is what the next call checks.
 */
package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Coupons: a signed-in user redeems a coupon once; a second try fails and the redeemed coupon is
 * listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcCouponTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCouponIsRedeemedOnce() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        server.addCoupon("WELCOME-2026", "potion x10");
        assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "hero")).hasError());

        NcResult[] first = new NcResult[1];
        // The same arguments are used both times, so only the server's record of the first
        // redemption makes the second one fail.
        NcCoupon.consumeCoupon("WELCOME-2026", (short) 3, "char-1", "Hero", into(first));
        assertFalse(String.valueOf(await(first).getError()), first[0].hasError());
        assertEquals("potion x10", first[0].getData().optString("reward"));

        NcResult[] again = new NcResult[1];
        NcCoupon.consumeCoupon("WELCOME-2026", (short) 3, "char-1", "Hero", into(again));
        assertTrue(await(again).hasError());

        NcResult[] list = new NcResult[1];
        // Asks with 1 and 10 and expects exactly one coupon, carrying the character id given at
        // redemption.
        NcCoupon.getConsumedCoupons(1, 10, into(list));
        assertEquals(1, await(list).getData().optJSONArray("coupons").length());
        assertEquals("char-1", list[0].getData().optJSONArray("coupons").optJSONObject(0).optString("character_id"));
    }
}
