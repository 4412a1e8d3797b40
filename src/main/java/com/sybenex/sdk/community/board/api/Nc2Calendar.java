/*
 * Holds one schedule entry of the in-game calendar and provides static calls that build and send
 * its network requests. Every request starts from builder(), which attaches a JSON content type
 * and an AuthData header carrying Base64-encoded identity of the current app and, when session
 * game data exists, of the player's account, server, character and clan. Each request method then
 * adds its own parameters and either queues the work asynchronously with the given callback and
 * returns null, or, when the callback is null, calls postWork and returns its response. convert()
 * maps an Nc2Event onto the same fields, and getInvitedMembers() indexes invitation status by
 * character id.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.utils.CalendarUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 일정달력 데이터
 */
public class Nc2Calendar {

    /**
     * Creates a request builder for the given endpoint with the shared headers, and every request
     * method in this class starts here, so a header change applies to all of them. The header JSON
     * always carries "app"; the account, server, character, clan and store keys are added only
     * when BSession reports game data, otherwise the header holds just the app key.
     */
    public static Nc2NeApi.Builder builder(Api api) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(api);

        JSONObject headerJsonObject = new JSONObject();
        try {
            headerJsonObject.put("app", RuntimeEnvironment.GAMEDATA_GAME_KEY);
            if (BSession.hasGameData()) {
                headerJsonObject.put("account_id", BSession.get().getGameAccountId());
                // serverId is turned into a string first, so the JSON value is a string rather
                // than a number.
                headerJsonObject.put("server_id", String.valueOf(BSession.get().getGameInfo().serverId));
                headerJsonObject.put("character_id", BSession.get().getGameInfo().characterId);
                headerJsonObject.put("clan_id", BSession.get().getGameInfo().groupId);
                headerJsonObject.put("store", RuntimeEnvironment.PLATFORM);
                // Checking for null keeps the age key absent when BUILD_AGE is not set instead of
                // attempting to put a null value.
                if (RuntimeEnvironment.BUILD_AGE != null) {
                    headerJsonObject.put("age", RuntimeEnvironment.BUILD_AGE);
                }
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the builder is still returned, with a header holding
            // whatever keys were put before the failure.
            CLog.e(e);
        }

        builder.addHeader("Content-Type", "application/json");
        // NO_WRAP keeps the Base64 output on one line, as a single HTTP header value needs;
        // getBytes() without a charset uses the platform default.
        builder.addHeader("AuthData", new String(android.util.Base64.encode(headerJsonObject.toString().getBytes(), android.util.Base64.NO_WRAP)));

        return builder;
    }

    /**
     * Result type of token().
     */
    public static class Token {
        public String tokenId;
        public String uploadUrl;
        public String fileInfoUrl;
    }

    /**
     * Identifies a user by server and character id; it serves as the schedule writer and as an
     * invitation target, and getInvitedMembers() keys its map on characterId.
     */
    public static class CalendarUser {
        public String target;
        public String serverId;
        public String characterId;

        @Override
        public String toString() {
            return "CalendarUser{" +
                    "target='" + target + '\'' +
                    ", serverId='" + serverId + '\'' +
                    ", characterId='" + characterId + '\'' +
                    '}';
        }
    }

    /**
     * File ids of a schedule, with deleted ids kept in a separate set from the current ones.
     */
    public static class AttachmentFile {
        public Set<String> fileIds;
        public Set<String> deletedFileIds;
    }

    /**
     * status is the per-invitee value that getInvitedMembers() copies into its map.
     */
    public static class InvitationInfo {
        public String level;
        public String characterName;
        public int status;

