/*
 * Holds one character's status as Gson reads it from JSON by the annotated key names, and turns a
 * few packed strings into values a screen can show. The no-argument constructor fills every
 * @NotNull string with "-", so a key missing from the JSON leaves "-" rather than null, while the
 * two integer flags default to 0 and the thumbnail to null. The flags are read as booleans that
 * count only the value 1. The health potion and soulshot strings pack an on/off state and an
 * amount joined by "_", which the …On and …Amount methods split apart. The weight string is mapped
 * to one of three colors, and the remaining getters return their fields as stored.
 */
package com.sybenex.yeti.addon.account;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.sybenex.yeti.addon.R;

import kotlin.text.StringsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CharacterInfoData {

    /**
     * isSuspended reads this as true only when it is exactly 1, so 0 (the value left when the key
     * is absent) and any other number give false.
     */
    @SerializedName("SuspendedEnable")
    private int suspendedEnable;

    /**
     * Read by isDungeonEnter with the same rule as suspendedEnable: only 1 means true.
     */
    @SerializedName("DungeonEnter")
    private int dungeonEnter;

    /**
     * Unlike the other strings this gets no "-" default, so it stays null when the JSON omits it,
     * and callers of getThumbnail must handle null.
     */
    @SerializedName("Thumbnail")
    @Nullable
    private String thumbnail;

    /**
     * Fixed colors for the two upper bands in getWeightColor. The lowest band comes from the app's
     * resources instead, which is why that method needs a Context.
     */
    private final int colorInvenRed = Color.parseColor("#de3e1e");
    private final int colorInvenOrange = Color.parseColor("#df901e");

    @NotNull
    public final String getUnconfirmedResult() {
        return unconfirmedResult;
    }

    @NotNull
    public final String getWeightState() {
        return weightState;
    }

    @NotNull
    @SerializedName("Exp")
    private final String exp;

    public final boolean isSuspended() {
        return suspendedEnable == 1 ? true : false;
    }

    @NotNull
    @SerializedName("Kill")
    private final String kill;

    @NotNull
    @SerializedName("Money")
    private final String money;

    @NotNull
    @SerializedName("Location")
    private final String location;

    @Nullable
    public final String getThumbnail() {
        return thumbnail;
    }

    @NotNull
    @SerializedName("PieceOfLight")
    private final String pieceOfLight;

    @NotNull
    @SerializedName("MagicStone")
    private final String magicStone;

    @NotNull
    @SerializedName("HealthPotion")
    private final String healthPotion;

    @NotNull
    @SerializedName("ManaPotion")
    private final String manaPotion;

    @NotNull
    @SerializedName("Soulshot")
    private final String soulshot;

    @NotNull
    @SerializedName("Blessing")
    private final String blessing;

    /**
     * getWeightColor parses the integer part of this value to choose a color band.
     */
    @NotNull
    @SerializedName("WeightState")
    private final String weightState;

    @NotNull
    @SerializedName("DungeonTime")
    private final String dungeonTime;

    @NotNull
    @SerializedName("SuspendTime")
    private final String suspendTime;

    @NotNull
    @SerializedName("SuspendEarnedMoney")
    private final String suspendEarnedMoney;

    @NotNull
    @SerializedName("SuspendEarnedExp")
    private final String suspendEarnedExp;

    /**
     * Named returnHome because return is a Java keyword; the JSON key stays "Return".
     */
    @NotNull
    @SerializedName("Return")
    private final String returnHome;

    @NotNull
    @SerializedName("ReputationRating")
    private final String reputationRating;

    @NotNull
    @SerializedName("ReputationRanking")
    private final String reputationRanking;

    @NotNull
    @SerializedName("ReputationScore")
    private final String reputationScore;

    @NotNull
    @SerializedName("LeagueRanking")
    private final String leagueRanking;

    @NotNull
    @SerializedName("LeagueRating")
    private final String leagueRating;

    @NotNull
    @SerializedName("RoundInfo")
    private final String roundInfo;

    @NotNull
    @SerializedName("RoundTime")
    private final String roundTime;

    @NotNull
    @SerializedName("UnconfirmedResult")
    private final String unconfirmedResult;

    @NotNull
    @SerializedName("TeamStatus")
    private final String teamStatus;

    @NotNull
    @SerializedName("InjuryNumber")
    private final String injuryNumber;

    // assigned here rather than inline so the values Gson sets are not replaced by constants
    public CharacterInfoData() {
        exp = "-";
        kill = "-";
        money = "-";
        location = "-";
        pieceOfLight = "-";
        magicStone = "-";
        healthPotion = "-";
        manaPotion = "-";
        soulshot = "-";
        blessing = "-";
        weightState = "-";
        dungeonTime = "-";
        suspendTime = "-";
        suspendEarnedMoney = "-";
        suspendEarnedExp = "-";
        returnHome = "-";
        reputationRating = "-";
        reputationRanking = "-";
        reputationScore = "-";
        leagueRanking = "-";
        leagueRating = "-";
        roundInfo = "-";
        roundTime = "-";
        unconfirmedResult = "-";
        teamStatus = "-";
        injuryNumber = "-";
    }

    public final boolean isDungeonEnter() {
        return dungeonEnter == 1 ? true : false;
    }

    /**
     * True only when the text before the first "_" is exactly "on". For example "on_12" gives
     * true, while the "-" default, "off_3" or "ON_1" give false, because equals compares
     * case-sensitively.
     */
    public final boolean isHealthPotionOn() {
        if ( StringsKt.split(healthPotion, new String[]{"_"}, false, 0).get(0).equals("on") )
            return true;
        else
            return false;
    }

    /**
     * Same parsing as isHealthPotionOn, applied to the soulshot string.
     */
    public final boolean isSoulShotOn() {
        if ( StringsKt.split(soulshot, new String[]{"_"}, false, 0).get(0).equals("on") )
            return true;
        else
            return false;
    }

    public final int getWeightColor(@NotNull Context context) {

        // Only the text before the first "." is parsed, e.g. "63.5" gives 63. A value that does not
        // parse as an integer, such as the "-" default or "63%", is treated as 0.
        int weight;
        // Kotlin's split returns the whole string as its single element when there is no ".", so
        // get(0) always has an element to read, even for "-".
        try {
            weight = Integer.parseInt(StringsKt.split(weightState, new String[]{"."}, false, 0).get(0));
        } catch (NumberFormatException e) {
            weight = 0;
        }

        int color;
        // Bands by integer weight: 0 to 49 uses the resource color, 50 to 79 orange, and anything
        // else red, including 80 and above and any negative value. For "63.5" the weight is 63, so
        // the first test passes and the second fails, giving orange. For "85" both tests pass,
        // giving red.
        if (weight < 0 || 49 < weight)
            if (weight < 50 || 79 < weight)
                color = colorInvenRed;
            else
                color = colorInvenOrange;
        else
            color = context.getResources().getColor(R.color.weight_normal);

        return color;
    }

    @NotNull
    public final String getBlessing() {
        return blessing;
    }

    @NotNull
    public final String getDungeonTime() {
        return dungeonTime;
    }

    @NotNull
    public final String getExp() {
        return exp;
    }

    @NotNull
    public final String getHealthPotion() {
        return healthPotion;
    }

    @NotNull
    public final String getHealthPotionAmount() {
        // For "on_12" the parts are ["on", "12"] and "12" is returned. With no "_", as with the
        // "-" default, there is only one part and the empty string is returned. Only the second
        // part is used, so "on_1_2" gives "1".
        List<String> list = StringsKt.split(healthPotion, new String[]{"_"}, false, 0);
        return list.size() > 1 ? list.get(1) : "";
    }

    @NotNull
    public final String getInjuryNumber() {
        return injuryNumber;
    }

    @NotNull
    public final String getKill() {
        return kill;
    }

    @NotNull
    public final String getLeagueRanking() {
        return leagueRanking;
    }

    @NotNull
    public final String getLeagueRating() {
        return leagueRating;
    }

    @NotNull
    public final String getLocation() {
        return location;
    }

    @NotNull
    public final String getMagicStone() {
        return magicStone;
    }

    @NotNull
    public final String getManaPotion() {
        return manaPotion;
    }

    @NotNull
    public final String getMoney() {
        return money;
    }

    @NotNull
    public final String getPieceOfLight() {
        return pieceOfLight;
    }

    @NotNull
    public final String getReputationRanking() {
        return reputationRanking;
    }

    @NotNull
    public final String getReputationRating() {
        return reputationRating;
    }

    @NotNull
    public final String getReputationScore() {
        return reputationScore;
    }

    @NotNull
    public final String getReturnHome() {
        return returnHome;
    }

    @NotNull
    public final String getRoundInfo() {
        return roundInfo;
    }

    @NotNull
    public final String getRoundTime() {
        return roundTime;
    }

    @Override
    @NotNull
    public String toString() {
        // The thumbnail is shown only as whether it is null, not by its content; every other field
        // is printed in full.
        return "CharacterInfoData(" +
                "suspendedEnable=" + suspendedEnable +
                ", dungeonEnter=" + dungeonEnter +
                ", exp='" + exp + "', " +
                "kill='" + kill + "', " +
                "money='" + money + "', " +
                "location='" + location + "', " +
                "thumbnail is null=" + (thumbnail == null) + ", " +
                "pieceOfLight='" + pieceOfLight + "', " +
                "magicStone='" + magicStone + "', " +
                "healthPotion='" + healthPotion + "', " +
                "manaPotion='" + manaPotion + "', " +
                "soulshot='" + soulshot + "', " +
                "blessing='" + blessing + "', " +
                "weightState='" + weightState + "', " +
                "dungeonTime='" + dungeonTime + "', " +
                "suspendTime='" + suspendTime + "', " +
                "suspendEarnedMoney='" + suspendEarnedMoney + "', " +
                "suspendEarnedExp='" + suspendEarnedExp + "', " +
                "returnHome='" + returnHome + "', " +
                "reputationRating='" + reputationRating + "', " +
                "reputationRanking='" + reputationRanking + "', " +
                "reputationScore='" + reputationScore + "', " +
                "leagueRanking='" + leagueRanking + "', " +
                "leagueRating='" + leagueRating + "', " +
                "roundInfo='" + roundInfo + "', " +
                "roundTime='" + roundTime + "', " +
                "unconfirmedResult='" + unconfirmedResult + "', " +
                "teamStatus='" + teamStatus + "', " +
                "injuryNumber='" + injuryNumber + "')";
    }

    @NotNull
    public final String getSoulshotAmount() {
        // Same splitting as getHealthPotionAmount, applied to the soulshot string.
        List<String> list = StringsKt.split(soulshot, new String[]{"_"}, false, 0);
        return list.size() > 1 ? list.get(1) : "";
    }

    @NotNull
    public final String getSoulshot() {
        return soulshot;
    }

    @NotNull
    public final String getSuspendEarnedExp() {
        return suspendEarnedExp;
    }

    @NotNull
    public final String getSuspendEarnedMoney() {
        return suspendEarnedMoney;
    }

    @NotNull
    public final String getSuspendTime() {
        return suspendTime;
    }

    @NotNull
    public final String getTeamStatus() {
        return teamStatus;
    }

}
