/*
 * Requests the game list for a device, a set of play app ids and a map of multi-play accounts,
 * once connected. onSuccess picks the endpoint from the version, fills a ListGamesIq, registers a
 * ListGamesResponseHandler on the packet's transaction id and sends it. The clock starts only
 * after connecting.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.signaling.ListGamesIq;

import java.util.List;
import java.util.Map;

class ListGamesRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    final int version;
    final int userType;
    final String deviceKey;
    final List playAppIds;
    /**
     * Filled from the devices map of YetiSignalingClient.listGames, whose keys are strings and
     * whose values are lists of strings.
     */
    final Map multiPlayAccounts;
    final ResultCallback3 callback;

    ListGamesRequest(YetiSignalingClient client, int version, int userType, String deviceKey, List playAppIds, Map multiPlayAccounts, ResultCallback3 callback) {
        this.client = client;
        this.version = version;
        this.userType = userType;
        this.deviceKey = deviceKey;
        this.playAppIds = playAppIds;
        this.multiPlayAccounts = multiPlayAccounts;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }

    }

    @Override
    public void onSuccess() {
        long startTime = System.currentTimeMillis();
        // A positive version selects the versioned endpoint, e.g. "/1"
        String endPoint = version > 0 ? String.format("/%d", version) : "";
        ListGamesIq iq = new ListGamesIq(endPoint);
        iq.setParams(userType, deviceKey, playAppIds, multiPlayAccounts);

        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // The handler is added before sendPacket so that the reply finds it waiting.
        client.cliGate.addPacketListener(new ListGamesResponseHandler(this, client.cliGate, startTime), filter);

        client.sendPacket(iq);
    }
}
