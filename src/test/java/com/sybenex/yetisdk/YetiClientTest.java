/*
 * Exercises the static YetiClient against a local gate server started by AddonTestServers, with
 * users, games, rooms, pushes and agents seeded before login. Each test initializes and logs in,
 * then makes calls whose callbacks run through the main looper. The await helper idles that looper
 * and polls until an answer arrives or 15 seconds pass. into puts either the JSON result or the
 * ErrorData2 in one reference, so tests tell success from failure with instanceof. After each test
 * the client logs out and the server stops, since client state is static.
 */
package com.sybenex.yetisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.sybenex.yeti.addon.AddonTestServers;

import standin.CliGateServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YetiClientTest {
    /**
     * Assigned at the start of every test and stopped after it.
     */
    private CliGateServer server;

    @After
    public void stopServer() throws Exception {
        // Logging out first clears the static client's session so the next test starts fresh.
        YetiClient.logout(null);
        server.stop();
    }

    @Test
    public void firstCallLogsInOverTheEncryptedSocketRegistersTheDeviceAndListsTheUsersGames() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-1", "token-1");
        // Two games are seeded for user-1, but the list request names only app-l2m, so only
        // client-7's card may come back.
        server.addGame("user-1", "app-l2m", "client-7", "Lineage", 1);
        server.addGame("user-1", "app-other", "client-8", "Other", 1);

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        YetiClient.login("user-1", "token-1", new YetiClient.LoginCallback() {
            public void onLoggedIn() { loggedIn.set(true); }
            public void onLoginFailed(ErrorData2 error) { loggedIn.set(false); }
        });
        AtomicReference<Object> answer = new AtomicReference<>();
        // Issued right after login without waiting for it; a JSON answer here also shows that
        // login completed.
        YetiClient.getGameList(0, Collections.singletonList("app-l2m"), new ResultCallback2() {
            public void onSuccess(JSONObject result) { answer.set(result); }
            public void onError(ErrorData2 error) { answer.set(error); }
        });

        // Same loop as await: the main looper is idled so callbacks run, 20 ms between polls, for
        // up to 15 s.
        for (long end = System.currentTimeMillis() + 15000; answer.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof JSONObject);
        assertEquals(Boolean.TRUE, loggedIn.get());
        assertTrue(YetiClient.isLoggedIn());

        // The answer nests games as GateCardViews, then CardViewGroups, then CardViews; the first
        // group of the first view is read.
        JSONArray cards = ((JSONObject) answer.get()).getJSONArray("GateCardViews").getJSONObject(0)
                .getJSONArray("CardViewGroups").getJSONObject(0).getJSONArray("CardViews");
        assertEquals(1, cards.length());
        assertEquals("client-7", cards.getJSONObject(0).getString("GameClientId"));
        assertEquals(1, cards.getJSONObject(0).getInt("Status"));

        // Login stores a device key per user, and the server must hold that key with a value
        // beginning with the user's id.
        String deviceKey = PreferenceStore.getDeviceKey("user-1");
        assertNotNull(deviceKey);
        assertTrue(server.devices().get(deviceKey).startsWith("user-1:"));
    }

    /** A login with a token the server refuses fails once; the next login hears each event once. */
    @Test
    public void aRefusedLoginFailsOnceAndTheNextLoginHearsEachEventOnce() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-1", "token-1");
        server.addRoom("user-1", "room-1", Collections.singletonMap("Return", "3"));

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        AtomicInteger failures = new AtomicInteger();
        AtomicReference<Object> refused = new AtomicReference<>();
        // The token differs from the one seeded for user-1, so the server refuses it.
        YetiClient.login("user-1", "stolen-token", new YetiClient.LoginCallback() {
            public void onLoggedIn() { refused.set(Boolean.TRUE); }
            public void onLoginFailed(ErrorData2 error) { failures.incrementAndGet(); refused.set(error); }
        });
        // the client connects with its first request
        YetiClient.getGameList(0, Collections.singletonList("app-l2m"), into(new AtomicReference<>()));
        // The refusal arrives as error 401 on the login callback, exactly once, and ListGames must
        // never be requested.
        assertEquals(401, ((ErrorData2) await(refused)).getErrorCode());
        assertEquals(1, failures.get());
        assertTrue(!YetiClient.isLoggedIn());
        assertTrue(!server.requests().contains("/YetiSignaling/ListGames"));

        // Logging in again with the seeded token, without a callback, must restore the session.
        YetiClient.login("user-1", "token-1", null);
        AtomicInteger leftCount = new AtomicInteger();
        AtomicReference<Object> left = new AtomicReference<>();
        YetiClient.setEventListener(new YetiClient.EventListener() {
            public void onSignalingCommand(String command) { }
            public void onLauncherStatusChanged(boolean enabled) { }
            public void onGameLeft(int code, String roomId) { leftCount.incrementAndGet(); left.set(roomId); }
            public void onError(ErrorData2 e) { left.set(e); }
            public void onGameUpdateResult(int code, String playAppId, int state, int progress) { }
        });
        // One close must yield one onGameLeft carrying the room id; leftCount catches a duplicate
        // event.
        YetiClient.closeGame("char-1", "app-l2m", "room-1");
        assertEquals("room-1", await(left));
        assertEquals(1, leftCount.get());
    }

    /** The server's refusal of the login reaches the login callback on the main thread. */
    @Test
    public void aRefusedLoginIsToldOnTheMainThread() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-1", "token-1");

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        AtomicReference<Object> onMainThread = new AtomicReference<>();
        YetiClient.login("user-1", "stolen-token", new YetiClient.LoginCallback() {
            public void onLoggedIn() { onMainThread.set("logged in"); }
            // Records whether the failure callback runs on the main looper's thread.
            public void onLoginFailed(ErrorData2 error) { onMainThread.set(Looper.myLooper() == Looper.getMainLooper()); }
        });
        YetiClient.getGameList(0, Collections.singletonList("app-l2m"), into(new AtomicReference<>()));
        assertEquals(Boolean.TRUE, await(onMainThread));
    }

    /**
     * Polls for up to 15 s, idling the main looper between 20 ms sleeps, and returns the answer,
     * or null on timeout. getAndSet(null) empties the reference so it can take the next call's
     * answer; otherwise the next await would return at once with the old value.
     */
    private static Object await(AtomicReference<Object> answer) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; answer.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.getAndSet(null);
    }

    /**
     * Callback that stores a success's JSONObject or a failure's ErrorData2 in the given
     * reference.
     */
    private static ResultCallback2 into(AtomicReference<Object> answer) {
        return new ResultCallback2() {
            public void onSuccess(JSONObject result) { answer.set(result); }
            public void onError(ErrorData2 error) { answer.set(error); }
        };
    }

    /** A device deletion (the phone call sends DeleteDevice) whose connection is refused answers with the refusal. */
    @Test
    public void aDeviceDeletionWhoseConnectionIsRefusedAnswersWithTheRefusal() throws Exception {
        server = AddonTestServers.startCliGate();

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        // user-1 is not seeded on this server, so the login cannot succeed.
        YetiClient.login("user-1", "stolen-token", null);
        AtomicReference<Object> answer = new AtomicReference<>();
        // The call's answer must be the 401 refusal rather than a result.
        YetiClient.getSecurityCodeByPhone(null, null, into(answer));
        Object refused = await(answer);
        assertTrue(String.valueOf(refused), refused instanceof ErrorData2);
        assertEquals(401, ((ErrorData2) refused).getErrorCode());
    }

    /** The PC agent's report that its launcher went off reaches the listener as off. */
    @Test
    public void aLauncherThatGoesOffOnThePcIsReportedOff() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-7", "token-7");

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-7", "token-7", null);
        AtomicReference<Object> answer = new AtomicReference<>();
        YetiClient.setEventListener(new YetiClient.EventListener() {
            public void onSignalingCommand(String command) { }
            public void onLauncherStatusChanged(boolean enabled) { answer.set(enabled); }
            public void onGameLeft(int code, String roomId) { }
            public void onError(ErrorData2 e) { answer.set(e); }
            public void onGameUpdateResult(int code, String playAppId, int state, int progress) { }
        });
        // the client connects with its first request
        YetiClient.getPushCount(Collections.emptyList(), into(answer));
        // A JSON answer to the push count shows the connection is up before the status is sent.
        assertTrue(await(answer) instanceof JSONObject);
        // The server reports launcher state 0 for pc-1, which must arrive at the listener as
        // false.
        server.launcherStatus("user-7", "pc-1", 0);
        assertEquals(Boolean.FALSE, await(answer));
    }

    @Test
    public void pushBadgesCountTheUsersGamePushesListThemDropAfterRemovalAndOptionsKeepAGameSwitchedOff() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-2", "token-2");
        // user-2 has two pushes for app-l2m and one for app-other; the push for user-1 must not be
        // counted.
        server.addPush("user-2", "app-l2m", "client-7", 3, "boss appeared");
        server.addPush("user-2", "app-l2m", "client-7", 3, "item crafted");
        server.addPush("user-2", "app-other", "client-8", 1, "welcome");
        server.addPush("user-1", "app-l2m", "client-9", 1, "someone else's");

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-2", "token-2", null);
        AtomicReference<Object> answer = new AtomicReference<>();

        YetiClient.getPushCount(java.util.Arrays.asList("app-l2m", "app-other"), into(answer));
        JSONObject badges = (JSONObject) await(answer);
        // The total is 3 for user-2's games, and the first game entry counts its 2 pushes.
        assertEquals(3, badges.getInt("TotalCount"));
        assertEquals(2, badges.getJSONArray("Games").getJSONObject(0).getInt("Count"));

        // The page requested with 1 and 1 must hold only "item crafted", keep its category 3, and
        // report that more pushes exist.
        YetiClient.getPushList("app-l2m", "client-7", 1, 1, into(answer));
        JSONObject page = (JSONObject) await(answer);
        assertTrue(page.getBoolean("HasMore"));
        assertEquals("item crafted", page.getJSONArray("Pushs").getJSONObject(0).getString("Message"));
        assertEquals(3, page.getJSONArray("Pushs").getJSONObject(0).getInt("Category"));

        // Deleting app-l2m's pushes for client-7 must bring that game's count to 0.
        YetiClient.deletePushList("app-l2m", "client-7", into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        YetiClient.getPushCount(Collections.singletonList("app-l2m"), into(answer));
        assertEquals(0, ((JSONObject) await(answer)).getInt("TotalCount"));

        // a game's pushes switched off stay off in the user's push options
        YetiClient.updateGamePushOption(2818, false, into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        YetiClient.getGamePushOptions(null, null, into(answer));
        JSONObject option = ((JSONObject) await(answer)).getJSONArray("GameOptions").getJSONObject(0);
        // The switched-off game comes back as the first option, with Enabled false.
        assertEquals(2818, option.getInt("AppGroupId"));
        assertEquals(false, option.getBoolean("Enabled"));

        // so do a category's, within its app group
        YetiClient.updateCategoryPushOption(2818, 3, false, into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        YetiClient.updateCategoryPushOption(2818, 5, true, into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        // The two categories set in group 2818 come back in order 3 then 5, with their own Enabled
        // values.
        YetiClient.getCategoryPushOptions(2818, null, into(answer));
        JSONArray categories = ((JSONObject) await(answer)).getJSONArray("CategoryOptions");
        assertEquals(2, categories.length());
        assertEquals(3, categories.getJSONObject(0).getInt("Category"));
        assertEquals(false, categories.getJSONObject(0).getBoolean("Enabled"));
        assertEquals(true, categories.getJSONObject(1).getBoolean("Enabled"));
        // A group with no category options set returns an empty list.
        YetiClient.getCategoryPushOptions(2879, null, into(answer));
        assertEquals(0, ((JSONObject) await(answer)).getJSONArray("CategoryOptions").length());
    }

    @Test
    public void startGameOnAPeerAnswersThroughTheAgentsGameStartResultAndMultiPlayAccountsAreKept() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-3", "token-3");
        // The agent has only app-l2m installed, so starting it answers ResultCode 0 and starting
        // another app answers 1.
        server.addAgent("user-3", "agent-pc", "app-l2m");

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-3", "token-3", null);
        AtomicReference<Object> answer = new AtomicReference<>();

        YetiClient.startGameWithPeer("agent-pc", "app-l2m", "char-1", into(answer));
        assertEquals(0, ((JSONObject) await(answer)).getInt("ResultCode"));

        YetiClient.startGameWithPeer("agent-pc", "app-not-installed", "char-1", into(answer));
        assertEquals(1, ((JSONObject) await(answer)).getInt("ResultCode"));

        // the accounts chosen to play at once come back in their order
        YetiClient.updateMultiPlayAccountList("app-l2m", java.util.Arrays.asList("char-2", "char-1"), into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        YetiClient.getMultiPlayAccountList(0, Collections.singletonList("app-l2m"), into(answer));
        // The accounts return in the given order, and the second, char-1, carries Order 2.
        JSONArray accounts = ((JSONObject) await(answer)).getJSONArray("data").getJSONObject(0).getJSONArray("Accounts");
        assertEquals("char-2", accounts.getJSONObject(0).getString("UserId"));
        assertEquals(2, accounts.getJSONObject(1).getInt("Order"));
    }

    @Test
    public void closeGameClosesTheRoomOnThePcAndTheListenerHearsTheGameWasLeft() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-4", "token-4");
        server.addRoom("user-4", "room-1", Collections.singletonMap("Return", "3"));

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-4", "token-4", null);
        AtomicReference<Object> left = new AtomicReference<>();
        YetiClient.setEventListener(new YetiClient.EventListener() {
            public void onSignalingCommand(String command) { }
            public void onLauncherStatusChanged(boolean enabled) { }
            public void onGameLeft(int code, String roomId) { left.set(code + "/" + roomId); }
            public void onError(ErrorData2 e) { left.set(e); }
            public void onGameUpdateResult(int code, String playAppId, int state, int progress) { }
        });

        // The close must reach the listener as code 0 with the room id and send a SendMessage
        // request to the server.
        YetiClient.closeGame("char-1", "app-l2m", "room-1");
        assertEquals("0/room-1", await(left));
        assertTrue(server.requests().contains("/YetiSignaling/SendMessage"));
    }

    @Test
    public void theUsersSecurityCodeIsIssuedAndKeptByTheServerAndTheSessionListsThisDevice() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-5", "token-5");

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-5", "token-5", null);
        AtomicReference<Object> answer = new AtomicReference<>();
        YetiClient.getSecurityCodeForUser(into(answer));

        Object code = await(answer);
        assertTrue(String.valueOf(code), code instanceof JSONObject);
        // The returned code must equal the one the server holds for user-5.
        assertEquals(server.securityCode("user-5"), ((JSONObject) code).getString("SecurityCode"));

        // the session's device list holds the device that the login registered
        YetiClient.getSecurityCodeForSession(into(answer));
        // Devices holds its list under Value; its one entry is the device key saved at login.
        JSONArray devices = ((JSONObject) await(answer)).getJSONObject("Devices").getJSONArray("Value");
        assertEquals(1, devices.length());
        assertEquals(PreferenceStore.getDeviceKey("user-5"), devices.getJSONObject(0).getString("DeviceKey"));
    }

    @Test
    public void aDeviceRenamedThenDeletedShowsInTheSessionsDeviceListWhileAnotherUsersDeviceIsRefused() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-6", "token-6");
        // user-6 has agent pc-1, and a device owned by user-9 is put straight into the server's
        // device table.
        server.addAgent("user-6", "pc-1");
        server.devices().put("key-of-user-9", "user-9:Phone");

        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-6", "token-6", null);
        AtomicReference<Object> answer = new AtomicReference<>();
        // A first session request completes login and device registration before the rename.
        YetiClient.getSecurityCodeForSession(into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        // the credential call sends UpdateDevice: its last argument is the app device's new alias
        YetiClient.getSecurityCodeByCredential(null, null, null, "Living room tablet", into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        YetiClient.getSecurityCodeForSession(into(answer));
        // The first device is this one, now carrying the new alias.
        JSONObject device = ((JSONObject) await(answer)).getJSONObject("Devices").getJSONArray("Value").getJSONObject(0);
        assertEquals(PreferenceStore.getDeviceKey("user-6"), device.getString("DeviceKey"));
        assertEquals("Living room tablet", device.getString("DeviceAlias"));

        // the phone call sends DeleteDevice (its two arguments are the agent's and the app device's ids):
        // another user's device is refused, the PC agent and then this device go
        YetiClient.getSecurityCodeByPhone(null, "key-of-user-9", into(answer));
        // Deleting user-9's device is refused with 403 and that message, and the device stays on
        // the server.
        ErrorData2 refused = (ErrorData2) await(answer);
        assertEquals(403, refused.getErrorCode());
        assertEquals("device not registered to the user", refused.getMessage());
        assertTrue(server.devices().containsKey("key-of-user-9"));
        // Deleting the agent empties the agent list; deleting with both ids null then removes this
        // device, leaving the session's list empty.
        YetiClient.getSecurityCodeByPhone("pc-1", null, into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        YetiClient.getAgentList(null, null, into(answer));
        assertEquals(0, ((JSONObject) await(answer)).getJSONArray("Agents").length());
        YetiClient.getSecurityCodeByPhone(null, null, into(answer));
        assertTrue(await(answer) instanceof JSONObject);
        YetiClient.getSecurityCodeForSession(into(answer));
        assertEquals(0, ((JSONObject) await(answer)).getJSONObject("Devices").getJSONArray("Value").length());
    }
}
