/*
 * Sorts user profiles by the creation date of CharacterInfo2 profiles, oldest first.
 */
package com.sybenex.community.sort;

import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.UserProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.TimeZone;

public class ParsedDateComparator implements Comparator<UserProfile> {

	public ParsedDateComparator() {
	}

	@Override
	public int compare(UserProfile x, UserProfile y) {
		TimeZone koreaTimeZone = TimeZone.getTimeZone("Asia/Seoul");

		// The trailing +0900 is matched as literal text, so the zone comes from setTimeZone and
		// not from the string. A fresh formatter is built on each call, so no SimpleDateFormat
		// instance is shared between calls.
		DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+0900");
		parseFormat.setTimeZone(koreaTimeZone);
		
		long result_one = 0;
		long result_two = 0;
		// Only CharacterInfo2 profiles are parsed. For any other type, or a failed parse, the value
		// stays 0 and sorts before real dates.
		try {
			if (x instanceof CharacterInfo2) 
			{
				result_one = parseFormat.parse(((CharacterInfo2) x).getCreateDate()).getTime();
			}
		}
		catch (Exception e) {
		}
		try {
			if (y instanceof CharacterInfo2) 
			{
				result_two = parseFormat.parse(((CharacterInfo2) y).getCreateDate()).getTime();
			}
		}
		catch (Exception e) {
		}

		// Compares explicitly rather than subtracting, so two far-apart epoch values cannot
		// overflow an int result.
		return (result_one < result_two) ? -1 : (result_one > result_two) ? 1 : 0;
	}
}
