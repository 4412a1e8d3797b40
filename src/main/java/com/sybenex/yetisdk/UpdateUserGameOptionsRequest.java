/*
 * Sets the game option flag for an app group once connected, sending an
 * UpdateUserGameOptionRequest whose reply an UpdateUserGameOptionsResponseHandler catches by
 * transaction id.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.push.UpdateUserGameOptionRequest;

class UpdateUserGameOptionsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final int appGroupId;
    final boolean enabled;

    UpdateUserGameOptionsRequest(YetiSignalingClient client, ResultCallback3 callback, int appGroupId, boolean enabled) {
        this.client = client;
        this.callback = callback;
        this.appGroupId = appGroupId;
        this.enabled = enabled;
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
        // The clock starts here and is passed to the handler. Registering before sendPacket keeps
        // the reply from arriving unheard, and setOptions fills the packet in between.
        UpdateUserGameOptionRequest iq = new UpdateUserGameOptionRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        client.cliGate.addPacketListener(new UpdateUserGameOptionsResponseHandler(this, client.cliGate, startTime), filter);
        iq.setOptions(appGroupId, enabled);

        client.sendPacket(iq);
    }
}
