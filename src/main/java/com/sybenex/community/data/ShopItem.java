/*
 * Describes one shop item, bound from JSON with Gson: string id, image, name and category id plus
 * a long amount, all defaulting to empty or zero rather than null.
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopItem implements Serializable {

	@SerializedName("id")
	private String id = "";
	@SerializedName("image")
	private String image = "";
	@SerializedName("name")
	private String name = "";
	@SerializedName("categoryId")
	private String categoryId = "";
	@SerializedName("amount")
	private long amount = 0;

	/**
	 * Gson uses this constructor when present, so keys missing from the JSON keep the empty-string
	 * and zero defaults above.
	 */
	public ShopItem() {
	}

	public long getAmount() {
		return amount;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ShopItem(String id, String name, long amount) {
		this.id = id;
		this.amount = amount;
	}

}
