/*
 * Base for audio-only rooms: it turns video off by returning no video parameters, a zero max
 * bitrate and false for video calls, so subclasses only add a domain and a room type.
 */
package com.sybenex.sdk.community.live.media.room;

import com.sybenex.sdk.community.live.media.PeerConnectionClient;

/**
 * 음성 대화 서비스를 사용을 위한 MediaRoom
 *
 */
abstract class AudioRoom extends MediaRoom {

    public AudioRoom(String roomId, String ticket, Callback callback) {
        super(roomId, ticket, callback);
    }

    @Override
    PeerConnectionClient.VideoParameters buildVideoParameters() {
        return null;
    }

    @Override
    int getVideoMaxBitrate() {
        return 0;
    }

    @Override
    boolean videoCallEnabled() {
        return false;
    }
}
