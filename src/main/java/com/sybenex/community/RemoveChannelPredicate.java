/*
 * Kotlin function object that ChannelRegistry.removeChannel passes to removeAll to select channels
 * by channel id.
 */
package com.sybenex.community;

import com.sybenex.community.data.lime.LimeChannel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class RemoveChannelPredicate extends Lambda implements Function1 {

    final String groupId;
    final String groupUserId;
    final String channelId;

    /**
     * Only the channel id is compared; groupId and groupUserId are stored but not read here, so
     * the caller decides which group's list is filtered.
     */
    public final boolean matches(@NotNull LimeChannel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getChannelId(), channelId);
    }

    /**
     * Called by removeAll for each element; casts it to LimeChannel and boxes the result.
     */
    @Override
    public Object invoke(Object input) {
        return matches((LimeChannel) input);
    }

    RemoveChannelPredicate(String groupId, String groupUserId, String channelId) {
        super(1);
        this.groupId = groupId;
        this.groupUserId = groupUserId;
        this.channelId = channelId;
    }

}
