/*
 * A vertical compound view that shows calendar invitees as items in a FlexboxLayout. Below them
 * sit a toggle for a height-limited list and a header with the writer's name and total, accepted
 * and refused counts. The invitees list and the characterIds set change together, so duplicate
 * character ids are dropped. inviteesStatus maps character id to status from the Nc2Calendar's
 * invitations. setUp stores the calendar, rebuilds that map, then calls refreshInvitees. The add
 * and remove methods change only data, so the display changes only after refreshInvitees runs.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.utils.DeviceUtils;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.CalendarInvitationFlexBoxItemAdapter;
import com.sybenex.sdk.community.ui.iu.common.IUMaxHeightLinearLayout;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.CharUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 일정 이벤트의 초대 대상자 목록을 관리하는 View입니다. 초대 대상자 항목이 3 Line을 넘는 경우 더보기 버튼을 보여줍니다.
 */
public class CalendarInvitationFlexBoxView extends LinearLayout implements View.OnClickListener{

    /**
     * Captured from the form at init, so collapsing the list can restore the original limit.
     */
    int    formMaxHeight;
    /**
     * Set only from the XML attribute, default false. In edit mode the flexbox gets the invite
     * button and the item adapter is built for editing.
     */
    boolean isEditMode;

    private List<Invitees> invitees = new ArrayList<>();
    private Set<String> characterIds = new HashSet<>();
    /**
     * Filled only by buildCache. Invitees missing from it count as neither accepted nor refused.
     */
    private Map<String, Integer> inviteesStatus = new Hashtable<>();
    Nc2Calendar nc2Calendar;

    public FlexboxLayout  boardSchedulesFormInvitations;
    View                  boardSchedulesFormMore;
    View                  boardSchedulesFormDoInvitation;
    TextView              boardSchedulesFormMoreTitle;
    ImageView             boardSchedulesFormMoreIcon;
    IUMaxHeightLinearLayout boardSchedulesForm;
    TextView boardScheduleFormInviteUserName;
    View                 boardScheduleFormInviteUserCount;
    TextView             boardSchedulesFormCountTotal;
    TextView             boardSchedulesFormCountAccept;
    TextView             boardSchedulesFormCountRefuse;


