/*
 * Wraps game account, server, character and group values in a BSession.Nc2GameInfo subtype and
 * pushes them into the shared BSession. The private constructor forces creation through the with
 * factories. The set overloads build an instance and pass it to updateGameInfo on BSession.get().
 * clear() resets the session and then stores null game info in it.
 */
package com.sybenex.sdk.community.board;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.utils.CLog;

public class BGameIdentity extends BSession.Nc2GameInfo {
    private BGameIdentity(String gameAccountId, int serverId, String characterId, String characterName, String groupId, String groupName, int level) {
        super(gameAccountId, serverId, characterId, characterName, groupId, groupName, level);
    }

    public static void set(String gameAccountId, int serverId, String characterId, String characterName, String groupId, String groupName, int level) {
        BSession.get().updateGameInfo(BGameIdentity.with(gameAccountId, serverId, characterId, characterName, groupId, groupName, level));
    }

    public static BGameIdentity with(String gameAccountId, int serverId, String characterId, String characterName, String groupId, String groupName, int level) {
        return new BGameIdentity(gameAccountId, serverId, characterId, characterName, groupId, groupName, level);
    }

    /**
     * A null argument does nothing, so the game info already in the session stays; use clear() to
     * remove it.
     */
    public static void set(BSession.Nc2GameInfo gameInfo) {
        if(gameInfo != null) {
            BSession.get().updateGameInfo(BGameIdentity.with(gameInfo));
        }
    }

    /**
     * Copies the fields into a new BGameIdentity, so the result is a different object from the
     * given info.
     */
    public static BGameIdentity with(BSession.Nc2GameInfo gameInfo) {
        if(gameInfo == null) {
            return null;
        }
        return new BGameIdentity(gameInfo.gameAccountId, gameInfo.serverId, gameInfo.characterId, gameInfo.characterName, gameInfo.groupId, gameInfo.groupName, gameInfo.level);
    }

    /**
     * The order matters: BSession.clear() runs first, and the instance that BSession.get() returns
     * afterwards is the one that receives null game info.
     */
    public static void clear() {
        CLog.d("Cleared BGameIdentity");
        BSession.clear();
        BSession.get().updateGameInfo(null);
    }

    public static boolean hasGameData() {
        return BSession.hasGameData();
    }
}
