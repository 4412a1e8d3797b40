/*
 * Field-less request sent with action leave_room and the inherited keys.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

public class RequestLeaveRoom extends ISignalServerRequest {
	public RequestLeaveRoom() {
		super("leave_room");
	}
}
