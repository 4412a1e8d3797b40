/*
 * Orders Gson tree maps by where each map's game code appears in the supplied list, earliest
 * first. gameCodeOf reads the "gameCode" entry and falls back to converting the "code" entry. A
 * null map or a code missing from the list makes the pair compare equal.
 */
package com.sybenex.community.sort;

import android.text.TextUtils;

import com.sybenex.community.config.GameCodeUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class MapGameCodeOrderComparator implements Comparator<com.google.gson.internal.LinkedTreeMap<String, Object>>{
	
	private ArrayList<String> order;
	public MapGameCodeOrderComparator(ArrayList<String> ord) {
		this.order = ord;
	}

	private String gameCodeOf(com.google.gson.internal.LinkedTreeMap<String, Object> json) {
		// The cast requires the entry to be a String or absent; a value of any other type throws
		// ClassCastException.
		String gameCode = (String) json.get("gameCode");
		// An empty or missing "gameCode" falls back to the "code" entry, converted by
		// GameCodeUtils.toGameCode.
		if (TextUtils.isEmpty(gameCode)) {
			gameCode = GameCodeUtils.toGameCode((String)json.get("code"));
		}
		return gameCode;
	}
	
	@Override
	public int compare(com.google.gson.internal.LinkedTreeMap<String, Object> lhs, com.google.gson.internal.LinkedTreeMap<String, Object> rhs) {
		if(lhs == null || rhs == null){
			return 0;
		}
		
		if(order.indexOf(gameCodeOf(lhs)) < 0){
			return 0;
		}
		
		if(order.indexOf(gameCodeOf(rhs)) < 0){
			return 0;
		}
		
		//공통 순서를 위한 부분
		if(order.indexOf(gameCodeOf(lhs)) > order.indexOf(gameCodeOf(rhs))){
			return 1;
		}else if(order.indexOf(gameCodeOf(lhs)) < order.indexOf(gameCodeOf(rhs))){
			return -1;
		}
		
		return 0;
	}
}
