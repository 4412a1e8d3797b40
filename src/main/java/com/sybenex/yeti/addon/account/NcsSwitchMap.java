/*
 * Array indexed by Region ordinal: NCS maps to 1 and every other region keeps the default 0.
 */
package com.sybenex.yeti.addon.account;

import com.sybenex.yeti.addon.YetiAddon;

public final class NcsSwitchMap {
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType = new int[YetiAddon.Region.values().length];

    static {
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType[YetiAddon.Region.NCS.ordinal()] = 1;
    }
}
