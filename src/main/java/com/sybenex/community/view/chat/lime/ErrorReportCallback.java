/*
 * Forwards any non-null error from an activate-user request to LimeApiCallbackWrapper.onError and
 * ignores the response. The callback holds no state, so the single INSTANCE is shared by every
 * activation.
 */
package com.sybenex.community.view.chat.lime;

import com.sybenex.community.api.lime.LimeApiCallbackWrapper;
import com.sybenex.socket.common.packet.IDeserializable;

import lime.api.LimeError;
import lime.api.PacketListener2;
import app.chat.response.ActivateUserResponse;

final class ErrorReportCallback<T extends IDeserializable> implements PacketListener2<ActivateUserResponse> {
    public static final ErrorReportCallback INSTANCE = new ErrorReportCallback<>();

    @Override
    public final void onError(ActivateUserResponse response, LimeError error) {
        if (error != null) {
            LimeApiCallbackWrapper.onError(error);
        }
    }
}
