package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.call;
import static server.LimeCalls.signIn;
import static server.MainLooper.await;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.IntentLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.chat.response.GroupListResponse;
import lime.api.ChatApi;
import server.LimeServerRule;

/** A new Lime group chat, made under the typed name for the character handed in. */
@RunWith(RobolectricTestRunner.class)
public class LimeCreateChatActivityTest {
    @Rule
    public final LimeServerRule lime = new LimeServerRule();

    @Test
    public void createsTheGroupUnderTheTypedName() throws Exception {
        signIn();
        UserProfile character = new UserProfile();
        character.setCharacterId("c1");
        character.setName("Alia");
        character.setGameCode("l2m");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startCreateChat(host, "l2m", character);
        LimeCreateChatActivity screen = Robolectric.buildActivity(LimeCreateChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ((EditText) screen.findViewById(R.id.app_list_input)).setText(" raiders ");
        screen.findViewById(R.id.app_list_action).performClick();

        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GroupListResponse groups = call(cb -> ChatApi.getGroupList("NORMAL", null, cb));
        assertTrue(groups.rawData, groups.rawData.contains("\"raiders\""));
    }
}
