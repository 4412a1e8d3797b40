/*
 * Holds a Gson-parsed badge summary: a total count plus per-game counts, with each GameItem keyed
 * by play app id and game client id.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BadgeCountData {
	/**
	 * Defaults to 0 when "TotalCount" is missing; the code does not check it against the sum of
	 * the games' counts.
	 */
	@SerializedName("TotalCount")
	int totalCount;
	@SerializedName("Games")
	ArrayList<GameItem> games;

	/**
	 * Null when the payload has no "Games" key. toString prints the list, or null when it is
	 * absent.
	 */
	public ArrayList<GameItem> getGames() {
		return games;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public String toString() {
		return "BadgeCountData{" +
				"totalCount=" + totalCount +
				"PushItems=" + games +
				'}';
	}

	public static class GameItem{
		@SerializedName("PlayAppId")
		String playAppId;
		@SerializedName("GameClientId")
		String gameClientId;
		@SerializedName("Count")
		int count;

		public int getCount() {
			return count;
		}

		public String getGameClientId() {
			return gameClientId;
		}

		public String getPlayAppId() {
			return playAppId;
		}

		@Override
		public String toString() {
			// Prints playAppId and count only; gameClientId is left out of the text.
			return "GameItem{" +
					"playAppId='" + playAppId + '\'' +
					", count=" + count +
					'}';
		}
	}
}
