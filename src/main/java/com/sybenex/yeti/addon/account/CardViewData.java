/*
 * Describes one game card parsed by Gson, with the game, server, character, login and
 * configuration fields the card shows. Most getters return raw fields, but character name and
 * class image url come back as "" when missing, and isSocialLogin classifies the auth provider
 * code. Instances also act as a Comparator that orders cards by their order field.
 */
package com.sybenex.yeti.addon.account;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

public class CardViewData implements Serializable, Comparator<CardViewData> {
	/**
	 * Named grade values; gradeType is a plain int, so parsed data may hold other numbers.
	 */
	public static class GradeType {
		public static final int NONE = 0;
		public static final int BASIC = 1;
		public static final int PREMIUM = 2;
		public static final int VIP = 3;
	}

	/**
	 * Named values for status, which setStatus can also change locally.
	 */
	public static class Status2 {
		public static final int INACTIVE = 0;
		public static final int ACTIVE = 1;
	}

	@SerializedName("GameCode")
	String gameCode;
	@SerializedName("Order")
	int order;
	@SerializedName("GradeType")
	int gradeType;
	@SerializedName("Status")
	int status;
	@SerializedName("ServerType")
	int serverType;
	@SerializedName("AppId")
	String appId;

	@SerializedName("GameClientId")
	String gameClientId;

	@SerializedName("Publisher")
	String publisher;

	@SerializedName("PublisherDisplayName")
	String publisherDisplayName;

	@SerializedName("RoomId")
	String roomId;

	@SerializedName("CharacterName")
	String characterName;

	@SerializedName("ClassImageUrl")
	String classImageUrl;

	@SerializedName("ServerName")
	String serverName;

	@SerializedName("ClientLoginName")
	String clientLoginName;

	@SerializedName("ClientUserName")
	String clientUserName;

	@SerializedName("ClientAuthProviderCode")
	String clientAuthProviderCode;

	@SerializedName("KeyboardEnable")
	boolean keyboardEnable;

	/**
	 * Java serialization of a card also writes this object when it is set, so ConfigureData must
	 * be Serializable or writeObject throws NotSerializableException.
	 */
	@SerializedName("Configure")
	ConfigureData configure;

	/**
	 * Uses only the two arguments, never this instance's fields; order 3 against 5 gives -2, so
	 * the card with order 3 sorts first.
	 */
	@Override
	public int compare(CardViewData o1, CardViewData o2) {
		return o1.order - o2.order;
	}


	/**
	 * Returns "" for null, for empty, or for the text null in any letter case such as "NULL", and
	 * otherwise returns the name unchanged.
	 */
	public String getCharacterName() {

		if (null == this.characterName) {
			return "";
		}

		if (this.characterName.isEmpty()) {
			return "";
		}

		// The server may send the literal text "null"
		if (this.characterName.equalsIgnoreCase("null")) {
			return "";
		}

		return this.characterName;
	}

	/**
	 * Only null is mapped to ""; an empty or blank url passes through as it is.
	 */
	public String getClassImageUrl() {
		if (null == this.classImageUrl) {
			return "";
		}
		return classImageUrl;
	}

	public String getClientLoginName() {
		return clientLoginName;
	}

	public String getClientUserName() {
		return clientUserName;
	}

	public ConfigureData getConfigure() {
		return configure;
	}

	public String getGameClientId() {
		return gameClientId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public int getGradeType() {
		return gradeType;
	}

	public boolean isKeyboardEnable() {
		return keyboardEnable;
	}

	public int getOrder() {
		return order;
	}

	public String getAppId() {
		return appId;
	}

	public String getClientAuthProviderCode() {
		return clientAuthProviderCode;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublisherDisplayName() {
		return publisherDisplayName;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getServerName() {
		return serverName;
	}

	public int getServerType() {
		return serverType;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * True for both null and "", since TextUtils.isEmpty checks both.
	 */
	public boolean isGameCodeEmpty() {
		return TextUtils.isEmpty(gameCode);
	}

	@Override
	public String toString() {
		return "CardViewData{" +
				"gameCode='" + gameCode + '\'' +
				", order=" + order +
				", gradeType=" + gradeType +
				", status='" + status + '\'' +
				", serverType='" + serverType + '\'' +
				", playAppId='" + appId + '\'' +
				", gameClientId='" + gameClientId + '\'' +
				", publisher='" + publisher + '\'' +
				", publisherDisplayName='" + publisherDisplayName + '\'' +
				", roomId='" + roomId + '\'' +
				", characterName='" + characterName + '\'' +
				", classImageUrl='" + classImageUrl + '\'' +
				", ServerName='" + serverName + '\'' +
				", clientLoginName='" + clientLoginName + '\'' +
				", clientUserName='" + clientUserName + '\'' +
				", providerCode='" + clientAuthProviderCode + '\'' +
				", keyboardEnable='" + keyboardEnable + '\'' +
				", configure=" + configure +
				'}';
	}

	/**
	 * Lowercases the code and matches four provider names, so "Google" or "AppleId" return true,
	 * while null, "" or any other provider returns false.
	 */
	public boolean isSocialLogin() {
		if (clientAuthProviderCode == null)
			return false;

		if (TextUtils.equals(clientAuthProviderCode.toLowerCase(), "google"))
			return true;

		if (TextUtils.equals(clientAuthProviderCode.toLowerCase(), "facebook"))
			return true;

		if (TextUtils.equals(clientAuthProviderCode.toLowerCase(), "apple"))
			return true;

		if (TextUtils.equals(clientAuthProviderCode.toLowerCase(), "appleid"))
			return true;

		return false;
	}

	/**
	 * This and setStatus are the only setters; they overwrite values Gson parsed, and later
	 * getters and toString show the change.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
