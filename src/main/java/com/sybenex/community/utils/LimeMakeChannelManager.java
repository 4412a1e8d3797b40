package com.sybenex.community.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.community.data.lime.LimeChannel;

/**
 * Turns a Lime channel as the server sends it into the stored row: a new row takes the server
 * object with the group's keys filled in; a stored row takes what a channel list carries, or, from
 * a channel's detail, also its description and security.
 */
public final class LimeMakeChannelManager {
    public static final Companion Companion = new Companion();

    private LimeMakeChannelManager() {
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public LimeChannel makeChannel(@NonNull LimeChannel server, @NonNull String groupId, @Nullable String groupUserId, @Nullable String gameUserId) {
            server.setGroupId(groupId);
            server.setGroupUserId(groupUserId);
            server.setGameUserId(gameUserId);
            return server;
        }

        @NonNull
        public LimeChannel mergeListChannel(@NonNull LimeChannel db, @NonNull LimeChannel server) {
            db.setChannelType(server.getChannelType());
            db.setTitle(server.getTitle());
            db.setPosition(server.getPosition());
            db.setPushStatus(server.isPushStatus());
            db.setInVoiceChat(server.isInVoiceChat());
            db.setLastMessageContent(server.getLastMessageContent());
            db.setLastMessageSeq(server.getLastMessageSeq());
            db.setUnreadMessageCount(server.getUnreadMessageCount());
            return db;
        }

        @NonNull
        public LimeChannel mergeDetailChannel(@NonNull LimeChannel db, @NonNull LimeChannel server) {
            mergeListChannel(db, server);
            db.setSubTitle(server.getSubTitle());
            db.setSecurity(server.getSecurity());
            return db;
        }
    }
}
