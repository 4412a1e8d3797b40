/*
 * Reads a user's category options for an app group in a given language once connected. It sends a
 * configured packet whose reply goes to a ListUserCategoryOptionsResponseHandler keyed on the
 * packet's transaction id.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class ListUserCategoryOptionsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final int appGroupId;
    final String language;

    ListUserCategoryOptionsRequest(YetiSignalingClient client, ResultCallback3 callback, int appGroupId, String language) {
        this.client = client;
        this.callback = callback;
        this.appGroupId = appGroupId;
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
        // Captured after the connection is up, so only the packet round trip shows in the
        // handler's logged delay.
        long startTime = System.currentTimeMillis();
        com.sybenex.yetisdk.push.ListUserCategoryOptionsRequest iq = new com.sybenex.yetisdk.push.ListUserCategoryOptionsRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The handler is added before configure and sendPacket, so the reply has a listener
        // however fast it comes.
        client.cliGate.addPacketListener(new ListUserCategoryOptionsResponseHandler(this, client.cliGate, startTime), filter);
        iq.configure(appGroupId, language);

        client.sendPacket(iq);
    }
}
