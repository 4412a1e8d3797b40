/*
 * All methods are reached through a single Companion instance, and each one takes an object parsed
 * from the server. The make methods stamp keys onto that server object and return the same object.
 * The merge methods copy server fields onto the stored object and return the stored one.
 * mergeGroup calls makeGroup first, so the server group's user ids are already taken from its user
 * info before they are copied. The merge methods for user and owner info return the stored row
 * unchanged when the server part is null.
 */
package com.sybenex.community.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupOwnerInfo;
import com.sybenex.community.data.lime.LimeGroupProfileInfo;
import com.sybenex.community.data.lime.LimeGroupUserInfo;

/**
 * Turns a Lime group as the server sends it into the rows stored for it: a new row takes the
 * server object with its keys (group id, group user id) filled in, and a stored row takes the
 * server's values over its own, keeping its row id.
 */
public final class LimeDataConverter {
    /**
     * The only instance, since the constructor is private; callers use every method through this
     * field.
     */
    public static final Companion Companion = new Companion();

    private LimeDataConverter() {
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public LimeGroup makeGroup(@NonNull LimeGroup server) {
            LimeGroupUserInfo userInfo = server.getGroupUserInfo();
            // Without user info, the server group's own user id fields stay as parsed.
            if (userInfo != null) {
                server.setGroupUserId(userInfo.getGroupUserId());
                server.setGameUserId(userInfo.getGameUserId());
            }
            return server;
        }

        /** A deleted last message leaves no preview text. */
        @NonNull
        public LimeGroup mergeGroup(@NonNull LimeGroup db, @NonNull LimeGroup server, boolean hasDoneDeleteMessage) {
            // makeGroup changes the server object in place, filling its group user id and game
            // user id from its user info before they are copied below.
            makeGroup(server);
            // Fields this method does not copy, such as the group id, keep their stored values, so
            // the row keeps its identity.
            db.setGroupUserId(server.getGroupUserId());
            db.setGameUserId(server.getGameUserId());
            db.setGameCode(server.getGameCode());
            db.setChannelId(server.getChannelId());
            db.setGroupType(server.getGroupType());
            db.setGameChannelType(server.getGameChannelType());
            db.setName(server.getName());
            db.setMemberCount(server.getMemberCount());
            db.setMaxMemberCount(server.getMaxMemberCount());
            db.setProfileType(server.getProfileType());
            db.setGroupImage(server.getGroupImage());
            db.setIntro(server.getIntro());
            db.setUnreadMessageCount(server.getUnreadMessageCount());
            // When hasDoneDeleteMessage is true, only the preview text is blanked; the time, guid,
            // seq and type of the last message still follow the server.
            db.setLastMessageContent(hasDoneDeleteMessage ? "" : server.getLastMessageContent());
            db.setLastMessageOccurred(server.getLastMessageOccurred());
            db.setLastMessageChannelId(server.getLastMessageChannelId());
            db.setLastMessageGuid(server.getLastMessageGuid());
            db.setLastMessageSeq(server.getLastMessageSeq());
            db.setLastMessageType(server.getLastMessageType());
            db.setPushStatus(server.isPushStatus());
            db.setDateCreated(server.getDateCreated());
            return db;
        }

        @Nullable
        public LimeGroupUserInfo makeGroupUserInfo(@Nullable LimeGroupUserInfo server, @Nullable String groupId) {
            // A null server object passes through as null, so callers must handle a missing user
            // info.
            if (server != null) {
                server.setGroupId(groupId);
            }
            return server;
        }

        @NonNull
        public LimeGroupUserInfo mergeGroupUserInfo(@NonNull LimeGroupUserInfo db, @Nullable LimeGroupUserInfo server) {
            // With no server info, the stored row is returned unchanged.
            if (server != null) {
                db.setGameCode(server.getGameCode());
                db.setGameUserId(server.getGameUserId());
                db.setCharacterName(server.getCharacterName());
                db.setProfileImageUrl(server.getProfileImageUrl());
                db.setClassName(server.getClassName());
                db.setGroupUserRole(server.getGroupUserRole());
                db.setServerId(server.getServerId());
                db.setServerName(server.getServerName());
                db.setBlocked(server.isBlocked());
            }
            return db;
        }

        @Nullable
        public LimeGroupOwnerInfo makeGroupOwnerInfo(@Nullable LimeGroupOwnerInfo server, @NonNull LimeGroup group) {
            if (server != null) {
                server.setGroupId(group.getGroupId());
                // The group user id comes from the group's user info, or is null when the group
                // has none.
                server.setGroupUserId(group.getGroupUserInfo() != null ? group.getGroupUserInfo().getGroupUserId() : null);
            }
            return server;
        }

        @NonNull
        public LimeGroupOwnerInfo mergeGroupOwnerInfo(@NonNull LimeGroupOwnerInfo db, @Nullable LimeGroupOwnerInfo server) {
            if (server != null) {
                db.setOwnerGroupUserId(server.getOwnerGroupUserId());
                db.setOwnerCharacterName(server.getOwnerCharacterName());
                db.setOwnerProfileImageUrl(server.getOwnerProfileImageUrl());
            }
            return db;
        }

        @NonNull
        public LimeGroupProfileInfo makeProfileInfo(@NonNull LimeGroupProfileInfo server, @NonNull String groupId, @Nullable String groupUserId) {
            // The server object is required here; unlike the other make methods, there is no null
            // pass-through.
            server.setGroupId(groupId);
            server.setGroupUserId(groupUserId);
            return server;
        }
    }
}
