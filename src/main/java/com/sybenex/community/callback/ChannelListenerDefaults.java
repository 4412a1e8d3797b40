package com.sybenex.community.callback;

import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.L2mCharacter;

/**
 * Default handlers for the ChannelListener callbacks a listener has nothing to do for. Each one
 * does nothing.
 */
public final class ChannelListenerDefaults {

    private ChannelListenerDefaults() {
    }

    public static void onL2mCharacter(ChannelListener listener, L2mCharacter character) {
    }

    public static void onBns2ChannelInfo(ChannelListener listener, Bns2ChannelInfo channelInfo) {
    }

    public static void onClassKindData(ChannelListener listener, ClassKindData data) {
    }
}
