/*
 * Server notification keyed change_player_role that carries a second Player next to the inherited
 * one.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.Player;

import com.google.gson.annotations.SerializedName;

public class EventChangePlayerRole extends ISignalServerEvent {

    /**
     * Read from target_player, apart from the inherited player field; Gson leaves it null when the
     * key is absent.
     */
    @SerializedName("target_player")
    public Player targetPlayer;

    @Override
    public String getMessageKey() {
        return "change_player_role";
    }

}
