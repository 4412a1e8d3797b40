/*
 * Reuses every SDP exchange field and getIceServers, changing only the message key.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction;

public class EventDoConfirmAndSdpExchange extends EventDoSdpExchange {

    @Override
    public String getMessageKey() {
        return "do_confirm_and_sdp_exchange";
    }

}
