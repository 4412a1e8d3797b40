package com.sybenex.android.mop.cligate.secure;

/** The cipher of one direction of a secure connection: the chat channel's. */
public interface Security extends com.sybenex.nc2sdk.channel.network.secure.Security {
}
