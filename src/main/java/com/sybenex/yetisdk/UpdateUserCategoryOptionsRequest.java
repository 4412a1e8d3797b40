/*
 * Switches one category option on or off for an app group once connected. onSuccess builds an
 * UpdateUserCategoryOptionRequest, registers an UpdateUserCategoryOptionsResponseHandler on its
 * transaction id, configures group, category and flag, and sends the packet.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.push.UpdateUserCategoryOptionRequest;

class UpdateUserCategoryOptionsRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final ResultCallback3 callback;
    final int appGroupId;
    final int category;
    /**
     * Passed straight to configure; both true and false produce a packet.
     */
    final boolean enabled;

    UpdateUserCategoryOptionsRequest(YetiSignalingClient client, ResultCallback3 callback, int appGroupId, int category, boolean enabled) {
        this.client = client;
        this.callback = callback;
        this.appGroupId = appGroupId;
        this.category = category;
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
        // Started after connecting, so connection setup does not show in the logged delay.
        long startTime = System.currentTimeMillis();
        UpdateUserCategoryOptionRequest iq = new UpdateUserCategoryOptionRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        client.cliGate.addPacketListener(new UpdateUserCategoryOptionsResponseHandler(this, client.cliGate, startTime), filter);
        iq.configure(appGroupId, category, enabled);

        client.sendPacket(iq);
    }
}
