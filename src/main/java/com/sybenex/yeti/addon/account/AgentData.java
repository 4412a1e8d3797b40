/*
 * Holds a Gson-parsed agent list: AgentData wraps the "Agents" array, and each AgentItem carries
 * one entry's order, device alias, peer id and proxy status, plus a selected flag that the UI
 * changes through setSelected.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgentData {
	@SerializedName("Agents")
	ArrayList<AgentItem> agentItems;

	public ArrayList<AgentItem> getAgentItems() {
		return agentItems;
	}

	@Override
	public String toString() {
		return "AgentData{" +
				"agentItems=" + agentItems +
				'}';
	}

	public static class AgentItem {
		@SerializedName("Order")
		int order;
		@SerializedName("DeviceAlias")
		String deviceAlias;
		@SerializedName("PeerId")
		String peerId;
		@SerializedName("ProxyStatus")
		int proxyStatus;

		// Local UI state, not part of the server payload
		boolean selected = false;

		public String getDeviceAlias() {
			return deviceAlias;
		}

		public int getOrder() {
			return order;
		}

		public String getPeerId() {
			return peerId;
		}

		public int getProxyStatus() {
			return proxyStatus;
		}

		public boolean isSelected() {
			return selected;
		}

		/**
		 * This is the only setter on the item, so the server-sent fields stay as parsed.
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public String toString() {
			return "AgentItem{" +
					"order=" + order +
					", deviceAlias='" + deviceAlias + '\'' +
					", peerId='" + peerId + '\'' +
					", proxyStatus='" + proxyStatus + '\'' +
					'}';
		}
	}
}
