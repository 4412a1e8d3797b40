/*
 * Gson model of a video and audio pair, used by Player for both media role and media status.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

public class MediaConfig {

    @SerializedName("video")
    public String video;

    @SerializedName("audio")
    public String audio;

}
