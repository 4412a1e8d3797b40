package com.sybenex.community.activity;

import android.content.Context;

import com.sybenex.community.data.GameCodes;
import com.sybenex.community.analytics.CommunityConstants;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.prefs.AppPreferences;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import org.json.JSONArray;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a!\u0010\u0003\u001a\u0012\u0012\u0004\u0012\u00020\u00000\u0001j\b\u0012\u0004\u0012\u00020\0`\u0002*\u00020\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\u001a\u001f\u0010\t\u001a\u00020\b*\b\u0012\u0004\u0012\u00020\u00000\u00052\u0006\u0010\u0007\u001a\u00020\u0006\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\u000b", d2 = {"",
        "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "a", "(Ljava/lang/String;)Ljava/util/ArrayList;", "",
        "Landroid/content/Context;", "context", "Lj/j2;", "b", "(Ljava/util/List;Landroid/content/Context;)V",
        "mtalk-v4.14.1c155_nctLiveRelease"}, k = 2, mv = {1, 4, 2})
public final class GameOrderUtilsKt {
    public static final void saveGameOrderList(@NotNull List<String> list, @NotNull Context context) {
        try {
            Intrinsics.checkNotNullParameter(list, "$this$setGameOrderList");
            Intrinsics.checkNotNullParameter(context, "context");
            JSONArray jSONArray = new JSONArray();
            for (String str : list) {
                jSONArray.put(str);
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(CommunityConstants.gameCodes, jSONArray);
            Unit unit = Unit.INSTANCE;
            AppPreferences.setGameOrder(context, jSONObject.toString());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NotNull
    public static final ArrayList<String> parseGameOrderList(@NotNull String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "$this$getGameOrderList");
            JSONArray optJSONArray = new JSONObject(str).optJSONArray(CommunityConstants.gameCodes);
            ArrayList<String> arrayList = new ArrayList<>();
            int length = optJSONArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                String optString = optJSONArray.optString(i2);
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
