/*
 * Thin wrapper over one private SharedPreferences file named at construction. Writes use apply(),
 * so they reach memory at once and disk asynchronously, and report no success flag.
 */
package com.sybenex.android.log;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	private Context context;
	private SharedPreferences prefs;
	private String name;

	public PrefsStore(Context context, String name) {
		this.context = context;
		this.name = name;
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void clear() {
		this.prefs.edit().clear().apply();
	}

	public String getString(String key, String defValue) {
		// Returns defValue when the key is absent.
		return prefs.getString(key, defValue);
	}

	public void remove(String key) {
		this.prefs.edit().remove(key).apply();
	}

	public void putString(String key, String value) {
		this.prefs.edit().putString(key, value).apply();
	}
}
