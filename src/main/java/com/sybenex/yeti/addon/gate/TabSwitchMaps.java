package com.sybenex.yeti.addon.gate;

import com.sybenex.yeti.addon.YetiAddon;

/**
 * Region ordinal to branch number for the switch on {@link YetiAddon.Region}.
 */
public final class TabSwitchMaps {
    public static final int[] $EnumSwitchMapping$0 = new int[YetiAddon.Region.values().length];

    static {
        $EnumSwitchMapping$0[YetiAddon.Region.NCT.ordinal()] = 1;
        $EnumSwitchMapping$0[YetiAddon.Region.NCJ.ordinal()] = 2;
    }
}
