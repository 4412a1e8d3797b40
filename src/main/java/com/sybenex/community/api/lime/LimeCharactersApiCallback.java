package com.sybenex.community.api.lime;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.response.ResponseMyCharacterList;
import lime.api.LimeError;
import lime.api.PacketListener2;

/**
 * Answers the Lime request for the user's characters: the characters it returns are synced into
 * the local database off the UI thread, then the answer goes on to the caller's callback.
 */
public class LimeCharactersApiCallback extends ErrorToastCallback<ResponseMyCharacterList> {

    public LimeCharactersApiCallback(@NonNull Context context, @NonNull PacketListener2<ResponseMyCharacterList> callback) {
        super(context, callback);
    }

    @Override
    public void onError(@Nullable ResponseMyCharacterList result, @Nullable LimeError error) {
        if (result != null && error == null) {
            new Thread(new CharactersResponseRunnable(result, this, result, null)).start();
        } else {
            super.onError(result, error);
        }
    }

    static void handleCharactersResponse(LimeCharactersApiCallback callback, ResponseMyCharacterList response, LimeError error) {
        callback.deliver(response, error);
    }

    private void deliver(ResponseMyCharacterList response, LimeError error) {
        super.onError(response, error);
    }
}
