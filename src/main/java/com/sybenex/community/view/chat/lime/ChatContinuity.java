package com.sybenex.community.view.chat.lime;

import android.text.TextUtils;

import com.sybenex.community.data.lime.LimeMessage;

/**
 * Where a chat message stands in a run of messages from one sender within the same minute: a
 * run's first message shows the sender's name and picture, the following ones are drawn closer
 * under it.
 */
public final class ChatContinuity {
    public enum ContinuityType {
        DEFAULT, FIRST, MIDDLE, END
    }

    private ChatContinuity() {
    }

    /** previous is the older neighbour and next the newer one; either may be null. */
    public static ContinuityType of(LimeMessage previous, LimeMessage message, LimeMessage next) {
        boolean joinsPrevious = sameRun(previous, message);
        boolean joinsNext = sameRun(message, next);
        if (joinsPrevious && joinsNext) {
            return ContinuityType.MIDDLE;
        } else if (joinsPrevious) {
            return ContinuityType.END;
        } else if (joinsNext) {
            return ContinuityType.FIRST;
        }
        return ContinuityType.DEFAULT;
    }

    private static boolean sameRun(LimeMessage older, LimeMessage newer) {
        return older != null && newer != null && !older.isSystemMsg() && !newer.isSystemMsg()
                && TextUtils.equals(older.getSenderGroupUserId(), newer.getSenderGroupUserId())
                && older.getDateCreated() / 60000L == newer.getDateCreated() / 60000L;
    }
}
