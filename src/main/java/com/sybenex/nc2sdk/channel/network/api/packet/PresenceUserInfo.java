/*
 * Deprecated, package-private notification for "/Presence/UserInfo" that holds a user's id,
 * center, name, status and a list of info strings, kept in public fields with getters and setters.
 * The Provider creates an instance without reading the parser, so the fields stay null or zero and
 * the list stays empty unless set afterwards. toString prints every field in one line.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@Deprecated
class PresenceUserInfo extends Notification {

    public static final String NAME = "/Presence/UserInfo";

    public String mUserId;
    public int mUserCenter;
    public String mUserName;
    public String mStatus;
    /**
     * Starts as an empty list and has no setter. getUserInfoList returns this same list object, so
     * callers add entries through it.
     */
    public List<String> mUserInfoList = new ArrayList<String>();

    public PresenceUserInfo() {
        super(NAME);
    }

    public String getUserId() {
        return mUserId;
    }

    public int getUserCenter() {
        return mUserCenter;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getStatus() {
        return mStatus;
    }

    public List<String> getUserInfoList() {
        return mUserInfoList;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserCenter(int userCenter) {
        mUserCenter = userCenter;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, so an empty list shows as [].
        return "PresenceUserInfo{" +
                "mUserId='" + mUserId + '\'' +
                ", mUserCenter=" + mUserCenter +
                ", mUserName='" + mUserName + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mUserInfoList=" + mUserInfoList +
                '}';
    }

    public static class Provider implements NotificationProvider {
        @Override
        public Notification parseNotification(XmlPullParser parser, String id) throws Exception {
            Notification notification = new PresenceUserInfo();
            notification.setResponseData(id);
            return notification;
        }
    }

}
