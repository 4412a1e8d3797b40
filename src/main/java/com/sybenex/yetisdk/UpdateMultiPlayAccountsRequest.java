/*
 * Replaces the multi-play account user ids for a play app once connected. An
 * UpdateMultiPlayAccountsIq is filled with user type, app id and ids, an
 * UpdateMultiPlayAccountsResponseHandler is registered on its transaction id, and the packet is
 * sent. Timing starts in onSuccess.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.UpdateMultiPlayAccountsIq;

import java.util.List;

class UpdateMultiPlayAccountsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final int userType;
    final String playAppId;
    final List userIds;
    final ResultCallback3 callback;

    UpdateMultiPlayAccountsRequest(YetiSignalingClient client, int userType, String playAppId, List userIds, ResultCallback3 callback) {
        this.client = client;
        this.userType = userType;
        this.playAppId = playAppId;
        this.userIds = userIds;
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
        UpdateMultiPlayAccountsIq iq = new UpdateMultiPlayAccountsIq();
        iq.setParams(userType, playAppId, userIds);

        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Here registration comes after setParams but before sendPacket; only the second ordering
        // matters for catching the reply.
        client.cliGate.addPacketListener(new UpdateMultiPlayAccountsResponseHandler(this, client.cliGate, startTime), filter);

        client.sendPacket(iq);
    }
}
