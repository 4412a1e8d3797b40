/*
 * Base activity that picks a light theme without an action bar (fullscreen or not, per
 * RuntimeEnvironment) and locks orientation from the community view's status. It records the
 * window's system UI flags at the end of onCreate and writes them back in onDestroy. hideSystemUI
 * and showSystemUI toggle the bars in between.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

public class IUActivity extends FragmentActivity {

    int backupSystemUi = 0;

    /**
     * Reads the platform status_bar_height dimension. If that is absent, it estimates 24 dp on
     * Android M and later or 25 dp before, scaled by density and rounded up: 24 × 2.625 = 63 px,
     * and 25 × 1.5 = 37.5 → 38 px.
     */
    public int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            float result = (float) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25) * resources.getDisplayMetrics().density;
            return (int) Math.ceil(result);
        }
    }

    /**
     * The layout flags keep content drawn behind the bars, so hiding the status and navigation
     * bars does not resize the content.
     */
    public void hideSystemUI() {
        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Portrait here means anything IUDeviceUtil does not report as landscape.
     */
    public boolean isPortraitMode() {
        return !IUDeviceUtil.isLandscape(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and its views are created with
        // it.
        if (RuntimeEnvironment.isFullScreen()) {
            this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        } else {
            this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }
        super.onCreate(savedInstanceState);

        // orientation 0 means landscape for the community view
        if (CommunityUI.communityView().status().getOrientation() == 0) {
            IUDeviceUtil.lockOrientationLandscape(this);
        } else {
            IUDeviceUtil.lockOrientationPortrait(this);
        }

        // Captured only after the theme and orientation lock are applied; onDestroy restores this
        // value.
        Window window = getWindow();
        backupSystemUi = window.getDecorView().getSystemUiVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(backupSystemUi);
    }

    /**
     * Keeps the same layout flags as hideSystemUI and drops only the hide flags, so the bars
     * reappear over content that stays laid out full screen.
     */
    public void showSystemUI() {
        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

}
