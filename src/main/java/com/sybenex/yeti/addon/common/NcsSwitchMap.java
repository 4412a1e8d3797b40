/*
 * Maps each YetiAddon.Region to an int by ordinal. NCS holds 1 and every other region holds 0, so
 * a lookup tells NCS apart from the rest.
 */
package com.sybenex.yeti.addon.common;

import com.sybenex.yeti.addon.YetiAddon;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class NcsSwitchMap {
    // Sized to the Region count, so every region's ordinal is a valid index.
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region = new int[YetiAddon.Region.values().length];

    static {
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[YetiAddon.Region.NCS.ordinal()] = 1;
    }
}
