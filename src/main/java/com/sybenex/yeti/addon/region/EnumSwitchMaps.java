/*
 * Builds four lookup tables indexed by YetiAddon.Region ordinal, each sized to the number of
 * regions; in every table only NCJ maps to 1, and every other region keeps the array default 0.
 */
package com.sybenex.yeti.addon.region;

import com.sybenex.yeti.addon.YetiAddon;

/**
 * Region ordinal to branch number, one table per switch on {@link YetiAddon.Region}.
 */
public final class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0 = new int[YetiAddon.Region.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        YetiAddon.Region region = YetiAddon.Region.NCJ;
        $EnumSwitchMapping$0[region.ordinal()] = 1;
        // Tables 1 to 3 are sized here, after table 0 has been sized by its field initializer.
        $EnumSwitchMapping$1 = new int[YetiAddon.Region.values().length];
        $EnumSwitchMapping$1[region.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[YetiAddon.Region.values().length];
        $EnumSwitchMapping$2[region.ordinal()] = 1;
        $EnumSwitchMapping$3 = new int[YetiAddon.Region.values().length];
        $EnumSwitchMapping$3[region.ordinal()] = 1;
    }
}
