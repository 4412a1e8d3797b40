package com.sybenex.community.callback;

import com.sybenex.community.data.UserProfile;

import java.util.LinkedHashMap;

/**
 * The characters picked in a character list: the one just tapped, all picked ones by key, and the user's own character that picks them.
 */
public class CharacterEvent {
    private final UserProfile selectedProfile;
    private final LinkedHashMap<String, UserProfile> checkedItems;
    private final UserProfile currentMember;

    public CharacterEvent(UserProfile selectedProfile, LinkedHashMap<String, UserProfile> checkedItems, UserProfile currentMember) {
        this.selectedProfile = selectedProfile;
        this.checkedItems = checkedItems;
        this.currentMember = currentMember;
    }


    public LinkedHashMap<String, UserProfile> getCheckedItems() {
        return checkedItems;
    }

    public LinkedHashMap<String, UserProfile> getSelectedCharacters() {
        return checkedItems;
    }

    public UserProfile getCurrentMember() {
        return currentMember;
    }
}
