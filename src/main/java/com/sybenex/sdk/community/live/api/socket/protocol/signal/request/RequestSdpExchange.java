/*
 * Request with action sdp_exchange that carries a Jsep payload for a peer plus audio and video
 * codec names. jsep starts non-null, so callers set its fields in place.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

import com.google.gson.annotations.SerializedName;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.Jsep;

public class RequestSdpExchange extends ISignalServerRequest {
	public RequestSdpExchange() {
		super("sdp_exchange");
	}

	@SerializedName("audio_codec")
	public String audioCodec;

	@SerializedName("peer_id")
	public String peerId;

	@SerializedName("video_codec")
	public String videoCodec;

	@SerializedName("jsep")
	public Jsep jsep = new Jsep();
}
