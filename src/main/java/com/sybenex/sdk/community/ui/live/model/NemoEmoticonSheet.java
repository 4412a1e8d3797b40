/*
 * Bean grouping one emoticon sheet: its id, an Attribute and its list of Sticker objects. With
 * only the default constructor, each field stays null until its setter runs.
 */
package com.sybenex.sdk.community.ui.live.model;

import com.sybenex.sdk.community.live.api.http.nemo.response.model.Attribute;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;

import java.util.List;

public class NemoEmoticonSheet {
    private String sheetId;
    private Attribute attribute;
    private List<Sticker> stickers;

    public Attribute getAttribute() {
        return attribute;
    }

    public String getSheetId() {
        return sheetId;
    }

    /**
     * Returns the list held by the field itself, or null if setStickers was never called.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
