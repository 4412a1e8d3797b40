/*
 * Server notification keyed stop_recording that adds a RecordingInfo to the inherited fields.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.RecordingInfo;

import com.google.gson.annotations.SerializedName;

public class EventStopRecording extends ISignalServerEvent {

    /**
     * Read from recording_info; Gson leaves it null when the key is absent, so check before use.
     */
    @SerializedName("recording_info")
    public RecordingInfo recordingInfo;

    @Override
    public String getMessageKey() {
        return "stop_recording";
    }

}
