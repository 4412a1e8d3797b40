/*
 * Gson data holder for a group's state. It has the same flat group fields, nested GroupUserInfo2
 * and OwnerInfo objects, and boxed counts and flags as ResponseChangeGroupOwner, plus a list of
 * ChannelInfo2 under channelInfoList. Each field is filled from the JSON key in its
 * @SerializedName and stays null when that key is absent. toString renders every field except
 * gameCode and ends with the inherited text.
 */
package app.chat.response;

import app.chat.model2.ChannelInfo2;
import app.chat.model2.GroupUserInfo2;
import app.chat.model2.OwnerInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseJoinGroup extends BaseResponse {
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("groupUserInfo")
    public GroupUserInfo2 groupUserInfo;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("groupType")
    public String groupType;
    @SerializedName("gameChannelType")
    public String gameChannelType;
    @SerializedName("name")
    public String name;
    /**
     * memberCount and maxMemberCount are independent boxed values; nothing here checks one against
     * the other.
     */
    @SerializedName("memberCount")
    public Integer memberCount;
    @SerializedName("groupImageUrl")
    public String groupImageUrl;
    @SerializedName("profileType")
    public String profileType;
    @SerializedName("gameGuildId")
    public String gameGuildId;
    @SerializedName("intro")
    public String intro;
    @SerializedName("invitableAll")
    public Boolean invitableAll;
    @SerializedName("lastMessageContent")
    public String lastMessageContent;
    /**
     * The lastMessage fields sit flat on this record rather than in a nested object, so each one
     * can be null independently of the rest.
     */
    @SerializedName("lastMessageOccurred")
    public Long lastMessageOccurred;
    @SerializedName("lastMessageGuid")
    public String lastMessageGuid;
    @SerializedName("lastMessageSeq")
    public Integer lastMessageSeq;
    @SerializedName("lastMessageChannelId")
    public String lastMessageChannelId;
    @SerializedName("lastMessageAttribute")
    public String lastMessageAttribute;
    @SerializedName("lastMessageOptional")
    public String lastMessageOptional;
    @SerializedName("lastMessageType")
    public String lastMessageType;
    @SerializedName("lastMessageSubType")
    public String lastMessageSubType;
    @SerializedName("ownerInfo")
    public OwnerInfo ownerInfo;
    @SerializedName("maxMemberCount")
    public Integer maxMemberCount;
    @SerializedName("dateCreated")
    public Long dateCreated;
    /**
     * Boxed Boolean; unboxing a pushStatus that the JSON omitted throws NullPointerException.
     */
    @SerializedName("pushStatus")
    public Boolean pushStatus;
    @SerializedName("version")
    public Integer version;
    @SerializedName("gameCode")
    public String gameCode;
    /**
     * This is the only collection on the type; Gson builds a List of ChannelInfo2 from the JSON
     * array, and the list stays null when the key is missing.
     */
    @SerializedName("channelInfoList")
    public List<ChannelInfo2> channelInfoList;

    public ResponseJoinGroup() {
    }

    @Override
    public String toString() {
        // Null groupUserInfo and ownerInfo print "Null", while a null channelInfoList prints
        // "null"; with two channels the list part reads [a, b], built from each ChannelInfo2
        // toString via a toArray copy.
        return "ResponseJoinGroup{" +
                "groupId=" + groupId + '\'' +
                ", groupUserInfo=" + (groupUserInfo == null? "Null": groupUserInfo.toString() ) + '\'' +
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
                ", ownerInfo=" + (ownerInfo != null? ownerInfo.toString() : "Null") + '\'' +
                ", maxMemberCount=" + maxMemberCount + '\'' +
                ", dateCreated=" + dateCreated + '\'' +
                ", pushStatus=" + pushStatus + '\'' +
                ", version=" + version +
                ", channelInfoList="+(channelInfoList != null ? Arrays.toString(channelInfoList.toArray()): "null")+'\'' +
                "} " + super.toString();
    }
}
