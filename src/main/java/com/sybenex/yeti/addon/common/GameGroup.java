/*
 * Maps game group codes to display names, to play app ids and to a mutable sort order. When the
 * class loads, it reads YetiAddon.region once to build a region-specific default order as a
 * JSON-style array string. It also fills one shared order map in which every known group starts at
 * 0. setOrder, resetOrders and getOrderMap all change that same map, and getOrder and
 * containsGroup read from it, so a change made by one caller is seen by all.
 */
package com.sybenex.yeti.addon.common;

import android.content.Context;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.YetiAddon;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GameGroup {
    @NotNull
    public static final String LINEAGE2M_GROUP = "l2m";
    @NotNull
    public static final String LINEAGE2M_NCT_GROUP = "l2mnct";
    @NotNull
    public static final String LINEAGE2M_NCJ_GROUP = "l2mncj";

    @NotNull
    public static final String TRICKSTERM_GROUP = "tricksterm";
    private static final String TRICKSTERM12_GROUP = "tricksterm12";
    private static final String TRICKSTERM19_GROUP = "tricksterm19";

    public static final GameGroup INSTANCE = new GameGroup();

    /**
     * 지역별 기본 그룹 순서
     * */
    @NotNull
    private static final String defaultOrder;
    static {
        // A null or unlisted region throws NoWhenBranchMatchedException while the class
        // initializes, and the JVM reports this as ExceptionInInitializerError on the first use of
        // GameGroup.
        if (YetiAddon.region == null) {
            throw new NoWhenBranchMatchedException();
        }
        switch (YetiAddon.region) {
            case NCS:
                StringBuilder sb_Kr_default = new StringBuilder();
                // For NCS this builds ["l2m","tricksterm"], a bracketed list of two quoted codes;
                // NCT and NCJ pair "l2m" with their own regional code instead.
                sb_Kr_default.append("[\"").append(LINEAGE2M_GROUP).append("\",")
                        .append("\"").append(TRICKSTERM_GROUP).append("\"]");
                defaultOrder = sb_Kr_default.toString();
                break;
            case NCT:
                StringBuilder sb_Nct_default = new StringBuilder();
                sb_Nct_default.append("[\"").append(LINEAGE2M_GROUP).append("\",")
                        .append("\"").append(LINEAGE2M_NCT_GROUP).append("\"]");
                defaultOrder = sb_Nct_default.toString();
                break;
            case NCJ:
                StringBuilder sb_Ncj_default = new StringBuilder();
                sb_Ncj_default.append("[\"").append(LINEAGE2M_GROUP).append("\",")
                        .append("\"").append(LINEAGE2M_NCJ_GROUP).append("\"]");
                defaultOrder = sb_Ncj_default.toString();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    private static final Map<String, Integer> orderMap;
    static {
        // A LinkedHashMap keeps the insertion order used below, so iterating getOrderMap lists the
        // groups in this sequence.
        Map<String, Integer> tempHash = new LinkedHashMap<>();
        //기본 GroupCode
        tempHash.put(LINEAGE2M_GROUP, 0);
        tempHash.put(LINEAGE2M_NCT_GROUP, 0);
        tempHash.put(LINEAGE2M_NCJ_GROUP, 0);
        tempHash.put(TRICKSTERM_GROUP, 0);
        tempHash.put(TRICKSTERM12_GROUP, 0);
        tempHash.put(TRICKSTERM19_GROUP, 0);
        orderMap = tempHash;
    }


    private GameGroup() {

    }

    @NotNull
    public final String getDefaultOrder() {
        return defaultOrder;
    }

    public final int getOrder(@NotNull String groupCode) {
        Intrinsics.checkNotNullParameter(groupCode, "groupCode");
        Integer order = orderMap.get(groupCode);
        // Unknown codes also return 0, so a missing group cannot be told apart from one at order
        // 0; use containsGroup to tell them apart.
        return order != null ? order.intValue() : 0;
    }

    @NotNull
    public final Map<String, Integer> getOrderMap() {
        // Returns the live map, not a copy, so writes made through it change what getOrder and
        // containsGroup see.
        return orderMap;
    }


    @NotNull
    public final String getGroupName(@NotNull Context context, @NotNull String groupCode) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(groupCode, "groupCode");
        String name;
        // The six known codes map to two display names taken from string resources. Any other code
        // returns the literal "UNKNOWN" without touching resources.
        switch (groupCode) {
            case LINEAGE2M_GROUP:
            case LINEAGE2M_NCT_GROUP:
            case LINEAGE2M_NCJ_GROUP:
                name = context.getString(R.string.word_lineage2m);
                Intrinsics.checkNotNullExpressionValue(name, "context.getString(R.string.word_lineage2m)");
                return name;
            case TRICKSTERM_GROUP:
            case TRICKSTERM12_GROUP:
            case TRICKSTERM19_GROUP:
                name = context.getString(R.string.word_tricksterm);
                Intrinsics.checkNotNullExpressionValue(name, "context.getString(R.string.word_tricksterm)");
                return name;
            default:
                return "UNKNOWN";
        }
    }

    @NotNull
    public final String toGroupCode(@NotNull String playAppId) {
        Intrinsics.checkNotNullParameter(playAppId, "playAppId");
        // Two different app ids map to the same group, so toPlayAppId on that group returns only
        // the first of them. Unknown ids return "" rather than null.
        switch (playAppId) {
            case "YOUR_L2M_PLAY_APP_ID":
                return LINEAGE2M_GROUP;
            case "YOUR_L2M_NCT_PLAY_APP_ID":
                return LINEAGE2M_NCT_GROUP;
            case "YOUR_L2M_NCJ_PLAY_APP_ID":
                return LINEAGE2M_NCJ_GROUP;
            case "YOUR_KR_TRICKSTERM_PLAY_APP_ID":
                return TRICKSTERM_GROUP;
            case "YOUR_TW_TRICKSTERM_PLAY_APP_ID":
                return TRICKSTERM_GROUP;
            default:
                return "";
        }
    }

    @NotNull
    public final String toPlayAppId(@NotNull String groupCode) {
        Intrinsics.checkNotNullParameter(groupCode, "groupCode");
        // Any code other than the four listed returns an empty string, and this includes the two
        // private group codes.
        switch (groupCode) {
            case LINEAGE2M_GROUP: return "YOUR_L2M_PLAY_APP_ID";
            case LINEAGE2M_NCT_GROUP : return "YOUR_L2M_NCT_PLAY_APP_ID";
            case LINEAGE2M_NCJ_GROUP : return "YOUR_L2M_NCJ_PLAY_APP_ID";
            case TRICKSTERM_GROUP: return "YOUR_KR_TRICKSTERM_PLAY_APP_ID";
            default: return "";
        }
    }

    public final boolean containsGroup(@NotNull String groupCode) {
        Intrinsics.checkNotNullParameter(groupCode, "groupCode");
        // Also true for any code ever passed to setOrder, because setOrder adds new keys as well
        // as updating existing ones.
        return orderMap.keySet().contains(groupCode);
    }

    public final void resetOrders() {
        // Only these four keys return to 0; the two private group codes and any key added through
        // setOrder keep their current values.
        Map<String, Integer> orders = orderMap;
        //기본 GroupCode
        Integer initialOrder = 0;
        orders.put(LINEAGE2M_GROUP, initialOrder);
        orders.put(LINEAGE2M_NCT_GROUP, initialOrder);
        orders.put(LINEAGE2M_NCJ_GROUP, initialOrder);
        orders.put(TRICKSTERM_GROUP, initialOrder);
    }

    public final void setOrder(@NotNull String groupCode, int order) {
        Intrinsics.checkNotNullParameter(groupCode, "groupCode");
        // There is no range check, so any int, including a negative one, is stored.
        orderMap.put(groupCode, order);
    }
}
