/*
 * Holds Gson-parsed push options by category, with each OptionItem giving an enabled flag, a
 * category number, a display order and a name.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryPushOptionData {
	@SerializedName("CategoryOptions")
	ArrayList<OptionItem> optionItems;

	public ArrayList<OptionItem> getOptionItems() {
		return optionItems;
	}

	@Override
	public String toString() {
		return "CategoryPushOptionData{" +
				", optionItems=" + optionItems +
				'}';
	}

	public static class OptionItem {
		@SerializedName("Enabled")
		boolean enabled;
		@SerializedName("Category")
		int category;
		@SerializedName("Order")
		int order;
		@SerializedName("CategoryName")
		String categoryName;

		public int getCategory() {
			return category;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public int getOrder() {
			return order;
		}

		public boolean isEnabled() {
			return enabled;
		}

		@Override
		public String toString() {
			return "optionItem{" +
					"enable=" + enabled +
					", category='" + category + '\'' +
					", order='" + order + '\'' +
					", categoryName='" + categoryName + '\'' +
					'}';
		}
	}
}
