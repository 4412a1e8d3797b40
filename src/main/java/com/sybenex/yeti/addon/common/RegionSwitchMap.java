/*
 * Maps each YetiAddon.Region to a small int by ordinal. NCS maps to 1, NCT to 2 and NCJ to 3. Any
 * other region keeps the array default of 0.
 */
package com.sybenex.yeti.addon.common;

import com.sybenex.yeti.addon.YetiAddon;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class RegionSwitchMap {
    // Filled once in the static initializer when the class loads. Entries not set there stay 0.
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region = new int[YetiAddon.Region.values().length];

    static {
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[YetiAddon.Region.NCS.ordinal()] = 1;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[YetiAddon.Region.NCT.ordinal()] = 2;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[YetiAddon.Region.NCJ.ordinal()] = 3;
    }
}
