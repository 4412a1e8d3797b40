/*
 * Pairs a channelId with a position, both serialized as strings.
 */
package f.h.b.a.a.j.request.item;

import com.google.gson.annotations.SerializedName;

public class ChannelPosition {

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("position")
    public String position;

}
