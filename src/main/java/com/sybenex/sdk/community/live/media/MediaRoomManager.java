package com.sybenex.sdk.community.live.media;

import com.sybenex.sdk.community.live.media.room.MediaRoom;
import com.sybenex.sdk.community.live.media.room.ScreenShareRoom;
import com.sybenex.sdk.community.live.media.room.VideoWatchingRoom;
import com.sybenex.sdk.community.live.media.room.VoiceChatRoom;

/**
 * Creates the media rooms of a live stream from the signal server's URL and auth key, and keeps the
 * last one created as the current room, and the last voice chat room apart from it.
 */
public class MediaRoomManager {
    private static class LazyHolder {
        private static final MediaRoomManager INSTANCE = new MediaRoomManager();
    }

    public static MediaRoomManager get() {
        return LazyHolder.INSTANCE;
    }

    private volatile MediaRoom currentRoom;
    private volatile VoiceChatRoom voiceChatRoom;

    private MediaRoomManager() {
    }

    public MediaRoom getCurrentRoom() {
        return currentRoom;
    }

    /** The voice chat's room, which a live stream's room made after it doesn't replace. */
    public VoiceChatRoom getVoiceChatRoom() {
        return voiceChatRoom;
    }

    public ScreenShareRoom createScreenShareRoom(String url, String authKey, MediaRoom.Callback callback) {
        ScreenShareRoom room = new ScreenShareRoom(url, authKey, callback);
        currentRoom = room;
        return room;
    }

    public VoiceChatRoom createVoiceChatRoom(String url, String authKey, MediaRoom.Callback callback) {
        VoiceChatRoom room = new VoiceChatRoom(url, authKey, callback);
        currentRoom = room;
        voiceChatRoom = room;
        return room;
    }

    public VideoWatchingRoom createVideoWatchingRoom(String url, String authKey, MediaRoom.Callback callback) {
        VideoWatchingRoom room = new VideoWatchingRoom(url, authKey, callback);
        currentRoom = room;
        return room;
    }
}
