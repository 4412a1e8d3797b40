/*
 * Keeps the local database copies of characters and channel members in step with lists of
 * UserProfile objects. syncCharacters inserts, updates and deletes character rows so the rows with
 * isLimeCharacter false match a given list, and reports whether anything visible changed.
 * syncChannelMembers does the same for one channel's member rows, copies the result onto the
 * passed channel and onto any matching cached channel from ChannelManager2, then broadcasts
 * "community.channel.load.finish" when something changed. Every SQLException is caught and logged,
 * so callers get partial work rather than an exception.
 */
package com.sybenex.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.community.callback.ActionCallback;
import com.sybenex.community.channel.ChannelMemberMapper;
import com.sybenex.community.channel.CharacterMapper;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMemberDB;
import com.sybenex.community.data.CharacterDB;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharacterSync {
    private static final String TAG = "c1";

    /**
     * Deletes every row in the character table, with no filter on isLimeCharacter, unlike the
     * other methods here.
     */
    public static void clearCharacters(Context context) {
        try {
            CommunityDatabase.getInstance(context).getCharacterDao().deleteBuilder().delete();
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
    }

    /**
     * Returns mapped profiles for rows whose isLimeCharacter is false, or null rather than an
     * empty list when the query throws, so callers must check for null.
     */
    public static List<UserProfile> getCharacters(Context context) {
        try {
            return CharacterMapper.toCharacterDataList(CommunityDatabase.getInstance(context).getCharacterDao().queryBuilder().where().eq("isLimeCharacter", false).query());
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
            return null;
        }
    }

    /**
     * Matches on character id alone; TextUtils.equals treats two null ids as equal.
     */
    private static boolean containsMember(ChannelMemberDB channelMemberDB, ArrayList<UserProfile> newMembers) {
        boolean isFound = false;
        for (UserProfile userProfile : newMembers) {
            if (TextUtils.equals(userProfile.getCharacterId(), channelMemberDB.getCharacterId())) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * A row matches only when character id, game code and server id all agree; e.g. a saved row
     * ("a", "g1", server 4) does not match a profile ("a", "g1", server 3), so syncCharacters
     * deletes that row.
     */
    private static boolean containsCharacter(CharacterDB characterDB, ArrayList<UserProfile> userProfiles) {
        boolean isFound = false;
        for (UserProfile userProfile : userProfiles) {
            if (TextUtils.equals(userProfile.getCharacterId(), characterDB.getCharacterId()) && TextUtils.equals(userProfile.getGameCode(), characterDB.getGameCode()) && userProfile.getServerId() == characterDB.getServerId()) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * Synchronized on the class so two calls cannot interleave their deletes and inserts of member
     * rows. A true isUpdated forces the broadcast; otherwise it fires only when a member row is
     * added or removed. The callback runs in every case, including after a logged SQLException.
     */
    public static synchronized void syncChannelMembers(Context context, Channel channel, ArrayList<UserProfile> userProfiles, String charJsonString, boolean isUpdated, ActionCallback actionCallback) {
        channel.setMemberList(userProfiles);

        boolean isChanged = isUpdated;
        // The cached channel, when found, gets the same member list and row list as the passed
        // channel, so both objects stay consistent.
        Channel originalChannel = ChannelManager2.findChannelInMap(channel.getChannelId(), charJsonString);
        if (originalChannel != null) {
            originalChannel.setMemberList(userProfiles);
        }
        ArrayList<ChannelMemberDB> channelMemberDBList = new ArrayList<>();
        try {
            if (originalChannel != null) {
                // Removes stored rows for members missing from the new list, before the loop below
                // creates rows for members that are new.
                for (ChannelMemberDB channelMemberDB : originalChannel.getChannelMemberDBList()) {
                    if (!containsMember(channelMemberDB, userProfiles)) {
                        // counts as a change even when the delete fails
                        isChanged = true;
                        CommunityDatabase.getInstance(context).getChannelMemberDao().delete(channelMemberDB);
                    }
                }
            }

            // Iterates a shallow copy of the list that was just handed to both channel objects.
            ArrayList<UserProfile> clonedList = (ArrayList<UserProfile>) userProfiles.clone();
            for (UserProfile userProfile : clonedList) {
                // Looks up the existing row by channel id and character id; a found row is
                // refreshed in place, which by itself does not count as a change.
                ChannelMemberDB savedChannelMemberDB = CommunityDatabase.getInstance(context).getChannelMemberDao().queryBuilder().where().eq("channelId", channel.getChannelId()).and().eq("characterId", userProfile.getCharacterId()).queryForFirst();
                if (savedChannelMemberDB != null) {
                    ChannelMemberDB updateDB = ChannelMemberMapper.fillChannelMember(userProfile, channel.getChannelId(), savedChannelMemberDB, userProfile.getGameCode());
                    CommunityDatabase.getInstance(context).getChannelMemberDao().update(updateDB);
                    channelMemberDBList.add(updateDB);
                } else {
                    ChannelMemberDB channelMemberDB = ChannelMemberMapper.fillChannelMember(userProfile, channel.getChannelId(), null, userProfile.getGameCode());
                    // counts as a change even when the insert fails
                    isChanged = true;
                    CommunityDatabase.getInstance(context).getChannelMemberDao().create(channelMemberDB);
                    channelMemberDBList.add(channelMemberDB);
                }
            }
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
        // After an SQLException this list holds only the rows handled before the failure, and it
        // still replaces the rows on both channel objects.
        channel.setChannelMemberDBList(channelMemberDBList);
        if (originalChannel != null) {
            originalChannel.setChannelMemberDBList(channelMemberDBList);
            ChannelManager2.updateChannelTitle(originalChannel);
        }
        ChannelManager2.updateChannelTitle(channel);
        if (isChanged) {
            Intent intent = new Intent("community.channel.load.finish");
            intent.putExtra("channel", channel);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        if (actionCallback != null) {
            actionCallback.invoke();
        }
    }

    /**
     * Only refreshes an existing matching row; nothing is inserted when no row matches the id,
     * game code, server id and a false isLimeCharacter.
     */
    public static void saveCharacter(Context context, UserProfile userProfile) {
        try {
            QueryBuilder<CharacterDB, Integer> queryBuilder = CommunityDatabase.getInstance(context).getCharacterDao().queryBuilder();
            queryBuilder.where().eq("characterId", userProfile.getCharacterId()).and().eq("gameCode", userProfile.getGameCode()).and().eq("serverId", userProfile.getServerId()).and().eq("isLimeCharacter", false);
            CharacterDB savedData = queryBuilder.queryForFirst();
            if (savedData != null) {
                CharacterDB characterDB = CharacterMapper.fillCharacter(userProfile, savedData);
                CommunityDatabase.getInstance(context).getCharacterDao().update(characterDB);
            }
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
    }

    /**
     * Returns true when a row was inserted, a stored name differed, or a row was deleted; updates
     * that change only other fields are still written but leave the result false. After an
     * SQLException it returns whatever was set before the failure.
     */
    public static boolean syncCharacters(Context context, ArrayList<UserProfile> userProfileList) {
        boolean isUpdated = false;
        try {
            QueryBuilder<CharacterDB, Integer> queryBuilder = CommunityDatabase.getInstance(context).getCharacterDao().queryBuilder();
            for (UserProfile userProfile : userProfileList) {
                // The same builder is reused for every profile and again for the final query
                // below.
                queryBuilder.where().eq("characterId", userProfile.getCharacterId()).and().eq("gameCode", userProfile.getGameCode()).and().eq("serverId", userProfile.getServerId()).and().eq("isLimeCharacter", false);
                CharacterDB savedDB = queryBuilder.queryForFirst();
                if (savedDB == null) {
                    CharacterDB characterDB = CharacterMapper.fillCharacter(userProfile, null);
                    CommunityDatabase.getInstance(context).getCharacterDao().create(characterDB);
                    isUpdated = true;
                } else {
                    if (!TextUtils.equals(userProfile.getName(), savedDB.getName())) {
                        isUpdated = true;
                    }
                    CharacterDB characterDB = CharacterMapper.fillCharacter(userProfile, savedDB);
                    CommunityDatabase.getInstance(context).getCharacterDao().update(characterDB);
                }
            }
            // Rereads the non-lime rows after the writes, so rows just inserted are included and
            // kept, since each matches a profile in the list.
            List<CharacterDB> savedCharacterList = queryBuilder.where().eq("isLimeCharacter", false).query();
            for (CharacterDB characterDB : savedCharacterList) {
                if (!containsCharacter(characterDB, userProfileList)) {
                    CommunityDatabase.getInstance(context).getCharacterDao().delete(characterDB);
                    isUpdated = true;
                }
            }
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
        return isUpdated;
    }

    /**
     * Sets the selected flag true for rows whose key from GameChannelUtils.toCharacterKey is in
     * the map and false for the rest, writing only rows whose flag actually flips; e.g. a row
     * already selected and still in the map is left untouched. Map values are never read.
     */
    public static void updateSelectedCharacters(Context context, HashMap<String, UserProfile> selectedCharacters) {
        try {
            List<CharacterDB> savedCharacterList = CommunityDatabase.getInstance(context).getCharacterDao().queryBuilder().where().eq("isLimeCharacter", false).query();
            for (CharacterDB characterDB : savedCharacterList) {
                if (selectedCharacters.containsKey(GameChannelUtils.toCharacterKey(characterDB))) {
                    if (!characterDB.isSelected()) {
                        characterDB.setSelected(true);
                        CommunityDatabase.getInstance(context).getCharacterDao().update(characterDB);
                    }
                } else {
                    if (characterDB.isSelected()) {
                        characterDB.setSelected(false);
                        CommunityDatabase.getInstance(context).getCharacterDao().update(characterDB);
                    }
                }
            }
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }
    }
}
