package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The gate list reply: its card views, in groups (one per game), each holding a card per game
 * account.
 */
public final class CardViewListData {
    @SerializedName("GateCardViews")
    private List<CardViewData2> gateCardViews = new ArrayList<>();

    /** The card groups of every card view. */
    public List<CardViewGroupData> getGroups() {
        List<CardViewGroupData> groups = new ArrayList<>();
        for (CardViewData2 view : gateCardViews) {
            if (view.getCardViewGroupDataList() != null) {
                groups.addAll(view.getCardViewGroupDataList());
            }
        }
        return groups;
    }

    public List<CardViewData> getCardViews() {
        List<CardViewData> cards = new ArrayList<>();
        for (CardViewGroupData group : getGroups()) {
            if (group.getCardViews() != null) {
                cards.addAll(group.getCardViews());
            }
        }
        return cards;
    }
}
