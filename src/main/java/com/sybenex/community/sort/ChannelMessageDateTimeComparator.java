/*
 * Sorts channel messages by getDateTime in ascending order, oldest first, with equal times tied.
 */
package com.sybenex.community.sort;

import com.sybenex.community.data.ChannelMessage;

import java.util.Comparator;

public class ChannelMessageDateTimeComparator implements Comparator<ChannelMessage>{

	@Override
	public int compare(ChannelMessage lhs, ChannelMessage rhs) {
		
		return (lhs.getDateTime() < rhs.getDateTime()) ? -1 : (lhs.getDateTime() > rhs.getDateTime()) ? 1 : 0;
	}
}
