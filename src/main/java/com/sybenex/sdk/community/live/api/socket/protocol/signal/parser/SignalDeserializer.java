/*
 * Turns a raw signal-server JSON string into a typed message object. deserialize first asks
 * mappingResponseType for the target class, which parses the text with org.json and switches on
 * its "action" field. The two event actions hand the same JSONObject on to mappingInfoEvent or
 * mappingInstructionEvent, which switch on its "event" field instead. Gson then parses the same
 * text again into the chosen class, and the original string is attached as rawData. Text that the
 * mappings do not recognise becomes a ResponseUnknownSignalMessage rather than an error.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventChangeMediaStatus;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventChangePlayerMediaRole;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventChangePlayerRole;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventDestroyRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventJoinStream;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventKickPlayer;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventLeaveRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventStartRecording;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info.EventStopRecording;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoAddIceCandidate;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoClose;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoConfirmAndSdpExchange;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoDisconnectPeer;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoRejoinStream;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoSdpExchange;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseChangeMediaQuality;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseChangeMediaStatus;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseDestroyRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseIceCandidate;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseJoinStream;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseKeepAlive;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseLeaveRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseSdpExchange;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseTrace;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseUnknownSignalMessage;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.parser.IDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalDeserializer implements IDeserializer {
	private static final String TAG = SignalDeserializer.class.getSimpleName();
	private Gson mGson = GsonUtils.get().gson();

	/**
	 * Picks the class for an info_event message by its "event" value, compared exactly and
	 * case-sensitively. Several names here, such as join_stream, leave_room and destroy_room, also
	 * appear as actions in mappingResponseType. There they select a Response class and here an
	 * Event class, so the enclosing action decides which one applies. An absent "event" key reads
	 * as an empty string, which matches no branch and falls through to the unknown type.
	 */
	private Class<? extends IDeserializable> mappingInfoEvent(JSONObject jsonObject) {
		String event = jsonObject.optString("event");

		if (TextUtils.equals(event, "destroy_room")) {
			return EventDestroyRoom.class;
		} else if (TextUtils.equals(event, "join_stream")) {
			return EventJoinStream.class;
		} else if (TextUtils.equals(event, "leave_room")) {
			return EventLeaveRoom.class;
		} else if (TextUtils.equals(event, "change_media_status")) {
			return EventChangeMediaStatus.class;
		} else if (TextUtils.equals(event, "kick_player")) {
			return EventKickPlayer.class;
		} else if (TextUtils.equals(event, "change_player_role")) {
			return EventChangePlayerRole.class;
		} else if (TextUtils.equals(event, "change_player_media_role")) {
			return EventChangePlayerMediaRole.class;
		} else if (TextUtils.equals(event, "start_recording")) {
			return EventStartRecording.class;
		} else if (TextUtils.equals(event, "stop_recording")) {
			return EventStopRecording.class;
		}

		return ResponseUnknownSignalMessage.class;
	}

	/**
	 * Uses the same scheme as mappingInfoEvent, but for instruction_event messages, whose six
	 * mapped names all start with do_. An unmatched or missing event also yields
	 * ResponseUnknownSignalMessage.
	 */
	private Class<? extends IDeserializable> mappingInstructionEvent(JSONObject jsonObject) {
		String event = jsonObject.optString("event");

		if (TextUtils.equals(event, "do_sdp_exchange")) {
			return EventDoSdpExchange.class;
		} else if (TextUtils.equals(event, "do_confirm_and_sdp_exchange")) {
			return EventDoConfirmAndSdpExchange.class;
		} else if (TextUtils.equals(event, "do_add_ice_candidate")) {
			return EventDoAddIceCandidate.class;
		} else if (TextUtils.equals(event, "do_rejoin_stream")) {
			return EventDoRejoinStream.class;
		} else if (TextUtils.equals(event, "do_disconnect_peer")) {
			return EventDoDisconnectPeer.class;
		} else if (TextUtils.equals(event, "do_close")) {
			return EventDoClose.class;
		}

		return ResponseUnknownSignalMessage.class;
	}

	/**
	 * Top-level dispatch on "action". For example, {"action":"info_event","event":"kick_player"}
	 * goes to mappingInfoEvent and comes back as EventKickPlayer.class. {"action":"kick_player"}
	 * matches no action here and becomes ResponseUnknownSignalMessage.
	 */
	private Class<? extends IDeserializable> mappingResponseType(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String action = jsonObject.optString("action");

			if (TextUtils.equals(action, "destroy_room")) {
				return ResponseDestroyRoom.class;
			} else if (TextUtils.equals(action, "keep_alive")) {
				return ResponseKeepAlive.class;
			} else if (TextUtils.equals(action, "join_stream")) {
				return ResponseJoinStream.class;
			} else if (TextUtils.equals(action, "sdp_exchange")) {
				return ResponseSdpExchange.class;
			} else if (TextUtils.equals(action, "ice_candidate")) {
				return ResponseIceCandidate.class;
			} else if (TextUtils.equals(action, "leave_room")) {
				return ResponseLeaveRoom.class;
			} else if (TextUtils.equals(action, "change_media_status")) {
				return ResponseChangeMediaStatus.class;
			} else if (TextUtils.equals(action, "change_media_quality")) {
				return ResponseChangeMediaQuality.class;
			} else if (TextUtils.equals(action, "trace")) {
				return ResponseTrace.class;
			} else if (TextUtils.equals(action, "info_event")) {
				return mappingInfoEvent(jsonObject);
			} else if (TextUtils.equals(action, "instruction_event")) {
				return mappingInstructionEvent(jsonObject);
			}
		} catch (JSONException e) {
			CLog.e(TAG, "JSONException : ", e);
		}

		return ResponseUnknownSignalMessage.class;
	}

	@Override
	public IDeserializable deserialize(String json) throws Exception {
		IDeserializable responseObject = mGson.fromJson(
			json, mappingResponseType(json)
		);
		// Keeps the untouched input on the result, so the full message stays available even for
		// ResponseUnknownSignalMessage or for keys the chosen class does not map.
		responseObject.rawData = json;

		return responseObject;
	}
}
