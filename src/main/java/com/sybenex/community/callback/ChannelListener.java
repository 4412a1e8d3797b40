package com.sybenex.community.callback;

/**
 * Implementers must supply all six handlers, because none of them has a default body.
 */
public interface ChannelListener {
    void onChannelInfo(com.sybenex.community.data.ChannelInfo info);
    void onChannelState(com.sybenex.community.data.ChannelState info);
    void onChannelStatus(com.sybenex.community.data.ChannelStatus info);
    void onChannelEvent(com.sybenex.community.data.ChannelEvent info);
    void onChannelNotice(com.sybenex.community.data.ChannelNotice info);
    void onChannelUpdate(com.sybenex.community.data.ChannelUpdate info);
}
