/*
 * Reads per-game options for a list of app ids in a given language after connecting. It sends a
 * configured push-options packet and leaves the reply to a ListUserGameOptionsResponseHandler
 * registered by transaction id.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

import java.util.List;

class ListUserGameOptionsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final List appIds;
    final String language;

    ListUserGameOptionsRequest(YetiSignalingClient client, ResultCallback3 callback, List appIds, String language) {
        this.client = client;
        this.callback = callback;
        this.appIds = appIds;
        this.language = language;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        // Taken once the connection is up, so connection setup stays out of the logged delay.
        long startTime = System.currentTimeMillis();
        com.sybenex.yetisdk.push.ListUserGameOptionsRequest iq = new com.sybenex.yetisdk.push.ListUserGameOptionsRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The handler is in place before sendPacket; configure runs afterwards but still before
        // the packet goes out.
        client.cliGate.addPacketListener(new ListUserGameOptionsResponseHandler(this, client.cliGate, startTime), filter);
        iq.configure(appIds, language);

        client.sendPacket(iq);
    }
}
