package com.sybenex.community.fragment;

/**
 * The chat list's kinds of channel. MainActivity counts unread messages per kind under the key.
 */
public final class ChannelTab {
    private ChannelTab() {
    }

    public enum TabType {
        LIME("lime");

        private final String key;

        TabType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
