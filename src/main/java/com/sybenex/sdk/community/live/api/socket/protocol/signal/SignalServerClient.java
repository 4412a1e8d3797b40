/*
 * WebSocket client for the media signal server. It plugs the signal serializer and deserializer
 * into the generic WebSocketClient and opens connections with the janus-protocol subprotocol. The
 * nested classes hold the string names of the actions and of the instruction and info events used
 * with this protocol.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.parser.SignalDeserializer;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.parser.SignalSerializer;
import com.sybenex.socket.WebSocketClient;

public class SignalServerClient extends WebSocketClient {
    private static final String TAG = "SignalServerClient";

    public SignalServerClient() {
        // The serializer and deserializer handed to super decide how messages on this socket are
        // written and read.
        super(new SignalSerializer(), new SignalDeserializer());
    }

    @Override
    public void connect() {
        // With the no-argument form overridden, a plain connect() call always asks for the
        // "janus-protocol" WebSocket subprotocol.
        super.connect(new String[]{"janus-protocol"});
    }

    /**
     * Instruction event names, each starting with "do_": adding an ICE candidate, closing, SDP
     * exchange with or without confirmation, rejoining the stream and disconnecting a peer.
     */
    public static class InstructionEvent {
        public static final String DO_ADD_ICE_CANDIDATE = "do_add_ice_candidate";
        public static final String DO_CLOSE = "do_close";
        public static final String DO_CONFIRM_AND_SDP_EXCHANGE = "do_confirm_and_sdp_exchange";
        public static final String DO_SDP_EXCHANGE = "do_sdp_exchange";
        public static final String DO_REJOIN_STREAM = "do_rejoin_stream";
        public static final String DO_DISCONNECT_PEER = "do_disconnect_peer";
    }

    /**
     * Info event names. Four of them (join_stream, leave_room, destroy_room, change_media_status)
     * are the same strings as in Action, so the value alone doesn't show which group it came from.
     */
    public static class InfoEvent {
        public static final String JOIN_STREAM = "join_stream";
        public static final String LEAVE_ROOM = "leave_room";
        public static final String DESTROY_ROOM = "destroy_room";
        public static final String CHANGE_MEDIA_STATUS = "change_media_status";
        public static final String START_RECORDING = "start_recording";
        public static final String STOP_RECORDING = "stop_recording";
        public static final String KICK_PLAYER = "kick_player";
        public static final String CHANGE_PLAYER_ROLE = "change_player_role";
        public static final String CHANGE_PLAYER_MEDIA_ROLE = "change_player_media_role";
    }

    /**
     * Action names, eleven distinct strings covering room, media, SDP and ICE actions, the two
     * event kinds, keep-alive and trace.
     */
    public static class Action {
        public static final String JOIN_STREAM = "join_stream";
        public static final String LEAVE_ROOM = "leave_room";
        public static final String DESTROY_ROOM = "destroy_room";
        public static final String CHANGE_MEDIA_STATUS = "change_media_status";
        public static final String CHANGE_MEDIA_QUALITY = "change_media_quality";
        public static final String SDP_EXCHANGE = "sdp_exchange";
        public static final String ICE_CANDIDATE = "ice_candidate";
        public static final String INSTRUCTION_EVENT = "instruction_event";
        public static final String INFO_EVENT = "info_event";
        public static final String KEEP_ALIVE = "keep_alive";
        public static final String TRACE = "trace";
    }
}
