package com.sybenex.community;

import com.sybenex.community.data.lime.LimeChannel;

import j.a3.v.l_2;
import j.a3.w.k0;
import j.a3.w.m0;
import j.h0;

import m.c.a.d_2;

@h0(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/sybenex/community/data/lime/LimeChannel;", "it", "", "a", "(Lcom/sybenex/community/data/lime/LimeChannel;)Z", "com/sybenex/community/LimeGroupChannelDataManager$removeChannel$1$1"}, k = 3, mv = {1, 4, 2})
final class RemoveChannelPredicate extends m0 implements l_2 {

    final String groupId;
    final String groupUserId;
    final String channelId;

    public final boolean matches(@d_2 LimeChannel it) {
        k0.p(it, "it");
        return k0.g(it.getChannelId(), channelId);
    }

    @Override
    public Object invoke(Object input) {
        final LimeChannel value = (LimeChannel) input;
        return matches(value);
    }

    RemoveChannelPredicate(String groupId, String groupUserId, String channelId) {
        super(1);
        this.groupId = groupId;
        this.groupUserId = groupUserId;
        this.channelId = channelId;
    }

}
