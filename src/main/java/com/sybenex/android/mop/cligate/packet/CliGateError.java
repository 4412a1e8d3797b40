package com.sybenex.android.mop.cligate.packet;

import com.sybenex.nc2sdk.channel.network.packet.ChannelError;

/** An Error element of a gate reply: the chat channel's error. */
public class CliGateError extends ChannelError {
    public CliGateError(int code) {
        super(code);
    }
}
