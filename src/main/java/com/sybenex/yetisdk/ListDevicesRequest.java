/*
 * Lists the devices for a device key once the connection is up. It sends one packet and leaves the
 * reply to a ListDevicesResponseHandler registered on its transaction id. The caller supplies the
 * start time before connecting.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class ListDevicesRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final long startTime;
    final ResultCallback3 callback;
    final int userType;
    final String deviceKey;

    ListDevicesRequest(YetiSignalingClient client, long startTime, ResultCallback3 callback, int userType, String deviceKey) {
        this.client = client;
        this.startTime = startTime;
        this.callback = callback;
        this.userType = userType;
        this.deviceKey = deviceKey;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        com.sybenex.yetisdk.signaling.ListDevicesRequest iq = new com.sybenex.yetisdk.signaling.ListDevicesRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Registered ahead of sendPacket so that the reply is caught. The handler reads startTime,
        // client and callback from this object.
        client.cliGate.addPacketListener(new ListDevicesResponseHandler(this, client.cliGate), filter);
        iq.setDeviceFilter(userType, deviceKey);

        client.sendPacket(iq);
    }
}
