package com.sybenex.android.mop.cligate;

import com.sybenex.nc2sdk.channel.network.ChannelConfiguration;

/**
 * Where and how a CliGateConnection connects: the chat channel's connection settings (host, port,
 * timeouts, the connect packet's fields, the app id of the key exchange, the keep-alive interval).
 */
public class CliGateConfiguration extends ChannelConfiguration {

    public CliGateConfiguration(String appId, String host, int port, int pid, String localIp,
                                int connType, int buildId, int programId, int productType, int appIndex) {
        super(appId, host, port, pid, localIp, connType, buildId, programId, productType, appIndex);
    }
}
