/*
 * Drives the image viewer from start to finish under Robolectric. A test server supplies three
 * image URLs, and the community window opens on a plain activity. The shared viewer instance is
 * filled before the viewer opens. The test then reads the pager and the title bar, moves one page
 * forward with the right button and checks that both changed. Finally it backs out and closes the
 * window.
 */
package com.sybenex.sdk.community.ui.board.ui.image;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.community.view.MultiTouchViewPager;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The image viewer over the community window: it pages through an article's images. */
@RunWith(RobolectricTestRunner.class)
public class BImageViewerViewTest {

    @Test
    public void pagesThroughTheImages() throws Exception {
        // CommunityUITestEnv.start() returns the board server, and paths under its "files/" prefix
        // serve as the three images, so the expected page count is 3.
        String files = CommunityUITestEnv.start().getUrl() + "files/";
        CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        CommunityUITestEnv.idle();

        // These setters run before open(), so the viewer is built with them. Three URLs at
        // position 0 give the title "1 / 3".
        BImageViewerView.CommunityImageViewerInstance images = BImageViewerView.CommunityImageViewerInstance.getInstance();
        images.setImageUrls(Arrays.asList(files + "a", files + "b", files + "c"));
        images.setPosition(0);
        images.setSingleMode(false);
        BImageViewerView.open(BCommunityView.get().getContext());
        CommunityUITestEnv.idle();

        BImageViewerView viewer = BImageViewerView.bImageViewerView;
        MultiTouchViewPager pager = viewer.rootView.findViewById(R.id.nc2_imageview_viewpager);
        TextView title = viewer.rootView.findViewById(R.id.nc2_imageview_topbar_center);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 / 3", title.getText().toString());
        // One right-button click moves from item 0 to item 1, so the title becomes "2 / 3". idle()
        // lets the page change settle before the checks.
        viewer.rootView.findViewById(R.id.nc2_imageview_right_button).performClick();
        CommunityUITestEnv.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", title.getText().toString());
        viewer.rootView.findViewById(R.id.nc2_imageview_topbar_back).performClick();
        CommunityUITestEnv.idle();
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
