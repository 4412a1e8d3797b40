/*
 * Concrete audio-only room that inherits AudioRoom's disabled video and only supplies its own
 * error domain and room type.
 */
package com.sybenex.sdk.community.live.media.room;

import com.sybenex.sdk.community.live.CommunityLiveError;

/**
 * 음성 대화 서비스를 사용을 위한 MediaRoom
 *
 */
public class VoiceChatRoom extends AudioRoom {

    public VoiceChatRoom(String roomId, String ticket, Callback callback) {
        super(roomId, ticket, callback);
    }

    @Override
    CommunityLiveError.Domain getDomain() {
        return CommunityLiveError.Domain.VOICE_CHAT_ROOM;
    }

    @Override
    public Type getRoomType() {
        return Type.VOICE_CHAT;
    }
}
