/*
 * Opens the main screen as a signed-in user and selects the fifth tab. It taps the settings
 * fragment's app permission entry, then builds the text viewer from the intent that tap starts and
 * checks its toolbar title and body text.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.R;
import com.sybenex.community.fragment.SettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.SignedInUserRule;

/** The text viewer as the settings tab's App permissions opens it: the title in the toolbar, the app's permissions as text. */
@RunWith(RobolectricTestRunner.class)
public class TextViewerActivtyTest {
    @Rule
    public final SignedInUserRule user = new SignedInUserRule();

    @Test
    public void appPermissionsShowsThePermissionsTheAppUses() throws Exception {
        MainActivity main = user.openMainScreen();
        ((TabLayout) main.findViewById(com.sybenex.nctpurple.R.id.tabs)).getTabAt(4).select();
        // the launcher drops a tap within 500 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Takes the SettingFragment attached once the tab was selected; get() throws if none is
        // attached.
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingFragment).findFirst().get();
        settings.requireView().findViewById(R.id.app_permission_text).performClick();
        // Robolectric records the started intent instead of launching, so the viewer is built by
        // hand next.
        Intent next = shadowOf(main).getNextStartedActivity();

        TextViewerActivty viewer = Robolectric.buildActivity(TextViewerActivty.class, next).setup().get();
        assertEquals("App permissions", viewer.getSupportActionBar().getTitle());
        // Three permissions, each a name line followed by its reason line, joined by newlines with
        // no trailing one.
        assertEquals("Storage\nTo attach photos and save images.\nCamera\nTo take photos and broadcast.\nMicrophone\nFor voice chat and broadcasts.",
                ((TextView) viewer.findViewById(R.id.wy)).getText().toString());
    }
}
