/*
 * Response with no fields beyond the shared error fields.
 */
package com.sybenex.sdk.community.live.api.response;

public class ResponseBanChat  extends IBroadcastServerResponse {



    public ResponseBanChat() {
        super();
    }
}
