package com.sybenex.sdk.community.ui.board.common.profile;

import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.sdk.community.ui.board.ui.BProfileView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

public final class ProfileUriBuilder {

	String userId;
	String userName;
	String gameAccountId;
	String characterId;
	String characterName;
	String groupId;
	String groupName;
	String serverName;
	int serverId;
	int level;
	BProfileView.ProfileTab tab;

	/**
	 * 생성자
	 *
	 * @param userId 유저 고유값
	 * @param userName 유저의 닉네임
	 */
	public ProfileUriBuilder(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * 게임 계정 고유값 지정
	 *
	 * @param gameAccountId 게임 계정 고유값
	 */
	public ProfileUriBuilder setGameAccountId(String gameAccountId) {
		this.gameAccountId = gameAccountId;
		return this;
	}

	/**
	 * 캐릭터 고유값 지정
	 *
	 * @param characterId 캐릭터 고유값
	 */
	public ProfileUriBuilder setCharacterId(String characterId) {
		this.characterId = characterId;
		return this;
	}

	/**
	 * 캐릭터 닉네임 지정
	 *
	 * @param characterName 캐릭터 닉네임
	 */
	public ProfileUriBuilder setCharacterName(String characterName) {
		this.characterName = characterName;
		return this;
	}

	/**
	 * 길드 고유값 지정
	 *
	 * @param groupId 길드 고유값
	 */
	public ProfileUriBuilder setGroupId(String groupId) {
		this.groupId = groupId;
		return this;
	}

	/**
	 * 길드 이름 지정
	 *
	 * @param groupName 길드 이름
	 */
	public ProfileUriBuilder setGroupName(String groupName) {
		this.groupName = groupName;
		return this;
	}

	/**
	 * 서버 이름 지정
	 *
	 * @param serverName 서버 이름
	 */
	public ProfileUriBuilder setServerName(String serverName) {
		this.serverName = serverName;
		return this;
	}

	/**
	 * 서버 고유값 지정
	 *
	 * @param serverId 서버 고유값
	 */
	public ProfileUriBuilder setServerId(int serverId) {
		this.serverId = serverId;
		return this;
	}

	/**
	 * 유저 레벨 지정
	 *
	 * @param level 레벨
	 */
	public ProfileUriBuilder setLevel(int level) {
		this.level = level;
		return this;
	}

	/**
	 * 프로파일에서 진입할 탭 지정
	 *
	 * @param tab 진입할 탭 정보
	 */
	public ProfileUriBuilder setTab(BProfileView.ProfileTab tab) {
		this.tab = tab;
		return this;
	}

	/**
	 * Parameters are always written in this fixed order, whatever order the setters were called
	 * in. Only userId and userName are required.
	 */
	public Uri build() {
		StringBuilder builder = new StringBuilder();
		builder.append("nc2://").append(IUri.Host.Profile.toString().toLowerCase());
		// '?' is always written here because userId always comes first. Every optional parameter
		// after it is therefore joined with '&'.
		builder.append("?").append(IUri.Param.userId).append("=").append(Uri.encode(userId));
		builder.append("&").append(IUri.Param.userName).append("=").append(Uri.encode(userName));
		if (!TextUtils.isEmpty(gameAccountId)) {
			builder.append("&").append(IUri.Param.gameAccountId).append("=").append(Uri.encode(gameAccountId));
		}
		if (!TextUtils.isEmpty(characterId)) {
			builder.append("&").append(IUri.Param.characterId).append("=").append(Uri.encode(characterId));
		}
		if (!TextUtils.isEmpty(characterName)) {
			builder.append("&").append(IUri.Param.characterName).append("=").append(Uri.encode(characterName));
		}
		if (!TextUtils.isEmpty(groupId)) {
			builder.append("&").append(IUri.Param.groupId).append("=").append(Uri.encode(groupId));
		}
		if (!TextUtils.isEmpty(groupName)) {
			builder.append("&").append(IUri.Param.groupName).append("=").append(Uri.encode(groupName));
		}
		if (!TextUtils.isEmpty(serverName)) {
			builder.append("&").append(IUri.Param.serverName).append("=").append(Uri.encode(serverName));
		}
		// Zero or negative serverId and level are omitted, so a value of 0 cannot be sent. For
		// example, level 5 adds &<level>=5, while level 0 adds nothing.
		if (serverId > 0) {
			builder.append("&").append(IUri.Param.serverId).append("=").append(serverId);
		}
		if (level > 0) {
			builder.append("&").append(IUri.Param.level).append("=").append(level);
		}
		if (tab != null) {
			// The tab is written as its toString() text.
			builder.append("&").append(IUri.Param.tab).append("=").append(tab.toString());
		}
		return Uri.parse(builder.toString());
	}
}
