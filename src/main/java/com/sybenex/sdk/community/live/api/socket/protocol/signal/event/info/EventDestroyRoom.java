/*
 * Server notification keyed destroy_room, with only the inherited tid, event, action and player
 * fields.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;

public class EventDestroyRoom extends ISignalServerEvent {

    @Override
    public String getMessageKey() {
        return "destroy_room";
    }

}
