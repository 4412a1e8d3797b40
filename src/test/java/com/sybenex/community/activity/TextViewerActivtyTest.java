package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text viewer as the settings page opens it: the title in the toolbar, the notice as text. */
@RunWith(RobolectricTestRunner.class)
public class TextViewerActivtyTest {

    @Test
    public void showsTheNoticeUnderItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openTextViewer(host, "App permissions", "permission/notice_app_permission");
        Intent next = shadowOf(host).getNextStartedActivity();

        TextViewerActivty viewer = Robolectric.buildActivity(TextViewerActivty.class, next).setup().get();
        assertEquals("App permissions", viewer.getSupportActionBar().getTitle());
        assertEquals("Open source licences\nThis app uses open source software.",
                ((TextView) viewer.findViewById(R.id.wy)).getText().toString());
    }
}
