/*
 * Stores a data string under dataKey once the connection is up. A SetAppDataIq carries the key and
 * data, and a SetAppDataResponseHandler registered on its transaction id turns the reply into the
 * result.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.SetAppDataIq;

class SetAppDataRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final String dataKey;
    final String data;


    SetAppDataRequest(YetiSignalingClient client, ResultCallback3 callback, String dataKey, String data) {
        this.client = client;
        this.callback = callback;
        this.dataKey = dataKey;
        this.data = data;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        // Timing begins after connecting, and the handler measures the reply against this value.
        long startTime = System.currentTimeMillis();
        SetAppDataIq iq = new SetAppDataIq();

        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Registered before the packet is filled and sent, so no reply can slip past.
        client.cliGate.addPacketListener(new SetAppDataResponseHandler(this, client.cliGate, startTime), filter);
        iq.setParams(dataKey, data);

        client.sendPacket(iq);
    }
}
