package com.sybenex.community.callback;

/**
 * Called by GameChannelUtils.dispatchTypedChannel with the profile as its game's subclass.
 * Implementers supply the LINM, AION and BNS handlers; the L2M, BNS2 and TRICKSTERM ones do
 * nothing unless overridden.
 */
public interface ChannelListener {
    void onCharacterInfo2(com.sybenex.community.data.CharacterInfo2 info);
    void onCharacterInfo(com.sybenex.community.data.CharacterInfo info);
    void onCharacterDetail(com.sybenex.community.data.CharacterDetail info);
    default void onL2mCharacter(com.sybenex.community.data.L2mCharacter info) {}
    default void onBns2ChannelInfo(com.sybenex.community.data.Bns2ChannelInfo info) {}
    default void onClassKindData(com.sybenex.community.data.ClassKindData info) {}
}
