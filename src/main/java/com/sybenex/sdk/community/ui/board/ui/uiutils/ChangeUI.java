/*
 * Pads a content view so the navigation bar does not cover it when it is shown in the shared
 * IUWindowPanel, on API 29 and newer. It compares the panel's decor view with its root container.
 * Only when the gap equals the navigation bar height does it add that gap as bottom padding in
 * portrait or right padding in landscape.
 */
package com.sybenex.sdk.community.ui.board.ui.uiutils;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.sybenex.sdk.community.board.utils.DeviceUtils;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.utils.CLog;

public class ChangeUI {
    public static void resizeFit(View contentView){
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CLog.d("padding calculation");
            int navigationHeight = DeviceUtils.getNavigationBarHeight(contentView.getContext());

            if (contentView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                if(IUWindowPanel.get().getPanelDecorView().getHeight() != IUWindowPanel.get().getRootView().getHeight()){
                    // Example: decor height 2400, root height 2268 and navigation bar 132 give a
                    // gap of 132, so bottom padding becomes 132. Any other gap leaves padding
                    // unchanged. This expects the panel singleton to exist already.
                    if((IUWindowPanel.get().getPanelDecorView().getHeight() - IUWindowPanel.get().getRootView().getHeight()) == navigationHeight) {
                        contentView.setPadding(0, 0, 0, navigationHeight);
                    }
                }
            } else {
                // Landscape

                if(IUWindowPanel.get().getPanelDecorView().getWidth() != IUWindowPanel.get().getRootView().getWidth()){
                    // In landscape the navigation bar is taken to sit on the right, so the width
                    // gap becomes right padding.
                    if(IUWindowPanel.get().getPanelDecorView().getWidth() - IUWindowPanel.get().getRootView().getWidth() == navigationHeight) {
                        contentView.setPadding(0, 0, navigationHeight, 0);
                    }
                }
            }
        }
    }
}
