/*
 * Opens the create-chat screen through IntentLauncher for game l2m and the user's selected
 * character, types a group name and confirms. It then checks that the screen finished with
 * RESULT_OK. The server's NORMAL group list must now include a group named "raiders", trimmed of
 * the spaces typed around it.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.call;
import static server.MainLooper.await;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.sybenex.community.R;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;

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

/** A new Lime group chat, made under the typed name for the user's character handed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class LimeCreateChatActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void createsTheGroupUnderTheTypedName() throws Exception {
        user.addLimeCharacter("{gameCode:'l2m', gameUserId:'l2m-alia', characterId:'c1', characterName:'Alia', selected:true}");
        MainActivity main = user.openMain().get();
        // Lets a second of main-looper time pass first, as IntentLauncher drops a start within 500
        // ms of the device's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The character is read back from CharacterCache by id c1, so it is the one the rule
        // registered and the main screen loaded.
        IntentLauncher.startCreateChat(main, "l2m", CharacterCache.getInstance().getCharacterByCharacterId("c1"));
        LimeCreateChatActivity screen = Robolectric.buildActivity(LimeCreateChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) screen.findViewById(R.id.app_list_input)).setText(" raiders ");
        screen.findViewById(R.id.app_list_action).performClick();

        // Waits for the screen to finish before checking that it reported RESULT_OK.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The match includes the quotes, so the name must appear as a whole JSON string; a name
        // saved as " raiders " would not pass.
        GroupListResponse groups = call(cb -> ChatApi.getGroupList("NORMAL", null, cb));
        assertTrue(groups.rawData, groups.rawData.contains("\"raiders\""));
    }
}
