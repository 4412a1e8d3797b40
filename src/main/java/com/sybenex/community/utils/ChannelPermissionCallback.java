/*
 * Carries everything needed to open the article editor across an asynchronous board permission
 * check. The constructor captures the activity, service, character, server, group, user, channel
 * and game context, and onResult hands all of it to IntentLauncher.startArticleWriteActivity
 * together with the check's outcome.
 */
package com.sybenex.community.utils;

import android.app.Activity;

import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.sdk.community.ui.board.common.BPermissionCheckUtil;

public final class ChannelPermissionCallback implements BPermissionCheckUtil.CheckPermissionCallback {
    public final UserProfile gameUser;
    public final LimeChannel channel;
    public final String gameKey;
    public final Activity activity;
    public final String serviceCode;
    public final boolean forceUpdate;

    public final String characterName;
    public final int serverIndex;
    public final String serverAlias;
    public final long groupId;
    public final long userId;

    /**
     * Each value is stored once in a public final field. The activity is held by a strong
     * reference, so it stays reachable for as long as the callback itself is referenced while the
     * check is pending.
     */
    public ChannelPermissionCallback(Activity activity,
            String serviceCode,
            boolean forceUpdate,
            String characterName,
            int serverIndex,
            String serverAlias,
            long groupId,
            long userId,
            LimeChannel channel,
            String gameKey,
            UserProfile gameUser) {
        this.activity = activity;
        this.serviceCode = serviceCode;
        this.forceUpdate = forceUpdate;

        this.characterName = characterName;
        this.serverIndex = serverIndex;
        this.serverAlias = serverAlias;
        this.groupId = groupId;
        this.userId = userId;

        this.channel = channel;
        this.gameKey = gameKey;
        this.gameUser = gameUser;
    }

    /**
     * Runs for both outcomes and launches unconditionally. granted and authType are passed through
     * so the editor side can act on them.
     */
    @Override
    public final void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
        // The fields hold the service alias, category and board alias in the constructor's order;
        // the editor takes the board alias first and the service alias after the category.
        IntentLauncher.startArticleWriteActivity(this.activity, this.serviceCode, this.forceUpdate, this.serverAlias,
                this.serverIndex, this.characterName, this.groupId, this.userId, this.channel, this.gameKey,
                this.gameUser, granted, authType);
    }
}
