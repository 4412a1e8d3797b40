/*
 * Removes the pushes of a play app and game client after connecting. onSuccess builds the remove
 * packet, registers a RemovePushsResponseHandler on its transaction id, then configures and sends
 * the packet. The clock starts in onSuccess, after the connection is up.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class RemovePushsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final String playAppId;
    final String gameClientId;

    RemovePushsRequest(YetiSignalingClient client, ResultCallback3 callback, String playAppId, String gameClientId) {
        this.client = client;
        this.callback = callback;
        this.playAppId = playAppId;
        this.gameClientId = gameClientId;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        long startTime = System.currentTimeMillis();
        com.sybenex.yetisdk.push.RemovePushsRequest iq = new com.sybenex.yetisdk.push.RemovePushsRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Registering first means that a reply arriving as soon as the packet is out still has a
        // listener.
        client.cliGate.addPacketListener(new RemovePushsResponseHandler(this, client.cliGate, startTime), filter);
        iq.configure(playAppId, gameClientId);

        client.sendPacket(iq);
    }
}
