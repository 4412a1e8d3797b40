/*
 * Holds a card view type code and its list of card view groups, read from JSON by Gson under the
 * serialized names; both fields stay at 0 and null when their keys are absent, since neither has
 * an initializer.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardViewData2 implements Serializable {
    @SerializedName("CardViewType") int type;
    @SerializedName("CardViewGroups") List<CardViewGroupData> cardViewGroupDataList;

    public List<CardViewGroupData> getCardViewGroupDataList() {
        return cardViewGroupDataList;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "GateCardViewData{" +
                "type=" + type +
                ", cardViewGroupDataList=" + cardViewGroupDataList +
                '}';
    }
}
