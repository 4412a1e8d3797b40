/*
 * Extends SignalServerInfo instead of IBroadcastServerResponse and adds nothing to it.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.SignalServerInfo;

public class ResponseStartStream extends SignalServerInfo {

    public ResponseStartStream() {
        super();
    }

}
