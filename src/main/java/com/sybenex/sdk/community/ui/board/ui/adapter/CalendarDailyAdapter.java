/*
 * Lists one day's schedules in a `RecyclerView`. `setTodaySchedules` copies the given schedules
 * into the adapter's own list, stores the day and refreshes every row. Each row's holder formats
 * the time range relative to that day, picks an icon and invitee counts by schedule type, and
 * opens a link or a schedule URI on tap. For the user's own personal schedules with invitations,
 * missing counts are fetched over the network. Fetched counts are cached on the schedule object
 * and drawn only if the holder is still bound to that schedule.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.utils.CalendarUtil;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarSchedules;
import com.sybenex.sdk.community.ui.board.calendar.DayView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CalendarDailyAdapter extends RecyclerView.Adapter<CalendarDailyAdapter.CalendarDailyHolder> {

    /**
     * The day being shown; `bind` compares each schedule's start and end against it to choose the
     * time label. It is null until `setTodaySchedules` runs.
     */
    private Calendar calendar;
    /**
     * The adapter keeps its own list and copies into it, so later changes to the caller's list do
     * not reach the adapter until the next `setTodaySchedules`.
     */
    private List<CalendarSchedules> todaySchedules = new LinkedList<>();

    @Override
    public int getItemCount() {
        return todaySchedules.size();
    }

    /**
     * The list argument must not be null, because `addAll` throws on null. The old rows are
     * cleared first, so the adapter holds exactly the given schedules.
     */
    public void setTodaySchedules(List<CalendarSchedules> todaySchedules, Calendar calendar) {
        this.todaySchedules.clear();
        this.todaySchedules.addAll(todaySchedules);
        this.calendar = calendar;
        // No diff is computed, so every row is rebound against the new list and day.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarDailyHolder holder, int position) {
        holder.bind(todaySchedules.get(position), calendar);
    }

    @NonNull
    @Override
    public CalendarDailyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CalendarDailyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.board_calendar_daily_list_item, parent, false));
    }

    static class CalendarDailyHolder extends BViewHolder {
        TextView boardCalendarDailyListItemTime;
        TextView boardCalendarDailyListItemTitle;
        ImageView boardCalendarDailyListItemIcon;
        View boardCalendarDailyListItemDot;
        View boardCalendarDailyListItemInviteesCount;
        TextView boardCalendarDailyListItemAcceptedCount;
        TextView boardCalendarDailyListItemDeclinedCount;
        /**
         * The schedule this holder was last bound to; the invitation callback compares against it
         * because the holder may be recycled for another row before the response arrives.
         */
        private CalendarSchedules boundSchedule;

        private CalendarDailyHolder(View itemView) {
            super(itemView);
            boardCalendarDailyListItemTime = itemView.findViewById(R.id.boardCalendarDailyListItemTime);
            boardCalendarDailyListItemTitle = itemView.findViewById(R.id.boardCalendarDailyListItemTitle);
            boardCalendarDailyListItemIcon = itemView.findViewById(R.id.boardCalendarDailyListItemIcon);
            boardCalendarDailyListItemDot = itemView.findViewById(R.id.boardCalendarDailyListItemDot);
            boardCalendarDailyListItemInviteesCount = itemView.findViewById(R.id.boardCalendarDailyListItemInviteesCount);
            boardCalendarDailyListItemAcceptedCount = itemView.findViewById(R.id.boardCalendarDailyListItemAcceptedCount);
            boardCalendarDailyListItemDeclinedCount = itemView.findViewById(R.id.boardCalendarDailyListItemDeclinedCount);
        }

        /**
         * `calendarSchedule.type` must be non-null, since it is compared with `equals` and
         * switched on.
         */
        void bind(final CalendarSchedules calendarSchedule, Calendar currentDate) {
            boundSchedule = calendarSchedule;
            Calendar calendarStartDate = Calendar.getInstance();
            calendarStartDate.setTimeInMillis(calendarSchedule.startDate);
            Calendar calendarEndDate = Calendar.getInstance();
            calendarEndDate.setTimeInMillis(calendarSchedule.endDate);

            String time;
            // Events always show their full date range, whichever day is being viewed.
            if(calendarSchedule.type.equals("EVENT"))
            {
                time = String.format("%s ~ %s", CalendarUtil.getYearMonthDayFromTimeStamp(calendarSchedule.startDate),
                        CalendarUtil.getYearMonthDayFromTimeStamp(calendarSchedule.endDate));
            }
            else if (CalendarUtil.isSameDay(currentDate.getTime(), calendarStartDate.getTime())
                    && CalendarUtil.isSameDay(currentDate.getTime(), calendarEndDate.getTime())) {
                // Start and end both fall on the shown day: an all-time schedule shows the
                // all-time label, otherwise "start ~ end". For example, 10:00 to 12:00 shows both
                // times as `getTimeFromTimeStamp` formats them.
                if (CalendarSchedulesDetailAdapter.CalendarSchedulesDetailContentViewHolder.isAllTimeSchedules(calendarStartDate.getTime(), calendarEndDate.getTime())) {
                    time =  boardCalendarDailyListItemTime.getContext().getString(R.string.nc2_calendar_all_time);
                } else {
                    time = String.format("%s ~ %s", CalendarUtil.getTimeFromTimeStamp(calendarSchedule.startDate),
                            CalendarUtil.getTimeFromTimeStamp(calendarSchedule.endDate));
                }
            } else {
                // Multi-day schedule: on its first day it shows "start ~", on its last day "~
                // end", and on a day strictly between the all-time label. For example, a schedule
                // from Monday evening to Wednesday morning shows "time ~" on Monday, the all-time
                // label on Tuesday and "~ time" on Wednesday.
                if (CalendarUtil.isSameDay(currentDate.getTime(), calendarStartDate.getTime())) {
                    time = String.format("%s ~", CalendarUtil.getTimeFromTimeStamp(calendarSchedule.startDate));
                } else if (CalendarUtil.isSameDay(currentDate.getTime(), calendarEndDate.getTime())) {
                    time = String.format("~ %s", CalendarUtil.getTimeFromTimeStamp(calendarSchedule.endDate));
                } else {
                    time =  boardCalendarDailyListItemTime.getContext().getString(R.string.nc2_calendar_all_time);
                }
            }

            boardCalendarDailyListItemTitle.setText(calendarSchedule.title);
            boardCalendarDailyListItemTime.setText(time);

            // Each listed type sets the visibility of the icon and the dot. All types except
            // PERSONAL also set the invitee counts, whose visibility PERSONAL chooses in its own
            // branches. Any other type changes no visibility and keeps what this recycled view had
            // before.
            switch (calendarSchedule.type) {
                case "GAMELOG":
                    boardCalendarDailyListItemInviteesCount.setVisibility(View.GONE);
                    boardCalendarDailyListItemDot.setVisibility(View.GONE);
                    boardCalendarDailyListItemIcon.setVisibility(View.VISIBLE);
                    boardCalendarDailyListItemIcon.setImageResource(R.drawable.ic_ncc_calender_date);
                    // Tints the icon per schedule, after the drawable is set so the tint applies
                    // to it.
                    DayView.setColorIconColor(boardCalendarDailyListItemIcon, calendarSchedule);
                    break;
                case "ADMIN":
                    boardCalendarDailyListItemInviteesCount.setVisibility(View.GONE);
                    boardCalendarDailyListItemDot.setVisibility(View.GONE);
                    boardCalendarDailyListItemIcon.setVisibility(View.VISIBLE);
                    boardCalendarDailyListItemIcon.setImageResource(R.drawable.ic_ncc_calender_notice);
                    DayView.setColorIconColor(boardCalendarDailyListItemIcon, calendarSchedule);
                    break;
                case "PERSONAL":
                    boardCalendarDailyListItemDot.setVisibility(View.GONE);
                    boardCalendarDailyListItemIcon.setVisibility(View.VISIBLE);
                    // The user's own schedules get the write icon and may show invitee counts;
                    // others' schedules get the letter icon and never show counts.
                    if (calendarSchedule.isMine) {
                        boardCalendarDailyListItemIcon.setImageResource(R.drawable.ic_ncc_calender_write);
                        if (calendarSchedule.hasInvitation) {
                            boardCalendarDailyListItemInviteesCount.setVisibility(View.VISIBLE);
                            // A value of -1 in either count marks the counts as not yet loaded.
                            // Once fetched they are stored on the schedule, so later binds of the
                            // same object skip the network.
                            if (calendarSchedule.acceptedCount != -1 && calendarSchedule.declinedCount != -1) {
                                boardCalendarDailyListItemAcceptedCount.setText(String.valueOf(calendarSchedule.acceptedCount));
                                boardCalendarDailyListItemDeclinedCount.setText(String.valueOf(calendarSchedule.declinedCount));
                            } else {
                                Nc2Calendar.getInvitationSummary(calendarSchedule.id, new NeNetworkCallBack<Nc2Calendar.InvitationSummary>() {
                                    @Override
                                    public void onResult(NeNetworkResponse<Nc2Calendar.InvitationSummary> response) {
                                        if (response.isSuccess()) {
                                            // The counts are cached before the bound check, so a
                                            // response that arrives after recycling is still kept
                                            // for the schedule's next bind.
                                            calendarSchedule.acceptedCount = response.getResult().accepted;
                                            calendarSchedule.declinedCount = response.getResult().rejected;
                                            if (boundSchedule != calendarSchedule) {
                                                return;
                                            }
                                            boardCalendarDailyListItemAcceptedCount.setText(String.valueOf(response.getResult().accepted));
                                            boardCalendarDailyListItemDeclinedCount.setText(String.valueOf(response.getResult().rejected));
                                        } else if (boundSchedule == calendarSchedule) {
                                            boardCalendarDailyListItemAcceptedCount.setText(String.valueOf(0));
                                            boardCalendarDailyListItemDeclinedCount.setText(String.valueOf(0));
                                        }
                                    }
                                });
                            }
                        } else {
                            boardCalendarDailyListItemInviteesCount.setVisibility(View.GONE);
                        }
                    } else {
                        boardCalendarDailyListItemIcon.setImageResource(R.drawable.ic_ncc_calender_letter);
                        boardCalendarDailyListItemInviteesCount.setVisibility(View.GONE);
                    }
                    DayView.setColorIconColor(boardCalendarDailyListItemIcon, calendarSchedule);
                    break;
                case "EVENT":
                    boardCalendarDailyListItemInviteesCount.setVisibility(View.GONE);
                    boardCalendarDailyListItemDot.setVisibility(View.VISIBLE);
                    boardCalendarDailyListItemIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The listener is replaced on every bind so a tap always refers to the schedule
            // currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("EVENT".equalsIgnoreCase(calendarSchedule.type)) {
                        IUri.execute(calendarSchedule.link);
                    } else {
                        IUri.execute(String.format("nc2://schedules/%s", calendarSchedule.id));
                    }
                }
            });
        }
    }
}
