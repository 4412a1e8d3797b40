/*
 * Turns an outgoing request into JSON text with the Gson from GsonUtils, so the @SerializedName
 * keys on request fields become the wire keys.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.parser;

import com.google.gson.Gson;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
import com.sybenex.socket.common.packet.ISerializable;
import com.sybenex.socket.common.parser.ISerializer;

public class SignalSerializer implements ISerializer {
	private static final String TAG = SignalSerializer.class.getSimpleName();
	private Gson mGson = GsonUtils.get().gson();

	@Override
	public String serialize(ISerializable request) throws Exception {
		return mGson.toJson(request);
	}
}
