/*
 * Fetches one page of pushes for a play app and game client after connecting. onSuccess builds the
 * push-list packet, registers a ListPushsResponseHandler on its transaction id, configures the
 * packet with page and size, then sends it. Timing starts inside onSuccess.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class ListPushsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final String playAppId;
    final String gameClientId;
    /**
     * page and size go to configure unchanged.
     */
    final int page;
    final int size;

    ListPushsRequest(YetiSignalingClient client, ResultCallback3 callback, String playAppId, String gameClientId, int page, int size) {
        this.client = client;
        this.callback = callback;
        this.playAppId = playAppId;
        this.gameClientId = gameClientId;
        this.page = page;
        this.size = size;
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
        com.sybenex.yetisdk.push.ListPushsRequest iq = new com.sybenex.yetisdk.push.ListPushsRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Registered before sendPacket so that the reply is caught. The later configure call does
        // not touch the filter, which was built from the id.
        client.cliGate.addPacketListener(new ListPushsResponseHandler(this, client.cliGate, startTime), filter);
        iq.configure(playAppId, gameClientId, page, size);

        client.sendPacket(iq);
    }
}
