package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.db.CommunityDatabase;

import java.sql.SQLException;

/**
 * Removes at logout the stored chat data of the signed-out user: channel messages and members,
 * clans and clan members.
 */
public class SessionCleaner {

    public static void clear(Context context) {
        CommunityDatabase database = CommunityDatabase.getInstance(context);
        try {
            database.getChannelMessageDao().deleteBuilder().delete();
            database.getChannelMemberDao().deleteBuilder().delete();
            database.getClanDao().deleteBuilder().delete();
            database.getClanMemberDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
