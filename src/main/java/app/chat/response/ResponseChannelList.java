/*
 * Holds the channelInfoList array as a List of GroupChannelInfo. toString renders each element
 * with its own toString, so two channels print as [a, b], an empty list as [], and an absent one
 * as null.
 */
package app.chat.response;

import app.chat.model2.GroupChannelInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseChannelList extends BaseResponse {

    @SerializedName("channelInfoList")
    public List<GroupChannelInfo> channelInfoList;

    public ResponseChannelList() {

    }

    @Override
    public String toString() {
        return "ResponseChannelList{" +
                "channelInfoList="+(channelInfoList != null ? Arrays.toString(channelInfoList.toArray()): "null")+
                "} " + super.toString();
    }
}
