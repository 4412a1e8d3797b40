/*
 * Request with action trace that reports a peer's ICE connection state and a version string.
 * Unlike the SDP and ICE requests, none of its fields is created up front.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

import com.google.gson.annotations.SerializedName;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.IceConnectionState;

public class RequestTrace extends ISignalServerRequest {
	public RequestTrace() {
		super("trace");
	}

	@SerializedName("ice_connection_state")
	public IceConnectionState iceConnectionState;

	@SerializedName("peer_id")
	public String peerId;

	@SerializedName("version")
	public String version;
}
