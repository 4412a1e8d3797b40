/*
 * Groups the cards of one card view group as parsed by Gson, with the group's code, order and two
 * device auth flags.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;
import com.sybenex.yeti.addon.common.GameGroup;

import java.io.Serializable;
import java.util.List;

public class CardViewGroupData implements Serializable {
	@SerializedName("CardViewGroupCode")
	String groupCode;
	@SerializedName("CardViewOrder")
	int order;

	@SerializedName("DeviceAuthStatus")
	boolean deviceAuthEnable;

	@SerializedName("CardViews")
	List<CardViewData> cardViews;

	@SerializedName("GameDeviceAuthCheckEnable")
	boolean gameDeviceAuthCheckEnable;


	public List<CardViewData> getCardViews() {
		return cardViews;
	}

	public String getGroupCode() {
		return groupCode;
	}

	/**
	 * Computed rather than parsed: GameGroup.INSTANCE maps groupCode to a number, which is
	 * separate from the "CardViewOrder" value in order; toString also calls this method.
	 */
	public int getId()
	{
		return GameGroup.INSTANCE.getOrder(groupCode);
	}

	public int getOrder() {
		return order;
	}

	public boolean isDeviceAuthEnable() {
		return deviceAuthEnable;
	}

	public boolean isGameDeviceAuthCheckEnable() {
		return gameDeviceAuthCheckEnable;
	}

	@Override
	public String toString() {
		return "CardViewGroupData{" +
				"groupCode='" + groupCode + '\'' +
				", order=" + order +
				", deviceAuthEnable=" + deviceAuthEnable +
				", cardViewDataList=" + cardViews +
				", id=" + getId() +
				'}';
	}
}
