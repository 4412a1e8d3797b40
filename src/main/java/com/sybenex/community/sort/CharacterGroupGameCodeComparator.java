/*
 * Orders character groups by their profile's game code so that LINM comes before BNS and BNS
 * before AION, using the codes that GameType.convert returns for GAME_CODE. Only the six cross
 * pairs of those three codes give a nonzero result. Matching codes, any other code, and a missing
 * profile all compare as equal.
 */
package com.sybenex.community.sort;

import android.text.TextUtils;

import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.CharacterGroup;
import com.sybenex.community.data.GameCodes;

import java.util.Comparator;

public class CharacterGroupGameCodeComparator implements Comparator<CharacterGroup> {

	public CharacterGroupGameCodeComparator() {
	}

	@Override
	public int compare(CharacterGroup chanGrp1, CharacterGroup chanGrp2) {
		
		// If either group has no profile, the pair compares equal and the game code is never read.
		if(chanGrp1.getProfile() == null || chanGrp2.getProfile() == null){
			return 0;
		}
		// An AION profile against a LINM profile returns 1, which places the AION group after it.
		if(TextUtils.equals(chanGrp1.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.AION,GameConstants.GAME_CODE))
				&& TextUtils.equals(chanGrp2.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.LINM,GameConstants.GAME_CODE))){
			return 1;
		}else if(TextUtils.equals(chanGrp1.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.LINM,GameConstants.GAME_CODE))
				&& TextUtils.equals(chanGrp2.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.AION,GameConstants.GAME_CODE))){
			return -1;
		}else if(TextUtils.equals(chanGrp1.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.BNS,GameConstants.GAME_CODE))
				&& TextUtils.equals(chanGrp2.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.LINM,GameConstants.GAME_CODE))){
			return 1;
		}else if(TextUtils.equals(chanGrp1.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.LINM,GameConstants.GAME_CODE))
				&& TextUtils.equals(chanGrp2.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.BNS,GameConstants.GAME_CODE))){
			return -1;
		}else if(TextUtils.equals(chanGrp1.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.BNS,GameConstants.GAME_CODE))
				&& TextUtils.equals(chanGrp2.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.AION,GameConstants.GAME_CODE))){
			// BNS against AION returns -1, so BNS comes first, which completes the order LINM,
			// BNS, AION.
			return -1;
		}else if(TextUtils.equals(chanGrp1.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.AION,GameConstants.GAME_CODE))
				&& TextUtils.equals(chanGrp2.getProfile().getGameCode(),GameCodes.GameType.convert(GameCodes.GameType.BNS,GameConstants.GAME_CODE))){
			return 1;
		}else{
			// This covers the same game on both sides and any code outside the three.
			return 0;
		}
	}
}
