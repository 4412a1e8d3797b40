/*
 * Carries the reply to creating a group. Gson fills each annotated public field from the matching
 * JSON key and leaves absent keys null, because no field is a primitive. The fields cover the
 * group's identity and type, a summary of its latest message, owner, limits, push state, a version
 * number and a list of channels. toString joins these values into one log line and then appends
 * the base response text.
 */
package app.chat.response;

import app.chat.model2.ChannelInfo2;
import app.chat.model2.GroupUserInfo2;
import app.chat.model2.OwnerInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseCreateGroup extends BaseResponse {

    /**
     * Key of the new group; it is null if the server leaves it out, as is every field here.
     */
    @SerializedName("groupId") public String groupId;
    @SerializedName("groupUserInfo") public GroupUserInfo2 groupUserInfo;
    @SerializedName("channelId") public String channelId;

    @SerializedName("groupType") public String groupType;
    @SerializedName("gameChannelType") public String gameChannelType;

    @SerializedName("name") public String name;
    /**
     * Integer, not int, so an absent count stays null and must be checked before unboxing.
     */
    @SerializedName("memberCount") public Integer memberCount;
    @SerializedName("groupImageUrl") public String groupImageUrl;
    @SerializedName("profileType") public String profileType;
    @SerializedName("gameGuildId") public String gameGuildId;

    @SerializedName("intro") public String intro;
    /**
     * Boolean with three states: true, false, or null when the key is missing.
     */
    @SerializedName("invitableAll") public Boolean invitableAll;
    @SerializedName("lastMessageContent") public String lastMessageContent;
    /**
     * Kept as a Long exactly as received; this class does no time conversion.
     */
    @SerializedName("lastMessageOccurred")
    public Long lastMessageOccurred;
    @SerializedName("lastMessageGuid") public String lastMessageGuid;
    /**
     * Boxed sequence number; null means the key was absent, which is distinct from 0.
     */
    @SerializedName("lastMessageSeq") public Integer lastMessageSeq;
    @SerializedName("lastMessageChannelId") public String lastMessageChannelId;
    @SerializedName("lastMessageAttribute") public String lastMessageAttribute;
    @SerializedName("lastMessageOptional") public String lastMessageOptional;
    @SerializedName("lastMessageType") public String lastMessageType;
    @SerializedName("lastMessageSubType") public String lastMessageSubType;

    @SerializedName("ownerInfo") public OwnerInfo ownerInfo;
    @SerializedName("maxMemberCount") public Integer maxMemberCount;
    @SerializedName("dateCreated") public Long dateCreated;
    @SerializedName("pushStatus") public Boolean pushStatus;
    /**
     * Parsed as a plain Integer; this class neither compares it nor checks it against anything.
     */
    @SerializedName("version") public Integer version;
    @SerializedName("gameCode") public String gameCode;

    /**
     * Null when the key is absent and empty for an empty JSON array, so callers must handle both
     * cases.
     */
    @SerializedName("channelInfoList") public List<ChannelInfo2> channelInfoList;

    /**
     * Null nested objects print as Null with a capital N, while plain null fields print as null
     * through string concatenation.
     */
    @Override
    public String toString() {
        // Each name=value pair is followed by a single-quote character. For example, a channel
        // list holding two entries a and b prints channelInfoList=[a, b], and a null list prints
        // channelInfoList=null.
        return "ResponseCreateGroup{" +
                "groupId=" + groupId + '\'' +
                ", groupUserInfo=" + (groupUserInfo == null ? "Null" : groupUserInfo.toString()) + '\'' +
                ", channelId=" + channelId + '\'' +
                ", groupType=" + groupType + '\'' +
                ", gameChannelType=" + gameChannelType + '\'' +
                ", name=" + name + '\'' +
                ", memberCount=" + memberCount + '\'' +
                ", groupImageUrl=" + groupImageUrl + '\'' +
                ", profileType=" + profileType + '\'' +
                ", gameGuildId=" + gameGuildId + '\'' +
                ", intro=" + intro + '\'' +
                ", invitableAll=" + invitableAll + '\'' +
                ", lastMessageContent=" + lastMessageContent + '\'' +
                ", lastMessageOccurred=" + lastMessageOccurred + '\'' +
                ", lastMessageGuid=" + lastMessageGuid + '\'' +
                ", lastMessageSeq=" + lastMessageSeq + '\'' +
                ", lastMessageChannelId=" + lastMessageChannelId + '\'' +
                ", lastMessageAttribute=" + lastMessageAttribute + '\'' +
                ", lastMessageOptional=" + lastMessageOptional + '\'' +
                ", lastMessageType=" + lastMessageType + '\'' +
                ", lastMessageSubType=" + lastMessageSubType + '\'' +
                ", ownerInfo=" + (ownerInfo == null ? "Null" : ownerInfo.toString()) + '\'' +
                ", maxMemberCount=" + maxMemberCount + '\'' +
                ", dateCreated=" + dateCreated + '\'' +
                ", pushStatus=" + pushStatus + '\'' +
                ", version=" + version + '\'' +
                ", channelInfoList=" + (channelInfoList != null ? Arrays.toString(channelInfoList.toArray()) : "null") +
                '}' + " " + super.toString();
    }
}
