package com.sybenex.community.feature.previouschat;

import android.content.Context;

import androidx.paging.ItemKeyedDataSource;

import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.utils.ExportChatMsgUtil;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0017\u0012\u0006\u0010\u0019\u001a\u00020\u0017\u0012\u0006\u0010\u0016\u001a\u00020\u0013\u00a2\u0006\u0004\b\u001a\u0010\u001bJ\u0017\u0010\u0005\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u0003H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J+\u0010\f\u001a\u00020\u000b2\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00020\u00072\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00030\tH\u0016\u00a2\u0006\u0004\b\f\u0010\rJ+\u0010\u0010\u001a\u00020\u000b2\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00020\u000e2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00030\u000fH\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011J+\u0010\u0012\u001a\u00020\u000b2\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00020\u000e2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00030\u000fH\u0016\u00a2\u0006\u0004\b\u0012\u0010\u0011R\u0016\u0010\u0016\u001a\u00020\u00138\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0015R\u0016\u0010\u0019\u001a\u00020\u00178\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u0018\u00a8\u0006\u001c"}, d2 = {"Lcom/sybenex/community/feature/previouschat/k;", "Landroidx/paging/ItemKeyedDataSource;", "", "Lcom/sybenex/community/data/ChannelMessage;", "item", "a", "(Lcom/sybenex/community/data/ChannelMessage;)Ljava/lang/Integer;", "Landroidx/paging/ItemKeyedDataSource$LoadInitialParams;", "params", "Landroidx/paging/ItemKeyedDataSource$LoadInitialCallback;", "callback", "Lj/j2;", "loadInitial", "(Landroidx/paging/ItemKeyedDataSource$LoadInitialParams;Landroidx/paging/ItemKeyedDataSource$LoadInitialCallback;)V", "Landroidx/paging/ItemKeyedDataSource$LoadParams;", "Landroidx/paging/ItemKeyedDataSource$LoadCallback;", "loadAfter", "(Landroidx/paging/ItemKeyedDataSource$LoadParams;Landroidx/paging/ItemKeyedDataSource$LoadCallback;)V", "loadBefore", "Lcom/sybenex/community/data/lime/LimeGroup;", "b", "Lcom/sybenex/community/data/lime/LimeGroup;", "limeGroup", "Landroid/content/Context;", "Landroid/content/Context;", "context", "<init>", "(Landroid/content/Context;Lcom/sybenex/community/data/lime/LimeGroup;)V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
public final class ChannelMessageDataSource extends ItemKeyedDataSource<Integer, ChannelMessage> {
    private final Context context;
    private final LimeGroup limeGroup;

    public ChannelMessageDataSource(@NotNull Context context, @NotNull LimeGroup limeGroup) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(limeGroup, "limeGroup");
        this.context = context;
        this.limeGroup = limeGroup;
    }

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
            if (!(npChannelId == null || npChannelId.length() == 0)) {
                CharSequence gameUserId = limeGroup.getGameUserId();
                if (!(gameUserId == null || gameUserId.length() == 0)) {
                    ExportChatMsgUtil.Companion companion = ExportChatMsgUtil.Companion;
                    Context context = this.context;
                    String npChannelId2 = limeGroup.getNpChannelId();
                    Intrinsics.checkNotNull(npChannelId2);
                    String gameUserId2 = limeGroup.getGameUserId();
                    Intrinsics.checkNotNull(gameUserId2);
                    loadCallback.onResult(companion.getPreviousMsgList(context, npChannelId2, gameUserId2, loadParams.key, (long) loadParams.requestedLoadSize));
                }
            }
        }
    }

    @Override
    public void loadBefore(@NotNull ItemKeyedDataSource.LoadParams<Integer> loadParams, @NotNull ItemKeyedDataSource.LoadCallback<ChannelMessage> loadCallback) {
        Intrinsics.checkNotNullParameter(loadParams, "params");
        Intrinsics.checkNotNullParameter(loadCallback, "callback");
    }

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
                    loadInitialCallback.onResult(companion.getPreviousMsgList(context, npChannelId2, gameUserId2, loadInitialParams.requestedInitialKey, (long) loadInitialParams.requestedLoadSize));
                }
            }
        }
    }
}
