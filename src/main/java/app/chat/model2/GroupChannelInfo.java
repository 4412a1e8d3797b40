/*
 * Describes one chat channel inside a group as Gson parses it: identity and display text, several
 * flags, a snapshot of the latest message, the current user's read position, and group-level
 * counts and settings. Every field is a boxed type or an object, so a key missing from the JSON
 * leaves null rather than zero or false. The nested GroupUserInfo2 is parsed from its own JSON
 * object. toString prints every field in declaration order for logging.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class GroupChannelInfo {
    @SerializedName("groupId")                   public String groupId;
    /**
     * Nested GroupUserInfo2 object parsed from the groupUserInfo key; toString prints it as Null,
     * with a capital N, when it is absent.
     */
    @SerializedName("groupUserInfo")             public GroupUserInfo2 groupUserInfo;
    @SerializedName("channelId")                 public String channelId;
    @SerializedName("channelType")               public String channelType;
    @SerializedName("name")                      public String name;
    @SerializedName("title")                     public String title;
    @SerializedName("subTitle")                  public String subTitle;
    @SerializedName("description")               public String description;
    @SerializedName("pushStatus")                public Boolean pushStatus;
    @SerializedName("inVoiceChat")               public Boolean inVoiceChat;
    @SerializedName("security")                  public Boolean security;

    /**
     * Snapshot of the most recent message, grouped under the lastMessage key prefix; none of these
     * values is derived here, and each is copied straight from the response.
     */
    @SerializedName("lastMessageContent")        public String lastMessageContent;
    /**
     * Declared as a Long rather than an Integer, so values above 2147483647 still fit.
     */
    @SerializedName("lastMessageOccurred")       public Long lastMessageOccurred;
    @SerializedName("lastMessageGuid")           public String lastMessageGuid;
    @SerializedName("lastMessageSeq")            public Integer lastMessageSeq;
    @SerializedName("lastMessageAttribute")      public String lastMessageAttribute;
    @SerializedName("lastMessageOptional")       public String lastMessageOptional;
    @SerializedName("lastMessageType")           public String lastMessageType;
    @SerializedName("lastMessageSubType")        public String lastMessageSubType;

    /**
     * The current user's read state as reported in the JSON; unreadMessageCount is a separate
     * value taken as sent, not computed here from the sequence numbers.
     */
    @SerializedName("userLastReadMessageGuid")   public String userLastReadMessageGuid;
    @SerializedName("userLastReadMessageSeq")          public Integer userLastReadMessageSeq;
    @SerializedName("userLastReadMessageOccurred")     public Long userLastReadMessageOccurred;
    @SerializedName("userReadableMinMessageSeq")     public Integer userReadableMinMessageSeq;
    @SerializedName("unreadMessageCount")      public Integer unreadMessageCount;

    /**
     * Group-level values repeated on each channel record; memberCount and voiceChatMemberCount
     * arrive independently, and nothing in this class keeps them consistent with each other.
     */
    @SerializedName("position")                  public Integer position;
    @SerializedName("based")                     public Boolean based;
    @SerializedName("ownerGroupUserId")          public String ownerGroupUserId;
    @SerializedName("groupType")                 public String groupType;
    @SerializedName("memberCount")               public Integer memberCount;
    @SerializedName("voiceChatMemberCount")      public Integer voiceChatMemberCount;
    @SerializedName("messageLimit")              public Integer messageLimit;
    @SerializedName("banChat")                   public Boolean banChat;
    @SerializedName("viewMessage")               public String viewMessage;


    @Override
    public String toString() {
        // Builds one line in declaration order; null fields render as null through string
        // concatenation, while the nested groupUserInfo goes through its own toString.
        return "{" +
                "groupId='" + groupId + '\'' +
                ", groupUserInfo=" + (groupUserInfo == null ? "Null" : groupUserInfo.toString()) + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelType='" + channelType + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", description='" + description + '\'' +
                ", pushStatus='" + pushStatus + '\'' +
                ", inVoiceChat='" + inVoiceChat + '\'' +
                ", security='" + security + '\'' +
                ", lastMessageContent=" + lastMessageContent + '\'' +
                ", lastMessageOccurred=" + lastMessageOccurred + '\'' +
                ", lastMessageGuid=" + lastMessageGuid + '\'' +
                ", lastMessageSeq=" + lastMessageSeq + '\'' +
                ", lastMessageAttribute=" + lastMessageAttribute + '\'' +
                ", lastMessageOptional=" + lastMessageOptional + '\'' +
                ", lastMessageType=" + lastMessageType + '\'' +
                ", lastMessageSubType=" + lastMessageSubType +  '\'' +
                ", userLastReadMessageGuid=" + userLastReadMessageGuid + '\'' +
                ", userLastReadMessageSeq=" + userLastReadMessageSeq + '\'' +
                ", userLastReadMessageOccurred=" + userLastReadMessageOccurred + '\'' +
                ", userReadableMinMessageSeq=" + userReadableMinMessageSeq + '\'' +
                ", unreadMessageCount=" + unreadMessageCount + '\'' +
                ", position='" + position + '\'' +
                ", based='" + based + '\'' +
                ", ownerGroupUserId='" + ownerGroupUserId + '\'' +
                ", groupType='" + groupType + '\'' +
                ", memberCount='" + memberCount + '\'' +
                ", voiceChatMemberCount='" + voiceChatMemberCount + '\'' +
                ", messageLimit='" + messageLimit + '\'' +
                ", banChat='" + banChat + '\'' +
                ", viewMessage='" + viewMessage +
                '}';
    }
}
