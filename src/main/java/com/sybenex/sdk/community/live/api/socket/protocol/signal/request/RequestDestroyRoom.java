/*
 * Field-less request whose only payload is the inherited keys with action destroy_room.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

public class RequestDestroyRoom extends ISignalServerRequest {
	public RequestDestroyRoom() {
		super("destroy_room");
	}
}
