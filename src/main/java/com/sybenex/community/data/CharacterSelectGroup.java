/*
 * An expandable list group of UserProfile children with a caller-supplied title and no extra
 * state.
 */
package com.sybenex.community.data;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterSelectGroup extends ExpandableGroup<UserProfile> implements Serializable {

	public CharacterSelectGroup(String title, ArrayList<UserProfile> items) {
		super(title, items);

	}


}
