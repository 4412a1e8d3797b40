package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.chat.response.ResponseMyBlockedUserList;
import lime.api.ChatApi;
import server.LimeServerRule;

/**
 * Blocking a character from its profile (after the confirmation) and unblocking it, on the Lime
 * stand-in. An Aion profile: the other games' profiles stop on their article tabs (README).
 */
@RunWith(RobolectricTestRunner.class)
public class CharacterProfileBlockTest {
    @Rule
    public final LimeServerRule lime = new LimeServerRule();

    @Test
    public void blocksAfterConfirmingAndUnblocks() throws Exception {
        CommunityUITestEnv.start();
        String groupCode = com.sybenex.sdk.community.board.api.RuntimeEnvironment.APP_GROUP_CODE;
        Nc2Configuration.setAppGroupCode("lms");
        try {
            blockAndUnblock();
        } finally {
            Nc2Configuration.setAppGroupCode(groupCode);
        }
    }

    private void blockAndUnblock() throws Exception {
        signIn();
        CharacterInfo target = new CharacterInfo();
        target.setCharacterId("c2");
        target.setName("Beta");
        target.setGameCode("aion");
        target.setGameUserId("gu-beta");
        target.setBlocked(false);
        UserProfile me = new UserProfile();
        me.setCharacterId("c1");
        me.setName("Alpha");
        me.setGameCode("aion");
        me.setGameUserId("gu-alpha");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startProfileActivityDefault(host, target, me);
        Intent next = shadowOf(host).getNextStartedActivity();
        CharacterProfileActivity profile = Robolectric.buildActivity(CharacterProfileActivity.class, next).setup().get();
        TextView block = profile.findViewById(R.id.Vx);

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
}
