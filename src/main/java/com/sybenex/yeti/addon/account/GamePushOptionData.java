/*
 * Holds the per-game option entries read from the GameOptions key, each with an enabled flag, a
 * group id, an order number and a name. The list has no initializer, so it stays null when the key
 * is absent.
 */
package com.sybenex.yeti.addon.account;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GamePushOptionData {

    /** Game Option Info */
    @SerializedName("GameOptions")
    ArrayList<OptionItem> gameOptions;

    public ArrayList<OptionItem> getGameOptions() {
        return gameOptions;
    }

    public static class OptionItem {
        /** 활성화 여부 (true/false) */
        @SerializedName("Enabled")
        boolean enabled;

        /** 게임 플러그인 ID */
        @SerializedName("AppGroupId")
        int appGroupId;

        /** 순번 */
        @SerializedName("Order")
        int order;

        /** 게임 플러그인 명 */
        @SerializedName("AppGroupName")
        String appGroupName;

        /**
         * Has no JSON key and starts false; it is public so other code can set it, and toString
         * leaves it out.
         */
        public boolean selected = false;

        public int getAppGroupId() {
            return appGroupId;
        }

        public String getAppGroupName() {
            return appGroupName;
        }

        public int getOrder() {
            return order;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            // Puts appGroupId and order in quotes even though they are ints, giving output such as
            // appGroupId='5'.
            return "optionItem{" +
                    "enable=" + enabled +
                    ", appGroupId='" + appGroupId + '\'' +
                    ", order='" + order + '\'' +
                    ", appGroupName='" + appGroupName + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints the list through each OptionItem's toString, so the selected flags do not appear.
        return "GamePushOptionData{" +
                ", optionItems=" + gameOptions +
                '}';
    }
}
