/*
 * Adapts a UserProfile to an expandable list group titled with that profile's game code, with the
 * given profiles as children; a null profile fails in the constructor before the field is set.
 */
package com.sybenex.community.data;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterGroup extends ExpandableGroup<UserProfile> implements Serializable {

	private UserProfile profile;

	public CharacterGroup(UserProfile profile, ArrayList<UserProfile> items) {
		super(profile.getGameCode(), items);
		this.profile = profile;
	}

	public UserProfile getProfile() {
		return profile;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}
}
