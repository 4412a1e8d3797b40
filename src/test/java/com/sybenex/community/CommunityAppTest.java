package com.sybenex.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommunityAppTest {

    @Test
    public void startsAndTracksForegroundAndBackground() {
        CommunityApp app = (CommunityApp) RuntimeEnvironment.getApplication();
        assertSame(app, CommunityApp.getInstance());
        assertEquals(CommunityApp.LifecycleState.LAUNCHING, app.getAppState());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.isForeground());
        assertTrue(app.isActive());
        assertEquals(CommunityApp.LifecycleState.FOREGROUND, app.getAppState());

        controller.pause().stop();
        assertFalse(app.isForeground());
        assertEquals(CommunityApp.LifecycleState.BACKGROUND, app.getAppState());

        controller.restart().resume();
        assertEquals(CommunityApp.LifecycleState.RETURNED_TO_FOREGROUND, app.getAppState());
    }

    @Test
    public void loadingDialogShowsOnceAndTellsItsListener() {
        CommunityApp app = (CommunityApp) RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] dismissed = new boolean[1];

        app.showLoadingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        app.showLoadingDialogWithListener(activity, () -> dismissed[0] = true);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        app.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(dismissed[0]);
    }
}
