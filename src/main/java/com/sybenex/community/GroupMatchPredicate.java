/*
 * Kotlin function object that ChannelRegistry.removeGroup passes to removeAll to select groups
 * whose group id and group user id both equal the stored values.
 */
package com.sybenex.community;

import com.sybenex.community.data.lime.LimeGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class GroupMatchPredicate extends Lambda implements Function1 {

    final String groupId;
    final String groupUserId;

    public final boolean matches(@NotNull LimeGroup it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getGroupId(), groupId) && Intrinsics.areEqual(it.getGroupUserId(), groupUserId);
    }

    /**
     * Called by removeAll for each element; casts it to LimeGroup and boxes the boolean result.
     */
    @Override
    public Object invoke(Object input) {
        return matches((LimeGroup) input);
    }

    GroupMatchPredicate(String groupId, String groupUserId) {
        super(1);
        this.groupId = groupId;
        this.groupUserId = groupUserId;
    }
}
