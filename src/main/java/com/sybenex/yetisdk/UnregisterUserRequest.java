/*
 * Unregisters a user id once connected. An UnregisterUserIq is filled with user type and id, and
 * an UnregisterUserResponseHandler registered on its transaction id posts the outcome. The caller
 * takes startTime before connecting.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.UnregisterUserIq;

class UnregisterUserRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final long startTime;
    final ResultCallback3 callback;
    final int userType;
    final String userId;

    UnregisterUserRequest(YetiSignalingClient client, long startTime, ResultCallback3 callback, int userType, String userId) {
        this.client = client;
        this.startTime = startTime;
        this.callback = callback;
        this.userType = userType;
        this.userId = userId;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        UnregisterUserIq iq = new UnregisterUserIq();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The handler reads startTime, client and callback from this request; all are final and
        // set in the constructor, so they are in place before any reply.
        client.cliGate.addPacketListener(new UnregisterUserResponseHandler(this, client.cliGate), filter);
        iq.setParams(userType, userId);

        client.sendPacket(iq);
    }
}
