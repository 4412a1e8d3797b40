/*
 * Has the same shape as MediaRole, two String fields for audio and video, but PlayerInfo keeps
 * this one under mediaStatus.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class MediaStatus {
    @SerializedName("audio")
    public String audio;

    @SerializedName("video")
    public String video;

    @Override
    public String toString() {
        return "{" +
                "audio=" + audio + '\'' +
                ", video='" + video + "}";
    }
}
