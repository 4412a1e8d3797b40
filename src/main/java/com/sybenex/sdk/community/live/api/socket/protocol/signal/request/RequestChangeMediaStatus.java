/*
 * Request with action change_media_status, carrying the audio and video states as plain strings.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

import com.google.gson.annotations.SerializedName;

public class RequestChangeMediaStatus extends ISignalServerRequest {
	public RequestChangeMediaStatus() {
		super("change_media_status");
	}

	@SerializedName("audio")
	public String audio;

	@SerializedName("video")
	public String video;
}
