/*
 * Models one chat group as returned in JSON. It covers group settings, a GroupUserInfo2 record,
 * the owner, member profile thumbnails, a flat summary of the latest message and per-channel state
 * in channelInfoList. Gson fills each field from the key given by @SerializedName, building
 * ProfileInfo, GroupUserInfo2, OwnerInfo and ChannelInfo2 objects for the nested parts. toString
 * walks all of them and delegates to each nested object's toString.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * 채팅 그룹 정보
 */
public class GroupInfo {

    @SerializedName("best")
    public Boolean best;

    @SerializedName("unreadMessageCount")
    public Integer unreadMessageCount;

    /**
     * Gson builds this List from a JSON array. An absent key leaves it null, not empty, so it
     * needs a null check before any iteration.
     */
    @SerializedName("profileInfoList")
    public List<ProfileInfo> profileInfoList;

    @SerializedName("groupId")
    public String groupId;

    /**
     * Gson builds this from the nested JSON object under groupUserInfo, and leaves it null when
     * that object is absent.
     */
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

    /**
     * The lastMessage fields are flat and prefixed, and they carry the same kinds of values that
     * ChatMessage holds nested: content, guid, seq, channelId, attribute, type, subType and
     * optional.
     */
    @SerializedName("lastMessageContent")
    public String lastMessageContent;

    /**
     * lastMessageOccurred is a Long object, so it is null when the JSON gives no value.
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

    @SerializedName("lastMessageType")
    public String lastMessageType;

    @SerializedName("lastMessageSubType")
    public String lastMessageSubType;

    @SerializedName("lastMessageOptional")
    public String lastMessageOptional;

    @SerializedName("ownerInfo")
    public OwnerInfo ownerInfo;

    /**
     * maxMemberCount and memberCount are independent values from the JSON, and nothing here checks
     * one against the other.
     */
    @SerializedName("maxMemberCount")
    public Integer maxMemberCount;

    @SerializedName("dateCreated")
    public Long dateCreated;

    @SerializedName("pushStatus")
    public Boolean pushStatus;

    @SerializedName("version")
    public Integer version;

    @SerializedName("gameCode")
    public String gameCode;

    /**
     * Holds one ChannelInfo2 per element of the JSON array, each with its own unread count and
     * read position.
     */
    @SerializedName("channelInfoList")
    public List<ChannelInfo2> channelInfoList;

    @Override
    public String toString() {
        // Lists and nested objects are null-guarded: a null groupUserInfo or ownerInfo prints Null
        // with a capital N, while a null list prints null. Non-null lists go through
        // Arrays.toString on toArray(), which prints the elements in list order, each through its
        // own toString, inside square brackets.
        return "{" +
                "best=" + best + '\'' +
                ", unreadMessageCount=" + unreadMessageCount + '\'' +
                ", profileInfoList=" + (profileInfoList != null ? Arrays.toString(profileInfoList.toArray()) : "null") + '\'' +
                ", groupId=" + groupId + '\'' +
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
                ", ownerInfo=" + (ownerInfo != null ? ownerInfo.toString() : "Null") + '\'' +
                ", maxMemberCount=" + maxMemberCount + '\'' +
                ", dateCreated=" + dateCreated + '\'' +
                ", pushStatus=" + pushStatus + '\'' +
                ", version=" + version +
                ", channelInfoList=" + (channelInfoList != null ? Arrays.toString(channelInfoList.toArray()) : "null") + '\'' +
                "} " + super.toString();
    }
}
