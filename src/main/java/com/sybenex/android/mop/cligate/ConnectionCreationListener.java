package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.cligate.packet.CliGateError;

/**
 * Told how the login of a connection ends: the chat channel's listener (created, with the
 * LoginFinish reply), and failed with the gate's error.
 */
public interface ConnectionCreationListener extends com.sybenex.nc2sdk.channel.network.ConnectionCreationListener {
    void connectionFailed(CliGateError error);
}
