package com.sybenex.community.constants;

/**
 * Values the NC2 chat calls of ChannelManager2 send.
 */
public class ChatConstants {

    public static class ChannelCreate {
        // The chat center a newly created channel is placed in.
        public static final Integer CHANNEL_KEY = 1;
    }
}
