/*
 * Registers a user with country, device key and alias once the connection is up. A RegisterUserIq
 * carries the values, and a RegisterUserResponseHandler, registered on its transaction id, reports
 * the outcome. The caller supplies startTime before connecting, so the logged delay includes
 * connection setup.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.RegisterUserIq;

class RegisterUserRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final long startTime;
    final ResultCallback3 callback;
    final int userType;
    final String country;
    final String deviceKey;
    final String deviceAlias;

    RegisterUserRequest(YetiSignalingClient client, long startTime, ResultCallback3 callback, int userType, String country, String deviceKey, String deviceAlias) {
        this.client = client;
        this.startTime = startTime;
        this.callback = callback;
        this.userType = userType;
        this.country = country;
        this.deviceKey = deviceKey;
        this.deviceAlias = deviceAlias;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        RegisterUserIq iq = new RegisterUserIq();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Added before sendPacket so that the reply has a listener. setParams may follow, since
        // the filter uses only the id.
        client.cliGate.addPacketListener(new RegisterUserResponseHandler(this, client.cliGate), filter);
        iq.setParams(userType, country, deviceKey, deviceAlias);

        client.sendPacket(iq);
    }
}
