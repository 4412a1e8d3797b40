/*
 * Forwards achievement calls to GoogleBridge and keeps no state of its own. Each method first
 * registers, under its own callback id, an answer from GoogleAuthManager.answer with no finish id
 * and no success data, and only then starts the bridge call, so the answer is in place when the
 * bridge replies under that id. The caller's callback gets an empty success or the bridge's error
 * code and message.
 */
package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.external.GoogleBridge;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.InternalCallbackHelper.CallbackId;

/**
 * Play Games achievements behind NcGoogleAchievement, through GoogleBridge.
 */
class GoogleAchievementManager {
    private static volatile GoogleAchievementManager mInstance;

    /**
     * Double-checked locking: the volatile field makes the published instance visible to every
     * thread, and the second check under the lock stops two racing first callers from each
     * creating one.
     */
    static GoogleAchievementManager get() {
        if (mInstance == null) {
            synchronized (GoogleAchievementManager.class) {
                if (mInstance == null) {
                    mInstance = new GoogleAchievementManager();
                }
            }
        }
        return mInstance;
    }

    private GoogleAchievementManager() {
    }

    void increaseStep(Activity activity, String achievementId, int steps, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_INCREASE_STEP,
                GoogleAuthManager.answer(callback, meta, null, null));
        GoogleBridge.get().increaseStep(activity, achievementId, steps);
    }

    void unlockAchievement(Activity activity, String achievementId, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_UNLOCK_ACHIEVEMENT,
                GoogleAuthManager.answer(callback, meta, null, null));
        GoogleBridge.get().unlockAchievement(activity, achievementId);
    }

    void showAchievements(Activity activity, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_SHOW_ACHIEVEMENTS,
                GoogleAuthManager.answer(callback, meta, null, null));
        GoogleBridge.get().showAchievements(activity);
    }
}
