package com.sybenex.community.activity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.text.BreakIterator;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0010\u000e\n\u0002\u0010\b\n\u0002\b\f\u001a\u0011\u0010\u0002\u001a\u00020\u0001*\u00020\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\"\u0016\u0010\u0006\u001a\u00020\u00018\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0005\"\u0016\u0010\b\u001a\u00020\u00018\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\u0005\"\u0016\u0010\n\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0002\u0010\t\"\u0016\u0010\f\u001a\u00020\u00018\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u0005\u00a8\u0006\r", d2 = {"",
        "", "a", "(Ljava/lang/String;)I", "b", "I", "DEFAULT_MAX_USER_CNT", "d", "MIN_TITLE_LENGTH",
        "Ljava/lang/String;", "TAG", "c", "MAX_TITLE_LENGTH", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 2, mv = {1, 4, 2})
public final class ChatTitleUtilsKt {
    private static final String TAG = "LimeCreateChatActivity";
    private static final int DEFAULT_MAX_USER_CNT = 300;
    private static final int MAX_TITLE_LENGTH = 16;
    private static final int MIN_TITLE_LENGTH = 2;

    // Counts user-perceived characters (grapheme clusters) rather than UTF-16 units.
    public static final int getGraphemeLength(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "$this$getGraphemeLength");
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        characterInstance.setText(str);
        int count = 0;
        while (characterInstance.next() != -1) {
            count++;
        }
        return count;
    }
}
