/*
 * Orders user profiles by where their game code appears in the supplied list, earliest first. A
 * null profile or a code missing from the list makes the pair compare equal.
 */
package com.sybenex.community.sort;

import com.sybenex.community.data.UserProfile;

import java.util.ArrayList;
import java.util.Comparator;

public class ChannelOrderComparator implements Comparator<UserProfile>{
	
	private ArrayList<String> order;
	public ChannelOrderComparator(ArrayList<String> ord) {
		// The list is stored as given, so changes to it made later affect later comparisons.
		this.order = ord;
	}

	@Override
	public int compare(UserProfile lhs, UserProfile rhs) {
		if(lhs == null || rhs == null){
			return 0;
		}
		
		if(order.indexOf(lhs.getGameCode()) < 0){
			return 0;
		}
		
		if(order.indexOf(rhs.getGameCode()) < 0){
			return 0;
		}
		
		//공통 순서를 위한 부분
		if(order.indexOf(lhs.getGameCode()) > order.indexOf(rhs.getGameCode())){
			return 1;
		}else if(order.indexOf(lhs.getGameCode()) < order.indexOf(rhs.getGameCode())){
			return -1;
		}
		
		return 0;
	}
}
