package com.sybenex.community;

import com.sybenex.community.data.lime.LimeGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004", d2 = {"Lcom/sybenex/community/data/lime/LimeGroup;", "it", "", "a", "(Lcom/sybenex/community/data/lime/LimeGroup;)Z"}, k = 3, mv = {1, 4, 2})
final class GroupMatchPredicate extends Lambda implements Function1 {

    final String groupId;
    final String groupUserId;

    public final boolean matches(@NotNull LimeGroup it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getGroupId(), groupId) && Intrinsics.areEqual(it.getGroupUserId(), groupUserId);
    }

    @Override
    public Object invoke(Object input) {
        final LimeGroup value = (LimeGroup) input;
        return matches(value);
    }

    GroupMatchPredicate(String groupId, String groupUserId) {
        super(1);
        this.groupId = groupId;
        this.groupUserId = groupUserId;
    }
}
