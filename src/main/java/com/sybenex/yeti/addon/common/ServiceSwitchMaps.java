/*
 * Builds three separate tables with identical contents, each indexed by YetiAddon.Region ordinal.
 * NCS maps to 1, NCT to 2, NCJ to 3, and other regions to 0. The first table is allocated in its
 * declaration and the other two in the static block. All three are filled before any code can read
 * them from the class.
 */
package com.sybenex.yeti.addon.common;

import com.sybenex.yeti.addon.YetiAddon;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class ServiceSwitchMaps {
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region = new int[YetiAddon.Region.values().length];
    // Not assigned at its declaration. As a static final field, it must be assigned exactly once
    // in the static block below.
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$;
    public static final int[] $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$$;

    static {
        // Each Region constant is read once into a local and reused to fill all three tables.
        YetiAddon.Region ncs = YetiAddon.Region.NCS;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[ncs.ordinal()] = 1;
        YetiAddon.Region nct = YetiAddon.Region.NCT;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[nct.ordinal()] = 2;
        YetiAddon.Region ncj = YetiAddon.Region.NCJ;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region[ncj.ordinal()] = 3;
        // Allocated to Region.values().length like the first table, so every region's ordinal is
        // in range.
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$ = new int[YetiAddon.Region.values().length];
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$[ncs.ordinal()] = 1;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$[nct.ordinal()] = 2;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$[ncj.ordinal()] = 3;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$$ = new int[YetiAddon.Region.values().length];
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$$[ncs.ordinal()] = 1;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$$[nct.ordinal()] = 2;
        $SwitchMap$com$sybenex$yeti$addon$EnvInternal$Region$$[ncj.ordinal()] = 3;
    }
}
