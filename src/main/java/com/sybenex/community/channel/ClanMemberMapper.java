/*
 * Converts clan member rows between the stored ClanMemberDB form and each game's character type,
 * for Aion, BNS and Linm. The to*Members methods build a new list holding one game object per
 * stored row, in order. The toClanMemberFrom* methods fill a single stored row from a game object,
 * reusing pDst when given and stamping the clan id and game code from the arguments. Aion and BNS
 * show levels as text while rows store integers, so those paths format or parse levels on the way.
 */
package com.sybenex.community.channel;

import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClanMemberDB;

import java.util.ArrayList;
import java.util.List;

public class ClanMemberMapper {

	/// ## Aion
	
	public static ArrayList<CharacterInfo> toAionMembers(List<ClanMemberDB> pSrc) {
		
		ArrayList<CharacterInfo> ret = new ArrayList<CharacterInfo>();
 		// pSrc must be non-null. The stored integer level becomes text, so 45 becomes "45".
 		for(ClanMemberDB db : pSrc) {
 			CharacterInfo member = new CharacterInfo();
 			
 			member.setLevel(String.valueOf(db.getLevel()));
 			member.setIntro(db.getMemo());
 			member.setAccountId(db.getAccountId());
 			member.setServerId(db.getServerId());
 			member.setServerName(db.getServerName());
 			member.setCharacterId(db.getCharacterId());
 			member.setName(db.getName());
 			member.setGenderId(db.getGender());
 			member.setGameCode(db.getGameCode());
 			member.setJobId(db.getJobId());
 			member.setJobName(db.getJobName());
 			member.setRaceId(db.getRaceId());
 			member.setRaceName(db.getRaceName());
 			member.setAbyssRankId(db.getAbyssRankId());
 			member.setAbyssRankName(db.getAbyssRankName());
 			
			ret.add(member);
 		}
 		
 		return ret;
	}
	
	public static ClanMemberDB toClanMemberFromAion(CharacterInfo pSrc, String clanId, ClanMemberDB pDst, String gameCode) {
		ClanMemberDB ret = (pDst != null) ? pDst : new ClanMemberDB();
		
		ret.setClanId(clanId);
		
		// Level text that is null or not a plain integer, such as "Lv.45", makes parseInt throw.
		// The exception is swallowed, so level keeps its earlier value: the reused pDst's, or a
		// new row's default.
		try {
			ret.setLevel(Integer.parseInt(pSrc.getLevelText()));
		} catch (NumberFormatException e) {
			// do nothing
		}
		ret.setMemo(pSrc.getIntro());
		ret.setAccountId(pSrc.getAccountId());
		ret.setServerName(pSrc.getServerName());
		ret.setCharacterId(pSrc.getCharacterId());
		ret.setName(pSrc.getName());
		ret.setGender(pSrc.getGenderId());
		// gameCode comes from the argument rather than from pSrc, so every member row carries the
		// caller's code.
		ret.setGameCode(gameCode);
		ret.setJobId(pSrc.getJobId());
		ret.setJobName(pSrc.getJobName());
		ret.setRaceId(pSrc.getRaceId());
		ret.setRaceName(pSrc.getRaceName());
		ret.setAbyssRankId(pSrc.getAbyssRankId());
		ret.setAbyssRankName(pSrc.getAbyssRankName());
		
		return ret;
	}
	
	
	
	/// ## BNS
	
	public static ArrayList<CharacterDetail> toBnsMembers(List<ClanMemberDB> pSrc) {
		
		ArrayList<CharacterDetail> ret = new ArrayList<CharacterDetail>();
 		for(ClanMemberDB db : pSrc) {
 			CharacterDetail member = new CharacterDetail();
 			
 			// BNS member fields include mastery and faction data, which toClanMemberFromBns copies
 			// back under the same names.
 			member.setLevel(String.valueOf(db.getLevel()));
 			member.setIntro(db.getMemo());
 			member.setAccountId(db.getAccountId());
 			member.setServerId(db.getServerId());
 			member.setServerName(db.getServerName());
 			member.setCharacterId(db.getCharacterId());
 			member.setName(db.getName());
 			member.setGameCode(db.getGameCode());
 			member.setClassName(db.getJobName());
 			member.setClassId(db.getClassId());
 			member.setUserId(db.getUserId());
 			member.setMasteryFactionName(db.getMasteryFactionName());
 			member.setMasteryLevel(db.getMasteryLevel());
 			member.setFactionName(db.getFactionName());
 			member.setFactionGradeName(db.getFactionGradeName());
 			
			ret.add(member);
 		}
 		
 		return ret;
	}
	
