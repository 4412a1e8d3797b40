/*
 * Builds three int tables indexed by the ordinal of a LobbyDetailWebViewFragment.CharInfoType
 * constant, and each table turns a constant into a small case number starting at 1. The tables are
 * filled once in the static initializer when the class loads. Every table is sized to the constant
 * count, so any ordinal is a valid index. A constant not written into a table keeps Java's default
 * 0, which matches no numbered case. The first table numbers sixteen constants, the second only
 * the three TRICKSTERM ones and the third only the six L2M ones.
 */
package com.sybenex.community.fragment;

/**
 * Ordinal lookup tables used by switches over the detail types.
 */
@kotlin.Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
public final class FragmentTypeSwitchMap {
	// The values come from ordinal() at load time, so reordering the enum keeps the mapping
	// correct. A newly added constant reads 0 here until a line assigns it.
	public static final int[] $SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType = new int[LobbyDetailWebViewFragment.CharInfoType.values().length];
	// Numbers the TRICKSTERM constants in the order equip, exchange, inventory, so
	// TRICKSTERM_EXCHANGE reads 2 here but 16 in the first table.
	public static final int[] $SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$;
	// Numbers the L2M constants as equip 1, exchange 2, ranking 3, social 4, inventory 5 and pvp
	// 6, an order that differs from the first table, where L2M_PVP reads 10.
	public static final int[] $SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$;

	static {
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[LobbyDetailWebViewFragment.CharInfoType.LINM_STATS.ordinal()] = 1;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[LobbyDetailWebViewFragment.CharInfoType.LINM_INVENTORY.ordinal()] = 2;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[LobbyDetailWebViewFragment.CharInfoType.LINM_PVP.ordinal()] = 3;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[LobbyDetailWebViewFragment.CharInfoType.AION_EQUIP.ordinal()] = 4;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[LobbyDetailWebViewFragment.CharInfoType.BNS_CHAR_INFO.ordinal()] = 5;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[LobbyDetailWebViewFragment.CharInfoType.BNS_INVENTORY.ordinal()] = 6;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[LobbyDetailWebViewFragment.CharInfoType.BNS_WAREHOUSE.ordinal()] = 7;
		// The L2M and TRICKSTERM constants are kept in locals from here on because the two later
		// tables index by the same constants.
		LobbyDetailWebViewFragment.CharInfoType l2mEquip = LobbyDetailWebViewFragment.CharInfoType.L2M_EQUIP;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[l2mEquip.ordinal()] = 8;
		LobbyDetailWebViewFragment.CharInfoType l2mInventory = LobbyDetailWebViewFragment.CharInfoType.L2M_INVENTORY;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[l2mInventory.ordinal()] = 9;
		LobbyDetailWebViewFragment.CharInfoType l2mPvp = LobbyDetailWebViewFragment.CharInfoType.L2M_PVP;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[l2mPvp.ordinal()] = 10;
		LobbyDetailWebViewFragment.CharInfoType l2mExchange = LobbyDetailWebViewFragment.CharInfoType.L2M_EXCHANGE;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[l2mExchange.ordinal()] = 11;
		LobbyDetailWebViewFragment.CharInfoType l2mRanking = LobbyDetailWebViewFragment.CharInfoType.L2M_RANKING;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[l2mRanking.ordinal()] = 12;
		LobbyDetailWebViewFragment.CharInfoType l2mSocial = LobbyDetailWebViewFragment.CharInfoType.L2M_SOCIAL;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[l2mSocial.ordinal()] = 13;
		LobbyDetailWebViewFragment.CharInfoType trickstermEquip = LobbyDetailWebViewFragment.CharInfoType.TRICKSTERM_EQUIP;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[trickstermEquip.ordinal()] = 14;
		LobbyDetailWebViewFragment.CharInfoType trickstermInventory = LobbyDetailWebViewFragment.CharInfoType.TRICKSTERM_INVENTORY;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[trickstermInventory.ordinal()] = 15;
		LobbyDetailWebViewFragment.CharInfoType trickstermExchange = LobbyDetailWebViewFragment.CharInfoType.TRICKSTERM_EXCHANGE;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType[trickstermExchange.ordinal()] = 16;
		// The second and third tables are created only after the first is complete. Their fields
		// are final with no initializer, so they must be assigned in this block.
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$ = new int[LobbyDetailWebViewFragment.CharInfoType.values().length];
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$[trickstermEquip.ordinal()] = 1;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$[trickstermExchange.ordinal()] = 2;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$[trickstermInventory.ordinal()] = 3;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$ = new int[LobbyDetailWebViewFragment.CharInfoType.values().length];
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$[l2mEquip.ordinal()] = 1;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$[l2mExchange.ordinal()] = 2;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$[l2mRanking.ordinal()] = 3;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$[l2mSocial.ordinal()] = 4;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$[l2mInventory.ordinal()] = 5;
		$SwitchMap$com$sybenex$community$fragment$LobbyDetailWebViewFragment$DetailType$$[l2mPvp.ordinal()] = 6;
	}
}
