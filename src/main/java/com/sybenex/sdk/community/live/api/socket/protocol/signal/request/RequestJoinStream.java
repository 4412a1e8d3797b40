/*
 * Request with action join_stream, carrying the requested media quality string under
 * media_quality.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

import com.google.gson.annotations.SerializedName;

public class RequestJoinStream extends ISignalServerRequest {
	public RequestJoinStream() {
		super("join_stream");
	}

	@SerializedName("media_quality")
	public String mediaQuality;
}
