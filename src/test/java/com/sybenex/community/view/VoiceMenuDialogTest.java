/*
 * Builds VoiceMenuDialog on a Robolectric activity with one user row, shows it and checks the
 * row's texts and volume bar, how many menu items the two role strings and the ban flag give, and
 * what a picked item hands to the menu listener. showMenu lays the menu list out at a fixed size
 * so its rows exist as child views that the tests can read and click.
 */
package com.sybenex.community.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeGroupUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import androidx.appcompat.app.AppCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceMenuDialogTest {
    /**
     * A listener that does nothing, passed where addUserRow asks for a volume-bar listener; these
     * tests never move the bar.
     */
    private static final SeekBar.OnSeekBarChangeListener NONE = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private static RecyclerView showMenu(VoiceMenuDialog dialog) {
        dialog.show();
        RecyclerView menu = dialog.findViewById(R.id.tq);
        // Without a measure and layout pass the RecyclerView creates no child views, so getChildAt
        // would return null; 0 is an unspecified measure spec, and the layout gives the list a
        // 1080 by 1920 area.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        return menu;
    }

    /** An owner opening a member's row gets the member's name, ids and volume, and ban, the shared item and mute to pick from. */
    @Test
    public void ownerPicksAnActionOnAMemberAndTheDialogCloses() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LimeGroupUser member = new LimeGroupUser();
        member.setName("Bob");
        member.setEtcText("Knight");
        member.setEtcSubText("bob01");
        // Holds the item and the target the listener receives, read back after the click.
        Object[] picked = new Object[2];
        VoiceMenuDialog dialog = new VoiceMenuDialog(activity)
                .addUserRow(member, 40, "OWNER", "MEMBER", false, NONE)
                .setMenuListener((d, item, target) -> {
                    picked[0] = item;
                    picked[1] = target;
                    // Returning true goes with the dialog being dismissed after the pick, which
                    // the test then asserts.
                    return true;
                });

        RecyclerView menu = showMenu(dialog);
        FrameLayout rows = dialog.findViewById(R.id.wm);
        assertEquals("Bob", ((TextView) rows.findViewById(R.id.tw)).getText().toString());
        assertEquals("Knight\u318dbob01", ((TextView) rows.findViewById(R.id.Zy)).getText().toString());
        // The volume passed to addUserRow, 40, shows up as the bar's progress.
        assertEquals(40, ((SeekBar) rows.findViewById(R.id.Tf)).getProgress());
        assertEquals(3, menu.getAdapter().getItemCount());

        menu.getChildAt(0).performClick();
        // Runs any work the click posted to the main looper before the picked values and the
        // dialog's state are read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.string.Vm, ((BottomMenuItem) picked[0]).getLabelRes());
        assertSame(member, picked[1]);
        assertFalse(dialog.isShowing());
    }

    /** A manager acting on another manager gets only the shared item; a banned member's row offers unban. */
    @Test
    public void theMenuFollowsBothRolesAndTheBan() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both dialogs use the same activity and an unnamed user; only the two role strings and
        // the ban flag differ between them.
        RecyclerView managers = showMenu(new VoiceMenuDialog(activity).addUserRow(new LimeGroupUser(), 100, "MANAGER", "MANAGER", false, NONE));
        assertEquals(1, managers.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.a9), ((TextView) managers.getChildAt(0).findViewById(R.id.app_bottom_menu_label)).getText().toString());

        RecyclerView banned = showMenu(new VoiceMenuDialog(activity).addUserRow(new LimeGroupUser(), 100, "MANAGER", "MEMBER", true, NONE));
        // With the ban flag true, the item count is three and only the first item's label is
        // checked.
        assertEquals(3, banned.getAdapter().getItemCount());
        assertTrue(((TextView) banned.getChildAt(0).findViewById(R.id.app_bottom_menu_label)).getText().toString()
                .equals(activity.getString(R.string.Wm)));
    }
}