	public static ClanMemberDB toClanMemberFromBns(CharacterDetail pSrc, String clanId, ClanMemberDB pDst, String gameCode) {
		ClanMemberDB ret = (pDst != null) ? pDst : new ClanMemberDB();
		
		ret.setClanId(clanId);
		
		try {
			// This uses the same lenient parse as the Aion path: "60" sets 60, and anything
			// unparsable leaves level as it was.
			ret.setLevel(Integer.parseInt(pSrc.getLevelText()));
		} catch (NumberFormatException e) {
			// do nothing
		}
		ret.setMemo(pSrc.getIntro());
		ret.setAccountId(pSrc.getAccountId());
		ret.setServerName(pSrc.getServerName());
		ret.setCharacterId(pSrc.getCharacterId());
		ret.setName(pSrc.getName());
		ret.setGameCode(gameCode);
		// The BNS class name is stored in the shared jobName column, which is where toBnsMembers
		// reads it back from.
		ret.setJobName(pSrc.getClassName());
		ret.setClassId(pSrc.getClassId());
		ret.setUserId(pSrc.getUserId());
		ret.setClassId(pSrc.getClassId());
		ret.setMasteryFactionName(pSrc.getMasteryFactionName());
		ret.setMasteryLevel(pSrc.getMasteryLevel());
		ret.setFactionName(pSrc.getFactionName());
		ret.setFactionGradeName(pSrc.getFactionGradeName());
		
		return ret;
	}
	

	/// ## Linm
	
	public static ClanMemberDB toClanMemberFromLinm(CharacterInfo2 pSrc, String clanId, ClanMemberDB pDst, String gameCode) {
		ClanMemberDB ret = (pDst != null) ? pDst : new ClanMemberDB();
		
		ret.setClanId(clanId);
		ret.setGameClass(pSrc.getGameClass());
		ret.setJobName(pSrc.getGameClassName());
		// Linm levels are already integers, so level4 is stored without parsing and cannot fail
		// here.
		ret.setLevel(pSrc.getLevel4());
		ret.setMemo(pSrc.getIntro());
		ret.setLastLoginDate(pSrc.getLastLoginDate());
		ret.setLastLogoutDate(pSrc.getLastLogoutDate());
		ret.setAccountId(pSrc.getAccountId());
		ret.setServerName(pSrc.getServerName());
		ret.setCharacterId(pSrc.getCharacterId());
		ret.setName(pSrc.getName());
		ret.setGender(pSrc.getGender());
		ret.setGameCode(gameCode);
		
		return ret;
	}
	
	public static ArrayList<CharacterInfo2> toLinmMembers(List<ClanMemberDB> pSrc) {
		
		ArrayList<CharacterInfo2> ret = new ArrayList<CharacterInfo2>();
		for(ClanMemberDB db : pSrc) {
			CharacterInfo2 member = new CharacterInfo2();
			
			member.setGameClass(db.getGameClass());
			member.setGameClassName(db.getJobName());
			// The stored level goes into level2, while toClanMemberFromLinm reads level4, so the
			// two directions use different level fields.
			member.setLevel2(db.getLevel());
			member.setIntro(db.getMemo());
			member.setLastLoginDate(db.getLastLoginDate());
			member.setLastLogoutDate(db.getLastLogoutDate());
			member.setAccountId(db.getAccountId());
			member.setServerId(db.getServerId());
			member.setServerName(db.getServerName());
			member.setCharacterId(db.getCharacterId());
			member.setName(db.getName());
			member.setGender(db.getGender());
			member.setGameCode(db.getGameCode());
			
			ret.add(member);
		}
		
		return ret;
	}
}
