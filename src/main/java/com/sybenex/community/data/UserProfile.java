/*
 * Represents a user's game character profile as read from and written to JSON with Gson: account
 * and character ids, server and world, game code, guild, name, level, rank, intro, image link,
 * block and visibility flags, unread count, and chat-channel seq and status values. Several fields
 * accept more than one JSON key so records in different naming styles bind to the same field, and
 * the copy constructor carries over just the identity and server fields.
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile extends BaseModel implements Serializable {
	public static final String EMPTY = "empty";

	/**
	 * Gson reads any of the listed names into this field but writes it back under value, here
	 * "accountId"; the same applies to the other alternate lists below.
	 */
	@SerializedName(alternate = { "account_id", "gameAccountId" }, value = "accountId")
	private String accountId;

	@SerializedName("anonymous")
	private boolean anonymous;

	/**
	 * A boxed Boolean, so it stays null when the key is absent; unboxing getBlocked() into a
	 * boolean then throws NullPointerException.
	 */
	@SerializedName("blocked")
	private Boolean blocked;

	@SerializedName(alternate = { "character_id", "id", "char_id" }, value = "characterId")
	private String characterId;

	@SerializedName(alternate = "server_id", value = "serverId")
	private int serverId;

	@SerializedName(alternate = "server_name", value = "serverName")
	String serverName = "";

	@SerializedName("serverNumber")
	private String serverNumber;

	@SerializedName("worldName")
	private String worldName;

	@SerializedName("gameCode")
	private String gameCode = "";

	@SerializedName("gameUserId")
	private String gameUserId;

	@SerializedName("groupUserRole")
	private String groupUserRole;

	@SerializedName("guildId")
	private String guildId = "";

	@SerializedName("intro")
	private String intro;

	/**
	 * Has no SerializedName, but as a non-transient field Gson still maps it under its own name,
	 * as it does level, rank and nickname.
	 */
	private boolean visible = false;

	/**
	 * Gson keeps "tw" when the key is missing, because the no-argument constructor runs these
	 * initializers.
	 */
	@SerializedName("location")
	private String location = "tw";

	@SerializedName(alternate = { "char_name", "characterName" }, value = "name")
	String name = "";

	@SerializedName("npAccountId")
	private String npAccountId;

	@SerializedName("profileImageUrl")
	private String profileImageUrl;

	@SerializedName("selected")
	private boolean selected;

	int level;

	@SerializedName("unreadMessageCount")
	private int unreadMessageCount;

	String nickname;

	public UserProfile() {
	}

	public void setCharacterId(String characterId) {
		this.characterId = characterId;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setGameUserId(String gameUserId) {
		this.gameUserId = gameUserId;
	}

	public void setGroupUserRole(String groupUserRole) {
		this.groupUserRole = groupUserRole;
	}

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Declared among the methods but initialized like any field, before the constructor body runs.
	 */
	int rank = 0;

	public void setLevel(int level) {
		this.level = level;
	}

	// Some games' records hold the level as text, e.g. "55".
	public void setLevel(String level) {
		// Integer.parseInt does not trim, so text such as "" or " 55" throws
		// NumberFormatException, as does null.
		this.level = Integer.parseInt(level);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountId() {
		return accountId;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public Boolean getBlocked() {
		return blocked;
	}

	public String getCharacterId() {
		return characterId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getGameUserId() {
		return gameUserId;
	}

	public String getGroupUserRole() {
		return groupUserRole;
	}

	public String getGuildId() {
		return guildId;
	}

	public String getIntro() {
		return intro;
	}

	public String getLocation() {
		return location;
	}

	public int getRank() {
		return rank;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getNpAccountId() {
		return npAccountId;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerNumber() {
		return serverNumber;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public String getWorldName() {
		return worldName;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public void setBlocked(Boolean blocked) {
		this.blocked = blocked;
	}

	public void setNpAccountId(String npAccountId) {
		this.npAccountId = npAccountId;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerNumber(String serverNumber) {
		this.serverNumber = serverNumber;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public void setWorldName(String worldName) {
		this.worldName = worldName;
	}

	/**
	 * Copies only account, character, server id, server name, server number, world, game code,
	 * name and location; level, rank, nickname, blocked, the boolean flags and the seq values keep
	 * their defaults (0, 0, null, null, false, 0). A null profile throws NullPointerException at
	 * the first getter.
	 */
	public UserProfile(UserProfile profile) {
		setAccountId(profile.getAccountId());
		setCharacterId(profile.getCharacterId());
		setServerId(profile.getServerId());
		setServerName(profile.getServerName());
		setServerNumber(profile.getServerNumber());
		setWorldName(profile.getWorldName());
		setGameCode(profile.getGameCode());
		setName(profile.getName());
		setLocation(profile.getLocation());
	}


	/**
	 * A member's place in a chat channel: the message seq at which they joined, the seq up to which
	 * they have read, and their presence ("Active" while they are in the room).
	 */
	@SerializedName("joinSeq")
	private int joinSeq;

	@SerializedName("readSeq")
	private int readSeq;

	@SerializedName("status")
	private String status;

	/**
	 * These three fields have no setters and the copy constructor skips them, so outside
	 * reflection-based binding such as Gson they keep 0, 0 and null.
	 */
	public int getJoinSeq() {
		return joinSeq;
	}

	public int getReadSeq() {
		return readSeq;
	}

	public String getStatus() {
		return status;
	}
}
