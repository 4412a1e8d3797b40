/*
 * Asks the server for ICE servers for a room once the connection is up. onSuccess fills a packet
 * with roomId and userType, hooks a GetIceServersResponseHandler to its transaction id and sends
 * it.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class GetIceServersRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final String roomId;
    final int userType;
    final ResultCallback3 callback;

    GetIceServersRequest(YetiSignalingClient client, String roomId, int userType, ResultCallback3 callback) {
        this.client = client;
        this.roomId = roomId;
        this.userType = userType;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        // Timing starts after the connection is up, so the delay the handler logs is the packet
        // round trip alone.
        long startTime = System.currentTimeMillis();
        com.sybenex.yetisdk.signaling.GetIceServersRequest iq = new com.sybenex.yetisdk.signaling.GetIceServersRequest();
        iq.setRoom(roomId, userType);

        // The handler is registered before sendPacket, so a reply that comes back at once still
        // has a listener.
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        client.cliGate.addPacketListener(new GetIceServersResponseHandler(this, client.cliGate, startTime), filter);

        client.sendPacket(iq);
    }
}
