package com.sybenex.community.channel;

import android.text.TextUtils;

import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.CharacterDB;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;

import java.util.ArrayList;
import java.util.List;

public class CharacterMapper {
	
	/**
	 * Takes the short path of fillCharacterDetails: only identity and server fields are copied,
	 * and the record is flagged through setIsLimeCharacter(false).
	 */
	public static CharacterDB fillCharacter(UserProfile src, CharacterDB target) {
		return fillCharacterDetails(src, target, false);
	}
	
	/**
	 * Conversion
	 * Server, Account, Character
	 */
	public static CharacterDB fillCharacterDetails(UserProfile src, final CharacterDB target, boolean includeAllFields) {
		// A given target is updated in place instead of a new record being made. The anonymous
		// listener below captures ret, so ret must stay effectively final and never be reassigned.
		CharacterDB ret = target!=null ? target : new CharacterDB();
		
		ret.setAccountId(src.getAccountId());
		ret.setCharacterId(src.getCharacterId());
		ret.setName(src.getName());
		ret.setGameCode(src.getGameCode());
		ret.setIntroduce(src.getIntro());
		ret.setLocation(src.getLocation());
		ret.setServerId(src.getServerId());
		ret.setServerName(src.getServerName());
		ret.setSelected(src.isSelected());
		
		// Only the full copy brings account, message, image, role and world fields, and only it
		// sets the setIsLimeCharacter flag to true.
		if(includeAllFields) {
			ret.setNpAccountId(src.getNpAccountId());
			ret.setGameUserId(src.getGameUserId());
			ret.setUnreadMessageCount(src.getUnreadMessageCount());
			ret.setProfileImageUrl(src.getProfileImageUrl());
			ret.setAnonymous(src.isAnonymous());
			ret.setGroupUserRole(src.getGroupUserRole());
			ret.setWorldName(src.getWorldName());
			ret.setServerNumber(src.getServerNumber());
			ret.setIsLimeCharacter(true);
		} else {
			ret.setIsLimeCharacter(false);
		}
		
		// Each callback passes its typed source to the matching from* helper, which writes game
		// fields onto ret after the common ones above.
		GameChannelUtils.dispatchTypedChannel(src, new ChannelListener() {
			@Override
			public void onCharacterInfo2(CharacterInfo2 linmData) {
				fromLinmData(ret, linmData);
			}
			
			@Override
			public void onL2mCharacter(L2mCharacter l2Data) {
				fromL2mData(ret, l2Data);
			}

			@Override
			public void onCharacterDetail(CharacterDetail bnsData) {
				fromBnsData(ret, bnsData);
			}

			@Override
			public void onBns2ChannelInfo(Bns2ChannelInfo bns2 ) {

			}

			@Override
			public void onClassKindData(ClassKindData tricksterData) {
				fromTricksterData(ret, tricksterData);
			}
			
			@Override
			public void onCharacterInfo(CharacterInfo aionData) {
				fromAionData(ret, aionData);
			}
		});
		
		return ret;
	}
	
	
	public static UserProfile toCharacterData(CharacterDB src) {
		UserProfile ret = null;
		
		// A null record maps to null, which toCharacterDataList uses to drop entries.
		if(src == null) {
			return null;
		}
		
		GameCodes.GameType gt = GameCodeUtils.normalizeGameCode(src.getGameCode());
		// Each listed game builds its own UserProfile subtype. Any other game type leaves ret null
		// and falls back to a plain UserProfile below, so it still gets the common fields.
		switch(gt) {
			case L2M:
				L2mCharacter l2Data = new L2mCharacter();
				toL2mData(l2Data, src);
				ret = l2Data;
				break;
			case LINM:
				CharacterInfo2 linmData = new CharacterInfo2();
				toLinmData(linmData, src);
				ret = linmData;
				break;
			case AION:
				CharacterInfo aionData = new CharacterInfo();
				toAionData(aionData, src);
				ret = aionData;
				break;
			case BNS:
				CharacterDetail bnsData = new CharacterDetail();
				toBnsData(bnsData, src);
				ret = bnsData;
				break;
			case TRICKSTERM:
				ClassKindData tricksterData = new ClassKindData();
				toTricksterData(tricksterData, src);
				ret = tricksterData;
				break;
		}
		
		if(ret == null) {
			ret = new UserProfile();
		}
		
		// Common fields are applied after the game helper, so every subtype gets them, and
		// copyCommonFields always marks the profile visible.
		copyCommonFields(ret, src);
		
		if(ret!=null) {
			ret.setAccountId(src.getAccountId());
			ret.setCharacterId(src.getCharacterId());
			ret.setServerId(src.getServerId());
			ret.setServerName(src.getServerName());
			ret.setGameCode(src.getGameCode());
			ret.setSelected(src.isSelected());
			
			ret.setIntro(src.getIntroduce());
			ret.setLocation(src.getLocation());
			ret.setName(src.getName());
		}
		
		return ret;
	}
	
