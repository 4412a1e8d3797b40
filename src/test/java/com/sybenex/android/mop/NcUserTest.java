package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.call;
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
 * The signed-in user's game profile image: uploaded, read back by its game account id, replaced
 * by a stored one and removed; the account's info, its auth providers and its accounts in a game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcUserTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileImageIsUploadedReplacedAndRemoved() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "painter")).hasError());
        final String me = NcUser.getGameAccountId();

        assertFalse(call(cb -> NcUser.uploadMyProfileImage("aW1hZ2U=", null, cb)).hasError());
        assertEquals("aW1hZ2U=", call(cb -> NcUser.getProfileImage(me, null, cb)).getData().optString("image"));

        assertFalse(call(cb -> NcUser.setMyProfileImage("preset", "knight", null, cb)).hasError());
        assertEquals("preset:knight", call(cb -> NcUser.getProfileImage(me, null, cb)).getData().optString("image"));

        assertFalse(call(cb -> NcUser.removeMyProfileImage(null, cb)).hasError());
        assertFalse(call(cb -> NcUser.getProfileImage(me, null, cb)).getData().has("image"));
    }

    @Test
    public void accountCallsListWhatTheGateHolds() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        String accountId = server.newAccount("plaync", "collector");
        String lineageAccount = server.addGameAccount(accountId, "lineage");
        server.addGameAccount(accountId, "aion");
        assertFalse(SdkTestSupport.signIn(server, accountId).hasError());

        assertEquals("collector", call(NcUser::getAssociatedAccountInfo).getData().optString("login_name"));
        JSONArray providers = call(NcUser::getAssociatedAuthProviders).getData().getJSONArray("auth_providers");
        assertEquals(1, providers.length());
        assertEquals("plaync", providers.getJSONObject(0).getString("auth_provider_code"));
        JSONArray accounts = call(cb -> NcUser.getAccountsByGameCode("lineage", cb)).getData().getJSONArray("accounts");
        assertEquals(1, accounts.length());
        assertEquals(lineageAccount, accounts.getJSONObject(0).getString("game_account_id"));
    }
}
