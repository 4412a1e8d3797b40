/*
 * Captures ArrayList<CharacterInfo2> by subclassing, so ParsedListCallback can give that type to
 * Gson.fromJson. The parent reference is only stored.
 */
package com.sybenex.community;

import com.google.gson.reflect.TypeToken;
import com.sybenex.community.data.CharacterInfo2;

import java.util.ArrayList;

class ListTypeToken extends TypeToken<ArrayList<CharacterInfo2>> {

	final ParsedListCallback parent;

	ListTypeToken(ParsedListCallback parent) {
		this.parent = parent;
	}

}
