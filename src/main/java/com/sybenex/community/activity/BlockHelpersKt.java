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

import kotlin.Metadata;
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
@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u001ak\u0010\u000f\u001a\u00020\r2\u0006\u0010\u0001\u001a\u00020\u00002\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u00022\b\u0010\u0007\u001a\u0004\u0018\u00010\u00022\b\u0010\b\u001a\u0004\u0018\u00010\u00022\b\u0010\t\u001a\u0004\u0018\u00010\u00022\u001c\u0010\u000e\u001a\u0018\u0012\u0006\u0012\u0004\u0018\u00010\u000b\u0012\u0006\u0012\u0004\u0018\u00010\f\u0012\u0004\u0012\u00020\r0\n\u00a2\u0006\u0004\b\u000f\u0010\u0010\u001a!\u0010\u0015\u001a\u00020\r*\u00020\u00112\u0006\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0014\u001a\u00020\u0004\u00a2\u0006\u0004\b\u0015\u0010\u0016\u00a8\u0006\u0017", d2 = {"Landroid/app/Activity;", "activity", "", "type", "", "isUnBlockRequest", "groupUserId", "targetGroupUserId", "myGameUserId", "targetGameUserId", "Lkotlin/Function2;", "Lcom/sybenex/socket/common/packet/IDeserializable;", "Lf/h/b/a/a/d;", "Lj/j2;", "callback", "a", "(Landroid/app/Activity;Ljava/lang/String;ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lj/a3/v/p;)V", "Landroid/widget/ImageView;", "Landroid/content/Context;", "context", "isBlocked", "b", "(Landroid/widget/ImageView;Landroid/content/Context;Z)V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 2, mv = {1, 4, 2})
public final class BlockHelpersKt {
    public static final void requestBlockUser(@NotNull Activity activity, @NotNull String type, boolean isUnBlockRequest, @Nullable String groupUserId, @Nullable String targetGroupUserId, @Nullable String myGameUserId, @Nullable String targetGameUserId, @NotNull Function2<? super IDeserializable, ? super LimeError, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (isUnBlockRequest) {
            ChatApi.unblockUser(type, groupUserId, targetGroupUserId, myGameUserId, targetGameUserId, new BlockCallbackAdapter(callback));
            return;
        }
        // Blocking asks for confirmation first
        DialogHelper.showDialog(activity, activity.getString(R.string.I3), activity.getString(R.string.Y9), new DialogHelper.ConfirmListener() {
            @Override
            public final void onConfirm() {
                ChatApi.blockUser(type, groupUserId, targetGroupUserId, myGameUserId, targetGameUserId, new BlockCallbackAdapter(callback));
            }
        });
    }

    public static final void setBlockedCover(@NotNull ImageView imageView, @NotNull Context context, boolean isBlocked) {
        Intrinsics.checkNotNullParameter(imageView, "$this$setBlockedCover");
        Intrinsics.checkNotNullParameter(context, "context");
        imageView.setColorFilter(isBlocked ? ImageUtils.getGrayscaleFilter() : null);
        if (Build.VERSION.SDK_INT >= 23) {
            imageView.setForeground(isBlocked ? ContextCompat.getDrawable(context, R.drawable.bi) : null);
        }
    }
}
