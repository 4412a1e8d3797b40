/*
 * Lazily created singleton that keeps ORMLite DAOs for stored channels and characters, obtained
 * from CommunityDatabase. It deletes all channel rows and rewrites a single channel through
 * ChannelFactory. Before that rewrite, it looks up a non-Lime character to decide one of the
 * factory's arguments. Database errors are caught and logged, never thrown to callers.
 */
package com.sybenex.community.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ClanDetail;
import com.sybenex.community.data.CharacterDB;
import com.sybenex.community.utils.ChannelFactory;
import com.sybenex.community.utils.Logger;

import java.sql.SQLException;

public class ChannelRepository {
    private static final String TAG = "b";

    private Context context;
    private static ChannelRepository instance;

    private Dao<Channel, Integer> channelDao;
    private Dao<CharacterDB, Integer> characterDao;

    /**
     * If a DAO lookup throws, the stack trace is printed, construction still completes and the
     * context is kept.
     */
    private ChannelRepository(Context context) {
        try {
            channelDao = CommunityDatabase.getInstance(context).getChannelDao();
            characterDao = CommunityDatabase.getInstance(context).getCharacterDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.context = context;
    }

    /**
     * Creates the instance on first call without locking. Later calls return it and ignore their
     * context argument.
     */
    public static ChannelRepository getInstance(Context context) {
        if(instance == null) {
            instance = new ChannelRepository(context);
        }

        return instance;
    }

    // Removes every stored NC2 chat channel, as at logout.
    public void clear() {
        try {
            channelDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on characterId, serverId and isLimeCharacter false, and returns the first row. Both
     * no match and a SQLException return null.
     */
    private CharacterDB findCharacter(String characterId, String serverId) {
        try {
            QueryBuilder<CharacterDB, Integer> queryBuilder = characterDao.queryBuilder();
            queryBuilder.where().eq("characterId", characterId).and().eq("serverId", serverId).and().eq("isLimeCharacter", Boolean.FALSE);


            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Logger.errorWithThrowable(TAG, "SQLException : ", e);
        }

        return null;
    }

    /**
     * Removes the same rows as clear, but reports a failure through Logger instead of printing the
     * stack trace.
     */
    public void deleteAllChannels() {
        try {
            DeleteBuilder<Channel, Integer> deleteBuilder = channelDao.deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            Logger.errorWithThrowable(TAG, "SQLException : ", e);
        }
    }

    public void updateChannel(Channel channel, ClanDetail item) {
        try {
            // item.getIntroduction() is used as the character id and item.getEmblemUrl() as the
            // server id. Only whether a matching character exists reaches the factory, as its last
            // argument.
            Channel alteredChannel = ChannelFactory.getInstance().updateWithMessage(context, item, channel, findCharacter(item.getIntroduction(), item.getEmblemUrl()) != null);

            channelDao.update(alteredChannel);
        } catch (Exception e) {
            Logger.debug(TAG, "Exception : " + e);
        }
    }

}
