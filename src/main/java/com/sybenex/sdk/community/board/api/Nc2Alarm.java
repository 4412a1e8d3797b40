/*
 * Models one notification entry and offers static calls that list, count, mark read and delete
 * notifications through the Ne network layer. Each call builds an NeWork from an Api constant and
 * key-value params via makeWork. With no callback the call blocks and returns the wrapped
 * response; with a callback it is queued, returns null, and the result arrives only through the
 * callback. The static block registers AlarmParser for the list, count and get-configuration types
 * when the class is initialized. Nested classes model the list envelope, users, message links,
 * counts and configuration payloads.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.parser.AlarmParser;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.utils.LocaleUtils;

import java.util.Arrays;

public class Nc2Alarm extends Nc2Api {

    static {
        // Runs once during class initialization, before any static method here executes, so these
        // types are registered before the first request built by this class.
        Nc2Parser.addParser(AlarmList.class, new AlarmParser());
        Nc2Parser.addParser(AlarmCount[].class, new AlarmParser());
        Nc2Parser.addParser(AlarmGetConfiguration.class, new AlarmParser());
    }

    public boolean isNotiGroup;
    public long id;
    public AlarmUser publisher;
    public AlarmUser subscriber;
    public boolean isNew;
    public String proposalId;
    public String msg;
    public AlarmMessageLink msgLink;
    public String statisticParam;
    public String thumbnailUrl;
    public String onErrorUrl;
    public String createDatetime;
    /**
     * Kept as a string, unlike the long serverMillisec in AlarmList.
     */
    public String createMillisec;
    public int msgType;
    public String readOrUnread;
    /**
     * Not included in toString.
     */
    public String filter;

    public static Nc2ApiResponse<Boolean> delete(long notiId) {
        return delete(notiId, null);
    }

    /**
     * Sends notice_id as the decimal string of notiId, so 42 becomes "42"; a null callback selects
     * the blocking path.
     */
    public static Nc2ApiResponse<Boolean> delete(long notiId, Nc2ApiCallback<Boolean> apiCallback) {
        NeWork work = makeWork(Api.AlarmDelete, apiCallback,
                "notice_id", String.valueOf(notiId));

        // In the blocking branch, postWork waits and its raw response is wrapped. The async branch
        // returns null, and the result reaches only apiCallback.
        if (apiCallback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    public static Nc2ApiResponse<Nc2Alarm[]> getAll(boolean markAsRead) {
        return getAll(markAsRead, null);
    }

    /**
     * Sends mark_as_read as "true" or "false", the notification filter name from
     * RuntimeEnvironment, and the current locale converted to an IETF language tag.
     */
    public static Nc2ApiResponse<Nc2Alarm[]> getAll(boolean markAsRead, Nc2ApiCallback<Nc2Alarm[]> apiCallback) {
        final String IETFLanguageTag = LocaleUtils.getIETFLanguageTag(CommunityCore.getLocale());

        NeWork work = makeWork(
                Api.AlarmAll,
                apiCallback,
                "mark_as_read", String.valueOf(markAsRead),
                "filter", RuntimeEnvironment.NOTIFICATION_FILTER_NAME,
                "language", IETFLanguageTag
        );
        if (apiCallback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    public static Nc2ApiResponse<Integer> getCount() {
        return getCount(null);
    }

    /**
     * Sends the same filter value as getAll.
     */
    public static Nc2ApiResponse<Integer> getCount(Nc2ApiCallback<Integer> apiCallback) {
        NeWork work = makeWork(Api.AlarmCount, apiCallback,
                "filter", RuntimeEnvironment.NOTIFICATION_FILTER_NAME);

        if (apiCallback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    public static Nc2ApiResponse<Boolean> markAsRead(long notiId) {
        return markAsRead(notiId, null);
    }

    /**
     * Same request shape as delete, but sent to AlarmMarkAsRead.
     */
    public static Nc2ApiResponse<Boolean> markAsRead(long notiId, Nc2ApiCallback<Boolean> apiCallback) {
        NeWork work = makeWork(Api.AlarmMarkAsRead, apiCallback,
                "notice_id", String.valueOf(notiId));

        if (apiCallback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    @Override
    public String toString() {
        return "Nc2Alarm{" +
                "isNotiGroup=" + isNotiGroup +
                ", id=" + id +
                ", publisher=" + publisher +
                ", subscriber=" + subscriber +
                ", isNew=" + isNew +
                ", proposalId='" + proposalId + '\'' +
                ", msg='" + msg + '\'' +
                ", msgLink=" + msgLink +
                ", statisticParam='" + statisticParam + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", onErrorUrl='" + onErrorUrl + '\'' +
                ", createDatetime='" + createDatetime + '\'' +
                ", createMillisec='" + createMillisec + '\'' +
                ", msgType=" + msgType +
                ", readOrUnread='" + readOrUnread + '\'' +
                '}';
    }

    /**
     * Envelope of a list response: owner, total count, server time values and the entries.
     */
    public static class AlarmList {
        public String ownerId;
        public int totalCount;
        public long serverDatetime;
        public long serverMillisec;
        /**
         * Printed with Arrays.toString, which shows each entry through Nc2Alarm.toString.
         */
        public Nc2Alarm[] notiList;

        @Override
        public String toString() {
            return "AlarmList{" +
                    "ownerId='" + ownerId + '\'' +
                    ", totalCount=" + totalCount +
                    ", serverDatetime=" + serverDatetime +
                    ", serverMillisec=" + serverMillisec +
                    ", notiList=" + Arrays.toString(notiList) +
                    '}';
        }
    }

    /**
     * Publisher or subscriber of a notification. serverId is a String here, unlike the int in
     * BSession.Nc2GameInfo.
     */
    public static class AlarmUser {
        public String id;
        public String nickname;
        public String characterId;
        public String characterName;
        public String gameId;
        public String gameName;
        public String serverId;
        public String serverName;
        public String note;

        @Override
        public String toString() {
            return "AlarmUser{" +
                    "id='" + id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", characterId='" + characterId + '\'' +
                    ", characterName='" + characterName + '\'' +
                    ", gameId='" + gameId + '\'' +
                    ", gameName='" + gameName + '\'' +
                    ", serverId='" + serverId + '\'' +
                    ", serverName='" + serverName + '\'' +
                    ", note='" + note + '\'' +
                    '}';
        }
    }

    /**
     * Link strings attached to a message; printed through Nc2Alarm.toString.
     */
    public static class AlarmMessageLink {
        public String web;
        public String ingame;
        public String mobile;
        public String mobileApp;

        @Override
        public String toString() {
            return "AlarmMessageLink{" +
                    "web='" + web + '\'' +
                    ", ingame='" + ingame + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", mobileApp='" + mobileApp + '\'' +
                    '}';
        }
    }

    /**
     * Notification count for one target category; AlarmParser is registered for arrays of this
     * type.
     */
    public static class AlarmCount {
        public String targetCategory;
        public int notiCount;
        @Override
        public String toString() {
            return "AlarmCount{" +
                    "targetCategory='" + targetCategory + '\'' +
                    ", notiCount=" + notiCount +
                    '}';
        }
    }

    /**
     * Receive settings: an overall flag plus main and sub category lists.
     */
    public static class AlarmGetConfiguration {
        public boolean receive;
        public long allCategoryNo;
        public MainAlarmCategory[] mainCategoryList;
        public SubAlarmCategory[] subCategoryList;

        /**
         * A non-static inner class, so each instance is tied to an enclosing
         * AlarmGetConfiguration.
         */
        public class MainAlarmCategory {
            public long mainCategoryNo;
            public String title;
            public boolean receive;
            public String tooltip;

            @Override
            public String toString() {
                return "MainAlarmCategory{" +
                        "mainCategoryNo=" + mainCategoryNo +
                        ", title='" + title + '\'' +
                        ", receive=" + receive +
                        ", tooltip='" + tooltip + '\'' +
                        '}';
            }
        }

        public class SubAlarmCategory {
            public long subCategoryNo;
            public String title;
            public boolean receive;
            public String tooltip;

            @Override
            public String toString() {
                return "SubAlarmCategory{" +
                        "subCategoryNo=" + subCategoryNo +
                        ", title='" + title + '\'' +
                        ", receive=" + receive +
                        ", tooltip='" + tooltip + '\'' +
                        '}';
            }
        }
    }

    /**
     * Holds server time strings and the lists of received and rejected categories.
     */
    public static class AlarmPutConfiguration {
        public String serverDateTime;
        public String serverMillisec;
        public AlarmCategory[] adReceiveList;
        public AlarmCategory[] adRejectList;

        /**
         * A non-static inner class, so each instance is tied to an enclosing
         * AlarmPutConfiguration.
         */
        public class AlarmCategory {
            public long categoryNo;
            public String mainCategory;
            public String subCategory;

            @Override
            public String toString() {
                return "AlarmCategory{" +
                        "categoryNo=" + categoryNo +
                        ", mainCategory='" + mainCategory + '\'' +
                        ", subCategory='" + subCategory + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "AlarmPutConfiguration{" +
                    "serverDateTime='" + serverDateTime + '\'' +
                    ", serverMillisec='" + serverMillisec + '\'' +
                    ", adReceiveList=" + Arrays.toString(adReceiveList) +
                    ", adRejectList=" + Arrays.toString(adRejectList) +
                    '}';
        }
    }


}
