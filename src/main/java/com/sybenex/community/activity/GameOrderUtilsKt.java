package com.sybenex.community.activity;

import android.content.Context;

import com.sybenex.community.data.GameCodes;
import com.sybenex.community.analytics.CommunityConstants;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameOrderUtilsKt {
    public static final void saveGameOrderList(@NotNull List<String> list, @NotNull Context context) {
        try {
            Intrinsics.checkNotNullParameter(list, "$this$setGameOrderList");
            Intrinsics.checkNotNullParameter(context, "context");
            JSONArray jSONArray = new JSONArray();
            for (String gameCode : list) {
                jSONArray.put(gameCode);
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(CommunityConstants.gameCodes, jSONArray);
            AppPreferences.setGameOrder(context, jSONObject.toString());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NotNull
    public static final ArrayList<String> parseGameOrderList(@NotNull String json) {
        try {
            Intrinsics.checkNotNullParameter(json, "$this$getGameOrderList");
            JSONArray optJSONArray = new JSONObject(json).optJSONArray(CommunityConstants.gameCodes);
            ArrayList<String> arrayList = new ArrayList<>();
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                String optString = optJSONArray.optString(i);
                if (GameCodeUtils.isValidCharacter(GameCodes.CharacterType.GAME_CHARACTER, optString)) {
                    arrayList.add(optString);
                }
            }
            return arrayList;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
