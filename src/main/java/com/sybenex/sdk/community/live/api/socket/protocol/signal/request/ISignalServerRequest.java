/*
 * Base for the outgoing signal requests: each subclass passes its fixed action string, and each
 * new object gets a freshly generated trace id.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.request;

import com.google.gson.annotations.SerializedName;
import com.sybenex.sdk.community.utils.IdentifierUtils;
import com.sybenex.socket.common.packet.ISerializable;

abstract class ISignalServerRequest implements ISerializable {
	@SerializedName("auth_key")
	public String authKey;

	@SerializedName("action")
	public String action;

	@SerializedName("tid")
	public String tid;

	ISignalServerRequest(String action) {
		this.action = action;
		this.tid = IdentifierUtils.generateTraceId();
	}

	/**
	 * tid serves as the message key, so sending the same object again repeats the same id.
	 */
	@Override
	public String getMessageKey() {
		return this.tid;
	}
}
