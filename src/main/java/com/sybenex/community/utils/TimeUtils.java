/*
 * Time helpers. One clears a stored auth token that is close to expiry, one turns a date into a
 * "time ago" label from string resources, and two format or parse dates with a pattern supplied by
 * the caller.
 */
package com.sybenex.community.utils;

import android.content.Context;
import android.text.TextUtils;

import com.auth0.android.jwt.JWT;
import com.sybenex.community.R;
import com.sybenex.community.prefs.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    private static final String TAG = TimeUtils.class.getSimpleName();

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int HOURS_PER_DAY = 24;
    private static final int HOURS_PER_DAY_LIMIT = 24;
    private static final int DAYS_PER_MONTH = 30;
    private static final int MONTHS_PER_YEAR = 12;
    
    public static void clearExpiredToken(Context context) {
        String token = AppPreferences.getLimeAuthToken(context);
        if(TextUtils.isEmpty(token) == false) {
        	// The token is stored with a "Bearer " prefix, which has to be removed before JWT
        	// decoding.
        	String strToken = token.replace("Bearer ", "");
        	JWT jwt = new JWT(strToken);
            // clear the token when less than five days are left
            if (jwt.getExpiresAt().getTime() - System.currentTimeMillis() < 432000000L) {
            	// 432000000 ms is 5 × 24 × 3600 × 1000. Tokens that have already expired give a
            	// negative difference and are cleared too.
            	AppPreferences.setLimeAuthToken(context, "");
            }
        }
    }

    public static CharSequence formatRelativeTime(Context context, Date d) {
        if (d == null) {
            return "";
        }

        // Integer division truncates, and a future date gives a negative count, which is shown as
        // "just now".
        long seconds = (System.currentTimeMillis() - d.getTime()) / 1000;
        String date = null;
        if (seconds < 0) {
            date = context.getString(R.string.time_just_now);
        } else if (seconds < SECONDS_PER_MINUTE) {
            date = context.getString(R.string.time_just_now);
        } else {
            long minutes = seconds / SECONDS_PER_MINUTE;
            if (minutes < MINUTES_PER_HOUR) {
                // The number comes straight before the resource suffix. For example, 5400 s gives
                // 90 minutes, which falls to the hours branch as 1 hour.
                date = minutes + context.getString(R.string.time_minutes_ago);
            } else {
                long hours = minutes / MINUTES_PER_HOUR;
                if (hours < HOURS_PER_DAY_LIMIT) {
                    date = hours + context.getString(R.string.time_hours_ago);
                } else {
                    // For example, 50 hours gives 2 days. At 30 days or more, the locale's short
                    // date is shown instead.
                    long days = hours / HOURS_PER_DAY;
                    if (days < DAYS_PER_MONTH) {
                        date = days + context.getString(R.string.time_days_ago);
                    } else {
                        date = android.text.format.DateFormat.getDateFormat(context).format(d);
                    }
                }
            }
        }
        return date;
    }
    
    /**
     * Any exception, such as an invalid pattern, gives "".
     */
    public static String formatDate(String strDateFormat, long lDate) {
    	String strDate = "";
        try {
            Date date = new Date(lDate);
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
            strDate = sdf.format(date);
        } catch (Exception e) {
        	return "";
        }

		return strDate;
	}
    
    
    /**
     * Parses in the device's default zone and returns 0L when parsing fails. An invalid pattern
     * throws from the SimpleDateFormat constructor and is not caught here.
     */
    public static long parseDate(String convertType, String sDate){
		TimeZone tz = TimeZone.getDefault();
		SimpleDateFormat sdf = new SimpleDateFormat(convertType);
		sdf.setTimeZone(tz);
		Date fDate = null;
		try {
			fDate = sdf.parse(sDate);
		} catch (ParseException e) {
			Logger.debugWithThrowable(TAG, "ParseException ", e);
			return 0L;
		}
		return fDate.getTime();
	}
}
