/*
 * Sorts channels so that the newest last message comes first: the larger getLastMessageDateTime
 * returns -1.
 */
package com.sybenex.community.sort;

import com.sybenex.community.data.Channel;

import java.util.Comparator;

public class ChannelLastMessageComparator implements Comparator<Channel> {

	@Override	//마지막메세지가 최근순으로
	public int compare(Channel chan1, Channel chan2) {
		
		return (chan1.getLastMessageDateTime() > chan2.getLastMessageDateTime()) ? -1 : (chan1.getLastMessageDateTime() < chan2.getLastMessageDateTime()) ? 1 : 0;
	}
}
