/*
 * Asks for the push badge counts of a set of app ids after the connection comes up. It sends a
 * PushBadgeCountRequest whose reply a GetPushsBadgeCountResponseHandler picks up by transaction
 * id.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.push.PushBadgeCountRequest;

import java.util.List;

class GetPushsBadgeCountRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final List appIds;
    final ResultCallback3 callback;

    GetPushsBadgeCountRequest(YetiSignalingClient client, List appIds, ResultCallback3 callback) {
        this.client = client;
        this.appIds = appIds;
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
        // Started after connecting. The handler subtracts it from the reply time, so connection
        // setup is not part of the logged delay.
        long startTime = System.currentTimeMillis();
        PushBadgeCountRequest iq = new PushBadgeCountRequest();
        iq.setAppIds(appIds);

        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The listener goes in before sendPacket, so the reply cannot arrive unheard.
        client.cliGate.addPacketListener(new GetPushsBadgeCountResponseHandler(this, client.cliGate, startTime), filter);

        client.sendPacket(iq);
    }
}
