/*
 * Full description of one chat group, filled field by field from JSON by Gson: group settings, a
 * GroupMember entry, owner details, a summary of the latest message, and nested profile and
 * channel lists. Every field is a boxed or reference type, so a key absent from the reply leaves
 * its field null rather than zero or false.
 */
package app.chat.response;

import app.chat.model2.ChannelInfo2;
import app.chat.model2.GroupMember;
import app.chat.model2.OwnerInfo;
import app.chat.model2.ProfileInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GroupInfoResponse extends BaseResponse {

    @SerializedName("groupId")
    public String groupId;

    /**
     * Nested GroupMember object; it stays null when the reply lacks the key, so check it before
     * dereferencing.
     */
    @SerializedName("groupUserInfo")
    public GroupMember groupUserInfo;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("groupType")
    public String groupType;

    @SerializedName("gameChannelType")
    public String gameChannelType;

    @SerializedName("name")
    public String name;

    /**
     * memberCount is stored as sent; this class never compares it with maxMemberCount.
     */
    @SerializedName("memberCount")
    public Integer memberCount;

    @SerializedName("profileType")
    public String profileType;

    @SerializedName("groupImageUrl")
    public String groupImageUrl;

    @SerializedName("intro")
    public String intro;

    @SerializedName("gameGuildId")
    public String gameGuildId;

    @SerializedName("invitableAll")
    public Boolean invitableAll;

    /**
     * unreadMessageCount is an Integer, so null (key absent) differs from an explicit 0 unread.
     */
    @SerializedName("unreadMessageCount")
    public Integer unreadMessageCount;

    /**
     * The lastMessage fields summarize one message and are filled independently, so a reply that
     * omits some keys leaves a partial summary.
     */
    @SerializedName("lastMessageContent")
    public String lastMessageContent;

    /**
     * lastMessageOccurred and dateCreated are Long values whose unit this class does not fix.
     */
    @SerializedName("lastMessageOccurred")
    public Long lastMessageOccurred;

    @SerializedName("lastMessageChannelId")
    public String lastMessageChannelId;

    @SerializedName("lastMessageGuid")
    public String lastMessageGuid;

    /**
     * lastMessageSeq is an Integer here while SendMessageResponse.seq is a String, so comparing
     * the two needs a conversion.
     */
    @SerializedName("lastMessageSeq")
    public Integer lastMessageSeq;

    @SerializedName("lastMessageAttribute")
    public String lastMessageAttribute;

    @SerializedName("lastMessageOptional")
    public String lastMessageOptional;

    @SerializedName("lastMessageType")
    public String lastMessageType;

    @SerializedName("lastMessageSubType")
    public String lastMessageSubType;

    /**
     * Nested OwnerInfo object, printed through its own toString.
     */
    @SerializedName("ownerInfo")
    public OwnerInfo ownerInfo;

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

    @SerializedName("best")
    public Boolean best;

    /**
     * profileInfoList and channelInfoList are lists that Gson builds from ProfileInfo and
     * ChannelInfo2 entries; an absent key leaves them null, not empty.
     */
    @SerializedName("profileInfoList")
    public List<ProfileInfo> profileInfoList;

    @SerializedName("channelInfoList")
    public List<ChannelInfo2> channelInfoList;

    /**
     * Builds a single-line dump of the group, checking each nested object and list for null before
     * calling its toString, then appends BaseResponse.toString so the error fields come last.
     */
    @Override
    public String toString() {
        return "ResponseGroupInfo{" +
                "groupId=" + groupId +
                '\'' + ", groupUserInfo=" + (groupUserInfo != null ? groupUserInfo.toString() : "null") +
                '\'' + ", channelId=" + channelId +
                '\'' + ", groupType=" + groupType +
                '\'' + ", name=" + name +
                '\'' + ", memberCount=" + memberCount +
                '\'' + ", profileType=" + profileType +
                '\'' + ", groupImageUrl=" + groupImageUrl +
                '\'' + ", intro=" + intro +
                '\'' + ", invitableAll=" + invitableAll +
                '\'' + ", unreadMessageCount=" + unreadMessageCount +
                '\'' + ", lastMessageContent=" + lastMessageContent +
                '\'' + ", lastMessageOccurred=" + lastMessageOccurred +
                '\'' + ", lastMessageChannelId=" + lastMessageChannelId +
                '\'' + ", lastMessageGuid=" + lastMessageGuid +
                '\'' + ", lastMessageSeq=" + lastMessageSeq +
                '\'' + ", lastMessageAttribute=" + lastMessageAttribute +
                '\'' + ", lastMessageOptional=" + (lastMessageOptional != null ? lastMessageOptional.toString() : "null") +
                '\'' + ", lastMessageType=" + lastMessageType +
                '\'' + ", lastMessageSubType=" + lastMessageSubType +
                '\'' + ", ownerInfo=" + (ownerInfo != null ? ownerInfo.toString() : "null") +
                '\'' + ", maxMemberCount=" + maxMemberCount +
                '\'' + ", dateCreated=" + dateCreated +
                '\'' + ", pushStatus=" + pushStatus +
                '\'' + ", version=" + version +
                '\'' + ", gameCode=" + gameCode +
                '\'' + ", best=" + best +
                '\'' + ", unreadMessageCount=" + unreadMessageCount +
                '\'' + ", profileInfoList=" + (profileInfoList != null ? profileInfoList.toString() : "null") +
                ", channelInfoList=" + (channelInfoList != null ? channelInfoList.toString() : "null") +
                "} " + super.toString();
    }
}
