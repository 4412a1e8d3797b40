/*
 * Waits for the connection, then asks for the app data stored under dataKey. It builds the packet,
 * registers a GetAppDataResponseHandler on the packet's transaction id and sends it, timing from
 * that moment.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class GetAppDataRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final String dataKey;


    GetAppDataRequest(YetiSignalingClient client, ResultCallback3 callback, String dataKey) {
        this.client = client;
        this.callback = callback;
        this.dataKey = dataKey;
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
        com.sybenex.yetisdk.signaling.GetAppDataRequest iq = new com.sybenex.yetisdk.signaling.GetAppDataRequest();

        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The key is set after registration and before sendPacket, so the packet goes out complete
        // while the handler is already in place.
        client.cliGate.addPacketListener(new GetAppDataResponseHandler(this, client.cliGate, startTime), filter);
        iq.setDataKey(dataKey);

        client.sendPacket(iq);
    }
}
