/*
 * Carries the parameters for joining a room until the connection is ready, then sends one join
 * packet built from them and registers a JoinResponseHandler on its transaction id. startTime
 * comes from YetiSignalingClient.join and is taken before connecting, so the logged join delay
 * includes connection setup.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class JoinRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final long startTime;
    final ResultCallback3 callback;

    final int userType;
    final String tokenAppId;
    final String playAppId;
    final String roomId;
    final String deviceAlias;
    final String token;

    JoinRequest(YetiSignalingClient client, long startTime, ResultCallback3 callback, int userType, String tokenAppId, String playAppId, String roomId, String deviceAlias, String token) {
        this.client = client;
        this.startTime = startTime;
        this.callback = callback;
        this.userType = userType;
        this.tokenAppId = tokenAppId;
        this.playAppId = playAppId;
        this.roomId = roomId;
        this.deviceAlias = deviceAlias;
        this.token = token;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }
    }

    @Override
    public void onSuccess() {
        com.sybenex.yetisdk.signaling.JoinRequest iq = new com.sybenex.yetisdk.signaling.JoinRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The listener is registered before the packet is sent. Filling the join parameters in
        // between does no harm, since the filter was made from the transaction id alone.
        client.cliGate.addPacketListener(new JoinResponseHandler(this, client.cliGate), filter);
        iq.setJoinParams(userType, tokenAppId, playAppId, roomId, deviceAlias, token);

        client.sendPacket(iq);
    }
}
