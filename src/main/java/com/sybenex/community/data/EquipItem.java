/*
 * Describes one equipped item as Gson decodes it from snake_case JSON keys, with the item's own
 * id, name, grade and image nested in ItemInfo. Ints default to 0 and booleans to false when their
 * keys are absent, while guid and item stay null.
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

public class EquipItem extends BaseModel {
    /**
     * A missing "amount" key gives 0, not 1.
     */
    @SerializedName("amount") private int amount;
    @SerializedName("bless_code") private int blessCode;
    @SerializedName("enchant") private int enchant;
    @SerializedName("equip_slot_id") private int equipSlotId;
    @SerializedName("equip_slot_index") private int equipSlotIndex;
    @SerializedName("erode") private int erode;
    /**
     * No default, so null when "guid" is absent.
     */
    @SerializedName("guid") private String guid;
    @SerializedName("identified") private boolean identified;
    /**
     * Null when the JSON has no "item" object, so callers must check it before reading its name or
     * image.
     */
    @SerializedName("item") private ItemInfo item;
    @SerializedName("item_class_id") private int itemClassId;
    @SerializedName("sealed") private boolean sealed;
    @SerializedName("trade_locked") private boolean tradeLocked;
    /**
     * elementalType and elementalEnchant have getters but no setters in this class, so only
     * decoding fills them.
     */
    @SerializedName("elemental_type") private int elementalType;
    @SerializedName("elemental_enchant") private int elementalEnchant;

    public int getAmount() {
        return amount;
    }

    public int getBlessCode() {
        return blessCode;
    }

    public int getElementalEnchant() {
        return elementalEnchant;
    }

    public int getElementalType() {
        return elementalType;
    }

    public int getEnchant() {
        return enchant;
    }

    public int getEquipSlotId() {
        return equipSlotId;
    }

    public int getEquipSlotIndex() {
        return equipSlotIndex;
    }

    public int getErode() {
        return erode;
    }

    public String getGuid() {
        return guid;
    }

    public ItemInfo getItem() {
        return item;
    }

    public int getItemClassId() {
        return itemClassId;
    }

    public boolean isIdentified() {
        return identified;
    }

    public boolean isSealed() {
        return sealed;
    }

    public boolean isTradeLocked() {
        return tradeLocked;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBlessCode(int blessCode) {
        this.blessCode = blessCode;
    }

    public void setEnchant(int enchant) {
        this.enchant = enchant;
    }

    public void setEquipSlotId(int equipSlotId) {
        this.equipSlotId = equipSlotId;
    }

    public void setEquipSlotIndex(int equipSlotIndex) {
        this.equipSlotIndex = equipSlotIndex;
    }

    public void setErode(int erode) {
        this.erode = erode;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIdentified(boolean identified) {
        this.identified = identified;
    }

    public void setItem(ItemInfo item) {
        this.item = item;
    }

    public void setItemClassId(int itemClassId) {
        this.itemClassId = itemClassId;
    }

    public void setSealed(boolean sealed) {
        this.sealed = sealed;
    }

    public void setTradeLocked(boolean tradeLocked) {
        this.tradeLocked = tradeLocked;
    }

    /**
     * Nested item identity; gradeId also has a getter but no setter here, so only the JSON
     * "grade_id" value sets it.
     */
    public static class ItemInfo extends BaseModel{
        @SerializedName("id") private int id;
        /**
         * name and image are null, not empty, when their keys are missing.
         */
        @SerializedName("name") private String name;
        @SerializedName("grade_id") private int gradeId;
        @SerializedName("image") private String image;

        public int getGradeId() {
            return gradeId;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
