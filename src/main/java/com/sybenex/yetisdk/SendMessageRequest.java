/*
 * Sends a tagged message with a data map to a room, and optionally to one peer, once connected. A
 * SendMessageResponseHandler registered on the packet's transaction id reports the outcome.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.SendMessageIq;

import java.util.Map;

class SendMessageRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    /**
     * Goes into the packet and into the handler's delay log line; a command of "ping" shows up as
     * "sendMessage ping delay=...".
     */
    final String command;
    final ResultCallback3 callback;
    final String roomId;
    final int userType;
    /**
     * Null when the message came through the sendMessage overload that takes no toId.
     */
    final String peerId;
    final Map messages;

    SendMessageRequest(YetiSignalingClient client, String command, ResultCallback3 callback, String roomId, int userType, String peerId, Map messages) {
        this.client = client;
        this.command = command;
        this.callback = callback;
        this.roomId = roomId;
        this.userType = userType;
        this.peerId = peerId;
        this.messages = messages;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        // Taken after connecting, so the logged delay is the round trip alone.
        long startTime = System.currentTimeMillis();
        SendMessageIq iq = new SendMessageIq();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        client.cliGate.addPacketListener(new SendMessageResponseHandler(this, client.cliGate, startTime), filter);
        iq.setParams(this.command, roomId, userType, peerId, messages);

        client.sendPacket(iq);
    }
}
