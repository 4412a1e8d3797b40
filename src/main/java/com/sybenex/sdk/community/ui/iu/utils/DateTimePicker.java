/*
 * Lets the user pick a date and then a time, and returns the combined moment through a callback.
 * showDialog seeds one shared Calendar and opens a date dialog. Picking a date writes year, month
 * and day into the calendar and opens a time picker. Picking a time writes hour and minute and
 * hands the calendar's Date to the callback. release dismisses tracked dialogs and drops the
 * callback, so nothing fires after it is called.
 */
package com.sybenex.sdk.community.ui.iu.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {
    public interface ResultCallback<Result> {
        void onResult(@Nullable Result Result);
    }

    @Nullable
    private DatePickerDialog datePickerDialog;

    @Nullable
    private TimePickerDialog timePickerDialog;

    @Nullable
    private ResultCallback<Date> dateResultCallback;

    /**
     * Holds the value being built across both dialogs. Only date fields and hour/minute are
     * overwritten, so seconds and milliseconds keep whatever showDialog received: a start of
     * 10:15:42.500 yields a result ending in :42.500.
     */
    @NonNull
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Fields are nulled after dismissal so a later call does not dismiss the same dialog again.
     */
    private void closeDialogs() {
        if (null != datePickerDialog) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
        if (null != timePickerDialog) {
            timePickerDialog.dismiss();
            timePickerDialog = null;
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    // DatePicker months are zero-based, like Calendar.MONTH, so no offset is
                    // needed.
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // On API 23 the time is picked with a plain TimePicker in an AlertDialog
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        showTimePicker(view.getContext());
                    } else {
                        timePicker(view.getContext());
                    }
                }
            };

    /**
     * Each result is a fresh Date from getTime. Later picks change the calendar but not a Date
     * already delivered.
     */
    private void setTime(int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (null != dateResultCallback) {
            dateResultCallback.onResult(calendar.getTime());
        }
    }

    /**
     * Matches Samsung devices on API 24 and 25 only.
     */
    private static boolean isBrokenSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1);
    }

    /**
     * Starts from the current clock time, not the calendar's time, and follows the device's
     * 24-hour setting. Cancel only dismisses, so the callback is not called.
     */
    private void showTimePicker(@NonNull Context context) {
        final Calendar now = Calendar.getInstance();
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        new AlertDialog.Builder(context)
                .setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                setTime(
                                        timePicker.getCurrentHour(),
                                        timePicker.getCurrentMinute());
                            }
                        })
                .setNegativeButton(
                        android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setView(timePicker)
                .show();
    }

    private TimePickerDialog.OnTimeSetListener timeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    setTime(hourOfDay, minute);
                }
            };

    private void timePicker(@NonNull Context context) {
        // Starts from the calendar's hour and minute. The false argument forces a 12-hour view
        // whatever the device setting is.
        timePickerDialog =
                new TimePickerDialog(
                        context,
                        timeSetListener,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        false);
        timePickerDialog.show();
    }

    private void showDatePicker(@NonNull Context context) {
        // On the matched Samsung devices, the date dialog is built in a Holo light dialog theme
        // instead of the caller's theme.
        Context themeContext = (isBrokenSamsungDevice() ? new ContextThemeWrapper(context,
                android.R.style.Theme_Holo_Light_Dialog) : context);
        datePickerDialog =
                new DatePickerDialog(
                        themeContext,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Nullable
    public ResultCallback<Date> getDateResultCallback() {
        return dateResultCallback;
    }

    /**
     * Reflects partial picks too: once a date is set, this returns the new date even if the time
     * step is later cancelled.
     */
    public long getTime() {
        return calendar.getTimeInMillis();
    }

    public void release() {
        closeDialogs();
        this.dateResultCallback = null;
    }

    public void setDateResultCallback(@Nullable ResultCallback<Date> dateResultCallback) {
        this.dateResultCallback = dateResultCallback;
    }

    /**
     * Takes epoch milliseconds, read in the default time zone. Open dialogs are closed before a
     * new date dialog is shown.
     */
    public void showDialog(@NonNull Context context, long time) {
        calendar.setTimeInMillis(time);
        closeDialogs();
        showDatePicker(context);
    }
}
