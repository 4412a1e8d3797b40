/*
 * Tests campaign display against ApiGateServer. Campaigns are registered on the server as JSON
 * objects keyed by placement and eType; web ones also carry a template and a values object. The
 * SDK prefetches by placement, and then for one placement it shows web campaigns in an
 * NcCampaignWebViewDialog while returning native ones in the callback data. Each test starts its
 * own server first, and tearDown stops it. The layout test reads the dialog's view tree to check
 * how aspectToFit margin rates become padding.
 */
package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.call;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiGateServer;

/**
 * Campaigns: the web campaign of a placement opens in the campaign dialog and the native one is
 * handed to the app; closeCampaign closes the dialog. A second prefetch replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcCampaignTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webCampaignOpensNativeOneIsHandedOver() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        // eType 1 with template 20 and a values object is the campaign expected in the dialog; the
        // eType 2 entries below carry only id and placement and come back as native data.
        server.addCampaign(new JSONObject().put("id", "c-web").put("placement", "lobby").put("eType", 1).put("template", 20)
                .put("values", new JSONObject().put("url", "http://127.0.0.1:1/event").put("bTitle", "Summer event")));
        server.addCampaign(new JSONObject().put("id", "c-native").put("placement", "lobby").put("eType", 2));
        // This campaign belongs to the shop placement; the lobby call below only asserts that the
        // first native entry is c-native.
        server.addCampaign(new JSONObject().put("id", "c-other").put("placement", "shop").put("eType", 2));

        NcResult[] prefetch = new NcResult[1];
        NcCampaign.prefetchCampaigns(Collections.singletonList("lobby"), into(prefetch));
        assertFalse(String.valueOf(await(prefetch).getError()), prefetch[0].hasError());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] shown = new NcResult[1];
        // One call opens the web campaign's dialog and reports, in its data, how many web
        // campaigns it showed and which native campaigns remain for the app.
        NcCampaign.showWebTypeCampaignOrGetNativeTypeCampaignData(activity, "lobby", into(shown));
        assertFalse(String.valueOf(await(shown).getError()), shown[0].hasError());
        assertEquals(1, shown[0].getData().optInt("web_campaign_count"));
        assertEquals("c-native", shown[0].getData().optJSONArray("native_campaigns").optJSONObject(0).optString("id"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NcCampaignWebViewDialog);
        assertTrue(dialog.isShowing());

        // closeCampaign takes no arguments and acts on the dialog currently shown.
        NcCampaign.closeCampaign();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondPrefetchListsEachCampaignOnce() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        server.addCampaign(new JSONObject().put("id", "c-shop").put("placement", "shop").put("eType", 2));
        // Prefetching the same placement twice must replace the stored list rather than add to it;
        // otherwise the native list below would hold c-shop twice.
        for (int i = 0; i < 2; i++) {
            assertFalse(call(cb -> NcCampaign.prefetchCampaigns(Collections.singletonList("shop"), cb)).hasError());
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult shown = call(cb -> NcCampaign.showWebTypeCampaignOrGetNativeTypeCampaignData(activity, "shop", cb));
        assertEquals(1, shown.getData().optJSONArray("native_campaigns").length());
    }

    @Test
    public void anAspectToFitCampaignTakesItsTopAndLeftMarginRates() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        // Unlike the first test, this one shows without prefetching, so the show call must obtain
        // the hall campaign on its own.
        server.addCampaign(new JSONObject().put("id", "c-fit").put("placement", "hall").put("eType", 1).put("template", 20)
                .put("contentMode", 2).put("aspectToFit", new JSONObject().put("width", 100).put("height", 100)
                        .put("topMarginRate", 0).put("leftMarginRate", 100))
                .put("values", new JSONObject().put("url", "http://127.0.0.1:1/event").put("bTitle", "Fit")));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(call(cb -> NcCampaign.showWebTypeCampaignOrGetNativeTypeCampaignData(activity, "hall", cb)).hasError());
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The campaign view is the first child of the first child of the dialog's content frame,
        // and its padding carries the margin rates.
        View campaign = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(0, campaign.getPaddingTop());
        assertEquals(0, campaign.getPaddingRight());
        // With topMarginRate 0 and leftMarginRate 100, the top padding is 0, the right padding
        // stays 0 and the left padding is positive.
        assertTrue(campaign.getPaddingLeft() > 0);
    }
}
