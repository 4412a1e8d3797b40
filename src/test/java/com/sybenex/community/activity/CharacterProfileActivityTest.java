/*
 * Opens a character's profile the way the character list does. It prepares a selected Aion
 * character Alpha for the user, opens the main screen, and calls IntentLauncher with Alpha's
 * cached entry as the viewer. It then builds the activity that the call starts. The first test
 * checks the texts and the single web page. The second blocks the target, checks the chat server's
 * blocked list, and unblocks it again.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.call;
import static server.MainLooper.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sybenex.community.R;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.LobbyDetailWebViewFragment;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.chat.response.ResponseMyBlockedUserList;
import lime.api.ChatApi;
import server.NewUserRule;
import server.ShadowThreadSleep;

/**
 * A character's profile as a tap in the character list opens it (IntentLauncher), from the main
 * screen, which prepares the community SDK. Aion characters: their page is the equipment web page, with
 * no tab strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class CharacterProfileActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void showsTheTappedCharactersProfileWithItsGamePage() throws Exception {
        CharacterInfo target = aion(new CharacterInfo(), "c2", "Beta");
        target.setServerId(3);
        target.setServerName("Server 3");
        target.setRaceName("Elyos");
        target.setLevelText("45");
        target.setJobName("Mage");

        // After setup the screen is idled and laid out, so the texts gathered from it are the ones
        // drawn.
        CharacterProfileActivity profile = open(target);
        CommunityUITestEnv.idle();
        View screen = profile.getWindow().getDecorView();
        CommunityUITestEnv.layout(screen);
        List<String> texts = CommunityUITestEnv.texts(screen);
        // The level and job are shown as a single text, "Lv." followed by the level text, a space
        // and the job name: 45 and Mage give "Lv.45 Mage".
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Beta", "Server 3", "Elyos", "Lv.45 Mage")));
        assertEquals(View.GONE, profile.findViewById(R.id.gu).getVisibility());
        ViewPager pager = profile.findViewById(R.id.qp);
        // A pager with one page, whose fragment is a LobbyDetailWebViewFragment.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(profile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LobbyDetailWebViewFragment));
    }

    /** An aion character's profile opens with its block state shown; blocking it (after the confirmation) and unblocking it, on the Lime stand-in. */
    @Test
    public void blocksAfterConfirmingAndUnblocks() throws Exception {
        CharacterInfo target = aion(new CharacterInfo(), "c2", "Beta");
        // The game user id is what the chat server's blocked list records for the target.
        target.setGameUserId("gu-beta");
        target.setBlocked(false);

        CharacterProfileActivity profile = open(target);
        TextView block = profile.findViewById(R.id.Vx);
        // An unblocked target shows the string g2.
        assertEquals(profile.getString(R.string.g2), block.getText().toString());

        // Blocking needs the dialog's confirmation, and the text switches to k2 only after the
        // server has answered, hence the await.
        block.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> profile.getString(R.string.k2).contentEquals(block.getText()));
        // The server's list is queried for Alpha's game user id and must now hold the target's.
        ResponseMyBlockedUserList blocked = call(cb -> ChatApi.getMyBlockedUserList("GAME", null, "gu-alpha", cb));
        assertTrue(blocked.rawData, blocked.rawData.contains("gu-beta"));
        assertEquals(false, profile.findViewById(R.id.Wx).isEnabled());

        // Unblocking is done without confirming any dialog; afterwards the text is back to g2 and
        // the server's list count is 0.
        block.performClick();
        await(() -> profile.getString(R.string.g2).contentEquals(block.getText()));
        blocked = call(cb -> ChatApi.getMyBlockedUserList("GAME", null, "gu-alpha", cb));
        assertEquals(blocked.rawData, Integer.valueOf(0), blocked.count);
    }

    /** The profile that a tap on target opens in the character list of the user's aion character Alpha, on the main screen. */
    private CharacterProfileActivity open(CharacterInfo target) throws Exception {
        // Alpha is marked selected, so once the main screen has loaded, the character cache holds
        // c1 for the launcher to use as the viewer.
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'gu-alpha', characterId:'c1', characterName:'Alpha', selected:true}");
        MainActivity main = user.openMain().get();
        // the launcher drops a tap within 500 ms of the last one, and of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startProfileActivityDefault(main, target, CharacterCache.getInstance().getCharacterByCharacterId("c1"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no profile opened", next);
        return Robolectric.buildActivity(CharacterProfileActivity.class, next).setup().get();
    }

    /**
     * Returns the same object it was given, with its type kept, so a caller can go on setting
     * fields on it.
     */
    private static <T extends UserProfile> T aion(T character, String id, String name) {
        character.setCharacterId(id);
        character.setName(name);
        character.setGameCode("aion");
        return character;
    }
}
