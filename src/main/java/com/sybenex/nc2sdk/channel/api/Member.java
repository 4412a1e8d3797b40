/*
 * Holds one channel member's profile, voice and session fields on top of Target, plus a list of
 * Join records giving the locations where the member is connected. toString lists the fields on
 * one line for logging. Join is an inner, non-static class, so each Join instance needs an
 * enclosing Member instance.
 */
package com.sybenex.nc2sdk.channel.api;

import java.util.Arrays;
import java.util.List;

/**
 * Member 정보입니다.
 */
public class Member extends Target {
    public int userCenter;
    /**
     * Deprecated, but still filled as a public field and still printed by toString.
     */
    @Deprecated
    public String userId;
    @Deprecated
    public String gameAccountId;
    public String userAlias;
    public List<Join> joins;
    public String relayUserId;
    public String intro;
    public int gameClass;
    public int gender;
    /**
     * Printed through Arrays.toString; a null list is shown as null rather than causing a failure.
     */
    public List<String> permissions;
    public String state;
    public int mic;
    public int mBox;
    public int speaker;
    public String serverName;
    public String gameCharacter;
    public int msgSeq;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Member{");
        sb.append("UserCenter=\'").append(userCenter).append('\'');
        sb.append(", UserId=\'").append(userId).append('\'');
        sb.append(", GameAccountId=\'").append(gameAccountId).append('\'');
        sb.append(", UserAlias=\'").append(userAlias).append('\'');
        sb.append(", Permissions=\'").append(permissions == null ? "null" : Arrays.toString(permissions.toArray())).append('\'');
        sb.append(", Joins=\'").append(joins != null ? Arrays.toString(joins.toArray()) : "null").append('\'');
        sb.append(", Mic=\'").append(mic).append('\'');
        sb.append(", Speaker=\'").append(speaker).append('\'');
        sb.append(", RelayUserId=\'").append(relayUserId).append('\'');
        sb.append(", MsgSeq=\'").append(msgSeq);
        sb.append(", Intro=\'").append(intro).append('\'');
        sb.append(", GameClass=\'").append(String.valueOf(gameClass)).append('\'');
        sb.append(", Gender=\'").append(String.valueOf(gender)).append('\'');
        // String.valueOf turns a null serverName into the text null.
        sb.append(", ServerName=\'").append(String.valueOf(serverName)).append('\'');
        sb.append(", GameCharacter=\'").append(gameCharacter).append('\'');
        sb.append(", State=\'").append(state).append('\'');
        sb.append(", MBox=\'").append(String.valueOf(mBox)).append('}');
        return sb.toString();
    }

    /**
     * Member 의 접속한 채널 리스트 정보입니다.
     */
    public class Join {
        /**
         * 접속한 locationId
         */
        public String locationId;

        /**
         * 접속한 appId
         */
        public String appId;

        /**
         * 접속한 userCenter
         */
        public int userCenter;

        /**
         * 접속한 자신의 LocationAlias 정보
         */
        public String locationAlias;

        /**
         * Prints userCenter, appId, locationId and locationAlias on one line; null strings appear
         * as null.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Join{");
            sb.append("UserCenter=").append(userCenter);
            sb.append(", AppId=\'").append(appId).append('\'');
            sb.append(", LocationId=\'").append(locationId).append('\'');
            sb.append(", LocationAlias=").append(locationAlias).append('}');
            return sb.toString();
        }
    }
}
