/*
 * Keeps the app's characters in the CharacterDB table through one ORMLite DAO, held by a
 * process-wide singleton. The writers are synchronized on the instance, so a full replace by
 * syncServerCharacters and a separate deleteAllCharacters never interleave; the two readers are
 * not synchronized. Each method logs a SQLException and carries on, so such failures show up as
 * null results or an incomplete table rather than as a SQLException thrown to the caller.
 */
package com.sybenex.community.db;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.sybenex.community.channel.CharacterMapper;
import com.sybenex.community.data.CharacterDB;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores the user's characters in the CharacterDB table of CommunityDatabase. The characters the
 * Lime server sends are kept with isLimeCharacter set.
 */
public final class CharacterDbManager {

    private static final String TAG = CharacterDbManager.class.getSimpleName();
    private Dao<CharacterDB, Integer> characterDao;

    /**
     * Shared by getInstance and Companion.getInstance; both reach it through the Companion.
     */
    private static CharacterDbManager instance;

    @NonNull
    public static final Companion Companion = new Companion();

    /**
     * A SQLException here is only logged, and the DAO stays null.
     */
    private CharacterDbManager(Context context) {
        try {
            characterDao = CommunityDatabase.getInstance(context).getCharacterDao();
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    public static CharacterDbManager getInstance(@NonNull Context context) {
        return Companion.getInstance(context);
    }

    public final synchronized void deleteAllCharacters() {
        try {
            // A delete builder with no where clause removes every row, whether a Lime character or
            // not.
            characterDao.deleteBuilder().delete();
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * Replaces the stored characters with the list the server sent.
     */
    public final synchronized void syncServerCharacters(@NonNull List<? extends UserProfile> characters) {
        // This nested synchronized call reenters the lock this method already holds. Every row is
        // dropped first, so an empty list leaves the table empty.
        deleteAllCharacters();
        try {
            // If a create fails partway, the loop stops: rows made before it stay, the rest are
            // missing, and the earlier delete is not undone.
            for (UserProfile character : characters) {
                CharacterDB row = CharacterMapper.fillCharacter(character, new CharacterDB());
                row.setIsLimeCharacter(true);
                characterDao.create(row);
            }
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    public final List<CharacterDB> getLimeCharacters() {
        try {
            return characterDao.queryBuilder().where().eq("isLimeCharacter", true).query();
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            // Null means the query failed; when no rows match, the query gives an empty list
            // instead.
            return null;
        }
    }

    public final CharacterDB getOwnerCharacterByGameUserId(String gameUserId) {
        try {
            // queryForFirst gives null when no row matches, so null here means either no match or
            // a failed query; with duplicate gameUserIds, only the first row returned is seen.
            return characterDao.queryBuilder().where().eq("gameUserId", gameUserId).queryForFirst();
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public final CharacterDbManager getInstance(@NonNull Context context) {
            // Created once, with the context of the first caller.
            if (null == instance) {
                instance = new CharacterDbManager(context);
            }
            return instance;
        }
    }
}
