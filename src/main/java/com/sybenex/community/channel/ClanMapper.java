/*
 * Copies clan data between the stored ClanDB record and the clan or guild types of three games,
 * with one fill* and one toClanDataFrom* method per game. The fill* methods copy ClanDB into the
 * game type. The toClanDataFrom* methods copy back and stamp the owning character id and game code
 * passed by the caller. Each method reuses the destination object when one is passed and otherwise
 * creates one.
 */
package com.sybenex.community.channel;

import com.sybenex.community.data.CharacterDetail.GuildDetail;
import com.sybenex.community.data.CharacterInfo.GuildInfo2;
import com.sybenex.community.data.CharacterInfo2.Clan;
import com.sybenex.community.data.ClanDB;

public class ClanMapper {

	/// ## Aion
	
	public static GuildInfo2 fillAionClan(GuildInfo2 pDst, ClanDB pSrc) {
		// pSrc must not be null. The Aion guild and master fields map onto ClanDB's clan and
		// monarch fields.
		GuildInfo2 ret = pDst !=null ? pDst : new GuildInfo2();
		
		ret.setGuildId(pSrc.getClanId());
		ret.setGuildName(pSrc.getName());
		ret.setMemberCount(pSrc.getMemberCount());
		ret.setMaxMemberCount(pSrc.getMemberMaxCount());
		ret.setMasterCharacterId(pSrc.getMonarchCharacterId());
		ret.setMasterCharacterName(pSrc.getMonarchCharacterName());
		ret.setServerId(pSrc.getServerId());
		ret.setServerName(pSrc.getServerName());
		
		return ret;
	}
	
	public static ClanDB toClanDataFromAion(String characterId, GuildInfo2 pSrc, ClanDB pDst, String gameCode) {
		// characterId and gameCode are taken from the arguments rather than from pSrc, which links
		// the clan row to the caller's character.
		ClanDB ret = (pDst != null) ? pDst : new ClanDB();
		
		ret.setCharacterId(characterId);
		ret.setClanId(pSrc.getGuildId());
		ret.setName(pSrc.getGuildName());
		ret.setMemberCount(pSrc.getMemberCount());
		ret.setMemberMaxCount(pSrc.getMaxMemberCount());
		ret.setMonarchCharacterId(pSrc.getMasterCharacterId());
		ret.setMonarchCharacterName(pSrc.getMasterCharacterName());
		ret.setServerId(pSrc.getServerId());
		ret.setServerName(pSrc.getServerName());
		ret.setGameCode(gameCode);
		
		return ret;
	}
	
	
	
	/// ## BNS
	
	public static GuildDetail fillBnsClan(GuildDetail pDst, ClanDB pSrc) {

		// In this mapping the BNS guild carries only the maximum member count, so ClanDB's
		// memberCount is neither read nor written for BNS.
		GuildDetail ret = pDst !=null ? pDst : new GuildDetail();
		
		ret.setId(pSrc.getClanId());
		ret.setName(pSrc.getName());
		ret.setMaxMemberCount(pSrc.getMemberMaxCount());
		ret.setLeaderId(pSrc.getMonarchCharacterId());
		ret.setLeaderName(pSrc.getMonarchCharacterName());
		ret.setServerId(pSrc.getServerId());
		ret.setServerName(pSrc.getServerName());
		
		return ret;
	}
	
	/**
	 * Leader id and name map onto the monarch fields, mirroring fillBnsClan.
	 */
	public static ClanDB toClanDataFromBns(String characterId, GuildDetail pSrc, ClanDB pDst, String gameCode) {
		ClanDB ret = (pDst != null) ? pDst : new ClanDB();
		
		ret.setCharacterId(characterId);
		ret.setClanId(pSrc.getId());
		ret.setName(pSrc.getName());
		ret.setMemberMaxCount(pSrc.getMaxMemberCount());
		ret.setMonarchCharacterId(pSrc.getLeaderId());
		ret.setMonarchCharacterName(pSrc.getLeaderName());
		ret.setServerId(pSrc.getServerId());
		ret.setServerName(pSrc.getServerName());
		ret.setGameCode(gameCode);
		
		return ret;
	}
	

	/// ## Linm
	
	public static Clan fillLinmClan(Clan pDst, ClanDB pSrc) {
		
		// Linm is the only mapping here that also copies emblem data and the monarch's class.
		Clan ret = pDst !=null ? pDst : new Clan();
		
		ret.setClanId(pSrc.getClanId());
		ret.setName(pSrc.getName());
		ret.setMemberCount(pSrc.getMemberCount());
		ret.setMaxMemberCount(pSrc.getMemberMaxCount());
		ret.setEmblemData(pSrc.getEmblemData());
		ret.setMonarchCharacterId(pSrc.getMonarchCharacterId());
		ret.setMonarchCharacterName(pSrc.getMonarchCharacterName());
		ret.setMonarchCharacterClass(pSrc.getMonarchCharacterClass());
		ret.setServerId(pSrc.getServerId());
		ret.setServerName(pSrc.getServerName());
		
		return ret;
	}
	
	public static ClanDB toClanDataFromLinm(String characterId, Clan pSrc, ClanDB pDst, String gameCode) {
		// When pDst is reused, any field not set here keeps its earlier value.
		ClanDB ret = (pDst != null) ? pDst : new ClanDB();
		
		ret.setCharacterId(characterId);
		ret.setClanId(pSrc.getClanId());
		ret.setName(pSrc.getName());
		ret.setMemberCount(pSrc.getMemberCount());
		ret.setMemberMaxCount(pSrc.getMaxMemberCount());
		ret.setEmblemData(pSrc.getEmblemData());
		ret.setMonarchCharacterId(pSrc.getMonarchCharacterId());
		ret.setMonarchCharacterName(pSrc.getMonarchCharacterName());
		ret.setMonarchCharacterClass(pSrc.getMonarchCharacterClass());
		ret.setServerId(pSrc.getServerId());
		ret.setServerName(pSrc.getServerName());
		ret.setGameCode(gameCode);
		
		return ret;
	}
}
