/*
 * Keeps the filter values for an agent-list query and, once connected, sends a ListAgentsRequest
 * with a GetAgentListResponseHandler bound to its transaction id. The clock starts inside
 * onSuccess and is handed to the handler, so the logged delay leaves out connection time.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.ListAgentsRequest;

class GetAgentListRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final int userType;
    final String playAppId;
    final String gameClientId;
    final ResultCallback3 callback;

    GetAgentListRequest(YetiSignalingClient client, int userType, String playAppId, String gameClientId, ResultCallback3 callback) {
        this.client = client;
        this.userType = userType;
        this.playAppId = playAppId;
        this.gameClientId = gameClientId;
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
        ListAgentsRequest iq = new ListAgentsRequest();
        iq.setFilter(userType, playAppId, gameClientId);

        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Added before sendPacket so that a prompt reply is not missed. Here the filter values are
        // set first; either order works, since the packet filter takes only the id.
        client.cliGate.addPacketListener(new GetAgentListResponseHandler(this, client.cliGate, startTime), filter);

        client.sendPacket(iq);
    }
}
