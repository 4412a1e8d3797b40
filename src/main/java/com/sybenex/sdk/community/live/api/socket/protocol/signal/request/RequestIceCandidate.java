/*
 * Request with action ice_candidate that sends one ICE candidate for a peer. The candidate object
 * is created up front, so callers fill its fields directly.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

import com.google.gson.annotations.SerializedName;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.IceCandidate;

public class RequestIceCandidate extends ISignalServerRequest {
	public RequestIceCandidate() {
		super("ice_candidate");
	}

	@SerializedName("peer_id")
	public String peerId;

	@SerializedName("ice_candidate")
	public IceCandidate candidate = new IceCandidate();
}
