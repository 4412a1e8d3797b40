/*
 * Holds a user-info notification with user id, center, name, status and a list of info strings,
 * exposed through getters and setters. The constructor registers it under /Channel/UserInfo,
 * although a second name, /Presence/UserInfo, is also declared. Its Provider does not read the
 * parser, so a parsed instance carries only raw response text, with the fields left null or zero
 * and the list empty.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UserInfo extends Notification {
    public static final String NAME = "/Channel/UserInfo";
    public static final String SECOND_NAME = "/Presence/UserInfo";

    public String mUserId;
    public int mUserCenter;
    public String mUserName;
    public String mStatus;
    public List<String> mUserInfoList;

    public UserInfo() {
        super(NAME);

        // The list starts empty rather than null. It has no setter, and getUserInfoList returns
        // this same list, so callers fill it in place.
        mUserInfoList = new ArrayList<>();
    }

    public String getStatus() {
        return mStatus;
    }

    public int getUserCenter() {
        return mUserCenter;
    }

    public String getUserId() {
        return mUserId;
    }

    public List<String> getUserInfoList() {
        return mUserInfoList;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setUserCenter(int userCenter) {
        mUserCenter = userCenter;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "mUserId='" + mUserId + '\'' +
                ", mUserCenter=" + mUserCenter +
                ", mUserName='" + mUserName + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mUserInfoList=" + mUserInfoList +
                '}';
    }

    public static class Provider implements NotificationProvider {

        @Override
        public Notification parseNotification(XmlPullParser parser, String responseData) throws Exception {
            UserInfo userInfo = new UserInfo();
            userInfo.setResponseData(responseData);

            return userInfo;
        }
    }
}