	/**
	 * src must be non-null, since the for-each throws on a null list. Null elements are skipped,
	 * so the result can be shorter than the input.
	 */
	public static List<UserProfile> toCharacterDataList(List<CharacterDB> src) {
		
		List<UserProfile> ret = new ArrayList<UserProfile>();
		
		for(CharacterDB db : src) {
			UserProfile p = toCharacterData(db);
			if(p==null) continue;
			ret.add(p);
		}
		
		return ret;
	}
	
	
	
	// Aion
	private static void toAionData(CharacterInfo dst, CharacterDB src) {
		
		// affiliation
		dst.setJobId(src.getJobId());
		dst.setJobName(src.getJobName());
		dst.setJobId(src.getJobId());
		dst.setRaceId(src.getRaceId());
		dst.setRaceName(src.getRaceName());
		dst.setAbyssRankId(src.getAbyssRankId());
		dst.setAbyssRankName(src.getAbyssRankName());
		
        // TextUtils.isEmpty is true for both null and "", so a missing level leaves dst's level
        // unchanged.
        if(!TextUtils.isEmpty(src.getLevel())) dst.setLevel(src.getLevel());
	}

	// Aion
	private static void fromAionData(CharacterDB dst, CharacterInfo src) {
		
		dst.setJobId(src.getJobId());
		dst.setJobName(src.getJobName());
		
		dst.setRaceId(src.getRaceId());
		dst.setRaceName(src.getRaceName());
		dst.setGender(src.getGenderId());
		
		dst.setAbyssRankId(src.getAbyssRankId());
		dst.setAbyssRankName(src.getAbyssRankName());
		
        // Level text replaces dst's level only when it is non-empty, and the clan id is set only
        // when a guild is attached; otherwise dst keeps its earlier values.
        if(!TextUtils.isEmpty(src.getLevelText())) dst.setLevel(src.getLevelText());
        
        if ( src.getGuild() != null ) dst.setClanId(src.getGuild().getGuildId());
	}
	
	// Bns
	private static void toBnsData(CharacterDetail dst, CharacterDB src) {
        // The stored job name becomes the BNS class name; fromBnsData writes className back to
        // jobName.
        dst.setClassName(src.getJobName());
        dst.setRaceName(src.getRaceName());
        if(!TextUtils.isEmpty(src.getLevel())) dst.setLevel(src.getLevel());
        dst.setClassId(src.getClassId());
        dst.setUserId(src.getUserId());
	}
	
	private static void fromBnsData(CharacterDB dst, CharacterDetail src) {
		
		dst.setJobName(src.getClassName());
		
        if(!TextUtils.isEmpty(src.getLevelText())) dst.setLevel(src.getLevelText());
        
        if ( src.getGuild() != null ) dst.setClanId(src.getGuild().getId());
        
        dst.setClassId(src.getClassId());
        dst.setUserId(src.getUserId());
	}

	// L2m
	private static void toL2mData(L2mCharacter dst, CharacterDB src) {
		if(!TextUtils.isEmpty(src.getClanId())) dst.setClanId(src.getClanId());
		if(!TextUtils.isEmpty(src.getJobName())) dst.setJobName(src.getJobName());
		dst.setGender(src.getGender());
        // L2M keeps level as a number: a stored "35" becomes 35, while any non-empty non-numeric
        // text makes Integer.parseInt throw, and nothing here catches it.
        if(!TextUtils.isEmpty(src.getLevel())) dst.setLevel(Integer.parseInt(src.getLevel()));
	}

