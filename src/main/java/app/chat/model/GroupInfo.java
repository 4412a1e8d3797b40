/*
 * Gson-mapped description of a chat group: its identity, size, profile and latest message, plus
 * nested objects for a member record (GroupUserInfo), the owner (GroupOwnerInfo) and each channel
 * (a ChannelInfo2 list). Gson fills the nested objects and the list recursively from the same JSON
 * document and leaves any absent one null. toString renders every field for logging and guards the
 * nested ones against null.
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupInfo {
    @SerializedName("groupId")
    public String groupId;
    /**
     * Nested member record, which is null when the JSON lacks groupUserInfo.
     */
    @SerializedName("groupUserInfo")
    public GroupUserInfo groupUserInfo;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("groupType")
    public String groupType;
    @SerializedName("name")
    public String name;
    @SerializedName("memberCount")
    public Integer memberCount;
    @SerializedName("profileType")
    public String profileType;
    @SerializedName("groupImageUrl")
    public String groupImageUrl;
    @SerializedName("intro")
    public String intro;
    @SerializedName("unreadMessageCount")
    public Integer unreadMessageCount;
    @SerializedName("lastMessageContent")
    public String lastMessageContent;
    @SerializedName("lastMessageOccurred")
    public Long lastMessageOccurred;
    /**
     * lastMessageChannelId has no counterpart in ChannelInfo2, where the channel is implied by
     * channelId.
     */
    @SerializedName("lastMessageChannelId")
    public String lastMessageChannelId;
    @SerializedName("lastMessageGuid")
    public String lastMessageGuid;
    @SerializedName("lastMessageSeq")
    public Integer lastMessageSeq;
    @SerializedName("lastMessageAttribute")
    public String lastMessageAttribute;
    /**
     * lastMessageOptional appears only at group level, because ChannelInfo2 declares no such
     * field.
     */
    @SerializedName("lastMessageOptional")
    public String lastMessageOptional;
    @SerializedName("lastMessageType")
    public String lastMessageType;
    @SerializedName("lastMessageSubType")
    public String lastMessageSubType;
    @SerializedName("ownerInfo")
    public GroupOwnerInfo ownerInfo;
    @SerializedName("maxMemberCount")
    public Integer maxMemberCount;
    @SerializedName("dateCreated")
    public Long dateCreated;
    @SerializedName("pushStatus")
    public Boolean pushStatus;
    /**
     * Gson reads the element type from this generic signature through reflection to build
     * ChannelInfo2 objects. The field is null if the key is missing and an empty list if the JSON
     * array is empty.
     */
    @SerializedName("channelInfoList")
    public List<ChannelInfo2> channelInfoList;
    @SerializedName("version")
    public Integer version;

    @Override
    public String toString() {
        // The null checks before explicit toString calls keep a missing nested object from
        // throwing. For the String lastMessageOptional the check changes nothing, since
        // concatenation already prints null. The trailing super.toString() is Object's version,
        // which adds the class name and an identity hash, so two instances with equal content
        // print differently.
        return "GroupInfo{" +
                "groupId=" + groupId +
                '\'' +
                ", groupUserInfo=" + (groupUserInfo != null ? groupUserInfo.toString() : "null") +
                '\'' +
                ", channelId=" + channelId +
                '\'' +
                ", groupType=" + groupType +
                '\'' +
                ", name=" + name +
                '\'' +
                ", memberCount=" + memberCount +
                '\'' +
                ", profileType=" + profileType +
                '\'' +
                ", groupImageUrl=" + groupImageUrl +
                '\'' +
                ", intro=" + intro +
                '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                '\'' +
                ", lastMessageContent=" + lastMessageContent +
                '\'' +
                ", lastMessageOccurred=" + lastMessageOccurred +
                '\'' +
                ", lastMessageChannelId=" + lastMessageChannelId +
                '\'' +
                ", lastMessageGuid=" + lastMessageGuid +
                '\'' +
                ", lastMessageSeq=" + lastMessageSeq +
                '\'' +
                ", lastMessageAttribute=" + lastMessageAttribute +
                '\'' +
                ", lastMessageOptional=" + (lastMessageOptional != null ? lastMessageOptional.toString() : "null") +
                '\'' +
                ", lastMessageType=" + lastMessageType +
                '\'' +
                ", lastMessageSubType=" + lastMessageSubType +
                '\'' +
                ", ownerInfo=" + (ownerInfo != null ? ownerInfo.toString() : "null") +
                '\'' +
                ", maxMemberCount=" + maxMemberCount +
                '\'' +
                ", dateCreated=" + dateCreated +
                '\'' +
                ", pushStatus=" + pushStatus +
                '\'' +
                ", channelInfoList=" + (channelInfoList != null ? channelInfoList.toString() : "null") +
                ", version=" + version +
                '\'' +
                "} " + super.toString();
    }
}
