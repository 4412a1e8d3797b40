package com.sybenex.community.activity;

import kotlin.jvm.internal.Intrinsics;

import java.text.BreakIterator;

import org.jetbrains.annotations.NotNull;

public final class ChatTitleUtilsKt {
    private static final String TAG = "LimeCreateChatActivity";
    private static final int DEFAULT_MAX_USER_CNT = 300;
    private static final int MAX_TITLE_LENGTH = 16;
    private static final int MIN_TITLE_LENGTH = 2;

    // Counts user-perceived characters (grapheme clusters) rather than UTF-16 units.
    public static final int getGraphemeLength(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "$this$getGraphemeLength");
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        characterInstance.setText(text);
        int count = 0;
        while (characterInstance.next() != -1) {
            count++;
        }
        return count;
    }
}
