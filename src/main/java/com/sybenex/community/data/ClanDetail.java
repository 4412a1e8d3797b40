/*
 * Describes one clan as a mutable bean: identity, names, descriptive texts, emblem and page links,
 * region and server, open and recruiting flags, a member count and a list of member summaries.
 * Setters store their arguments unchanged and getters return the stored references, so no field is
 * checked or derived from another.
 */
package com.sybenex.community.data;

import java.util.ArrayList;

/**
 * Unlike several sibling data classes it is not Serializable; making it so would also need
 * ClanSummary to be Serializable, since members holds ClanSummary objects.
 */
public class ClanDetail {
	private String clanId;
	private String clanName;
	private String masterName;
	private boolean open;
	private String introduction;
	private String emblemUrl;
	private String notice;
	private boolean recruiting;
	private String region;
	/**
	 * Kept as raw text; nothing here parses or checks the date format.
	 */
	private String createdDate;
	private String leaderId;
	/**
	 * Stored separately from members, and no code here keeps it equal to members.size(); either
	 * may be set without the other.
	 */
	private int memberCount;
	private String serverName;
	private String url;
	private String rule;
	private String status;
	private ArrayList<ClanSummary> members;

	public void setMembers(ArrayList<ClanSummary> members) {
		this.members = members;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setEmblemUrl(String emblemUrl) {
		this.emblemUrl = emblemUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getClanName() {
		return clanName;
	}

	public String getClanId() {
		return clanId;
	}

	public String getMasterName() {
		return masterName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getNotice() {
		return notice;
	}

	public String getRule() {
		return rule;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this object; it is null until setMembers is called.
	 */
	public ArrayList<ClanSummary> getMembers() {
		return members;
	}

	public String getUrl() {
		return url;
	}

	public String getRegion() {
		return region;
	}

	public String getLeaderId() {
		return leaderId;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public String getServerName() {
		return serverName;
	}

	public String getEmblemUrl() {
		return emblemUrl;
	}

	public String getStatus() {
		return status;
	}

	public boolean isRecruiting() {
		return recruiting;
	}

	public boolean isOpen() {
		return open;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setClanName(String clanName) {
		this.clanName = clanName;
	}

	public void setClanId(String clanId) {
		this.clanId = clanId;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setRecruiting(boolean recruiting) {
		this.recruiting = recruiting;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

}
