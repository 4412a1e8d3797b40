/*
 * Updates the ids and aliases of an agent device and an app device under a device key once the
 * connection is up. onSuccess creates an UpdateDeviceIq, registers an UpdateDeviceResponseHandler
 * on its transaction id, fills in all six values and sends the packet. The start time comes from
 * the caller, taken before connecting.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.UpdateDeviceIq;

class UpdateDeviceRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    /**
     * Read by the handler through its request reference; a call at 1000 ms answered at 1800 ms
     * logs delay=800ms, connection time included.
     */
    final long startTime;
    final ResultCallback3 callback;
    final int userType;
    final String deviceKey;
    final String agentDeviceId;
    final String agentDeviceAlias;
    final String appDeviceId;
    final String appDeviceAlias;

    UpdateDeviceRequest(YetiSignalingClient client, long startTime, ResultCallback3 callback, int userType, String deviceKey, String agentDeviceId, String agentDeviceAlias, String appDeviceId, String appDeviceAlias) {
        this.client = client;
        this.startTime = startTime;
        this.callback = callback;
        this.userType = userType;
        this.deviceKey = deviceKey;
        this.agentDeviceId = agentDeviceId;
        this.agentDeviceAlias = agentDeviceAlias;
        this.appDeviceId = appDeviceId;
        this.appDeviceAlias = appDeviceAlias;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        UpdateDeviceIq iq = new UpdateDeviceIq();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Added before sendPacket so that the reply is caught; the filter is fixed by the
        // transaction id, not by the values set next.
        client.cliGate.addPacketListener(new UpdateDeviceResponseHandler(this, client.cliGate), filter);
        iq.setParams(userType, deviceKey, agentDeviceId, agentDeviceAlias, appDeviceId, appDeviceAlias);

        client.sendPacket(iq);
    }
}
