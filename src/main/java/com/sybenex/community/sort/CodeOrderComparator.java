/*
 * Orders home items by where the game code derived from their code field appears in the supplied
 * list, earliest first. GameCodeUtils.toGameCode converts each item's code before the lookup. A
 * null item or a code missing from the list makes the pair compare equal.
 */
package com.sybenex.community.sort;

import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.CommunityHomeItem;

import java.util.ArrayList;
import java.util.Comparator;

public class CodeOrderComparator implements Comparator<CommunityHomeItem>{
	
	private ArrayList<String> order;
	public CodeOrderComparator(ArrayList<String> ord) {
		this.order = ord;
	}

	@Override
	public int compare(CommunityHomeItem lhs, CommunityHomeItem rhs) {
		if(lhs == null || rhs == null){
			return 0;
		}
		
		// The check uses the converted game code, not the raw code field.
		if(order.indexOf(GameCodeUtils.toGameCode(lhs.code)) < 0){
			return 0;
		}
		
		if(order.indexOf(GameCodeUtils.toGameCode(rhs.code)) < 0){
			return 0;
		}
		
		//공통 순서를 위한 부분
		if(order.indexOf(GameCodeUtils.toGameCode(lhs.code)) > order.indexOf(GameCodeUtils.toGameCode(rhs.code))){
			return 1;
		}else if(order.indexOf(GameCodeUtils.toGameCode(lhs.code)) < order.indexOf(GameCodeUtils.toGameCode(rhs.code))){
			return -1;
		}
		
		return 0;
	}
}
