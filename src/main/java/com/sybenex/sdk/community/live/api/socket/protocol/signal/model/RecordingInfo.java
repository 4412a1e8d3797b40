/*
 * Gson model of recording state carried by the start and stop recording events.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordingInfo {

    /**
     * Primitive fields such as this default to false when the key is absent.
     */
    @SerializedName("recording")
    public boolean recording;

    @SerializedName("record_ids")
    public List<String> recordIds;

    @SerializedName("concat")
    public boolean concat;

    /**
     * Read from concatenated_record_id; null when absent.
     */
    @SerializedName("concatenated_record_id")
    public String concatenatedRecordId;

}
