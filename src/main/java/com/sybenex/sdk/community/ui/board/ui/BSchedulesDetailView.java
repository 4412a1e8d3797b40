/*
 * Shows one calendar schedule's details and lets an invited user accept or decline it, with the
 * schedule id taken from the opening URI through IUri.getPath(uri, 0). onStart subscribes to the
 * event bus, binds the views and wires both invitation buttons, then loadSchedule fetches the
 * schedule. On success onLoadedSchedules builds the list adapter and the invitation bar; on
 * failure a toast is shown and the view navigates back. The fetched Nc2Calendar is shared state,
 * read by isMine, the click handler and refreshInvitationConfirmLayer, and edited in place after a
 * successful invitation reply. RefreshSchedules events reload the schedule, and a DeletedSchedules
 * event with a matching id removes this view.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.ne.Nc2NeResponse;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarSchedules;
import com.sybenex.sdk.community.ui.board.ui.adapter.CalendarSchedulesDetailAdapter;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class BSchedulesDetailView extends BContentsView implements SimpleEventSubscriber {

    /**
     * Used for the fetch, the edit URI and matching DeletedSchedules events; stays null until
     * onStart reads the URI.
     */
    private String schedulesId;

    private TextView boardCalendarSchedulesInvitationConfirmLabel;
    private View boardCalendarSchedulesInvitationConfirmLayer;
    private View boardCalendarSchedulesInvitationConfirmDecline, boardCalendarSchedulesInvitationConfirmAccept;
    private View boardCalendarSchedulesInvitationConfirmDeclineIcon, boardCalendarSchedulesInvitationConfirmDeclineLabel
            , boardCalendarSchedulesInvitationConfirmAcceptIcon
            , boardCalendarSchedulesInvitationConfirmAcceptLabel;

    RecyclerView boardCalendarSchedulesRecyclerView;

    /**
     * Null until the first successful load, so before then isMine returns false and
     * navigationAttributes leaves out Edit.
     */
    Nc2Calendar nc2Calendar;
    /**
     * Assigned only in onLoadedSchedules, and onClickDone dereferences it, so it is null until a
     * schedule has loaded.
     */
    CalendarSchedulesDetailAdapter adapter;


    public BSchedulesDetailView(@NonNull BCommunityView communityView, @NonNull Uri uri) {
        super(communityView, uri);
    }

    @Override
    public int layout() {
        return R.layout.board_calendar_schedules_detail;
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.nc2_calendar_schedules_detail);
    }

    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        // The Edit action depends on isMine(), which is evaluated at each call, so its result
        // depends on whether the schedule has been loaded yet.
        return isMine() ? new HashSet<>(Arrays.asList(NavigationAttribute.NavigationMenu, NavigationAttribute.ToHome, NavigationAttribute.Title, NavigationAttribute.Edit)) : new HashSet<>(Arrays.asList(NavigationAttribute.NavigationMenu, NavigationAttribute.ToHome, NavigationAttribute.Title));
    }

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        return new HashSet<>(Arrays.asList(BCommunityView.FloatingButton.Back, BCommunityView.FloatingButton.ToTheTop));
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        // Reports a zero scroll offset to the parent whenever this view returns to the foreground.
        parents().onScrollContents(0, 0);
    }

    private boolean isMine() {
        if (nc2Calendar == null)
            return false;
        // Ownership means the session's character id equals the writer's character id; it is false
        // when there is no game data.
        return BSession.hasGameData() && TextUtils.equals(BSession.get().getGameInfo().characterId, nc2Calendar.writer.characterId);
    }

    @Override
    public void onClickDone() {
        super.onClickDone();
        if (null != adapter.getInvitees() && adapter.getInvitees().size() > 0) {
            IUri.execute(String.format("nc2://schedules/edit/%1$s?invitees=%2$s", schedulesId, adapter.getInviteesParams()));
        } else {
            IUri.execute(String.format("nc2://schedules/edit/%s", schedulesId));
        }
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        // The subscription is made before the id check, so it is in place even when the view exits
        // early below.
        SimpleEvent.get().add(this);

        schedulesId = IUri.getPath(uri, 0);
        // Without an id nothing can be fetched, so the view reports a failure and goes back before
        // any view is bound.
        if (TextUtils.isEmpty(schedulesId)) {
            failDefault();
            parents().onBackKeyPressed();
            return;
        }

        boardCalendarSchedulesInvitationConfirmDecline = findViewById(R.id.boardCalendarSchedulesInvitationConfirmDecline);
        boardCalendarSchedulesInvitationConfirmDeclineIcon = findViewById(R.id.boardCalendarSchedulesInvitationConfirmDeclineIcon);
        boardCalendarSchedulesInvitationConfirmDeclineLabel = findViewById(R.id.boardCalendarSchedulesInvitationConfirmDeclineLabel);
        boardCalendarSchedulesInvitationConfirmLayer = findViewById(R.id.boardCalendarSchedulesInvitationConfirmLayer);
        boardCalendarSchedulesInvitationConfirmAccept = findViewById(R.id.boardCalendarSchedulesInvitationConfirmAccept);
        boardCalendarSchedulesInvitationConfirmAcceptIcon = findViewById(R.id.boardCalendarSchedulesInvitationConfirmAcceptIcon);
        boardCalendarSchedulesInvitationConfirmAcceptLabel = findViewById(R.id.boardCalendarSchedulesInvitationConfirmAcceptLabel);
        boardCalendarSchedulesInvitationConfirmLabel = findViewById(R.id.boardCalendarSchedulesInvitationConfirmLabel);

        boardCalendarSchedulesRecyclerView = findViewById(R.id.boardCalendarSchedulesRecyclerView);
        boardCalendarSchedulesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        boardCalendarSchedulesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The delta is passed negated with a direction flag: dy=30 gives (-30, 1), dy=-30
                // gives (30, -1), and dy=0 falls to (0, -1).
                parents().onScrollContents(dy * -1, dy > 0 ? 1 : -1);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // One listener serves both buttons; the clicked view alone picks ACCEPT or DECLINE. It
        // reads nc2Calendar, which is set only by a successful load.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openOverlayProgress();
                Nc2Calendar.invitation(nc2Calendar.id
                        , view == boardCalendarSchedulesInvitationConfirmAccept ? "ACCEPT" : "DECLINE"
                        , new NeNetworkCallBack<Void>() {
                            @Override
                            public void onResult(NeNetworkResponse<Void> response) {
                                closeOverlayProgress();
                                // A 204 reply counts as success, and the local model is updated in
                                // place instead of fetched again.
                                if (((Nc2NeResponse) response).getCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                                    // Finds the invitation aimed at the session's character and
                                    // sets status 1 for accept or 2 for decline, the codes
                                    // refreshInvitationConfirmLayer switches on; break stops at
                                    // the first match.
                                    for (Nc2Calendar.Invitation invitation : nc2Calendar.invitations) {
                                        if (TextUtils.equals(invitation.targetKey.characterId, BSession.get().getGameInfo().characterId)) {
                                            if (view == boardCalendarSchedulesInvitationConfirmAccept) {
                                                invitation.invitationInfo.status = 1;
                                            } else {
                                                invitation.invitationInfo.status = 2;
                                            }
                                            break;
                                        }
                                    }

                                    // The bar and the list are both redrawn from the edited model,
                                    // so they show the new status together.
                                    refreshInvitationConfirmLayer();
                                    adapter.updateCalendar(nc2Calendar);
                                } else {
                                    // Codes 1010 and 1027 show the unauthorized message and 1022
                                    // the deleted message; both broadcast RefreshSchedules, which
                                    // this view also receives and answers by reloading.
                                    switch (((Nc2NeResponse<Void>) response).getError().error) {
                                        case 1010:
                                        case 1027:
                                            IUUtil.showToast(getActivity(), R.string.nc2_calendar_unauthorized_schedules);
                                            SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.RefreshSchedules).build());
                                            break;
                                        case 1022:
                                            IUUtil.showToast(getActivity(), R.string.nc2_calendar_deleted_schedules);
                                            SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.RefreshSchedules).build());
                                            break;
                                        default:
                                            IUUtil.showToast(getActivity(), R.string.nc2_fail);
                                            break;
                                    }
                                }
                            }
                        });
            }
        };

        boardCalendarSchedulesInvitationConfirmAccept.setOnClickListener(mOnClickListener);
        boardCalendarSchedulesInvitationConfirmDecline.setOnClickListener(mOnClickListener);

        loadSchedule();
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        SimpleEvent.get().remove(this);
    }

    void loadSchedule() {
        openOverlayProgress();
        // The overlay opened here is closed first in the callback, whatever the outcome.
        Nc2Calendar.get(schedulesId, new NeNetworkCallBack<Nc2Calendar>() {
            @Override
            public void onResult(NeNetworkResponse<Nc2Calendar> response) {
                closeOverlayProgress();

                if (response.isSuccess()) {
                    nc2Calendar = response.result;
                    onLoadedSchedules();
                } else {
                    // Failures are mapped by HTTP status: 401 shows the unauthorized message, 404
                    // the deleted message, and anything else the generic one; every case then
                    // leaves the view.
                    switch (((Nc2NeResponse<Nc2Calendar>) response).getCode()) {
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            IUUtil.showToast(getActivity(), R.string.nc2_calendar_unauthorized_schedules);
                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            IUUtil.showToast(getActivity(), R.string.nc2_calendar_deleted_schedules);
                            break;
                        default:
                            IUUtil.showToast(getActivity(), R.string.nc2_fail);
                            break;
                    }
                    parents().onBackKeyPressed();
                }
            }
        });
    }

    private void onLoadedSchedules() {
        // A successful reply with a null result still counts as a failure, but here the view does
        // not navigate back.
        if (null == nc2Calendar) {
            failDefault();
            return;
        }

        refreshInvitationConfirmLayer();
        // Sets the Edit button's visibility directly on the navigation bar, now that the writer is
        // known.
        parents().getNavigationView().boardNavigationBarEdit.setVisibility(isMine() ? View.VISIBLE : View.GONE);
        // Each load builds a new adapter that replaces the previous one, so a reload rebuilds the
        // whole list.
        boardCalendarSchedulesRecyclerView.setAdapter(adapter = new CalendarSchedulesDetailAdapter(nc2Calendar));
    }

    @Override
    public void onSubscribed(Event event) {
        if (event.is(UIEvent.RefreshSchedules)) {
            loadSchedule();
        } else if (event.is(UIEvent.DeletedSchedules)) {
            // The event's "id" parameter is cast to String and compared ignoring case.
            if (schedulesId.equalsIgnoreCase((String) event.getParam("id"))) {
                parents().removeContents(this);
            }
        }
    }

    void refreshInvitationConfirmLayer() {
        // The bar is hidden for the writer or when the schedule has no invitation. nc2Calendar
        // must be non-null here.
        if (isMine() || !nc2Calendar.hasInvitation) {
            boardCalendarSchedulesInvitationConfirmLayer.setVisibility(View.GONE);
        } else {
            boardCalendarSchedulesInvitationConfirmLayer.setVisibility(View.VISIBLE);
            // This initial value is overwritten in every branch of the switch.
            int strRes = R.string.nc2_calendar_confirm_invitation;
            // Status 0 and unknown values show the confirm prompt with both buttons on
            // textContents; 2 marks Decline with textNew; 1 marks Accept with textKey.
            switch (new CalendarSchedules(nc2Calendar).myInvitation.invitationInfo.status) {
                default:
                case 0:
                    strRes = R.string.nc2_calendar_confirm_invitation;
                    boardCalendarSchedulesInvitationConfirmAcceptIcon.setTag("[{\"BTIcon\":\"textContents\"}]");
                    boardCalendarSchedulesInvitationConfirmAcceptLabel.setTag("[{\"BTText\":\"textContents\"}]");
                    boardCalendarSchedulesInvitationConfirmDeclineIcon.setTag("[{\"BTIcon\":\"textContents\"}]");
                    boardCalendarSchedulesInvitationConfirmDeclineLabel.setTag("[{\"BTText\":\"textContents\"}]");
                    break;
                case 2:
                    strRes = R.string.nc2_calendar_decline_invitation;
                    boardCalendarSchedulesInvitationConfirmAcceptIcon.setTag("[{\"BTIcon\":\"textContents\"}]");
                    boardCalendarSchedulesInvitationConfirmAcceptLabel.setTag("[{\"BTText\":\"textContents\"}]");
                    boardCalendarSchedulesInvitationConfirmDeclineIcon.setTag("[{\"BTIcon\":\"textNew\"}]");
                    boardCalendarSchedulesInvitationConfirmDeclineLabel.setTag("[{\"BTText\":\"textNew\"}]");
                    break;
                case 1:
                    strRes = R.string.nc2_calendar_accept_invitation;
                    boardCalendarSchedulesInvitationConfirmDeclineIcon.setTag("[{\"BTIcon\":\"textContents\"}]");
                    boardCalendarSchedulesInvitationConfirmDeclineLabel.setTag("[{\"BTText\":\"textContents\"}]");
                    boardCalendarSchedulesInvitationConfirmAcceptIcon.setTag("[{\"BTIcon\":\"textKey\"}]");
                    boardCalendarSchedulesInvitationConfirmAcceptLabel.setTag("[{\"BTText\":\"textKey\"}]");
                    break;
            }
            // The tags are set before IUTheme.apply, so the theme pass sees the styles chosen
            // above.
            boardCalendarSchedulesInvitationConfirmLabel.setText(strRes);
            IUTheme.apply(boardCalendarSchedulesInvitationConfirmLayer);
        }
    }

    @Override
    protected void toTheTop() {
        super.toTheTop();
        // Besides the parent's handling, the list scrolls smoothly back to its first item.
        boardCalendarSchedulesRecyclerView.smoothScrollToPosition(0);
    }
}
