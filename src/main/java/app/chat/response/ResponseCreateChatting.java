/*
 * Carries the reply to creating a chat. Gson fills each public field from the JSON key named in
 * its annotation, and leaves any absent key as null, because every field is a String, a boxed
 * number or Boolean, an object or a List. One object holds the group's identity, a summary of its
 * latest message, owner and limits, and two nested lists of profiles and channels. toString
 * renders most of these fields on one line and then appends the base response's own text.
 */
package app.chat.response;

import app.chat.model2.ChannelInfo2;
import app.chat.model2.GroupUserInfo2;
import app.chat.model2.OwnerInfo;
import app.chat.model2.ProfileInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ResponseCreateChatting extends BaseResponse {
    /**
     * Group key of the reply; it stays null when the JSON omits it, the same as every other field
     * here.
     */
    @SerializedName("groupId") public String groupId;
    @SerializedName("groupUserInfo") public GroupUserInfo2 groupUserInfo;
    @SerializedName("channelId") public String channelId;

    @SerializedName("groupType") public String groupType;
    @SerializedName("gameChannelType") public String gameChannelType;
    @SerializedName("name") public String name;
    /**
     * A boxed Integer, so a missing count reads as null rather than 0; unboxing it into an int
     * without a check throws NullPointerException.
     */
    @SerializedName("memberCount") public Integer memberCount;
    @SerializedName("profileType") public String profileType;
    @SerializedName("groupImageUrl") public String groupImageUrl;
    @SerializedName("gameGuildId") public String gameGuildId;
    @SerializedName("intro") public String intro;

    @SerializedName("invitableAll") public Boolean invitableAll;
    @SerializedName("lastMessageContent") public String lastMessageContent;
    /**
     * Stored exactly as the number arrives in the JSON; nothing in this class converts or checks
     * it.
     */
    @SerializedName("lastMessageOccurred")
    public Long lastMessageOccurred;
    @SerializedName("lastMessageChannelId") public String lastMessageChannelId;
    @SerializedName("lastMessageGuid") public String lastMessageGuid;
    /**
     * Also boxed, so callers must tell a missing sequence (null) apart from a real 0.
     */
    @SerializedName("lastMessageSeq") public Integer lastMessageSeq;
    @SerializedName("lastMessageAttribute") public String lastMessageAttribute;
    @SerializedName("lastMessageOptional") public String lastMessageOptional;
    @SerializedName("lastMessageType") public String lastMessageType;
    @SerializedName("lastMessageSubType") public String lastMessageSubType;

    @SerializedName("ownerInfo") public OwnerInfo ownerInfo;
    @SerializedName("maxMemberCount") public Integer maxMemberCount;
    @SerializedName("dateCreated") public Long dateCreated;
    /**
     * Has three states: true, false, or null when the reply leaves the key out.
     */
    @SerializedName("pushStatus") public Boolean pushStatus;

    @SerializedName("gameCode")
    public String gameCode;

    /**
     * Null when the key is absent, but an empty list when the JSON holds an empty array; callers
     * must check for both.
     */
    @SerializedName("profileInfoList")
    public List<ProfileInfo> profileInfoList;

    @SerializedName("channelInfoList")
    public List<ChannelInfo2> channelInfoList;
    /**
     * Each value prints as name=value followed by a single-quote character; a null reference
     * prints as null.
     */
    @Override
    public String toString() {
        // With groupId "g1" and every other field null, the text begins
        // ResponseCreateChatting{groupId=g1', groupUserInfo=null', channelId=null' and ends with
        // the brace, a space and the base text.
        return "ResponseCreateChatting{" +
                "groupId=" + groupId + '\'' +
                ", groupUserInfo=" + (groupUserInfo != null ? groupUserInfo.toString() : "null") + '\'' +
                ", channelId=" + channelId + '\'' +
                ", groupType=" + groupType + '\'' +
                ", name=" + name + '\'' +
                ", memberCount=" + memberCount + '\'' +
                ", profileType=" + profileType + '\'' +
                ", groupImageUrl=" + groupImageUrl + '\'' +
                ", intro=" + intro + '\'' +
                ", invitableAll=" + invitableAll + '\'' +
                ", lastMessageContent=" + lastMessageContent + '\'' +
                ", lastMessageOccurred=" + lastMessageOccurred + '\'' +
                ", lastMessageChannelId=" + lastMessageChannelId + '\'' +
                ", lastMessageGuid=" + lastMessageGuid + '\'' +
                ", lastMessageSeq=" + lastMessageSeq + '\'' +
                ", lastMessageAttribute=" + lastMessageAttribute + '\'' +
                ", lastMessageOptional=" + (lastMessageOptional != null ? lastMessageOptional.toString() : "null") + '\'' +
                ", lastMessageType=" + lastMessageType + '\'' +
                ", lastMessageSubType=" + lastMessageSubType + '\'' +
                ", ownerInfo=" + (ownerInfo != null ? ownerInfo.toString() : "null") + '\'' +
                ", maxMemberCount=" + maxMemberCount + '\'' +
                ", dateCreated=" + dateCreated + '\'' +
                ", pushStatus=" + pushStatus + '\'' +
                ", gameCode=" + gameCode + '\'' +
                ", profileInfoList=" + (profileInfoList != null ? profileInfoList.toString() : "null") +
                ", channelInfoList=" + (channelInfoList != null ? channelInfoList.toString() : "null") +
                '}' + " " + super.toString();
    }
}
