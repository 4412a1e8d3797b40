/*
 * Server notification keyed start_recording that adds a RecordingInfo to the inherited fields.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.info;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.RecordingInfo;

import com.google.gson.annotations.SerializedName;

public class EventStartRecording extends ISignalServerEvent {

    /**
     * Read from recording_info; Gson leaves it null when the key is absent, so read it only after
     * a null check.
     */
    @SerializedName("recording_info")
    public RecordingInfo recordingInfo;

    @Override
    public String getMessageKey() {
        return "start_recording";
    }

}