	// L2m
	private static void fromL2mData(CharacterDB dst, L2mCharacter src) {
		dst.setClanId(src.getClanId());
		dst.setJobName(src.getJobName());
		dst.setGender(src.getGender());
		// The numeric level is stored as text, so 35 becomes "35" and parses back in toL2mData.
		dst.setLevel(String.valueOf(src.getLevel()));
	}
	
	private static void copyCommonFields(UserProfile dst, CharacterDB src) {
		
		// Fields shared by every game are copied whatever the subtype, and visible is forced to
		// true rather than read from src.
		dst.setNpAccountId(src.getNpAccountId());
		dst.setGameUserId(src.getGameuserId());
		dst.setUnreadMessageCount(src.getUnreadMessageCount());
		dst.setProfileImageUrl(src.getProfileImageUrl());
		dst.setAnonymous(src.isAnonymous());
		dst.setGroupUserRole(src.getGroupUserRole());
		dst.setServerNumber(src.getServerNumber());
		dst.setWorldName(src.getWorldName());
		dst.setVisible(true);
	}
	
	// Linm
	private static void toLinmData(CharacterInfo2 dst, CharacterDB src) {

        dst.setGameClass(src.getGameClass()); 
        dst.setGameClassName(src.getJobName());
        
		dst.setGender(src.getGender());
		dst.setExperiencePercentage(src.getExp());
		dst.setLastLoginDate(src.getLastLoginDate());
		dst.setLastLogoutDate(src.getLastLogoutDate());
		dst.setCreateDate(src.getCreateDate());
		
        // Linm writes level through setLevel2, while fromLinmData reads level4. "52" becomes 52,
        // and non-numeric text throws.
        if(!TextUtils.isEmpty(src.getLevel())) dst.setLevel2(Integer.parseInt(src.getLevel()));
	}
	
	// Linm
	private static void fromLinmData(CharacterDB dst, CharacterInfo2 src) {
		
		if(src.getClan() != null)
			dst.setClanId(src.getClan().getClanId());
		
        dst.setGameClass(src.getGameClass()); 
		dst.setJobName(src.getGameClassName());
		dst.setGender(src.getGender());
		dst.setExp(src.getExperiencePercentage());
		dst.setLastLoginDate(src.getLastLoginDate());
		dst.setLastLogoutDate(src.getLastLogoutDate());
		dst.setCreateDate(src.getCreateDate());
		
        // A level4 of 0 counts as no level and leaves dst's level as it was; 52 becomes "52".
        if(src.getLevel4() != 0) dst.setLevel(String.valueOf(src.getLevel4()));
	}

	private static void fromTricksterData(CharacterDB target, ClassKindData tricksterData) {
		target.setClassId(tricksterData.getClassId());
		target.setJobName(tricksterData.getJobName());
		target.setClanId(tricksterData.getClanId());
		target.setRaceName(tricksterData.getRaceName());
		// Level and exp are written without checks here, unlike the guarded writes in
		// toTricksterData.
		target.setLevel(String.valueOf(tricksterData.getLevel()));
		target.setExp(tricksterData.getExp());
		target.setTitle(tricksterData.getTitle());
	}

	private static void toTricksterData(ClassKindData target, CharacterDB tricksterData) {
		// Each field is copied only when present, so empty values keep target's existing data. An
		// exp of -1 also leaves target's exp alone.
		if( ! TextUtils.isEmpty(tricksterData.getClassId())) 	target.setClassId(tricksterData.getClassId());
		if( ! TextUtils.isEmpty(tricksterData.getJobName()))		target.setJobName(tricksterData.getJobName());
		if( ! TextUtils.isEmpty(tricksterData.getClanId())) 	target.setClanId(tricksterData.getClanId());
		if( ! TextUtils.isEmpty(tricksterData.getRaceName())) 	target.setRaceName(tricksterData.getRaceName());
		if( ! TextUtils.isEmpty(tricksterData.getLevel())) 	target.setLevel(tricksterData.getLevel());
		if( tricksterData.getExp() != -1) 					target.setExp(tricksterData.getExp());
		if(! TextUtils.isEmpty(tricksterData.getTitle()))	target.setTitle(tricksterData.getTitle());
	}
}
