package com.sybenex.community.activity;

import com.sybenex.socket.common.packet.IDeserializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lime.api.LimeError;
import lime.api.PacketListener2;

/**
 * Hands the answer to a block or unblock request on to the caller's callback, the answer and the
 * error (null on success) as they came.
 */
final class BlockCallbackAdapter<T extends IDeserializable> implements PacketListener2<T> {
    private final Function2<? super IDeserializable, ? super LimeError, Unit> callback;

    BlockCallbackAdapter(Function2<? super IDeserializable, ? super LimeError, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(T packet, LimeError limeError) {
        callback.invoke(packet, limeError);
    }
}