        @Override
        public String toString() {
            return "InvitationInfo{" +
                    "level='" + level + '\'' +
                    ", characterName='" + characterName + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * One invitation of a schedule; targetKey and invitationInfo must both be non-null for
     * getInvitedMembers() to read it.
     */
    public static class Invitation {
        public String id;
        public CalendarUser targetKey;
        public InvitationInfo invitationInfo;
        public String normalScheduleId;

        @Override
        public String toString() {
            return "Invitation{" +
                    "id='" + id + '\'' +
                    ", targetKey=" + targetKey +
                    ", invitationInfo=" + invitationInfo +
                    ", normalScheduleId='" + normalScheduleId + '\'' +
                    '}';
        }
    }

    /**
     * Counts returned by getInvitationSummary().
     */
    public static class InvitationSummary {
        public int total;
        public int accepted;
        public int rejected;

        @Override
        public String toString() {
            return "InvitationSummary{" +
                    "total=" + total +
                    ", accepted=" + accepted +
                    ", rejected=" + rejected +
                    '}';
        }
    }

    /**
     * start, end and registeredDate are strings; convert() fills them through CalendarUtil
     * timestamp conversions rather than storing Date objects.
     */
    public String id;
    public String app;
    public String type;
    public String start;
    public String end;
    public String registeredDate;
    public String title;
    public String content;
    public String link;
    public String writerName;
    public CalendarUser writer;
    public Invitation[] invitations;
    public InvitationSummary invitationSummary;
    public AttachmentFile attachementFile;
    public boolean hasInvitation;

    /**
     * Created lazily and filled only by getInvitedMembers(); toString() prints it, so it shows
     * null until that method has run once.
     */
    private Map<String, Integer> invitedMembers;

    /**
     * Builds a schedule view of an Nc2Event: promotionId becomes the id as a string, type is fixed
     * to "EVENT", and the start and end dates go through CalendarUtil into calendar timestamps.
     * Fields with no event counterpart, such as app, writer, invitations and hasInvitation, keep
     * their defaults of null or false.
     */
    public static Nc2Calendar convert(Nc2Event event) {
        Nc2Calendar calendar = new Nc2Calendar();

        calendar.id = String.valueOf(event.promotionId);
        calendar.type = "EVENT";
        calendar.start = CalendarUtil.nc2EventTimestampToCalendarTimestamp(event.startDate);
        calendar.end = CalendarUtil.nc2EventTimestampToCalendarTimestamp(event.endDate);

        try {
            // registerDate is a string holding a number; when it is null or not a valid long,
            // Long.parseLong throws NumberFormatException, which is logged, leaving registeredDate
            // null while the rest of the conversion continues.
            calendar.registeredDate = CalendarUtil.nc2EventRegisterDateToCalendarTimestamp(Long.parseLong(event.registerDate));
        } catch (NumberFormatException e) {
            CLog.e(e);
        }

        calendar.link = event.appUrl;
        calendar.title = event.title;
        calendar.content = event.description;

        return calendar;
    }

    /**
     * Maps each invitee's characterId to its invitation status. The map is created once and
     * reused, and each call puts entries without clearing, so a later call overwrites the status
     * for the same character and keeps entries added by earlier calls. Two invitations with the
     * same characterId leave the status of the later one in the array.
     */
    public Map<String, Integer> getInvitedMembers() {
        if (invitedMembers == null) {
            invitedMembers = new Hashtable<>();
        }
        // With no invitations the existing map is returned unchanged, which is empty on the first
        // call.
        if (invitations == null) {
            return invitedMembers;
        }

        for (Invitation invitation : invitations) {
            // Hashtable rejects null keys, so an invitation whose targetKey.characterId is null
            // throws NullPointerException here; a null targetKey or invitationInfo fails the same
            // way.
            invitedMembers.put(invitation.targetKey.characterId, invitation.invitationInfo.status);
        }

        return invitedMembers;
    }

    /**
     * 토큰 생성
     * @param callBack
     */
    public static NeNetworkResponse<Token> token(NeNetworkCallBack<Token> callBack) {
        // Passing a callback sends the work through postWorkAsync and returns null, leaving the
        // result to the callback; passing null calls postWork and returns its response. Every
        // other request method here follows the same choice.
        Nc2NeApi.Builder builder = builder(Api.CalendarCreateToken);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    /**
     * 지정한 month의 1일부터 endDay까지의 일정 목록을 가져옵니다.
     * @param year
     * @param month
     * @param endDay
     * @param callBack
     */
    public static NeNetworkResponse<Nc2Calendar[]> getMonthlySchedules(int year, int month, int endDay, NeNetworkCallBack<Nc2Calendar[]> callBack) {
        return getMonthlySchedules(year, month, endDay, false, callBack);
    }

    /**
     * 지정한 month의 1일부터 endDay까지의 일정 목록을 가져옵니다.
     * @param year
     * @param month
     * @param endDay
     * @param includeAll 기간이 전달한 month에 속하지 않더라도 일부분에라도 걸치는 일정을 가져옵니다.
     * @param callBack
     */
    public static NeNetworkResponse<Nc2Calendar[]> getMonthlySchedules(int year, int month, int endDay, boolean includeAll, NeNetworkCallBack<Nc2Calendar[]> callBack) {
        // Builds a range from 00:00:00.000 on day 1 to 23:59:59.999 on day endDay of the given
        // month in the default locale's calendar, and sends both ends as URL-encoded display
        // strings. For example, month 2 with endDay 28 covers midnight on the first through the
        // last millisecond of the 28th of the second month.
        Nc2NeApi.Builder builder = builder(Api.CalendarSchedules);

        Date startDate;
        Date endDate;
        {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.set(Calendar.YEAR, year);
            // Calendar.MONTH is zero-based, so month 3 is set as 2.
            calendar.set(Calendar.MONTH, month-1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate = calendar.getTime();
            calendar.set(Calendar.MONTH, month-1);
            // Calendar is lenient by default, so an endDay past the month's length, such as 31 in
            // a 30-day month, rolls the end date into the next month rather than failing.
            calendar.set(Calendar.DAY_OF_MONTH, endDay);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            endDate = calendar.getTime();
        }
        // The single-argument URLEncoder.encode uses the platform default charset; these two
        // values are encoded here, while create() and modify() pass their time strings as given.
        builder.addParams("start", URLEncoder.encode(CalendarUtil.getCalendarDisplayedTime(startDate)));
        builder.addParams("end", URLEncoder.encode(CalendarUtil.getCalendarDisplayedTime(endDate)));
        // The five-argument form is the only way to send true; the four-argument overload always
        // sends false.
        builder.addParams("includeAll", includeAll);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    /**
     * 일정 생성
     * @param start
     * @param end
     * @param type
     * @param title
     * @param content
     * @param callBack
     */
    public static NeNetworkResponse<Nc2Calendar> create(Date start, Date end, String type, String title, String content, NeNetworkCallBack<Void> callBack) {
        // Converts both Dates with CalendarUtil.getCalendarDisplayedTime, the same format
        // getMonthlySchedules sends, then delegates to the string overload.
        return create(CalendarUtil.getCalendarDisplayedTime(start), CalendarUtil.getCalendarDisplayedTime(end), type, title, content, callBack);
    }

    /**
     * Sends start and end exactly as given, so callers of this overload must already supply the
     * calendar display format.
     */
    public static NeNetworkResponse<Nc2Calendar> create(String start, String end, String type, String title, String content, NeNetworkCallBack<Void> callBack) {
        Nc2NeApi.Builder builder = builder(Api.CalendarSchedulesCreate);
        builder.addParams("start", start);
        builder.addParams("end", end);
        builder.addParams("type", type);
        builder.addParams("title", title);
        builder.addParams("content", content);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    /**
     * 일정 수정
     * @param id
     * @param start
     * @param end
     * @param type
     * @param title
     * @param content
     * @param callBack
     */
    public static NeNetworkResponse<Nc2Calendar> modify(String id, Date start, Date end, String type, String title, String content, NeNetworkCallBack<Void> callBack) {
        // Same Date conversion as the Date form of create(), then delegates with the schedule id
        // to the string overload.
        return modify(id, CalendarUtil.getCalendarDisplayedTime(start), CalendarUtil.getCalendarDisplayedTime(end), type, title, content, callBack);
    }

    /**
     * Every field is added as a parameter alongside id; this class offers no form that sends only
     * the changed fields.
     */
    public static NeNetworkResponse<Nc2Calendar> modify(String id, String start, String end, String type, String title, String content, NeNetworkCallBack<Void> callBack) {
        Nc2NeApi.Builder builder = builder(Api.CalendarSchedulesModify);
        builder.addParams("id", id);
        builder.addParams("start", start);
        builder.addParams("end", end);
        builder.addParams("type", type);
        builder.addParams("title", title);
        builder.addParams("content", content);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    /**
     * 일정 상세정보 가져오기
     * @param id
     * @param callBack
     */
    public static NeNetworkResponse<Nc2Calendar> get(String id, NeNetworkCallBack<Nc2Calendar> callBack) {
        // Fetches one schedule by id with the same synchronous or asynchronous choice as token().
        Nc2NeApi.Builder builder = builder(Api.CalendarSchedulesDetail);
        builder.addParams("id", id);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    /**
     * 일정 삭제
     * @param id
     * @param callBack
     */
    public static NeNetworkResponse<Void> delete(String id, NeNetworkCallBack<Void> callBack) {
        Nc2NeApi.Builder builder = builder(Api.CalendarSchedulesDelete);
        builder.addParams("id", id);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    /**
     * 일정 초대 수락/거절
     * @param id 일정 id
     * @param status 초대 응답 상태
     * @param callBack
     */
    public static NeNetworkResponse<Void> invitation(String id, String status, NeNetworkCallBack<Void> callBack) {
        // status is sent as the caller's string unchanged; this method does not check its value.
        Nc2NeApi.Builder builder = builder(Api.CalendarInvitation);
        builder.addParams("id", id);
        builder.addParams("status", status);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    /**
     * 일정 초대 요약정보 가져오기
     * @param id 일정 id
     * @param callBack
     */
    public static NeNetworkResponse<InvitationSummary> getInvitationSummary(String id, NeNetworkCallBack<InvitationSummary> callBack) {
        Nc2NeApi.Builder builder = builder(Api.CalendarInvitationSummary);
        builder.addParams("id", id);
        if (callBack != null ) {
            builder.setCallBack(callBack);
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        } else {
            return Ne.Companion.get().postWork(builder.toWork());
        }
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null invitations array, and invitedMembers appears
        // only as last filled by getInvitedMembers().
        return "Nc2Calendar{" +
                "id='" + id + '\'' +
                ", app='" + app + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", registeredDate='" + registeredDate + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                ", writerName='" + writerName + '\'' +
                ", writer=" + writer +
                ", invitations=" + Arrays.toString(invitations) +
                ", invitationSummary=" + invitationSummary +
                ", attachementFile=" + attachementFile +
                ", hasInvitation=" + hasInvitation +
                ", invitedMembers=" + invitedMembers +
                '}';
    }
}
