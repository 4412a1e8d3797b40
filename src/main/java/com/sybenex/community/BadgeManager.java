package com.sybenex.community;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sybenex.community.activity.CommunityBaseActivity;
import com.sybenex.community.activity.MainActivity;

/**
 * Told by ChannelManager2 when its NC2 chat channels are loaded or connected: has the main screen
 * recount their unread channels (MainActivity.updateUnreadCounts) for the chat tab's badge. The
 * Lime chat's own count comes as a TabBadgeEvent from AppPreferences.setLimeBadgeCount.
 */
public class BadgeManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BadgeManager(Context context) {
    }

    public void update() {
        mainHandler.post(() -> {
            for (CommunityBaseActivity activity : CommunityBaseActivity.activityStack) {
                if (activity instanceof MainActivity && !activity.isFinishing()) {
                    ((MainActivity) activity).updateUnreadCounts(1);
                }
            }
        });
    }
}
