/*
 * Shows the detail of one calendar schedule as a single RecyclerView row. getItemCount returns 1,
 * so only position 0 is laid out, as view type 0, and only the content holder is created. That
 * holder fills the title, the start and end times, an all-day marker, the invitees, an HTML body
 * in a WebView and a type icon. After binding, onBindViewHolder copies the invitee list and params
 * out of the holder's flexbox, so getInvitees and getInviteesParams return what the last bind
 * produced. updateCalendar swaps the calendar and rebinds the row.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.ne.Nc2NeResponse;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.utils.CalendarUtil;
import com.sybenex.sdk.community.board.utils.DeviceUtils;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarInvitationFlexBoxView;
import com.sybenex.sdk.community.ui.board.calendar.CalendarSchedules;
import com.sybenex.sdk.community.ui.board.calendar.DayView;
import com.sybenex.sdk.community.ui.board.calendar.Invitees;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;
import com.sybenex.sdk.community.ui.board.ui.image.BImageViewerView;
import com.sybenex.sdk.community.ui.iu.IUSpecification;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.utils.CLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarSchedulesDetailAdapter extends RecyclerView.Adapter<CalendarSchedulesDetailAdapter
        .CalendarSchedulesDetailViewHolder> {
    /**
     * Schedule shown in the row; replaced by updateCalendar. When it is null, isMine returns
     * false.
     */
    private Nc2Calendar nc2Calendar;
    /**
     * Pixel offset read from a dimen the first time a holder is created; 0 means it has not been
     * read yet.
     */
    private int firstRowTopMargin;

    // 상대방 캘린더 일정의 초대 멤버
    private List<? extends Invitees> invitationMembers;
    /**
     * Invitee params string copied from the content holder's flexbox on each bind; null until the
     * first bind.
     */
    private String invitees;

    public CalendarSchedulesDetailAdapter(Nc2Calendar nc2Calendar) {
        this.nc2Calendar = nc2Calendar;
    }

    /**
     * True only when the session has game data and its character id equals the writer's character
     * id, so with no session every schedule counts as someone else's.
     */
    private boolean isMine() {
        if (nc2Calendar == null) return false;

        return BSession.hasGameData() && TextUtils.equals(BSession.get().getGameInfo().characterId,
                nc2Calendar.writer.characterId);
    }

    /**
     * Returns the list captured at the last bind of the content row, or null before any bind.
     */
    public List<? extends Invitees> getInvitees() {
        return invitationMembers;
    }

    public String getInviteesParams() {
        return invitees;
    }

    /**
     * notifyDataSetChanged rebinds the single row, which also refreshes the captured invitee
     * values.
     */
    public void updateCalendar(Nc2Calendar nc2Calendar) {
        this.nc2Calendar = nc2Calendar;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarSchedulesDetailViewHolder holder, int position) {
        // Binding comes first so that the flexbox already holds this schedule's invitees when they
        // are read below.
        holder.onBind(nc2Calendar);

        // The extra top margin is passed only for a schedule written by someone else that has at
        // least one invitation, together with whether this is the first row.
        if (!isMine()) {
            Nc2Calendar.Invitation[] invitations = nc2Calendar.invitations;
            if (invitations != null && invitations.length > 0) {
                BViewHolder.firstRowMargin(
                        position == 0,
                        firstRowTopMargin,
                        holder.itemView
                );
            }
        }

        // Only the content holder owns the flexbox; binding any other holder type leaves the
        // captured invitee fields unchanged.
        if(holder instanceof CalendarSchedulesDetailContentViewHolder){
            CalendarSchedulesDetailContentViewHolder h = (CalendarSchedulesDetailContentViewHolder) holder;
            this.invitationMembers = h.boardCalendarInvitationFlexBox.getInviteesList();
            this.invitees = h.boardCalendarInvitationFlexBox.getInviteesParams();
        }

    }

    @NonNull
    @Override
    public CalendarSchedulesDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Resolved once and cached. If the dimension itself resolves to 0, it is read again on
        // every creation.
        if (firstRowTopMargin == 0)
            firstRowTopMargin = parent.getContext().getResources().getDimensionPixelOffset(
                    R.dimen.boardCalendarSchedulesDetailInvitationConfirmLayerHeight
            );

        // View type 0 gets the detail layout; every other type falls through to the memo holder.
        if (viewType == 0) {
            return new CalendarSchedulesDetailContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.board_calendar_schedules_detail_list_item,
                    parent,
                    false
            ));
        }

        return new CalendarSchedulesMemoViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                0,
                parent,
                false
        ));
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so getItemViewType is only ever asked about position 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the content type and any later position maps to type 1.
        if (position == 0) return 0;
        return 1;
    }

    /**
     * Common base for the row holders: each binds straight from the whole Nc2Calendar rather than
     * from a per-row item.
     */
    static abstract class CalendarSchedulesDetailViewHolder extends BViewHolder {
        CalendarSchedulesDetailViewHolder(View itemView) {
            super(itemView);
        }

        abstract void onBind(Nc2Calendar nc2Calendar);
    }

    // 캘린더 상세, 상세내용
    static class CalendarSchedulesDetailContentViewHolder extends CalendarSchedulesDetailViewHolder {

        /**
         * Asset path of the HTML template. It is read once per holder in the constructor.
         */
        public static final String SRC = "html/calendar_contents.html";

        /**
         * Template text with the %1$s and %2$s markers still in it; stays null if the asset could
         * not be read.
         */
        private String htmlSrc;
        public TextView boardCalendarSchedulesDetailTitle;
        public WebView boardCalendarSchedulesDetailContent;
        public TextView boardCalendarSchedulesDetailStartDate;
        public TextView boardCalendarSchedulesDetailEndDate;
        public CalendarInvitationFlexBoxView boardCalendarInvitationFlexBox;
        public View boardSchedulesDetailAllTimeText;
        public View boardCalendarInvitationFlexBoxBorder;
        public ImageView boardCalendarSchedulesDetailIcon;

        CalendarSchedulesDetailContentViewHolder(View itemView) {
            super(itemView);
            boardCalendarInvitationFlexBox = itemView.findViewById(R.id.boardCalendarInvitationFlexBox);
            boardSchedulesDetailAllTimeText = itemView.findViewById(R.id.boardSchedulesDetailAllTimeText);
            boardCalendarInvitationFlexBoxBorder = itemView.findViewById(R.id.boardCalendarInvitationFlexBoxBorder);
            boardCalendarSchedulesDetailTitle = itemView.findViewById(R.id.boardCalendarSchedulesDetailTitle);
            boardCalendarSchedulesDetailStartDate = itemView.findViewById(R.id.boardCalendarSchedulesDetailStartDate);
            boardCalendarSchedulesDetailEndDate = itemView.findViewById(R.id.boardCalendarSchedulesDetailEndDate);
            boardCalendarSchedulesDetailContent = itemView.findViewById(R.id.boardCalendarSchedulesDetailContent);
            boardCalendarSchedulesDetailContent.setLayerType(View.LAYER_TYPE_NONE, null);
            boardCalendarSchedulesDetailIcon = itemView.findViewById(R.id.boardCalendarSchedulesDetailIcon);

            boardCalendarSchedulesDetailContent.getSettings().setJavaScriptEnabled(true);
            // A fully transparent background lets the row's own background show through the web
            // content.
            boardCalendarSchedulesDetailContent.setBackgroundColor(0x00000000);
            boardCalendarSchedulesDetailContent.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The page's height is known only after rendering, so the parent is asked to
                    // lay out again to fit the content.
                    boardCalendarSchedulesDetailContent.getParent().requestLayout();
                }

                // Both overloads, the older url-string one and the request-based one, send every
                // link into openViewer and return true, so the WebView itself never navigates away
                // from the schedule body.
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    openViewer(Uri.parse(url));
                    return true;
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    openViewer(request.getUrl());
                    return true;
                }
            });

            // On an IOException the error is only logged and htmlSrc stays null.
            try {
                htmlSrc = DeviceUtils.readIs(itemView.getContext().getAssets().open(SRC));
            } catch (IOException e) {
                CLog.e(e);
            }
        }

        /**
         * True when start falls exactly at 00:00 and end exactly at 23:59 of their own days, in
         * the default time zone. Seconds and milliseconds are copied from each input, so they
         * never change the outcome. For example, 00:00 to 23:59 gives true, while 00:00 to 23:58
         * or 00:30 to 23:59 gives false.
         */
        public static boolean isAllTimeSchedules(Date start, Date end) {
            Calendar calendar = Calendar.getInstance();
            Date temp;
            calendar.setTime(start);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            temp = calendar.getTime();
            Date cStartTime = temp;
            calendar.setTime(end);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            Date cEndTime = calendar.getTime();
            return start.equals(cStartTime) && end.equals(cEndTime);
        }

        /**
         * Reads the link's query parameters. For example, ?position=1&imageUrl=a,b,c opens the
         * viewer on the images [a, b, c] at index 1. A missing or non-numeric position makes
         * parseInt throw NumberFormatException, which is logged, and index 0 is used.
         */
        private void openViewer(Uri uri){
            int position = 0;
            try {
                position = Integer.parseInt(uri.getQueryParameter("position"));
            } catch (NumberFormatException ne){
                CLog.e(ne);
            }

            List<String> imageList = new ArrayList<>();
            String imageUrl = uri.getQueryParameter("imageUrl");
            try {
                if (!TextUtils.isEmpty(imageUrl)) {
                    String[] urls = imageUrl.split(",");
                    for (String url : urls) {
                        imageList.add(url);
                    }
                }
            } catch (Exception e){
                CLog.e(e);
            }

            // The image list and index are stored on the shared viewer instance before open is
            // called, so the viewer finds them when it starts.
            BImageViewerView.CommunityImageViewerInstance.getInstance().setImageUrls(imageList);
            BImageViewerView.CommunityImageViewerInstance.getInstance().setPosition(position);
            BImageViewerView.open(itemView.getContext());
        }

        @Override
        void onBind(Nc2Calendar nc2Calendar) {
            boardCalendarSchedulesDetailTitle.setText(nc2Calendar.title);

            // One Calendar is reused for both times; each getTime call takes a separate Date, so
            // startDate keeps its value after the second setTimeInMillis.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(CalendarUtil.getCalendarTime(nc2Calendar.start));
            Date startDate = calendar.getTime();
            // The displayed text is formatted from the raw start value with a localized format
            // string; the Date objects are used only for the all-day check.
            boardCalendarSchedulesDetailStartDate.setText(CalendarUtil.getCalendarSchedulesDetailTime(nc2Calendar.start,
                    boardCalendarSchedulesDetailStartDate.getContext().getString(R.string.nc2_calendar_schedules_detail_time_format)));
            calendar.setTimeInMillis(CalendarUtil.getCalendarTime(nc2Calendar.end));
            Date endDate = calendar.getTime();
            boardCalendarSchedulesDetailEndDate.setText(CalendarUtil.getCalendarSchedulesDetailTime(nc2Calendar.end,
                    boardCalendarSchedulesDetailStartDate.getContext().getString(R.string.nc2_calendar_schedules_detail_time_format)));

            // 시작, 종료 시간에 따른 하루종일 여부
            boardSchedulesDetailAllTimeText.setVisibility(isAllTimeSchedules(startDate, endDate) ? View.VISIBLE : View.GONE);

            // 초대 목록 표시 여부
            if (IUSpecification.canIInvite() && nc2Calendar.hasInvitation) {
                // The list shows only when inviting is allowed and the schedule has invitations.
                // Each invitation becomes an Invitees entry, and setUp then receives the whole
                // calendar.
                boardCalendarInvitationFlexBox.setVisibility(View.VISIBLE);
                boardCalendarInvitationFlexBoxBorder.setVisibility(View.VISIBLE);
                for (Nc2Calendar.Invitation invitation : nc2Calendar.invitations) {
                    boardCalendarInvitationFlexBox.addInvitees(new Invitees(
                            invitation.targetKey.target,
                            invitation.targetKey.serverId,
                            invitation.invitationInfo.characterName,
                            invitation.targetKey.characterId
                    ));
                }
                boardCalendarInvitationFlexBox.setUp(nc2Calendar);
            } else {
                boardCalendarInvitationFlexBox.setVisibility(View.GONE);
                boardCalendarInvitationFlexBoxBorder.setVisibility(View.GONE);
            }

            // String.replace swaps the literal markers rather than formatting, so a % inside the
            // content is not interpreted: %1$s becomes the theme's text colour and %2$s the
            // schedule body.
            String html = htmlSrc
                    .replace("%1$s", IUTheme.getThemeColorHex("textContents"))
                    .replace("%2$s", nc2Calendar.content);

            // The HTML is loaded with a custom-scheme base URL and an empty history URL. Links
            // inside it are routed through shouldOverrideUrlLoading to openViewer.
            boardCalendarSchedulesDetailContent.loadDataWithBaseURL(
                    "nc2://ignored",
                    html,
                    "text/html",
                    "utf-8",
                    ""
            );

            // ADMIN schedules get the notice icon. PERSONAL schedules get the write icon when
            // CalendarSchedules marks them as mine, and the letter icon otherwise. Both are tinted
            // by DayView. Any other type leaves the icon as it was.
            switch (nc2Calendar.type) {
                case "ADMIN": {
                    boardCalendarSchedulesDetailIcon.setImageResource(R.drawable.ic_ncc_calender_end_notice );
                    DayView.setColorIconColor(boardCalendarSchedulesDetailIcon , new CalendarSchedules(nc2Calendar));
                }
                break;
                case "PERSONAL": {
                    CalendarSchedules calendarSchedules = new CalendarSchedules(nc2Calendar);
                    if (calendarSchedules.isMine) {
                        boardCalendarSchedulesDetailIcon.setImageResource(R.drawable.ic_ncc_calender_end_write );
                    } else {
                        boardCalendarSchedulesDetailIcon.setImageResource(R.drawable.ic_ncc_calender_end_letter );
                    }
                    DayView.setColorIconColor(boardCalendarSchedulesDetailIcon , calendarSchedules);
                }
                break;
            }
        }
    }

    // 캘린더 상세, 메모
    static class CalendarSchedulesMemoViewHolder extends CalendarSchedulesDetailViewHolder {

        CalendarSchedulesMemoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The memo row takes nothing from the schedule.
         */
        @Override
        void onBind(Nc2Calendar nc2Calendar) {
            // Nothing to do..
        }
    }

    // 캘린더 상세, 일정삭제
    static class CalendarSchedulesDeleteHolder extends CalendarSchedulesDetailViewHolder {
        /**
         * Button that requests deletion of the bound schedule.
         */
        View boardCalendarSchedulesDetailDelete;

        CalendarSchedulesDeleteHolder(View itemView) {
            super(itemView);
            boardCalendarSchedulesDetailDelete = itemView.findViewById(R.id.boardCalendarSchedulesDetailDelete);
        }

        @Override
        void onBind(final Nc2Calendar nc2Calendar) {
            // Each click sends a delete request for the schedule id. Only a 204 No Content reply
            // broadcasts DeletedSchedules carrying that id; any other code is ignored. The
            // response is cast to Nc2NeResponse to read its status code.
            boardCalendarSchedulesDetailDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Nc2Calendar.delete(nc2Calendar.id, new NeNetworkCallBack<Void>() {
                        @Override
                        public void onResult(NeNetworkResponse<Void> response) {
                            Nc2NeResponse nc2Response = (Nc2NeResponse) response;
                            if (nc2Response.getCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                                // 캘린더 일정이 삭제 된 경우 삭제 이벤트 전송
                                SimpleEvent.get().sendEvent(Event.EventBuilder
                                        .with(UIEvent.DeletedSchedules)
                                        .addParam("id", nc2Calendar.id).build());
                            }
                        }
                    });
                }
            });
        }
    }
}
