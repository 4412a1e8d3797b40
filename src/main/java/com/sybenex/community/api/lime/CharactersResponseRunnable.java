/*
 * Parses the raw JSON of a character-list response and writes its characters array to the local
 * cache and database. It then hands the parsed response and the error back to the callback on the
 * UI thread. Parsing and syncing run on whatever thread runs this Runnable. Only the final
 * callback is posted to the UI thread.
 */
package com.sybenex.community.api.lime;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import lime.api.LimeError;
import app.chat.response.ResponseMyCharacterList;

import kotlin.jvm.internal.Intrinsics;

final class CharactersResponseRunnable implements Runnable {
    final LimeCharactersApiCallback callback;
    final LimeError error;
    final ResponseMyCharacterList rawResponse;
    /**
     * rawResponse supplies the JSON text; response and error are what the callback receives.
     */
    final ResponseMyCharacterList response;

    CharactersResponseRunnable(ResponseMyCharacterList rawResponse, LimeCharactersApiCallback callback, ResponseMyCharacterList response, LimeError error) {
        this.rawResponse = rawResponse;
        this.callback = callback;
        this.response = response;
        this.error = error;
    }

    @Override
    public final void run() {
        JsonObject root;
        JsonObject jsonData;
        String rawData = this.rawResponse.rawData;
        // rawData must be non-null, otherwise this check throws before parsing.
        Intrinsics.checkNotNullExpressionValue(rawData, "it.rawData");
        JsonElement element = new JsonParser().parse(rawData);
        // Proceeds only for a body shaped like {"jsonData":{"characters":[...]}}. A missing
        // jsonData object ends run with no sync and no callback.
        if (!(element == null || (root = element.getAsJsonObject()) == null || (jsonData = root.getAsJsonObject("jsonData")) == null)) {
            JsonArray characters = jsonData.getAsJsonArray("characters");
            // Without a characters array, neither the sync nor the callback happens.
            if (characters != null) {
                // The sync runs before the callback, so the handler sees the cache and database
                // already updated.
                LimeCharacterSync.syncCharacters(characters, this.callback.getContext());
                // The response is only handed back when the context can post to the UI thread.
                if (this.callback.getContext() instanceof Activity) {
                    ((Activity) this.callback.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            LimeCharactersApiCallback limeCharactersApiCallback = CharactersResponseRunnable.this.callback;
                            // The callback object is passed to itself as the first argument,
                            // alongside the response and error.
                            limeCharactersApiCallback.handleCharactersResponse(limeCharactersApiCallback, CharactersResponseRunnable.this.response, CharactersResponseRunnable.this.error);
                        }
                    });
                }
            }
        }
    }
}
