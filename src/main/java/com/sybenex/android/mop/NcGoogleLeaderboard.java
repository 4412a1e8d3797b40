/*
 * Public entry points for Google Play Games leaderboards: show one board, show all boards and
 * submit a score. The short overloads pass null metadata to the full forms. Those tag the
 * metadata, wrap the callback for API logging and validate the arguments, and only on success
 * delegate to the GoogleLeaderboardManager singleton with the wrapped callback. Every call
 * requires a non-null activity, and calls that take a leaderboard id also require it to be
 * non-empty.
 */
package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;

public class NcGoogleLeaderboard {
    private static final String TAG = "NcGoogleLeaderboard";

    public static void showLeaderboard(Activity activity, String leaderboardId, NcCallback callback) {
        showLeaderboard(activity, leaderboardId, callback, null);
    }

    public static void showLeaderboards(Activity activity, NcCallback callback) {
        showLeaderboards(activity, callback, null);
    }

    public static void submitScore(Activity activity, String leaderboardId, long score, NcCallback callback) {
        submitScore(activity, leaderboardId, score, callback, null);
    }

    public static void showLeaderboard(Activity activity, String leaderboardId, NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "showLeaderboard", NcDomain.NcGoogleLeaderboard_ShowLeaderboard);
        callback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(callback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        // Both validators are registered before isValid(), so a single check covers the activity
        // and the id together.
        validate.addValidator(new NotEmptyValidator("leaderboardId", leaderboardId));
        if (!validate.isValid()) return;

        GoogleLeaderboardManager.get().showLeaderboard(activity, leaderboardId, callback, metaData);
    }

    public static void showLeaderboards(Activity activity, NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "showLeaderboards", NcDomain.NcGoogleLeaderboard_ShowLeaderboards);
        callback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(callback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) return;

        GoogleLeaderboardManager.get().showLeaderboards(activity, callback, metaData);
    }

    public static void submitScore(Activity activity, String leaderboardId, long score, NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "submitScore", NcDomain.NcGoogleLeaderboard_SubmitScore);
        callback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(callback, metaData, false);
        // The score is formatted into the validation log text, e.g. a score of 1500 gives
        // "score=1500"; no validator checks it, so zero and negative scores pass through to the
        // manager.
        validate.setLog("score=%d", score);
        validate.addValidator(new NotNullValidator("activity", activity));
        validate.addValidator(new NotEmptyValidator("leaderboardId", leaderboardId));
        if (!validate.isValid()) return;

        GoogleLeaderboardManager.get().submitScore(activity, leaderboardId, score, callback, metaData);
    }
}
