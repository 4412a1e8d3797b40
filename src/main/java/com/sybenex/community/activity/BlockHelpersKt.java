/*
 * Sends a block or unblock request through ChatApi, wrapping the caller's callback in a
 * BlockCallbackAdapter on both paths, but asks for confirmation in a dialog only before blocking.
 * It also marks a user's image as blocked with a grayscale colour filter and, on API 23 and later,
 * a foreground drawable, and clears both when the user is not blocked.
 */
package com.sybenex.community.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.sybenex.community.R;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.socket.common.packet.IDeserializable;

import lime.api.ChatApi;
import lime.api.LimeError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for handling block user api requests.
 *
 * Sends user block / unblock requests, and sets the blocked cover on an image
 * to indicate that a user is blocked.
 */
public final class BlockHelpersKt {
    public static final void requestBlockUser(@NotNull Activity activity, @NotNull String type, boolean isUnBlockRequest, @Nullable String groupUserId, @Nullable String targetGroupUserId, @Nullable String myGameUserId, @Nullable String targetGameUserId, @NotNull Function2<? super IDeserializable, ? super LimeError, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Unblocking is sent at once with no dialog; the return keeps the confirmation path below
        // from also running.
        if (isUnBlockRequest) {
            ChatApi.unblockUser(type, groupUserId, targetGroupUserId, myGameUserId, targetGameUserId, new BlockCallbackAdapter(callback));
            return;
        }
        // Blocking asks for confirmation first
        DialogHelper.showDialog(activity, activity.getString(R.string.I3), activity.getString(R.string.Y9), new DialogHelper.ConfirmListener() {
            @Override
            public final void onConfirm() {
                // The block request is issued from inside the confirm listener, so nothing reaches
                // ChatApi until the dialog is confirmed.
                ChatApi.blockUser(type, groupUserId, targetGroupUserId, myGameUserId, targetGameUserId, new BlockCallbackAdapter(callback));
            }
        });
    }

    public static final void setBlockedCover(@NotNull ImageView imageView, @NotNull Context context, boolean isBlocked) {
        Intrinsics.checkNotNullParameter(imageView, "$this$setBlockedCover");
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing null removes an earlier filter, so the same view can be switched back once the
        // user is no longer blocked.
        imageView.setColorFilter(isBlocked ? ImageUtils.getGrayscaleFilter() : null);
        // View.setForeground exists only from API 23 (M), so older devices show the grayscale
        // filter alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setForeground(isBlocked ? ContextCompat.getDrawable(context, R.drawable.bi) : null);
        }
    }
}
