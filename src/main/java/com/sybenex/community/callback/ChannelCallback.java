package com.sybenex.community.callback;

/**
 * Called by the GameChannelUtils.dispatchBy* methods with the handler of the game a code names.
 * Implementers supply the LINM, BNS and AION handlers; the L2M, BNS2 and TRICKSTERM ones do
 * nothing unless overridden.
 */
public interface ChannelCallback {
    void onLinm();
    void onBns();
    void onAion();
    default void onL2m() {}
    default void onBns2() {}
    default void onTricksterM() {}
}
