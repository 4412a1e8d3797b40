package com.sybenex.community.callback;

import app.chat.response.StartVoiceChatResponse;

/**
 * The answer to starting a voice chat: whether it started, and the server's response.
 */
public class VoiceChatStartResultEvent {
    private final boolean success;
    private final StartVoiceChatResponse response;

    public VoiceChatStartResultEvent(boolean success, StartVoiceChatResponse response) {
        this.success = success;
        this.response = response;
    }
}
