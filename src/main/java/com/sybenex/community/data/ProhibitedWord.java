/*
 * Binds one prohibited word from JSON, where the key is the PascalCase "ProhibitionName".
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

public class ProhibitedWord {

	@SerializedName("ProhibitionName")
	private String prohibitionName;

	public String getProhibitionName() {
		return prohibitionName;
	}

	public void setProhibitionName(String prohibitionName) {
		this.prohibitionName = prohibitionName;
	}

}
