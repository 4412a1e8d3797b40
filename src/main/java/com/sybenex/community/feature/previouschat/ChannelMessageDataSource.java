/*
 * Pages a channel's earlier messages into a paged list, keyed by each message's sequence number.
 * The initial load and each forward load read from ExportChatMsgUtil.Companion.getPreviousMsgList,
 * passing the context, the group's channel id and game user id, a start key and the page size. A
 * query runs only when both ids are non-empty. Nothing is ever prepended before the first loaded
 * item.
 */
package com.sybenex.community.feature.previouschat;

import android.content.Context;

import androidx.paging.ItemKeyedDataSource;

import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.utils.ExportChatMsgUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChannelMessageDataSource extends ItemKeyedDataSource<Integer, ChannelMessage> {
    /**
     * Passed through unchanged to getPreviousMsgList on every load.
     */
    private final Context context;
    /**
     * Supplies the channel id and game user id, read again at each load rather than stored.
     */
    private final LimeGroup limeGroup;

    public ChannelMessageDataSource(@NotNull Context context, @NotNull LimeGroup limeGroup) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(limeGroup, "limeGroup");
        this.context = context;
        this.limeGroup = limeGroup;
    }

    /**
     * The paging library hands the key of the last loaded item to loadAfter as params.key, so the
     * next page is requested from that message's sequence number.
     */
    @Override
    @NotNull
    public Integer getKey(@NotNull ChannelMessage channelMessage) {
        Intrinsics.checkNotNullParameter(channelMessage, "item");
        return Integer.valueOf(channelMessage.getMessageSeq());
    }

    @Override
    public void loadAfter(@NotNull ItemKeyedDataSource.LoadParams<Integer> loadParams, @NotNull ItemKeyedDataSource.LoadCallback<ChannelMessage> loadCallback) {
        Intrinsics.checkNotNullParameter(loadParams, "params");
        Intrinsics.checkNotNullParameter(loadCallback, "callback");
        LimeGroup limeGroup = this.limeGroup;
        if (limeGroup != null) {
            CharSequence npChannelId = limeGroup.getNpChannelId();
            // Both ids must be non-null and non-empty before a query is made; otherwise the method
            // returns without calling the callback.
            if (!(npChannelId == null || npChannelId.length() == 0)) {
                CharSequence gameUserId = limeGroup.getGameUserId();
                if (!(gameUserId == null || gameUserId.length() == 0)) {
                    ExportChatMsgUtil.Companion companion = ExportChatMsgUtil.Companion;
                    Context context = this.context;
                    String npChannelId2 = limeGroup.getNpChannelId();
                    // The getters are called again after the length checks, and checkNotNull
                    // throws if either one now returns null.
                    Intrinsics.checkNotNull(npChannelId2);
                    String gameUserId2 = limeGroup.getGameUserId();
                    Intrinsics.checkNotNull(gameUserId2);
                    // requestedLoadSize is an int widened to long. For example, a last item with
                    // sequence 120 and a page size of 20 passes key 120 and size 20 to the query.
                    loadCallback.onResult(companion.getPreviousMsgList(context, npChannelId2, gameUserId2, loadParams.key, (long) loadParams.requestedLoadSize));
                }
            }
        }
    }

    /**
     * Only checks its arguments and never calls the callback, so the list does not grow in front
     * of its first loaded item.
     */
    @Override
    public void loadBefore(@NotNull ItemKeyedDataSource.LoadParams<Integer> loadParams, @NotNull ItemKeyedDataSource.LoadCallback<ChannelMessage> loadCallback) {
        Intrinsics.checkNotNullParameter(loadParams, "params");
        Intrinsics.checkNotNullParameter(loadCallback, "callback");
    }

    /**
     * Uses the same id checks as loadAfter. It starts from requestedInitialKey, which the paging
     * library may leave null on the first load; the key is passed to the query as is.
     */
    @Override
    public void loadInitial(@NotNull ItemKeyedDataSource.LoadInitialParams<Integer> loadInitialParams, @NotNull ItemKeyedDataSource.LoadInitialCallback<ChannelMessage> loadInitialCallback) {
        Intrinsics.checkNotNullParameter(loadInitialParams, "params");
        Intrinsics.checkNotNullParameter(loadInitialCallback, "callback");
        LimeGroup limeGroup = this.limeGroup;
        if (limeGroup != null) {
            CharSequence npChannelId = limeGroup.getNpChannelId();
            if (!(npChannelId == null || npChannelId.length() == 0)) {
                CharSequence gameUserId = limeGroup.getGameUserId();
                if (!(gameUserId == null || gameUserId.length() == 0)) {
                    ExportChatMsgUtil.Companion companion = ExportChatMsgUtil.Companion;
                    Context context = this.context;
                    String npChannelId2 = limeGroup.getNpChannelId();
                    Intrinsics.checkNotNull(npChannelId2);
                    String gameUserId2 = limeGroup.getGameUserId();
                    Intrinsics.checkNotNull(gameUserId2);
                    // Uses the list-only onResult, so no total count or leading position is
                    // reported to the paging library.
                    loadInitialCallback.onResult(companion.getPreviousMsgList(context, npChannelId2, gameUserId2, loadInitialParams.requestedInitialKey, (long) loadInitialParams.requestedLoadSize));
                }
            }
        }
    }
}
