/*
 * Holds an array of string items with sortable and enabled flags, both false by default.
 */
package com.sybenex.community.data;

public class SelectionList {
	String[] items;
	boolean sortable = false;
	boolean enabled = false;
	
	public String[] getItems() {
		return items;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/**
	 * Keeps the caller's array itself, so later edits to it show through getItems.
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

}
