/*
 * Holds the arguments of one device deletion until the connection is ready, then sends a single
 * delete-device packet and registers a DeleteDeviceResponseHandler that turns the reply into the
 * callback's result. The start time comes from the caller, so the delay the handler logs covers
 * connecting as well as the round trip.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.filter.PacketIdFilter;

class DeleteDeviceRequest implements YetiConnection.ConnectCallback {
    final YetiSignalingClient client;
    /**
     * Set in YetiSignalingClient.deleteDevice before connectAndPerform. For a call at 2000 ms
     * whose reply lands at 2600 ms, the handler logs delay=600ms.
     */
    final long startTime;
    final ResultCallback3 callback;
    final int userType;
    final String deviceKey;
    final String agentDeviceId;
    final String appDeviceId;

    DeleteDeviceRequest(YetiSignalingClient client, long startTime, ResultCallback3 callback, int userType, String deviceKey, String agentDeviceId, String appDeviceId) {
        this.client = client;
        this.startTime = startTime;
        this.callback = callback;
        this.userType = userType;
        this.deviceKey = deviceKey;
        this.agentDeviceId = agentDeviceId;
        this.appDeviceId = appDeviceId;
    }

    /**
     * Connection failure reaches the callback with the connection's error. The global listener,
     * when set, is told too, with ErrorData2(3002).
     */
    @Override
    public void onError(ErrorData2 error) {
        if (YetiClient.getEventListener() != null) {
            YetiClient.getEventListener().onError(new ErrorData2(3002));
        }
        client.postResult(callback, ApiResults.error(RequestCodes.Companion.getConnectErrorCode(), error.getErrorCode(), error.getMessage()));
    }

    @Override
    public void onSuccess() {
        com.sybenex.yetisdk.signaling.DeleteDeviceRequest iq = new com.sybenex.yetisdk.signaling.DeleteDeviceRequest();
        PacketIdFilter filter = new PacketIdFilter(iq.getTransactionId());
        // Registered before sendPacket so that a prompt reply finds a listener. setDevice can
        // still follow, because the filter was built from the transaction id alone.
        client.cliGate.addPacketListener(new DeleteDeviceResponseHandler(this, client.cliGate), filter);
        iq.setDevice(userType, deviceKey, agentDeviceId, appDeviceId);

        client.sendPacket(iq);
    }
}
