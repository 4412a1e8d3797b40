package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The gate list reply: its card views, one per game account.
 */
public final class CardViewListData {
    @SerializedName("CardViews")
    private List<CardViewData> cardViews = new ArrayList<>();

    public List<CardViewData> getCardViews() {
        return cardViews;
    }
}
