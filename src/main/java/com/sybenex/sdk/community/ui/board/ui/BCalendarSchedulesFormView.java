/*
 * Edits one calendar schedule: its title, its start and end times, an all-day switch, and, when
 * IUSpecification.canIInvite allows it, a box of invitees. startDate and endDate are the shared
 * state. They are changed by setDate, by the date-time picker callback and by the all-day switch,
 * and after each change onUpdateDate works out the switch state again and redraws both time
 * labels. The switch can be tapped, tapped on its track or dragged sideways. swipeButtonUpdateDate
 * then replaces the dates with the whole day or with the day's 09:00 to 10:00. The invitee methods
 * only forward to the flex box.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.utils.CalendarUtil;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarDay;
import com.sybenex.sdk.community.ui.board.calendar.CalendarInvitationFlexBoxView;
import com.sybenex.sdk.community.ui.board.calendar.Invitees;
import com.sybenex.sdk.community.ui.iu.IUSpecification;
import com.sybenex.sdk.community.ui.iu.common.Util;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.utils.DateTimePicker;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BCalendarSchedulesFormView extends BView implements View.OnClickListener {
   EditText boardSchedulesFormTitle;
   View boardSchedulesFormTitleIcon;
   View boardSchedulesFormStartTimeTouch;
   View boardSchedulesFormEndTimeTouch;
   TextView boardSchedulesFormStartTime;
   TextView boardSchedulesFormEndTime;
   View boardSchedulesFormAllTimeText;
   ImageView boardSchedulesFormAllTimeSwitchTrack;
   ImageView boardSchedulesFormAllTimeSwitchThumb;
   CalendarInvitationFlexBoxView boardCalendarInvitationFlexBox;
   View boardCalendarInvitationFlexBoxBorder;

   /**
    * This is assigned in the constructor after init returns, so while init runs it still has its
    * default value of false.
    */
   boolean isEditMode;
   /**
    * Both dates start as the selected day's date. setDate stores the given Date objects as they
    * are, without copying them.
    */
   Date startDate;
   Date endDate;

   /**
    * A touch on the thumb that moves less than 5dp on both axes counts as a tap, and a move of
    * more than 5dp counts as a swipe.
    */
   static final int SWIPE_MOVE_DISTANCE = Util.dpToPx(5.0F);
   /**
    * The thumb is shifted 14dp to the right when the switch is on.
    */
   static final int SWITCH_BUTTON_MOVE = Util.dpToPx(14.0F);

   public BCalendarSchedulesFormView(@NonNull Context context, boolean isEditMode) {
      super(context);

      init();
      this.isEditMode = isEditMode;
   }

   @Override
   public int layout()
   {
      return R.layout.board_calendar_schedules_form;
   }

   @Override
   public void init()
   {
      boardSchedulesFormAllTimeText = findViewById(R.id.boardSchedulesFormAllTimeText);
      boardSchedulesFormTitleIcon = findViewById(R.id.boardSchedulesFormTitleIcon);
      boardSchedulesFormTitle = findViewById(R.id.boardSchedulesFormTitle);
      // The title icon's style is recomputed on every text change, so it switches between dimmed
      // and normal as soon as the field becomes empty or non-empty.
      boardSchedulesFormTitle.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            checkTitleIconColors();
         }

         @Override
         public void afterTextChanged(Editable s)
         {
         }
      });
      boardSchedulesFormTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus)
         {
            if (hasFocus) {
               // On focus the cursor is moved to the end of the text and the soft keyboard is
               // shown; it is hidden again when focus is lost.
               boardSchedulesFormTitle.setSelection(boardSchedulesFormTitle.getText().length());
               IUDeviceUtil.showSoftKeyboard(boardSchedulesFormTitle);
            } else {
               IUDeviceUtil.hideSoftKeyboard(boardSchedulesFormTitle);
            }
         }
      });
      boardSchedulesFormStartTimeTouch = findViewById(R.id.boardSchedulesFormStartTimeTouch);
      boardSchedulesFormEndTimeTouch = findViewById(R.id.boardSchedulesFormEndTimeTouch);
      boardSchedulesFormStartTime = findViewById(R.id.boardSchedulesFormStartTime);
      boardSchedulesFormEndTime = findViewById(R.id.boardSchedulesFormEndTime);
      boardSchedulesFormAllTimeSwitchTrack = findViewById(R.id.boardSchedulesFormAllTimeSwitchTrack);
      boardSchedulesFormAllTimeSwitchThumb = findViewById(R.id.boardSchedulesFormAllTimeSwitchThumb);
      boardSchedulesFormAllTimeSwitchThumb.setSelected(false);
      boardCalendarInvitationFlexBox = findViewById(R.id.boardCalendarInvitationFlexBox);
      boardCalendarInvitationFlexBoxBorder = findViewById(R.id.boardCalendarInvitationFlexBoxBorder);

      // Whether the invitation box is visible is decided once here; the invitee methods below
      // still forward to the box when it is hidden.
      if (IUSpecification.canIInvite()) {
         boardCalendarInvitationFlexBox.setVisibility(View.VISIBLE);
         boardCalendarInvitationFlexBoxBorder.setVisibility(View.VISIBLE);
      } else {
         boardCalendarInvitationFlexBox.setVisibility(View.GONE);
         boardCalendarInvitationFlexBoxBorder.setVisibility(View.GONE);
      }

      boardSchedulesFormEndTimeTouch.setOnClickListener(this);
      boardSchedulesFormStartTimeTouch.setOnClickListener(this);
      boardSchedulesFormAllTimeSwitchTrack.setOnClickListener(this);

      boardSchedulesFormAllTimeSwitchThumb.setOnTouchListener(new View.OnTouchListener() {
         private float initialTouchX;
         private float initialTouchY;

         @Override
         public boolean onTouch(View v, MotionEvent event)
         {
            switch (event.getAction()) {
               // Returning true on ACTION_DOWN consumes the gesture, so the listener also receives
               // the MOVE and UP events that follow.
               case MotionEvent.ACTION_DOWN:
                  initialTouchX = event.getRawX();
                  initialTouchY = event.getRawY();
                  return true;

               case MotionEvent.ACTION_UP:
                  // An UP event within 5dp of the DOWN point in both axes toggles the switch like
                  // a tap. After a longer drag, UP changes nothing, because MOVE has already set
                  // the state.
                  float diffX = Math.abs(initialTouchX - event.getRawX());
                  float diffY = Math.abs(initialTouchY - event.getRawY());
                  if (diffX < SWIPE_MOVE_DISTANCE && diffY < SWIPE_MOVE_DISTANCE) {
                     updateAllTimeSwitchButton(!boardSchedulesFormAllTimeSwitchThumb.isSelected());
                     swipeButtonUpdateDate();
                  }
                  return true;

               case MotionEvent.ACTION_MOVE:
                  // This difference is signed. A drag more than 5dp to the left turns the switch
                  // off, and one more than 5dp to the right turns it on. Each further MOVE past
                  // the threshold resets the dates again to the same values.
                  diffX = initialTouchX - event.getRawX();

                  if (diffX > SWIPE_MOVE_DISTANCE) {
                     updateAllTimeSwitchButton(false);
                     swipeButtonUpdateDate();
                  } else if (event.getRawX() - initialTouchX > SWIPE_MOVE_DISTANCE) {
                     updateAllTimeSwitchButton(true);
                     swipeButtonUpdateDate();
                  }
                  return true;
            }

            return false;
         }
      });

      CalendarDay day = CalendarDay.getSelectedDay();
      this.startDate = day.getDate();
      this.endDate = day.getDate();

      checkTitleIconColors();
   }

   private void checkTitleIconColors()
   {
      // Tagging is done before IUTheme.apply, which is then called on the icon; an empty title
      // gets the dimmed tag and any text gets the contents tag.
      if (TextUtils.isEmpty(boardSchedulesFormTitle.getText().toString())) {
         boardSchedulesFormTitleIcon.setTag("[{\"BTIcon\":\"textDimed\"}]");
      } else {
         boardSchedulesFormTitleIcon.setTag("[{\"BTIcon\":\"textContents\"}]");
      }
      IUTheme.apply(boardSchedulesFormTitleIcon);
   }

   public void setTitle(String title)
   {
      boardSchedulesFormTitle.setText(title);
      // Requesting focus triggers the focus listener, which moves the cursor to the end and opens
      // the keyboard.
      boardSchedulesFormTitle.requestFocus();
   }

   public void setUpInvitees(Nc2Calendar calendar)
   {
      boardCalendarInvitationFlexBox.setUp(calendar);
   }

   public void setDate(Date startDate, Date endDate)
   {
      this.startDate = startDate;
      this.endDate = endDate;
      onUpdateDate();
   }

   private void onUpdateDate()
   {
      // The switch is turned on only when startDate equals its own day with hour, second and
      // millisecond set to zero (the minute is kept from startDate), and endDate equals
      // 23:59:00.000 of startDate's day. For example, 00:00 to 23:59 turns it on, and 09:00 to
      // 10:00 turns it off.
      Calendar startCalendar = Calendar.getInstance();
      startCalendar.setTime(startDate);
      startCalendar.set(Calendar.MILLISECOND, 0);
      startCalendar.set(Calendar.SECOND, 0);
      startCalendar.set(Calendar.HOUR_OF_DAY, 0);
      Date start = startCalendar.getTime();
      startCalendar.set(Calendar.MINUTE, 59);
      startCalendar.set(Calendar.HOUR_OF_DAY, 23);
      Date end = startCalendar.getTime();

      if (startDate.equals(start) && endDate.equals(end)) {
         updateAllTimeSwitchButton(true);
      } else {
         updateAllTimeSwitchButton(false);
      }

      // The same Calendar is reused to format both labels with the detail-time format string.
      startCalendar.setTime(startDate);
      boardSchedulesFormStartTime.setText(CalendarUtil.getCalendarSchedulesDetailTime(startCalendar, getContext().getString(R.string.nc2_calendar_schedules_detail_time_format)));
      startCalendar.setTime(endDate);
      boardSchedulesFormEndTime.setText(CalendarUtil.getCalendarSchedulesDetailTime(startCalendar, getContext().getString(R.string.nc2_calendar_schedules_detail_time_format)));
   }

   private void swipeButtonUpdateDate()
   {
      // The minutes are zeroed so that both branches produce whole-hour times on startDate's day.
      Calendar startCalendar = Calendar.getInstance();
      startCalendar.setTime(startDate);
      startCalendar.set(Calendar.MILLISECOND, 0);
      startCalendar.set(Calendar.SECOND, 0);
      startCalendar.set(Calendar.MINUTE, 0);

      if (boardSchedulesFormAllTimeSwitchThumb.isSelected()) {
         // When the switch is on, the range becomes 00:00 to 23:59:00.000. onUpdateDate then sees
         // that range as all-day and keeps the switch on.
         startCalendar.set(Calendar.HOUR_OF_DAY, 0);
         startDate = startCalendar.getTime();
         startCalendar.set(Calendar.MINUTE, 59);
         startCalendar.set(Calendar.HOUR_OF_DAY, 23);
         endDate = startCalendar.getTime();
      } else {
         // When the switch is off, the range is reset to 09:00 to 10:00 of the same day, whatever
         // times were set before.
         startCalendar.set(Calendar.HOUR_OF_DAY, 9);
         startDate = startCalendar.getTime();
         startCalendar.set(Calendar.HOUR_OF_DAY, 10);
         endDate = startCalendar.getTime();
      }

      onUpdateDate();
   }

   private void updateAllTimeSwitchButton(boolean isSelected)
   {
      // An unchanged state returns at once, so repeated MOVE events do not restyle the thumb again
      // or reset its translation.
      if (isSelected == boardSchedulesFormAllTimeSwitchThumb.isSelected()) {
         return;
      }

      if (isSelected) {
         boardSchedulesFormAllTimeSwitchThumb.setTag("[{\"BTIcon\":\"textKey\"}]");
      } else {
         boardSchedulesFormAllTimeSwitchThumb.setTag("[{\"BTIcon\":\"iconSelectedBtn\"}]");
      }
      IUTheme.apply(boardSchedulesFormAllTimeSwitchThumb);
      boardSchedulesFormAllTimeSwitchThumb.setSelected(isSelected);
      // The label's selected state follows the thumb, so both are restyled together.
      boardSchedulesFormAllTimeText.setSelected(isSelected);

      if (isSelected) {
         boardSchedulesFormAllTimeSwitchThumb.setTranslationX(SWITCH_BUTTON_MOVE);
      } else {
         boardSchedulesFormAllTimeSwitchThumb.setTranslationX(0);
      }
   }

   @Override
   public void onClick(final View v)
   {
      if (v == boardSchedulesFormStartTimeTouch || v == boardSchedulesFormEndTimeTouch) {
         DateTimePicker dateTimePicker = new DateTimePicker();
         // The callback keeps the clicked view v, so one callback type serves both the start field
         // and the end field.
         dateTimePicker.setDateResultCallback(new DateTimePicker.ResultCallback<Date>() {
            @Override
            public void onResult(@Nullable Date date)
            {
               Calendar startCalendar = Calendar.getInstance();
               startCalendar.setTime(date);
               // The picked time is cut to whole minutes before it replaces either date.
               startCalendar.set(Calendar.MILLISECOND, 0);
               startCalendar.set(Calendar.SECOND, 0);
               Date time = startCalendar.getTime();

               if (v == boardSchedulesFormStartTimeTouch) {
                  startDate = time;
               } else {
                  endDate = time;
               }

               // keep the end at least one hour after the start
               if (endDate.before(startDate)) {
                  // This changes the Date object in place. If endDate is still the instance given
                  // to setDate, the caller's Date changes as well. For example, a start picked at
                  // 15:00 with an end at 14:00 moves the end to 16:00; an end equal to the start
                  // is left as it is.
                  endDate.setTime(startDate.getTime() + 60 * 60 * 1000);
               }

               onUpdateDate();
            }
         });

         // The picker opens at the current time, not at the date the field already shows.
         long nowTime = Calendar.getInstance().getTimeInMillis();
         dateTimePicker.showDialog(getActivity(), nowTime);
      } else if (v == boardSchedulesFormAllTimeSwitchTrack) {
         // A click on the track toggles the switch in the same way as a tap on the thumb, and the
         // dates are reset to match.
         updateAllTimeSwitchButton(!boardSchedulesFormAllTimeSwitchThumb.isSelected());
         swipeButtonUpdateDate();
      }
   }

   public void addInvitees(Invitees[] invitees)
   {
      boardCalendarInvitationFlexBox.addInvitees(invitees);
   }

   public void clearInvitees()
   {
      boardCalendarInvitationFlexBox.clearInvitees();
   }

   public List<? extends Invitees> getInvitees()
   {
      return boardCalendarInvitationFlexBox.getInviteesList();
   }

   public void refreshInvitees()
   {
      boardCalendarInvitationFlexBox.refreshInvitees();
   }
}
