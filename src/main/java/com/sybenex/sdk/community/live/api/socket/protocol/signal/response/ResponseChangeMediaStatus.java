/*
 * Signal server answer to a media status change, adding no fields.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.response;

public class ResponseChangeMediaStatus extends ISignalServerResponse {
}
