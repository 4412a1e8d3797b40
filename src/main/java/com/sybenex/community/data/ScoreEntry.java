/*
 * Holds one ranked score row: title, count, score, rank, image link, memo and an active flag, with
 * plain getters and setters and no derived values.
 */
package com.sybenex.community.data;

import java.io.Serializable;

public class ScoreEntry implements Serializable {
	/**
	 * Pinned to 1 so added fields keep old serialized forms readable; it must be raised when a
	 * change makes them incompatible.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private int count;
	private String imageUrl;
	private int score;
	private String memo = "";
	/**
	 * New entries start inactive with an empty memo.
	 */
	private boolean active = false;
	private int rank;

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getScore() {
		return score;
	}

	public String getMemo() {
		return memo;
	}

	public int getRank() {
		return rank;
	}

	public boolean isActive() {
		return active;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
