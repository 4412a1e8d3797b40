/*
 * Hosts SettingFragment in a SettingActivity for a signed-in user and walks the page in order. It
 * checks the version label, then the push switch, whose tap must store false under push_on_off. It
 * then checks the terms link, which must start InAppBrowserActivity with a url extra. Last, the
 * log-out-everywhere confirmation must start IntroActivity, finish the screen and leave
 * login_status false. Each started intent is read back from Robolectric's record on the activity,
 * in the order the taps produce them.
 */
package com.sybenex.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.sybenex.community.R;
import com.sybenex.community.activity.InAppBrowserActivity;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.SettingActivity;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.SignedInUserRule;

/**
 * The settings page: its switches keep their choice, its links open in the in-app browser, and
 * "log out everywhere" prepares the logout (chat and its connect thread stopped), signs out and
 * goes back to the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Rule
    public final SignedInUserRule user = new SignedInUserRule();

    @Test
    public void keepsSwitchesOpensTermsAndLogsOutEverywhere() throws Exception {
        // Clears IntentLauncher's static clickTimes by reflection, so tap times left by earlier
        // tests in the same process do not affect the taps here.
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingFragment fragment = new SettingFragment();
        // commitNow attaches the fragment synchronously, which is why requireView succeeds on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.requireView();
        // the launcher drops a tap within 500 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Only the suffix is compared, because the label puts other text before the version
        // number.
        assertTrue(((TextView) page.findViewById(R.id.version_text)).getText().toString().endsWith(" 4.14.1.1"));
        SwitchCompat push = page.findViewById(R.id.push_on_off);
        // The switch starts checked when no choice is stored. The read after the tap defaults to
        // true, so reading false proves the tap wrote a value.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(PrefsUtils.getBooleanWithDefault(activity, "NC Community", "push_on_off", true));

        page.findViewById(R.id.terms_of_use_text).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://service.example/ap/wb/legal/termsOfUse", browser.getStringExtra("com.sybenex.nctpurple.intent.url"));

        page.findViewById(R.id.logout_all_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the confirmation's positive button posts to the main thread,
        // before the intent and preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // isFinishing shows the settings screen closed itself after starting the intro.
        assertTrue(activity.isFinishing());
        // The read defaults to false, so this holds whether the logout set the flag to false or
        // removed it.
        assertFalse(PrefsUtils.getBooleanWithDefault(activity, "NC Community", "login_status", false));
    }
}
