/*
 * Holds audio and video values as plain Strings read by Gson, and PlayerInfo nests one of these
 * under mediaRole.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class MediaRole {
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
