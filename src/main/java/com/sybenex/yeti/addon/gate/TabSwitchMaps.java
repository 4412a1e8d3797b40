package com.sybenex.yeti.addon.gate;

import com.sybenex.yeti.addon.ServiceConfig;

/**
 * Region ordinal to branch number for the switch on {@link ServiceConfig.Region}.
 */
public final class TabSwitchMaps {
    public static final int[] $EnumSwitchMapping$0 = new int[ServiceConfig.Region.values().length];

    static {
        $EnumSwitchMapping$0[ServiceConfig.Region.NCT.ordinal()] = 1;
        $EnumSwitchMapping$0[ServiceConfig.Region.NCJ.ordinal()] = 2;
    }
}
