/*
 * Saves a character's introduction through IntroductionActivity, then reopens the screen and
 * checks the saved text is loaded back from the community API server. The test signs in through
 * AddonTestServers, starts the community API test server and registers an lms character for the
 * signed-in user. Both screens are built from one intent carrying a matching UserProfile. The gate
 * server is stopped in finally, even when an assertion fails.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.sybenex.android.mop.NcUser;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.yeti.addon.AddonTestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MainLooper;
import standin.ApiGateServer;
import standin.CommunityApiServer;

/** A character's introduction: saved on the community API stand-in, shown again when the screen reopens. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

    @Test
    public void savedIntroductionIsShownWhenTheScreenReopens() throws Exception {
        ApiGateServer gate = AddonTestServers.signIn();
        try {
            CommunityApiServer api = CommunityApiTestServer.start();
            // Registers the character under the signed-in user's id; game code lms, server id 9
            // and character id match the UserProfile below, so both screens address this
            // character.
            api.addCharacter(NcUser.getUserId(), JsonParser.parseString(
                    "{\"gameCode\":\"lms\",\"serverId\":9,\"characterId\":\"intro-lms-1\",\"name\":\"Bard\"}").getAsJsonObject());
            UserProfile bard = new UserProfile();
            bard.setGameCode("lms");
            bard.setServerId(9);
            bard.setCharacterId("intro-lms-1");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), IntroductionActivity.class).putExtra("com.sybenex.nctpurple.intent.data", bard);

            IntroductionActivity first = Robolectric.buildActivity(IntroductionActivity.class, open).setup().get();
            ((EditText) first.findViewById(R.id.app_introduction_text)).setText("Songs for the clan");
            first.findViewById(R.id.app_introduction_save).performClick();
            // The test takes the screen finishing as the sign that the save is done, before the
            // second screen loads.
            MainLooper.await(first::isFinishing);

            IntroductionActivity again = Robolectric.buildActivity(IntroductionActivity.class, open).setup().get();
            EditText text = again.findViewById(R.id.app_introduction_text);
            // The text arrives from the server after setup, so the test waits until the field is
            // no longer empty before comparing.
            MainLooper.await(() -> text.getText().length() > 0);
            assertEquals("Songs for the clan", text.getText().toString());
        } finally {
            gate.stop();
        }
    }
}
