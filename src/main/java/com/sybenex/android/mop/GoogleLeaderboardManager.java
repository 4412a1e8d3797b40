/*
 * Forwards leaderboard calls to GoogleBridge: show one board, show all boards, or submit a long
 * score to one board. Each method registers an answer with no finish id or success data under its
 * own callback id before it starts the bridge, so a reply finds it waiting. The caller sees an
 * empty success or the bridge's error.
 */
package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.external.GoogleBridge;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.InternalCallbackHelper.CallbackId;

/**
 * Play Games leaderboards behind NcGoogleLeaderboard, through GoogleBridge.
 */
class GoogleLeaderboardManager {
    private static volatile GoogleLeaderboardManager mInstance;

    /**
     * Lazily created; the volatile field and the second null check under the class lock keep
     * concurrent first calls from building two managers.
     */
    static GoogleLeaderboardManager get() {
        if (mInstance == null) {
            synchronized (GoogleLeaderboardManager.class) {
                if (mInstance == null) {
                    mInstance = new GoogleLeaderboardManager();
                }
            }
        }
        return mInstance;
    }

    private GoogleLeaderboardManager() {
    }

    void showLeaderboard(Activity activity, String leaderboardId, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARD,
                GoogleAuthManager.answer(callback, meta, null, null));
        GoogleBridge.get().showLeaderboard(activity, leaderboardId);
    }

    void showLeaderboards(Activity activity, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARDS,
                GoogleAuthManager.answer(callback, meta, null, null));
        GoogleBridge.get().showLeaderboards(activity);
    }

    void submitScore(Activity activity, String leaderboardId, long score, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_SUBMIT_SCORE,
                GoogleAuthManager.answer(callback, meta, null, null));
        GoogleBridge.get().submitScore(activity, leaderboardId, score);
    }
}
