/*
 * Builds invitee chips for a `CalendarInvitationFlexBoxView`. `getView` inflates a fresh view for
 * each invitee, without recycling, and fills in the character name. In edit mode it wires a delete
 * button that removes the invitee from the view's list and layout, then refreshes the more button
 * and the count. It shows a status icon looked up by character id in a caller-supplied map.
 * `getCount` reports the size of the view's invitee list.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarInvitationFlexBoxView;
import com.sybenex.sdk.community.ui.board.calendar.Invitees;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;

import java.util.Map;

public class CalendarInvitationFlexBoxItemAdapter {
    private CalendarInvitationFlexBoxView calendarInvitationFlexBoxView;
    private Context context;
    /**
     * Fixed at construction; it decides for every chip whether the delete button is shown.
     */
    private boolean isEditMode;

    public CalendarInvitationFlexBoxItemAdapter(CalendarInvitationFlexBoxView calendarInvitationFlexBoxView, boolean isEditMode) {
        this.calendarInvitationFlexBoxView = calendarInvitationFlexBoxView;
        this.context = calendarInvitationFlexBoxView.getContext();
        this.isEditMode = isEditMode;
    }

    public int getCount() {
        return calendarInvitationFlexBoxView.getInviteesList().size();
    }

    /**
     * `characterStatus` must be non-null and is keyed by the invitee's character id; a chip whose
     * id is absent shows no status icon.
     */
    public View getView(final Invitees invitees, ViewGroup parent, Map<String, Integer> characterStatus) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.board_calendar_invite_item, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.boardSchedulesFormInvitedName.setText(invitees.getCharacterName());

        if (isEditMode) {
            holder.boardSchedulesFormInvitedDelete.setVisibility(View.VISIBLE);
            holder.boardSchedulesFormInvitedDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invitee is removed from both the list and the chip layout before
                    // `checkIsVisibleMoreButton` and `updateCount` run, so those calls run after
                    // the invitee is gone from both.
                    calendarInvitationFlexBoxView.removeInvitees(invitees);
                    calendarInvitationFlexBoxView.boardSchedulesFormInvitations.removeView(convertView);
                    calendarInvitationFlexBoxView.checkIsVisibleMoreButton();
                    calendarInvitationFlexBoxView.updateCount();
                }
            });
        } else {
            holder.boardSchedulesFormInvitedDelete.setVisibility(View.GONE);
        }
        if (characterStatus.containsKey(invitees.characterId)) {
            // The stored value must be non-null, because it is unboxed into an int. 0 hides the
            // icon, 1 shows the accepted check, 2 shows the refusal icon, and any other value
            // leaves the image as inflated.
            int status = characterStatus.get(invitees.characterId);
            switch (status) {
                case 0:
                    holder.boardSchedulesFormInvitedStatusImage.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.boardSchedulesFormInvitedStatusImage.setVisibility(View.VISIBLE);
                    holder.boardSchedulesFormInvitedStatusImage.setImageResource(R.drawable.ic_ncc_calender_invite_chk);
                    // The tag is set before `IUTheme.apply` runs below, so theming sees the tag
                    // that matches the chosen icon.
                    holder.boardSchedulesFormInvitedStatusImage.setTag("[{\"BTIcon\":\"textKey\"}]");
                    break;
                case 2:
                    holder.boardSchedulesFormInvitedStatusImage.setVisibility(View.VISIBLE);
                    holder.boardSchedulesFormInvitedStatusImage.setImageResource(R.drawable.ic_ncc_calender_invite_refuse);
                    holder.boardSchedulesFormInvitedStatusImage.setTag("[{\"BTIcon\":\"iconLike\"}]");
                    break;
                default:
                    break;
            }
            IUTheme.apply(holder.boardSchedulesFormInvitedStatusImage);
        } else {
            holder.boardSchedulesFormInvitedStatusImage.setVisibility(View.GONE);
        }
        // Applies the theme to the whole chip, after the status icon was themed on its own.
        IUTheme.apply(convertView);
        return convertView;
    }

    /**
     * Only caches the three view lookups for `getView`; it is not stored on the view, so each call
     * creates a new one.
     */
    public class ViewHolder {
        public View itemView;
        public ImageView boardSchedulesFormInvitedStatusImage;
        public TextView boardSchedulesFormInvitedName;
        public ImageView boardSchedulesFormInvitedDelete;

        protected ViewHolder(View v) {
            itemView = v;
            boardSchedulesFormInvitedStatusImage = itemView.findViewById(R.id.boardSchedulesFormInvitedStatusImage);
            boardSchedulesFormInvitedName = itemView.findViewById(R.id.boardSchedulesFormInvitedName);
            boardSchedulesFormInvitedDelete = itemView.findViewById(R.id.boardSchedulesFormInvitedDelete);
        }
    }
}
