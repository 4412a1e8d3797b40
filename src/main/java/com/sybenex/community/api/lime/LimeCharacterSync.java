/*
 * Converts a JSON array of characters into UserProfile objects and mirrors them into the in-memory
 * character cache and the local database. It then posts a CharactersUpdatedEvent with whether any
 * selected characters exist. A non-empty list replaces the cache and syncs the database. An empty
 * list clears both. Returns the parsed list, or null when parsing does not produce an ArrayList.
 */
package com.sybenex.community.api.lime;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sybenex.community.callback.CharactersUpdatedEvent;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CharacterDbManager;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LimeCharacterSync {
    private static final String TAG = "LimeApiServiceCall";

    public static final List<UserProfile> syncCharacters(JsonArray characters, Context context) {
        Intrinsics.checkNotNullParameter(characters, "$this$syncCharacterDB");
        Intrinsics.checkNotNullParameter(context, "context");
        // The TypeToken makes Gson build an ArrayList of UserProfile rather than generic maps.
        Object parsed = GameChannelUtils.buildGson().fromJson(characters, new TypeToken<ArrayList<UserProfile>>() {
        }.getType());
        // Any non-ArrayList result, such as null, becomes null and leads to a return with no
        // cache, database or event change.
        if (!(parsed instanceof ArrayList)) {
            parsed = null;
        }
        ArrayList arrayList = (ArrayList) parsed;
        if (arrayList != null) {
            if ((arrayList == null || arrayList.isEmpty()) ? false : true) {
                // The cache receives its own ConcurrentLinkedQueue holding the parsed items.
                CharacterCache.Companion.peekInstance().setCharacters(new ConcurrentLinkedQueue(arrayList));
                CharacterDbManager.Companion.getInstance(context).syncServerCharacters(arrayList);
            } else {
                // An empty array [] deletes every stored character and sets the cache to null.
                CharacterDbManager.Companion.getInstance(context).deleteAllCharacters();
                CharacterCache.Companion.peekInstance().setCharacters(null);
            }
            // Posted in both branches after the cache changes, so the flag reflects the new state.
            EventBus.getDefault().post(new CharactersUpdatedEvent(CharacterCache.Companion.peekInstance().hasSelectedCharacters()));
            return arrayList;
        }
        return null;
    }
}
