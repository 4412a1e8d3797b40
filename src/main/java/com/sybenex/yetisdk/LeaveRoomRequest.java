/*
 * Sends a leave-room packet once connected, with a LeaveRoomResponseHandler waiting on its
 * transaction id. A connection failure goes to the callback as a null result rather than to the
 * event listener.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class LeaveRoomRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final int userType;
    final String roomId;

    LeaveRoomRequest(YetiSignalingClient client, ResultCallback3 callback, int userType, String roomId) {
        this.client = client;
        this.callback = callback;
        this.userType = userType;
        this.roomId = roomId;
    }

    @Override
    public void onError(ErrorData2 error) {
        client.postResult(callback, null);
    }

    @Override
    public void onSuccess() {
        // Taken after connecting and passed to the handler, so connection time is outside the
        // logged delay.
        final long startTime = System.currentTimeMillis();
        com.sybenex.yetisdk.signaling.LeaveRoomRequest iq = new com.sybenex.yetisdk.signaling.LeaveRoomRequest();
        PacketIdFilter iqFilter = new PacketIdFilter(iq.getTransactionId());
        client.cliGate.addPacketListener(new LeaveRoomResponseHandler(this, client.cliGate, startTime), iqFilter);
        iq.setRoom(userType, roomId);

        client.sendPacket(iq);
    }
}
