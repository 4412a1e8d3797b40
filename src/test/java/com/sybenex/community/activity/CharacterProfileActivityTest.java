package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.call;
import static server.LimeCalls.signIn;
import static server.MainLooper.await;

import android.app.Activity;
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
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.chat.response.ResponseMyBlockedUserList;
import lime.api.ChatApi;
import server.LimeServerRule;

/**
 * A character's profile as a tap in the character list opens it (IntentLauncher), on the community
 * SDK as the main screen prepares it. Aion characters: their page is the equipment web page, with
 * no tab strip.
 */
@RunWith(RobolectricTestRunner.class)
public class CharacterProfileActivityTest {
    @Rule
    public final LimeServerRule lime = new LimeServerRule();

    private final String groupCode = com.sybenex.sdk.community.board.api.RuntimeEnvironment.APP_GROUP_CODE;

    @Before
    public void setUp() throws Exception {
        CommunityUITestEnv.start();
        Nc2Configuration.setAppGroupCode("lms");
        // the launcher's last tap times outlive a test, and each test's clock starts again
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
    }

    @After
    public void tearDown() {
        Nc2Configuration.setAppGroupCode(groupCode);
    }

    @Test
    public void showsTheTappedCharactersProfileWithItsGamePage() throws Exception {
        CharacterInfo target = aion(new CharacterInfo(), "c2", "Beta");
        target.setServerId(3);
        target.setServerName("Server 3");
        target.setRaceName("Elyos");
        target.setLevel2("45");
        target.setJobName("Mage");

        CharacterProfileActivity profile = open(target, aion(new UserProfile(), "c1", "Alpha"));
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

    /** An aion character's profile opens with its block state shown; blocking it (after the confirmation) and unblocking it, on the Lime stand-in. */
    @Test
    public void blocksAfterConfirmingAndUnblocks() throws Exception {
        signIn();
        CharacterInfo target = aion(new CharacterInfo(), "c2", "Beta");
        target.setGameUserId("gu-beta");
        target.setBlocked(false);
        UserProfile me = aion(new UserProfile(), "c1", "Alpha");
        me.setGameUserId("gu-alpha");

        CharacterProfileActivity profile = open(target, me);
        TextView block = profile.findViewById(R.id.Vx);
        assertEquals(profile.getString(R.string.g2), block.getText().toString());

        block.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> profile.getString(R.string.k2).contentEquals(block.getText()));
        ResponseMyBlockedUserList blocked = call(cb -> ChatApi.getMyBlockedUserList("GAME", null, "gu-alpha", cb));
        assertTrue(blocked.rawData, blocked.rawData.contains("gu-beta"));
        assertEquals(false, profile.findViewById(R.id.Wx).isEnabled());

        block.performClick();
        await(() -> profile.getString(R.string.g2).contentEquals(block.getText()));
        blocked = call(cb -> ChatApi.getMyBlockedUserList("GAME", null, "gu-alpha", cb));
        assertEquals(blocked.rawData, Integer.valueOf(0), blocked.count);
    }

    /** The profile that a tap on target opens in me's character list. */
    private static CharacterProfileActivity open(CharacterInfo target, UserProfile me) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the launcher drops a tap within 500 ms of the last one, and of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startProfileActivityDefault(host, target, me);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("no profile opened", next);
        return Robolectric.buildActivity(CharacterProfileActivity.class, next).setup().get();
    }

    private static <T extends UserProfile> T aion(T character, String id, String name) {
        character.setCharacterId(id);
        character.setName(name);
        character.setGameCode("aion");
        return character;
    }
}
