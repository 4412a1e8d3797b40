/*
 * Gson-mapped full profile of one group member, covering game identity, server, class, role, and
 * join and logout times. It extends BaseResponse, so Gson also fills any fields declared there
 * from the same JSON object. Every field is boxed or a String, so an absent key leaves null.
 */
package app.chat.model;

import app.chat.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GroupUserDetail extends BaseResponse {
    @SerializedName("groupUserId")
    public String groupUserId;
    @SerializedName("gameCode")
    public String gameCode;
    @SerializedName("gameUserId")
    public String gameUserId;
    @SerializedName("characterName")
    public String characterName;
    @SerializedName("serverName")
    public String serverName;
    @SerializedName("profileImageUrl")
    public String profileImageUrl;
    @SerializedName("intro")
    public String intro;
    @SerializedName("className")
    public String className;
    @SerializedName("groupUserRole")
    public String groupUserRole;
    @SerializedName("dateLastLogout")
    public Long dateLastLogout;
    @SerializedName("dateJoined")
    public Long dateJoined;
    @SerializedName("npUserId")
    public String npUserId;
    @SerializedName("gameAccountId")
    public String gameAccountId;
    /**
     * serverId is Integer here but String in GroupUserInfo, so a value copied between the two
     * needs conversion.
     */
    @SerializedName("serverId")
    public Integer serverId;
    @SerializedName("characterId")
    public String characterId;


    /**
     * Prints each declared field, numeric and null ones included, wrapped in quotes like strings,
     * and leaves inherited BaseResponse fields out.
     */
    @Override
    public String toString() {
        return "{" +
                "groupUserId='" + groupUserId + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", intro='" + intro + '\'' +
                ", className='" + className + '\'' +
                ", groupUserRole='" + groupUserRole + '\'' +
                ", dateLastLogout='" + dateLastLogout + '\'' +
                ", dateJoined='" + dateJoined + '\'' +
                ", npUserId='" + npUserId + '\'' +
                ", gameAccountId='" + gameAccountId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", characterId='" + characterId +
                '}';
    }
}
