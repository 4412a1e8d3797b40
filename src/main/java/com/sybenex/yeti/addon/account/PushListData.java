/*
 * Holds one page of push notifications read from JSON by Gson, with a flag telling whether more
 * pages exist. Each PushItem pairs the server fields with fields for display. formatDate turns
 * acceptDate into an epoch timestamp and a display string; recent, old and odd are left for
 * callers to set. Character, server and item identifiers linked to a push sit in
 * PushItemExtraData.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.annotations.SerializedName;
import com.sybenex.yeti.addon.logging.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PushListData {
    /**
     * Null when the JSON has no Pushs key, since the field has no initializer.
     */
    @SerializedName("Pushs") ArrayList<PushItem> pushs;
    @SerializedName("HasMore") boolean hasMore;

    public ArrayList<PushItem> getPushs() {
        return pushs;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        return "ListPushsData{" +
                "hasMore=" + hasMore +
                ", pushs=" + pushs +
                ", hasMore=" + hasMore +
                '}';
    }

    public static class PushItem {
        @SerializedName("AcceptId") public String acceptId;
        @SerializedName("ViewYn") public boolean checked;
        @SerializedName("Category") public int category;
        @SerializedName("Title") public String title;
        @SerializedName("Message") public String message;
        @SerializedName("ImageUrl") public String imageUrl;
        @SerializedName("Shareable") public boolean shareable;
        @SerializedName("AcceptDate") public String acceptDate;
        @SerializedName("ExtraData") public PushItemExtraData extraData;


        /**
         * Not annotated; timestamp and date stay 0 and null until formatDate fills them with epoch
         * milliseconds and the display text.
         */
        public long timestamp;
        public String date;
        /**
         * recent and old start false and nothing in this class changes them; odd changes through
         * setOdd.
         */
        public boolean recent = false;
        public boolean old = false;
        public boolean odd = false;



        /**
         * No-argument constructor that Gson can use, which keeps the false defaults of the flags
         * above.
         */
        public PushItem() {
        }

        // 날짜 형식 변경
        public PushItem formatDate() {
            // getTime is called directly on what DateUtils2.UiHelper.parseDate returns, so a null
            // result throws here; the parsed instant becomes timestamp, the base for both formats
            // below.
            timestamp = DateUtils2.UiHelper.parseDate(acceptDate).getTime();

            // Both formatters use the default locale and time zone, so the am/pm marker, like the
            // weekday name below, follows the device settings.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy.MM.dd.");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("a hh:mm");

            Date date = new Date(timestamp);
            // A Calendar set to the same instant supplies the short weekday name in the default
            // locale.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String dayStr = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());

            // The result is shaped like yyyy.MM.dd. (weekday) a hh:mm, and hh is the 12-hour
            // clock, so 14:05 local time prints as 02:05 after the PM marker in an English locale.
            this.date = String.format("%s (%s) %s", simpleDateFormat1.format(date), dayStr, simpleDateFormat2.format(date));
            // Returns this so the call can be chained, for example while mapping parsed items.
            return this;
        }

        public boolean isOdd() {
            return odd;
        }

        public void setOdd(boolean odd) {
            this.odd = odd;
        }

        @Override
        public String toString() {
            return "PushItem{" +
                    "isChecked=" + checked +
                    ", category=" + category +
                    ", title='" + title + '\'' +
                    ", message='" + message + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", isShareable=" + shareable +
                    ", acceptId='" + acceptId + '\'' +
                    ", acceptDate='" + acceptDate + '\'' +
                    ", rawData=" + extraData +
                    ", timestamp=" + timestamp +
                    ", date='" + date + '\'' +
                    ", isRecent=" + recent +
                    ", isOld=" + old +
                    ", isOdd=" + odd +
                    '}';
        }
    }


    /**
     * Identifiers tied to a push; every field starts as an empty string.
     */
    public class PushItemExtraData {

        @SerializedName("CharacterName") public String characterName = "";
        @SerializedName("CharacterId") public String characterId = "";
        @SerializedName("ServerName") public String serverName = "";
        @SerializedName("ServerId") public String serverId = "";
        @SerializedName("ItemName") public String itemName = "";
        @SerializedName("ItemId") public String itemId = "";
        @SerializedName("GameCode") public String gameCode = "";
        @SerializedName("AccountId") public String accountId = "";

        @Override
        public String toString() {
            return "PushItemExtraData{" +
                    "characterName='" + characterName + '\'' +
                    ", characterId='" + characterId + '\'' +
                    ", serverName='" + serverName + '\'' +
                    ", serverId='" + serverId + '\'' +
                    ", itemName='" + itemName + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", gameCode='" + gameCode + '\'' +
                    ", accountId='" + accountId + '\'' +
                    '}';
        }
    }
}