    public CalendarInvitationFlexBoxView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public CalendarInvitationFlexBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CalendarInvitationFlexBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            // The styled attributes are read from the theme, and the finally block recycles the
            // TypedArray even if reading fails.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.CalendarInvitationFlexBoxView,
                    0, // defStyleAttr
                    0  // defStyleRes
            );

            try {
                isEditMode = a.getBoolean(R.styleable.CalendarInvitationFlexBoxView_isEditMode, false);

            } finally {
                a.recycle();
            }
        }

        setOrientation(LinearLayout.VERTICAL);

        // All three layouts attach to this view in order, so the title, the flexbox and the more
        // toggle stack vertically.
        LayoutInflater.from(getContext()).inflate(R.layout.board_calendar_invitation_flexbox_title_view, this, true);
        LayoutInflater.from(getContext())
                .inflate(R.layout.board_calendar_invitation_flexbox_view, this, true);
        LayoutInflater.from(getContext())
                .inflate(R.layout.board_calendar_invitation_flexbox_more_view, this, true);

        boardSchedulesFormInvitations = findViewById(R.id.boardSchedulesFormInvitations);
        boardSchedulesFormDoInvitation = findViewById(R.id.boardSchedulesFormDoInvitation);
        boardSchedulesFormMore = findViewById(R.id.boardSchedulesFormMore);
        boardSchedulesFormMoreTitle = findViewById(R.id.boardSchedulesFormMoreTitle);
        boardSchedulesFormMoreIcon = findViewById(R.id.boardSchedulesFormMoreIcon);
        boardSchedulesForm = findViewById(R.id.boardSchedulesForm);
        boardScheduleFormInviteUserCount = findViewById(R.id.boardScheduleFormInviteUserCount);
        boardSchedulesFormCountTotal = findViewById(R.id.boardSchedulesFormCountTotal);
        boardSchedulesFormCountAccept = findViewById(R.id.boardSchedulesFormCountAccept);
        boardSchedulesFormCountRefuse = findViewById(R.id.boardSchedulesFormCountRefuse);
        boardScheduleFormInviteUserName = findViewById(R.id.boardScheduleFormInviteUserName);

        // The toggle starts unselected, meaning closed. onClick flips the selection through
        // onUpdateInvitedMoreButton.
        boardSchedulesFormMore.setSelected(false);
        boardSchedulesFormMore.setOnClickListener(this);

        formMaxHeight = boardSchedulesForm.getMaxHeight();

        // This button stays the same View object while refreshInvitees detaches and re-adds it, so
        // the listener set here survives every refresh.
        boardSchedulesFormDoInvitation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideSoftKeyboard(boardSchedulesFormMoreTitle);

                // With invitees present, the JSON list from getInviteesParams goes in as the
                // invitees parameter of the invitation URI.
                if (getInviteesList().size() > 0) {
                    IUri.execute(String.format("nc2://schedules/edit/invitation?invitees=%s", getInviteesParams()));
                } else {
                    IUri.execute("nc2://schedules/edit/invitation");
                }
            }
        });
    }
    private Comparator<Invitees> inviteesComparator = new Comparator<Invitees>() {
        /**
         * 객체의 이름(ID)을 한글, 영문, 숫자, 특수문자 순으로 정렬합니다.
         */
        public int compare(Invitees left, Invitees right) {
            return CharUtil.OrderingByKoreanEnglishNumbuerSpecial.compare(left.characterName, right.characterName);
        }
    };

    /**
     * 일정 초대 대상자를 추가합니다. 초대 대상자 목록에 이미 존재할 경우에는 추가하지 않습니다. 또한 초대 대상자가 추가될 때는 캐릭터명을 한글, 영문, 숫자 및 특수문자 순으로 정렬합니다.
     * @param inviteeArray 일정 초대 대상자 배열
     */
    public void addInvitees(Invitees[] inviteeArray) {

        // The id is added as each item is taken, so a repeated id later in the same array is
        // skipped too.
        for (Invitees invitees : inviteeArray) {
            if (characterIds.contains(invitees.getCharacterId())) {
                continue;
            }
            characterIds.add(invitees.getCharacterId());
            this.invitees.add(invitees);
        }

        for (Invitees invitees : this.invitees) {
            characterIds.add(invitees.getCharacterId());
        }

        // Sorting runs once after all additions, by character name.
        Collections.sort(this.invitees, inviteesComparator);
    }

    /**
     * 일정 초대 대상자를 추가합니다. 초대 대상자 목록에 이미 존재할 경우에는 추가하지 않습니다. 또한 초대 대상자가 추가될 때는 캐릭터명을 한글, 영문, 숫자 및 특수문자 순으로 정렬합니다.
     * @param invitees 일정 초대 대상자
     */
    public void addInvitees(Invitees invitees) {

        // The check is by character id, so another object with the same id is ignored.
        if (characterIds.contains(invitees.getCharacterId())) {
            return;
        }

        characterIds.add(invitees.getCharacterId());
        this.invitees.add(invitees);

        Collections.sort(this.invitees, inviteesComparator);

    }

    /**
     * 일정 초대 대상자를 삭제합니다.
     * @param invitees 일정 초대 대상자
     */
    public void removeInvitees(Invitees invitees) {

        // The list entry is found through Invitees.equals, while the set entry is dropped by
        // character id.
        this.invitees.remove(invitees);
        characterIds.remove(invitees.getCharacterId());

    }

    /**
     * 일정 초대 대상자가 존재하는지 확인합니다.
     * @param invitees 일정 초대 대상자
     * @return 일정 초대 대상자 여부
     */
    public boolean containsInvitees(Invitees invitees) {

        return characterIds.contains(invitees.getCharacterId());

    }

    /**
     * 초대받은 사람을 초기화합니다.
     */
    public void clearInvitees() {

        invitees.clear();
        characterIds.clear();

    }

    /**
     * 일정 초대 대상자 목록을 반환합니다.
     * @return 일정 초대 대상자 목록
     */
    public List<? extends Invitees> getInviteesList() {
        // Returns the internal list itself, so callers see later additions and removals.
        return invitees;
    }

    /**
     * 초대 대상자 목록을 JSON 문자열로 가져옵니다. 초대 화면 URI의 invitees 파라미터로 사용됩니다.
     * @return JSON 문자열
     */
    public String getInviteesParams() {
        return Nc2Parser.gson().toJson(getInviteesList());
    }

    public void refreshInvitees() {

        // This also detaches the invite button, which is re-added first in edit mode so it leads
        // the items.
        boardSchedulesFormInvitations.removeAllViews();

        if (isEditMode) {
            boardSchedulesFormInvitations.addView(boardSchedulesFormDoInvitation);
        }
        updateCount();
        addItems();
        checkIsVisibleMoreButton();
    }

    private void buildCache() {
        inviteesStatus.clear();

        // With no calendar or no invitation, the map stays empty. The counts then show zero
        // accepted and refused, and items get no status.
        if (nc2Calendar == null || nc2Calendar.hasInvitation == false) {
            return;
        }

        for (Nc2Calendar.Invitation invitation : nc2Calendar.invitations) {
            // If a character id appears twice, the later invitation's status wins.
            inviteesStatus.put(invitation.targetKey.characterId, invitation.invitationInfo.status);
        }
    }

    private void addItems() {

        // A new adapter is built on each refresh and given this view and the edit-mode flag.
        CalendarInvitationFlexBoxItemAdapter adpater = new CalendarInvitationFlexBoxItemAdapter(this, isEditMode);

        for (Invitees invitees : getInviteesList()) {

            View view = adpater.getView(invitees, boardSchedulesFormInvitations, inviteesStatus);
            boardSchedulesFormInvitations.addView(view);
        }

    }

    public void checkIsVisibleMoreButton() {
        // Flex lines are computed during layout, so the check is posted to run after the newly
        // added items have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                // The toggle shows only when there are four or more lines.
                if (boardSchedulesFormInvitations.getFlexLines().size() > 3) {
                    boardSchedulesFormMore.setVisibility(View.VISIBLE);
                } else {
                    boardSchedulesFormMore.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == boardSchedulesFormMore) {
            onUpdateInvitedMoreButton(!v.isSelected());
        }
    }

    /**
     * When opened, it shows the close label and icon and sets max height 0. When closed, it
     * restores the captured formMaxHeight. The theme is reapplied after each icon change.
     */
    private void onUpdateInvitedMoreButton(boolean opened) {
        boardSchedulesFormMore.setSelected(opened);

        if (opened) {
            boardSchedulesFormMoreTitle.setText(R.string.nc2_invited_list_close);
            boardSchedulesFormMoreIcon.setImageResource(R.drawable.ic_ncc_invite_closed);
            boardSchedulesForm.setMaxHeight(0);

        } else {
            boardSchedulesFormMoreTitle.setText(R.string.nc2_invited_list_show);
            boardSchedulesFormMoreIcon.setImageResource(R.drawable.ic_ncc_invite_down);
            boardSchedulesForm.setMaxHeight(formMaxHeight);
        }
        IUTheme.apply(boardSchedulesFormMoreIcon);

    }

    /**
     * The cache must be built before the refresh, because updateCount and addItems both read
     * inviteesStatus.
     */
    public void setUp(@NonNull final Nc2Calendar nc2Calendar) {
        this.nc2Calendar = nc2Calendar;
        buildCache();
        refreshInvitees();
    }

    public void updateCount() {

        // With a calendar, the count row is shown along with the writer's name. Without one, the
        // count row is hidden and the session character's name is used when game data exists.
        if (nc2Calendar != null) {

            boardScheduleFormInviteUserCount.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(nc2Calendar.writerName)) {

                boardScheduleFormInviteUserName.setText(nc2Calendar.writerName);

            } else {

                // Looks the name up asynchronously. Integer.parseInt throws if serverId is not
                // numeric. On failure it falls back to writerName, which is empty on this branch.
                Nc2CommonGameData.Character.getByCharacterId(Integer.parseInt(nc2Calendar.writer.serverId), nc2Calendar.writer.characterId, new Nc2ApiCallback<Nc2CommonGameData.Character>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2CommonGameData.Character> response) {
                        if (response.isSuccess()) {
                            boardScheduleFormInviteUserName.setText(response.result.characterName);
                        } else {
                            boardScheduleFormInviteUserName.setText(nc2Calendar.writerName);
                        }
                    }
                });

            }

        } else {

            boardScheduleFormInviteUserCount.setVisibility(View.GONE);

            if (BSession.hasGameData()) {
                boardScheduleFormInviteUserName.setText(BSession.get().getGameInfo().characterName);
            }
        }

        int acceptCount = 0;
        int refuseCount = 0;

        for (Invitees invitees : getInviteesList()) {

            // Unknown ids are skipped before the Integer is unboxed. Statuses other than 1 and 2
            // add to neither count.
            if (!inviteesStatus.containsKey(invitees.characterId)) {
                continue;
            }

            // status 1: accepted, 2: refused
            if (inviteesStatus.get(invitees.characterId) == 1) {
                acceptCount++;
            } else if (inviteesStatus.get(invitees.characterId) == 2) {
                refuseCount++;
            }
        }

        // The total counts every listed invitee, including those with no status.
        boardSchedulesFormCountTotal.setText(String.format(getContext().getString(R.string.nc2_calendar_invite_total_count),getInviteesList().size()));
        boardSchedulesFormCountAccept.setText(String.format(getContext().getString(R.string.nc2_calendar_invite_accept_count), acceptCount));
        boardSchedulesFormCountRefuse.setText(String.format(getContext().getString(R.string.nc2_calendar_invite_refuse_count),refuseCount));

    }

}
