package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sybenex.community.R;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.LobbyDetailWebViewFragment;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * A character's profile as a tap in the character list opens it (IntentLauncher), on the community
 * SDK as the main screen prepares it. An Aion character: its page is the equipment web page, with
 * no tab strip (the other games' article tabs load a character's articles through CommunitySession's
 * moreArticle call, which the community API stand-in doesn't answer).
 */
@RunWith(RobolectricTestRunner.class)
public class CharacterProfileActivityTest {

    @Test
    public void showsTheTappedCharactersProfileWithItsGamePage() throws Exception {
        CommunityUITestEnv.start();
        String groupCode = com.sybenex.sdk.community.board.api.RuntimeEnvironment.APP_GROUP_CODE;
        Nc2Configuration.setAppGroupCode("lms");
        try {
            opensTheProfile();
        } finally {
            Nc2Configuration.setAppGroupCode(groupCode);
        }
    }

    private void opensTheProfile() throws Exception {
        CharacterInfo target = new CharacterInfo();
        target.setCharacterId("c2");
        target.setName("Beta");
        target.setGameCode("aion");
        target.setServerId(3);
        target.setServerName("Server 3");
        target.setRaceName("Elyos");
        target.setLevel2("45");
        target.setJobName("Mage");
        UserProfile me = new UserProfile();
        me.setCharacterId("c1");
        me.setName("Alpha");
        me.setGameCode("aion");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the launcher drops a tap within 500 ms of the last one, and of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startProfileActivityDefault(host, target, me);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("no profile opened", next);

        CharacterProfileActivity profile = Robolectric.buildActivity(CharacterProfileActivity.class, next).setup().get();
        CommunityUITestEnv.idle();
        View screen = profile.getWindow().getDecorView();
        CommunityUITestEnv.layout(screen);
        List<String> texts = CommunityUITestEnv.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Beta", "Server 3", "Elyos", "Lv.45 Mage")));
        assertEquals(View.GONE, profile.findViewById(R.id.gu).getVisibility());
        ViewPager pager = profile.findViewById(R.id.qp);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(profile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LobbyDetailWebViewFragment));
    }
}
