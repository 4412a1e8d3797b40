package com.sybenex.sdk.community.ui.board.calendar;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One schedule as the calendar screens show it, read from an Nc2Calendar: its times in
 * milliseconds, whether the signed-in character wrote it, and that character's invitation.
 */
public class CalendarSchedules {

    public final String id;
    public final String type;
    public final String title;
    public final String link;
    public final long startDate;
    public final long endDate;
    public final boolean hasInvitation;
    public final boolean isMine;
    /** The signed-in character's invitation, or null when it has none. */
    public final Nc2Calendar.Invitation myInvitation;
    /** True when the signed-in character accepted its invitation (status 1). */
    public final boolean isAccepted;
    /** The invitees who accepted and declined; -1 until the invitation summary is known. */
    public int acceptedCount;
    public int declinedCount;

    public CalendarSchedules(Nc2Calendar calendar) {
        id = calendar.id;
        type = calendar.type == null ? "" : calendar.type;
        title = calendar.title;
        link = calendar.link;
        startDate = CalendarUtil.getCalendarTime(calendar.start);
        endDate = CalendarUtil.getCalendarTime(calendar.end);
        hasInvitation = calendar.hasInvitation;

        String me = BSession.hasGameData() ? BSession.get().getGameInfo().characterId : null;
        isMine = me != null && calendar.writer != null && TextUtils.equals(me, calendar.writer.characterId);

        Nc2Calendar.Invitation mine = null;
        if (me != null && calendar.invitations != null) {
            for (Nc2Calendar.Invitation invitation : calendar.invitations) {
                if (invitation.targetKey != null && TextUtils.equals(me, invitation.targetKey.characterId)) {
                    mine = invitation;
                    break;
                }
            }
        }
        myInvitation = mine;
        isAccepted = mine != null && mine.invitationInfo != null && mine.invitationInfo.status == 1;
        acceptedCount = calendar.invitationSummary == null ? -1 : calendar.invitationSummary.accepted;
        declinedCount = calendar.invitationSummary == null ? -1 : calendar.invitationSummary.rejected;
    }

    public static List<CalendarSchedules> convert(Nc2Calendar[] calendars) {
        List<CalendarSchedules> list = new ArrayList<>();
        if (calendars != null) {
            for (Nc2Calendar calendar : calendars) {
                list.add(new CalendarSchedules(calendar));
            }
        }
        return list;
    }
}
