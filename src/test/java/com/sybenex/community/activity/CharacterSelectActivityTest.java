/*
 * Covers the character picker in two modes. In the single-pick mode the game codes sent in the
 * intent filter the list, and a tap returns at once. In the multi-pick mode, opened through
 * IntentLauncher or the characters tab's menu, rows are ticked and a menu item u0 confirms them.
 * The user's characters are created on the chat server before the main screen opens, so its cache
 * holds them. The multi-pick tests clear the launcher's clickTimes and advance the clock first, so
 * the launch is not dropped.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.CharacterListFragment;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.MainLooper;
import server.NewUserRule;
import server.ShadowThreadSleep;

/**
 * Picking one of the user's characters of the asked games, as the article writer and the chat creator ask for one, and
 * the user's selected characters, as the characters tab's menu asks for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class CharacterSelectActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void listsOnlyTheAskedGamesCharactersAndReturnsTheTappedOne() throws Exception {
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'aion-sorceress', characterId:'select-aion-1', characterName:'Sorceress', selected:true}");
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'select-lms-1', characterName:'Knight', selected:true}");
        MainActivity main = user.openMain().get();
        // The mode asks for an instant single pick, and the gameCode array limits the list to
        // those games: only "lms" here.
        Intent open = new Intent(main, CharacterSelectActivity.class)
                .putExtra("com.sybenex.nctpurple.intent.mode", CharacterSelectActivity.CharacterSelectMode.CHOICE_SINGLE_INSTANT_FOR_CREATE_CHAT)
                .putExtra("com.sybenex.nctpurple.intent.gameCode", new String[]{"lms"});
        CharacterSelectActivity select = Robolectric.buildActivity(CharacterSelectActivity.class, open).setup().get();

        ListView list = select.findViewById(R.id.app_list);
        // The Aion character is left out, and the adapter's items are the characters' names.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Knight", list.getAdapter().getItem(0));
        // In this mode a single tap ends the pick: RESULT_OK, with the chosen UserProfile as a
        // serializable extra.
        list.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(select);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("select-lms-1", ((UserProfile) shadow.getResultIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data")).getCharacterId());
    }

    /** With no character ticked, the pick's Done can't be tapped, so an empty pick isn't sent; a tick brings it back. */
    @Test
    public void doneCannotSendAnEmptyPick() throws Exception {
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'empty-lms-knight', characterId:'empty-lms-1', characterName:'Knight', selected:true}");
        MainActivity main = user.openMain().get();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // what the characters tab's menu item asks for
        IntentLauncher.startMultiCharacterSelect(main);
        CharacterSelectActivity pick = Robolectric.buildActivity(CharacterSelectActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Lays the activity out at phone size, so the RecyclerView has row views to tap and the
        // toolbar has its Done item.
        CommunityUITestEnv.showOnPhone(pick);
        RecyclerView list = pick.findViewById(R.id.app_recycler);
        ActionMenuItemView done = CommunityUITestEnv.find(pick.findViewById(com.sybenex.nctpurple.R.id.toolbar), ActionMenuItemView.class);

        // Row 0 is the game's group title and row 1 the one character, selected and so ticked at
        // start; the tap unticks it, leaving nothing ticked.
        list.getChildAt(1).performClick();
        assertFalse(done.isEnabled());
        // Tapping Done anyway and draining the looper must not finish the pick.
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pick.isFinishing());
        list.getChildAt(1).performClick();
        assertTrue(done.isEnabled());
    }

    /**
     * The characters tab's menu opens the pick of all the user's characters, a group for each game, the selected ones
     * ticked; the ticked ones, confirmed, become the user's selected characters on the chat server, which the tab lists.
     */
    @Test
    public void charactersTabMenuPicksTheUsersSelectedCharacters() throws Exception {
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'multi-lms-knight', characterId:'multi-lms-1', characterName:'Knight', selected:true}");
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'multi-aion-sorceress', characterId:'multi-aion-1', characterName:'Sorceress', selected:true}");
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'multi-lms-archer', characterId:'multi-lms-2', characterName:'Archer'}");
        MainActivity main = user.openMain().get();
        ((TabLayout) main.findViewById(com.sybenex.nctpurple.R.id.tabs)).getTabAt(3).select();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CommunityUITestEnv.showOnPhone(main);
        ActionMenuItemView menuItem = CommunityUITestEnv.find(main.findViewById(com.sybenex.nctpurple.R.id.toolbar), ActionMenuItemView.class);
        assertEquals("Select characters", menuItem.getText().toString());
        menuItem.performClick();

        CharacterSelectActivity pick = Robolectric.buildActivity(CharacterSelectActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = pick.findViewById(R.id.app_recycler);
        CommunityUITestEnv.showOnPhone(pick);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView tick = list.getChildAt(i).findViewById(R.id.Ua);
            // Title rows have no tick view and show the game's name under id Vv; character rows
            // show the name under id pa, with " ticked" added when checked.
            rows.add(tick == null ? ((TextView) list.getChildAt(i).findViewById(R.id.Vv)).getText().toString()
                    : ((TextView) list.getChildAt(i).findViewById(R.id.pa)).getText() + (tick.isChecked() ? " ticked" : ""));
        }
        // each game's group titled by the game's name, as the characters tab shows it
        assertEquals(Arrays.asList("lineagem", "Knight ticked", "Archer", "aion", "Sorceress ticked"), rows);
        // Rows must be compact: with a list 1000 px tall, a row must be under 200 px.
        assertTrue(String.valueOf(list.getChildAt(1).getHeight()), list.getChildAt(1).getHeight() < list.getHeight() / 5);

        // Ticks Archer and unticks Knight, leaving Archer and Sorceress; u0 then confirms the
        // pick.
        list.getChildAt(2).performClick();
        list.getChildAt(1).performClick();
        shadowOf(pick).clickMenuItem(R.id.u0);
        MainLooper.await(pick::isFinishing);
        CharacterListFragment tab = (CharacterListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CharacterListFragment).findFirst().get();
        RecyclerView characters = CommunityUITestEnv.find(tab.getView(), RecyclerView.class);
        // The tab's list updates only after the server answers, so each poll lays it out again and
        // reads its texts, until Archer and Sorceress show and Knight is gone.
        MainLooper.await(() -> {
            CommunityUITestEnv.layout(characters);
            List<String> texts = CommunityUITestEnv.texts(characters);
            return texts.containsAll(Arrays.asList("Archer", "Sorceress")) && !texts.contains("Knight");
        });
    }
}
