/*
 * Request with action change_media_quality that carries the wanted quality as a free-form string
 * under media_quality.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

import com.google.gson.annotations.SerializedName;

public class RequestChangeMediaQuality extends ISignalServerRequest {
	public RequestChangeMediaQuality() {
		super("change_media_quality");
	}

	@SerializedName("media_quality")
	public String mediaQuality;
}
