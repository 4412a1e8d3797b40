/*
 * Sorts channel messages by descending sequence number, highest first. A pair where either seq is
 * 0 always compares equal, so 5 against 0 gives 0.
 */
package com.sybenex.community.sort;

import com.sybenex.community.data.ChannelMessage;

import java.util.Comparator;

public class ChannelMessageSeqComparator implements Comparator<ChannelMessage> {

	@Override	//최신 메세지가 앞에 있어야 한다
	public int compare(ChannelMessage msg1, ChannelMessage msg2) {
		
		return (msg1.getMessageSeq() > msg2.getMessageSeq() && msg1.getMessageSeq() != 0 && msg2.getMessageSeq() != 0) ? -1 : (msg1.getMessageSeq() < msg2.getMessageSeq() && msg1.getMessageSeq() != 0 && msg2.getMessageSeq() != 0) ? 1 : 0;
	}

}
