package com.sybenex.community.utils;

import android.text.TextUtils;

import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The user's characters, held in memory for the process once they are loaded from the server or
 * the database; "selected" ones are those the user chats and posts with.
 */
public final class CharacterCache {

    private static final CharacterCache instance = new CharacterCache();

    /** Kotlin-style access to the one cache: Companion.peekInstance() and INSTANCE.peekInstance(). */
    public static final Access Companion = new Access();
    public static final Access INSTANCE = Companion;

    private volatile ConcurrentLinkedQueue<UserProfile> characters = new ConcurrentLinkedQueue<>();

    private CharacterCache() {
    }

    public static CharacterCache getInstance() {
        return instance;
    }

    public static CharacterCache peekInstance() {
        return instance;
    }

    public static final class Access {
        public CharacterCache peekInstance() {
            return instance;
        }
    }

    /** Replaces the characters; null empties the cache. */
    public void setCharacters(Collection<UserProfile> characters) {
        this.characters = characters == null ? new ConcurrentLinkedQueue<>() : new ConcurrentLinkedQueue<>(characters);
    }

    public ArrayList<UserProfile> getCharacters() {
        return new ArrayList<>(characters);
    }

    public void clear() {
        characters = new ConcurrentLinkedQueue<>();
    }

    public ArrayList<UserProfile> getSelectedCharacters() {
        ArrayList<UserProfile> selected = new ArrayList<>();
        for (UserProfile profile : characters) {
            if (profile.isSelected()) {
                selected.add(profile);
            }
        }
        return selected;
    }

    /** The selected characters, as the community (biz) server has them registered. */
    public ArrayList<UserProfile> getSelectedBizCharacters() {
        return getSelectedCharacters();
    }

    public boolean hasSelectedCharacters() {
        return !getSelectedCharacters().isEmpty();
    }

    /** The characters of games whose game data the app shows. */
    public ArrayList<UserProfile> getGameCharacters() {
        return gameCharactersOf(getCharacters());
    }

    public ArrayList<UserProfile> getSelectedGameCharacters() {
        return gameCharactersOf(getSelectedCharacters());
    }

    private static ArrayList<UserProfile> gameCharactersOf(ArrayList<UserProfile> profiles) {
        ArrayList<UserProfile> games = new ArrayList<>();
        for (UserProfile profile : profiles) {
            if (GameCodes.CharacterType.GAME_CHARACTER.contains(profile.getGameCode())) {
                games.add(profile);
            }
        }
        return games;
    }

    public UserProfile getCharacterByCharacterId(String characterId) {
        for (UserProfile profile : characters) {
            if (TextUtils.equals(profile.getCharacterId(), characterId)) {
                return profile;
            }
        }
        return null;
    }

    public UserProfile getCharacterByGameUserId(String gameUserId) {
        for (UserProfile profile : characters) {
            if (TextUtils.equals(profile.getGameUserId(), gameUserId)) {
                return profile;
            }
        }
        return null;
    }
}
