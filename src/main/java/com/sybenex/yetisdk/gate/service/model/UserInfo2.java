/*
 * Notification for the user info path, with public fields plus getters and setters for user id,
 * name, status, center and an info list. Its parser converts the XML text to JSON, passes the
 * Member object to two helpers when one is present, and stores the whole object as a string in the
 * content. The parser does not fill the typed fields, so they keep their defaults unless they are
 * set elsewhere.
 */
package com.sybenex.yetisdk.gate.service.model;

import com.sybenex.yetisdk.gate.packet.Notification2;
import com.sybenex.yetisdk.provider.NotificationProvider2;
import com.sybenex.yetisdk.util.ResponseParser;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UserInfo2 extends Notification2 {
    public static final String PATH = "/Presence/UserInfo";

    public String userId;
    public String userName;
    public String status;
    public int userCenter;
    /**
     * Starts as an empty list, so getUserInfoList returns null only if this public field is
     * reassigned.
     */
    public List<String> userInfoList = new ArrayList<>();
    public JsonObject memberXml;

    public UserInfo2() {
        super(PATH);
    }

    public String getStatus() {
        return status;
    }

    public int getUserCenter() {
        return userCenter;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getUserInfoList() {
        return userInfoList;
    }

    public String getUserName() {
        return userName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserCenter(int userCenter) {
        this.userCenter = userCenter;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static class UserInfoParser implements NotificationProvider2 {
        @Override
        public Notification2 parseNotification(XmlPullParser parser, String xml) throws Exception {
            UserInfo2 instance = new UserInfo2();

            JsonObject object = JsonParser.fromXml(xml);
            if(object.has("Member")) {
                JsonObject member = object.getJsonObject("Member");

                // The helpers' return values are not used, so any effect on the stored content
                // comes from changes they make to member. Without a Member key the JSON is stored
                // as parsed.
                ResponseParser.fixPermissions(member);
                ResponseParser.setAccountId(member, false);
            }

            instance.setContent(object.toString());

            return instance;
        }
    }

    /**
     * Shows only the typed fields, not the JSON content or memberXml.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "mUserId='" + userId + '\'' +
                ", mUserCenter=" + userCenter +
                ", mUserName='" + userName + '\'' +
                ", mStatus='" + status + '\'' +
                ", mUserInfoList=" + userInfoList +
                '}';
    }
}
