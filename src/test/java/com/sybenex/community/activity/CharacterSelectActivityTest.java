package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.NewUserRule;
import server.ShadowThreadSleep;

/** Picking one of the user's characters of the asked games, as the article writer and the chat creator ask for one. */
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
        Intent open = new Intent(main, CharacterSelectActivity.class)
                .putExtra("com.sybenex.nctpurple.intent.mode", CharacterSelectActivity.CharacterSelectMode.CHOICE_SINGLE_INSTANT_FOR_CREATE_CHAT)
                .putExtra("com.sybenex.nctpurple.intent.gameCode", new String[]{"lms"});
        CharacterSelectActivity select = Robolectric.buildActivity(CharacterSelectActivity.class, open).setup().get();

        ListView list = select.findViewById(R.id.app_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Knight", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(select);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("select-lms-1", ((UserProfile) shadow.getResultIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data")).getCharacterId());
    }
}
