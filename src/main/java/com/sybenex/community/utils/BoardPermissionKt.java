package com.sybenex.community.utils;

import android.os.Handler;
import android.os.Looper;

import com.sybenex.sdk.community.board.api.Nc2Board;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Consumer;

/**
 * Asks the board server what the signed-in user may do on a board, and hands the granted
 * authorities to the caller on the main thread: null when the request fails.
 */
public final class BoardPermissionKt {

    private BoardPermissionKt() {
    }

    public static void loadBoardPermission(String serviceAlias, String boardAlias, final Consumer<HashSet<String>> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Nc2Board.Permission.get(serviceAlias, boardAlias, response -> {
            HashSet<String> granted = null;
            if (response != null && response.result != null && response.result.grantedAuthorities != null) {
                granted = new HashSet<>(Arrays.asList(response.result.grantedAuthorities));
            }
            final HashSet<String> result = granted;
            main.post(() -> callback.accept(result));
        });
    }
}
