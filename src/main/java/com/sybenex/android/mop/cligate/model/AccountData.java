/*
 * Holds one signed-in account (user id, login name, provider, session token and an external
 * display name) and turns it into display strings and a JSON object. The two constructors differ
 * only in taking the provider as an enum or as text, which PROVIDER.get maps. getMaskedName hides
 * part of the login name, except for GOOGLE and FACEBOOK, which return externalName instead, so
 * setExternalName must have run for those. The static getId reads the stored account through
 * PreferenceUtil rather than any instance.
 */
package com.sybenex.android.mop.cligate.model;

import com.sybenex.android.mop.cligate.common.PreferenceUtil;
import com.sybenex.android.mop.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountData {

	private static final String TAG = AccountData.class.getSimpleName();

	public static enum PROVIDER {
		NONE("none"), PLAYNC("plaync"), GOOGLE("google"), FACEBOOK("facebook");
		private final String value;

		private PROVIDER(final String provider) {
			value = provider;
		}

		/**
		 * Maps provider text back to a constant, and any unmatched text gives NONE. str must not
		 * be null, since a switch on a null String throws NullPointerException.
		 */
		public static PROVIDER get(final String str) {
			switch (str) {
			case "google":
				return GOOGLE;
			case "plaync":
				return PLAYNC;
			case "facebook":
				return FACEBOOK;
			default:
				return NONE;
			}
		}
	}

	private String name;
	private PROVIDER provider;
	private String session;
	private String userId;
	private String externalName;

	public AccountData(final String userId, final String name, final PROVIDER provider, final String session) {
		this.userId = userId;
		this.name = name;
		this.provider = provider;
		this.session = session;
	}

	public AccountData(final String userId, final String name, final String provider, final String session) {
		this.userId = userId;
		this.name = name;
		this.provider = PROVIDER.get(provider);
		this.session = session;
	}

	public static String getId() {
		AccountData data = PreferenceUtil.getAccountData();
		if (data == null)
			return null;
		else
			return data.userId;
	}

	public String getExternalName() {
		return externalName;
	}

	public String getMaskedName() {
		if (name == null) {
			return null;
		}

		if (provider == PROVIDER.FACEBOOK || provider == PROVIDER.GOOGLE) {
			return externalName;
		}

		// The three checks below cut the name at known domain suffixes that appear after position
		// 0. Masking then counts only the part before any remaining @ and leaves the rest of
		// fullId in place. Ids of length 2 or 3 get the second character starred ("ab" to "a*",
		// "abc" to "a*c"), and lengths 4 and 5 keep only the first and last ("abcd" to "a**d").
		// Longer ids star three characters that end two before the end ("abcdefg" to "ab***fg").
		String fullId = new String(name);

		if (fullId.indexOf("@plaync.co.kr") > 0) {
			fullId = fullId.substring(0, name.indexOf("@plaync.co.kr"));
		}
		if (fullId.indexOf("@lineage.plaync.co.kr") > 0) {
			fullId = fullId.substring(0, name.indexOf("@lineage.plaync.co.kr"));
		}
		if (fullId.indexOf("@lineage2.plaync.co.kr") > 0) {
			fullId = fullId.substring(0, name.indexOf("@lineage2.plaync.co.kr"));
		}
		int atPosition = fullId.indexOf("@");
		StringBuffer id;
		if (atPosition > 0) {
			id = new StringBuffer(fullId.substring(0, atPosition));
		} else {
			id = new StringBuffer(fullId);
		}

		StringBuffer maskString = new StringBuffer(fullId);
		// An empty name gives an empty id and so null, and a one-character id is returned
		// unmasked.
		if (id.length() < 1) {
			return null;
		} else if (id.length() == 1) {
			return maskString.toString();
		} else if (id.length() == 2) {
			return maskString.replace(1, 2, "*").toString();
		} else if (id.length() == 3) {
			return maskString.replace(1, 2, "*").toString();
		} else if (id.length() == 4) {
			return maskString.replace(1, 3, "**").toString();
		} else if (id.length() == 5) {
			return maskString.replace(1, 4, "***").toString();
		} else {
			return maskString.replace(id.length() - 5, id.length() - 2, "***").toString();
		}
	}

	public PROVIDER getProvider() {
		return provider;
	}

	public String getProviderString() {
		// For PLAYNC the label is chosen from the name's domain suffix, and a null name falls
		// through to the last label. NONE gives null.
		switch (provider) {
		case PLAYNC:
			if (name != null && name.endsWith("@lineage.plaync.co.kr")) {
				return "리니지";
			} else if (name != null && name.endsWith("@lineage2.plaync.co.kr")) {
				return "리니지2";
			} else {
				return "통합계정";
			}
		case GOOGLE:
			return "Google";
		case FACEBOOK:
			return "Facebook";
		default:
			return null;
		}
	}

	public String getSession() {
		return session;
	}

	public String getUserId() {
		return userId;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("user_id", userId);
			obj.put("name", name);
			obj.put("provider", provider);
			obj.put("session", session);
			obj.put("external_name", externalName);
		} catch (JSONException e) {
			LogUtils.d(TAG, "toJson : %s", e.toString());
		}

		return obj;
	}

	@Override
	public String toString() {
		return "AccountData{" +
				"name='" + name + '\'' +
				", provider=" + provider +
				", session='" + session + '\'' +
				'}';
	}
}
