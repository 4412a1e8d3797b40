package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.CharacterCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;


/** Picking one of the user's characters of the asked games, as the article writer and the chat creator ask for one. */
@RunWith(RobolectricTestRunner.class)
public class CharacterSelectActivityTest {

    @Test
    public void listsOnlyTheAskedGamesCharactersAndReturnsTheTappedOne() {
        CharacterCache.getInstance().setCharacters(Arrays.asList(
                character("select-aion-1", "aion", "Sorceress"), character("select-lms-1", "lms", "Knight")));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CharacterSelectActivity.class)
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

    private static UserProfile character(String id, String gameCode, String name) {
        UserProfile character = new UserProfile();
        character.setCharacterId(id);
        character.setGameCode(gameCode);
        character.setName(name);
        character.setSelected(true);
        return character;
    }
}
