/*
 * Holds a profile detail entry's title, link and memo as a Serializable bean.
 */
package com.sybenex.community.data;

import java.io.Serializable;

public class ProfileDetail implements Serializable {

	/**
	 * Starts empty, so getMemo returns "" rather than null until set.
	 */
	private String memo = "";
	private String title;
	private String url;

	public String getMemo() {
		return memo;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
