package com.sybenex.yetisdk.gate;

import com.sybenex.yetisdk.gate.packet.Packet2;

/**
 * Handles a response packet that matches the registered filter.
 */

public interface ResponseHandler {
    void onResponse(Packet2 response);
}
