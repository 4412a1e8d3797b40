/*
 * Server notification keyed change_media_status, carrying only the inherited tid, event, action
 * and player fields.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;

public class EventChangeMediaStatus extends ISignalServerEvent {

    @Override
    public String getMessageKey() {
        return "change_media_status";
    }

}
