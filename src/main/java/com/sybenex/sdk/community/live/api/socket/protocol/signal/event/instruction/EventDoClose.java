/*
 * Server instruction keyed do_close, with only the inherited tid, event, action and player fields.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;

public class EventDoClose extends ISignalServerEvent {

    @Override
    public String getMessageKey() {
        return "do_close";
    }

}
