/*
 * Holds the short listing form of a clan: name, description, owner name, image link, status text
 * and member count, as plain fields whose setters store values unchanged.
 */
package com.sybenex.community.data;

public class ClanSummary {

	private String description;
	private String ownerName;
	private String imageUrl;
	/**
	 * A stored number, not computed from any list; it stays 0 until setMemberCount is called.
	 */
	private int memberCount;
	private String status;
	private String name;

	public String getDescription() {
		return description;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

}
