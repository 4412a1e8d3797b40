/*
 * Maps one area of a land read with Gson, using PascalCase JSON keys: its own id, the land id it
 * belongs to, start and end X/Y bounds, a description and a color string.
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

public class LandRegion {

	@SerializedName("ID")
	private int id;

	@SerializedName("LandID")
	private int landId;

	/**
	 * Bounds are longs, and no check here keeps start below end.
	 */
	@SerializedName("StartX")
	private long startX;

	@SerializedName("StartY")
	private long startY;

	@SerializedName("EndX")
	private long endX;

	@SerializedName("EndY")
	private long endY;

	@SerializedName("Description")
	private String description;

	@SerializedName("Color")
	private String color;

	public String getColor() {
		return color;
	}

	public String getDescription() {
		return description;
	}

	public long getEndX() {
		return endX;
	}

	public long getEndY() {
		return endY;
	}

	public int getId() {
		return id;
	}

	public int getLandId() {
		return landId;
	}

	public long getStartX() {
		return startX;
	}

	public long getStartY() {
		return startY;
	}

}
