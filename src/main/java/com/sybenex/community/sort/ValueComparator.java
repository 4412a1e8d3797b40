/*
 * Sorts clan summaries by member count in ascending order, smallest clan first.
 */
package com.sybenex.community.sort;

import com.sybenex.community.data.ClanSummary;

import java.util.Comparator;

public class ValueComparator implements Comparator<ClanSummary> {

	public ValueComparator() {
	}

	@Override
	public int compare(ClanSummary clansummary1, ClanSummary clansummary2) {
		// An equal member count returns 0, so a stable sort keeps those clans in their input
		// order.
		return (clansummary1.getMemberCount() < clansummary2.getMemberCount()) ? -1 : (clansummary1.getMemberCount() > clansummary2.getMemberCount()) ? 1 : 0;
	}
}
