/*
 * Field-less request sent with action keep_alive and the inherited keys.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

public class RequestKeepAlive extends ISignalServerRequest {
	public RequestKeepAlive() {
		super("keep_alive");
	}
}
