package com.sybenex.android.mop.cligate;

/** Told when the connection closes, normally or on an error: the chat channel's listener. */
public interface ConnectionListener extends com.sybenex.nc2sdk.channel.network.ConnectionListener {
}
