/*
 * Drives the create-chat flow end to end against the chat server run by the test rule. Three Lime
 * characters are registered, two sharing guild g1 and one in g2, then the main screen opens and
 * the create screen is launched through IntentLauncher with the user's own character. The test
 * clicks the row tagged with a UserProfile, which must be bob's, and confirms. It then checks the
 * activity result, the chat handed to the next screen and the server's group list. Finally it
 * signs in as bob to show the invited mate can post in the new channel.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.call;
import static server.MainLooper.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.chat.response.GroupListResponse;
import lime.api.ChatApi;
import server.NewUserRule;
import server.ShadowThreadSleep;

/**
 * A new Lime chat from the chats tab's create button: the guild mates the chat server offers are
 * listed, the picked one is invited and can send in it, and the new chat opens, titled by the mate's character.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class CreateChannelActivityTest {
    /**
     * A fresh user for each test; its lime() handle registers the other characters and later signs
     * in as bob.
     */
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void createsAChatWithThePickedGuildMateAndOpensIt() throws Exception {
        // Alia is the selected character in guild g1, bob shares g1 and carol is in g2, so every
        // tagged row the loop below finds must be bob's.
        user.addLimeCharacter("{gameCode:'l2m', gameUserId:'l2m-alice', characterId:'c1', characterName:'Alia', guildId:'g1', selected:true}");
        user.lime().addCharacter("bob", "{gameCode:'l2m', gameUserId:'l2m-bob', characterId:'c3', characterName:'Bobo', guildId:'g1'}");
        user.lime().addCharacter("carol", "{gameCode:'l2m', gameUserId:'l2m-carol', characterId:'c4', characterName:'Cara', guildId:'g2'}");
        MainActivity main = user.openMain().get();

        // Lets a second of main-looper time pass first, as the launcher drops a start within 500
        // ms of the device's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startCreateChannel(main, CharacterCache.getInstance().getCharacterByCharacterId("c1"));
        // IntentLauncher only asks the main activity to start the screen; Robolectric records that
        // intent, and the next line builds the create screen from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        CreateChannelActivity screen = Robolectric.buildActivity(CreateChannelActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        // The adapter is set only after the guild mates come back from the server, so the test
        // polls until it is there.
        await(() -> list.getAdapter() != null);
        CommunityUITestEnv.layout(list);
        // Stays null if no row carries a UserProfile tag, and then performClick below throws and
        // fails the test.
        View bob = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            UserProfile shown = (UserProfile) list.getChildAt(i).getTag(R.string.Eo);
            if (shown != null) {
                assertEquals("l2m-bob", shown.getGameUserId());
                bob = list.getChildAt(i);
            }
        }
        // Idling the looper after the click lets the selection take effect before the toolbar
        // action is clicked.
        bob.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) screen.findViewById(com.sybenex.nctpurple.R.id.toolbar)).getMenu().findItem(R.id.u0).getActionView().performClick();

        // Once the screen finishes, it must have reported RESULT_OK and started the chat screen
        // with the new LimeChannel as a serializable extra.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent opened = shadowOf(screen).getNextStartedActivity();
        LimeChannel chat = (LimeChannel) opened.getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");
        // The user's CHATTING groups on the server must include the new group id, and the chat's
        // title must be bob's character name, Bobo, not his user id.
        GroupListResponse groups = call(cb -> ChatApi.getGroupList("CHATTING", null, cb));
        assertTrue(groups.rawData, groups.rawData.contains(chat.getGroupId()));
        assertEquals("Bobo", chat.getTitle());

        // Bob, on his own device, finds the chat and sends in it
        String bobsLogin = user.lime().login("bob");
        // Lists groups with bob's own login; bob has no other group, so entry 0 is his membership
        // in the new chat.
        GroupListResponse bobs = call(cb -> ChatApi.getGroupList(bobsLogin, "CHATTING", null, cb));
        String bobInChat = bobs.groupInfoList.get(0).groupUserInfo.groupUserId;
        // Posts as bob's character c3 into the new channel, so a successful send shows he was
        // invited with the right to post.
        call(cb -> ChatApi.sendMessage(bobsLogin, "m1", bobInChat, chat.getChannelId(), "c3", "Bobo", "PUBLISH", "NORMAL", "hi all", "TEXT", "", cb));
    }
}
