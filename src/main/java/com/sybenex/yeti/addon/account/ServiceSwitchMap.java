/*
 * Builds five int arrays, each sized to the number of regions and indexed by YetiAddon.Region
 * ordinal, so a switch can turn a region into a small case number. Three arrays map NCS, NCT and
 * NCJ to 1, 2 and 3; the other two map only NCS to 1. Any region left unset keeps the array
 * default 0.
 */
package com.sybenex.yeti.addon.account;

import com.sybenex.yeti.addon.YetiAddon;

public final class ServiceSwitchMap {
    /**
     * Only this array is created at its declaration; the four below are blank finals and so must
     * each be assigned exactly once in the static block.
     */
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType = new int[YetiAddon.Region.values().length];
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$;
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$;
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$;
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$$;

    static {
        // The locals let every array index by the same ordinals, and filling the arrays at class
        // load keeps them in step with the declaration order of Region.
        YetiAddon.Region ncs = YetiAddon.Region.NCS;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType[ncs.ordinal()] = 1;
        YetiAddon.Region nct = YetiAddon.Region.NCT;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType[nct.ordinal()] = 2;
        YetiAddon.Region ncj = YetiAddon.Region.NCJ;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType[ncj.ordinal()] = 3;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$ = new int[YetiAddon.Region.values().length];
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$[ncs.ordinal()] = 1;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$[nct.ordinal()] = 2;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$[ncj.ordinal()] = 3;
        // This array and the last set only NCS, so NCT and NCJ read 0 there like any other region.
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$ = new int[YetiAddon.Region.values().length];
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$[ncs.ordinal()] = 1;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$ = new int[YetiAddon.Region.values().length];
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$[ncs.ordinal()] = 1;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$[nct.ordinal()] = 2;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$[ncj.ordinal()] = 3;
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$$ = new int[YetiAddon.Region.values().length];
        $SwitchMap$com$sybenex$yeti$addon$YetiAddon$ServiceType$$$$[ncs.ordinal()] = 1;
    }
}
