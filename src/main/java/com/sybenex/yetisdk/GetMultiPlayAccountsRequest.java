/*
 * Requests the multi-play accounts for a list of play app ids, optionally against a versioned
 * endpoint, once the connection is up. The version picks the endpoint string passed to the packet,
 * and the list and user type fill it. A GetMultiPlayAccountsResponseHandler waits on the packet's
 * transaction id.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

import java.util.List;

class GetMultiPlayAccountsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final int version;
    final int userType;
    final List playAppIds;
    final ResultCallback3 callback;

    GetMultiPlayAccountsRequest(YetiSignalingClient client, int version, int userType, List playAppIds, ResultCallback3 callback) {
        this.client = client;
        this.version = version;
        this.userType = userType;
        this.playAppIds = playAppIds;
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
        long startTime = System.currentTimeMillis();
        // A positive version selects the versioned endpoint, e.g. "/1"
        String endPoint = version > 0 ? String.format("/%d", version) : "";
        com.sybenex.yetisdk.signaling.GetMultiPlayAccountsRequest iq = new com.sybenex.yetisdk.signaling.GetMultiPlayAccountsRequest(endPoint);
        iq.setPlayAppIds(userType, playAppIds);

        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Registered before sending so that the reply has a listener. The filter depends only on
        // the transaction id, which exists as soon as the packet object does.
        client.cliGate.addPacketListener(new GetMultiPlayAccountsResponseHandler(this, client.cliGate, startTime), filter);

        client.sendPacket(iq);
    }
}
