/*
 * Opens the theme setting screen by its nc2 URI on a fresh FragmentActivity, checks that its list
 * holds two theme rows, and clicks the one that is not current. The choice is then checked three
 * ways: IUTheme's current theme file, the file name saved under IUPreference.KEY_SAVED_THEME, and
 * the resolved textContents color. The starting theme is set back at the end, because IUTheme's
 * current theme is read through static calls rather than through the screen.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme setting: the shipped themes are offered, and picking the other one applies and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class BThemeSettingViewTest {

    @Test
    public void pickingTheOtherThemeAppliesAndKeepsIt() throws Exception {
        CommunityUITestEnv.start();
        CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "nc2://setting/theme");
        CommunityUITestEnv.idle();
        BContentsView setting = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(setting), setting instanceof BThemeSettingView);
        CommunityUITestEnv.layout(setting);
        RecyclerView themes = setting.findViewById(R.id.boardThemeSettingRecyclerView);
        // The row index picked below relies on the white theme sitting at row 0 and the black one
        // at row 1.
        assertEquals(2, themes.getChildCount());

        String before = IUTheme.getCurrentTheme().fileName;
        // Example: starting on common_white.json, other is common_black.json and row 1 is clicked;
        // starting on any other file, row 0, the white theme, is clicked.
        String other = before.equals("common_white.json") ? "common_black.json" : "common_white.json";
        themes.getChildAt(before.equals("common_white.json") ? 1 : 0).performClick();
        CommunityUITestEnv.idle();

        assertEquals(other, IUTheme.getCurrentTheme().fileName);
        assertEquals(other, IUPreference.getString(setting.getContext(), IUPreference.KEY_SAVED_THEME));
        // The black theme should give light contents text, #EEEEEE, and the white theme dark text,
        // #222222.
        assertEquals(Color.parseColor(other.equals("common_black.json") ? "#EEEEEE" : "#222222"), IUTheme.getThemeColor("textContents"));
        IUTheme.setTheme(before);
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
