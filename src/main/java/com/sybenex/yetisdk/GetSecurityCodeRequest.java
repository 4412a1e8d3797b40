/*
 * Defers a security-code request for a device until the connection is up, then sends it with a
 * GetSecurityCodeResponseHandler bound to the packet's transaction id. The caller supplies
 * startTime, taken before connecting, and the handler reads it back from this object.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class GetSecurityCodeRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final long startTime;
    final ResultCallback3 callback;
    final int userType;
    final String deviceKey;

    GetSecurityCodeRequest(YetiSignalingClient client, long startTime, ResultCallback3 callback, int userType, String deviceKey) {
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
        com.sybenex.yetisdk.signaling.GetSecurityCodeRequest iq = new com.sybenex.yetisdk.signaling.GetSecurityCodeRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The handler holds just this request and reads startTime, client and callback from it,
        // which is why they are kept as fields here.
        client.cliGate.addPacketListener(new GetSecurityCodeResponseHandler(this, client.cliGate), filter);
        iq.setDevice(userType, deviceKey);

        client.sendPacket(iq);
    }
}
