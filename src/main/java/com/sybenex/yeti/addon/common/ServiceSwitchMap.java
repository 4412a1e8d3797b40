/*
 * Holds the same ordinal table as RegionSwitchMap. NCS, NCT and NCJ map to 1, 2 and 3, and other
 * regions map to 0.
 */
package com.sybenex.yeti.addon.common;

import com.sybenex.yeti.addon.YetiAddon;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class ServiceSwitchMap {
    // Index it with Region.ordinal(). A value of 0 means none of the three listed regions.
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region = new int[YetiAddon.Region.values().length];

    static {
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[YetiAddon.Region.NCS.ordinal()] = 1;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[YetiAddon.Region.NCT.ordinal()] = 2;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[YetiAddon.Region.NCJ.ordinal()] = 3;
    }
}
