/*
 * Profile image helpers. One deletes a character's profile image through the Nc2ProfileImage API
 * after refreshing session info from that character. The other shows a choice dialog that opens
 * the gallery, launches the camera, or hands any other choice back to the caller.
 */
package com.sybenex.community.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.data.UserProfile;
import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ProfileImage;

import org.jetbrains.annotations.NotNull;

public final class ProfileImageUtil {
    /**
     * Session info comes from the character first, because the delete call itself passes only the
     * game code; the outcome goes to callback.
     */
    public static final void deleteProfileImage(@NotNull UserProfile character, @NotNull Nc2ApiCallback<BaseApi> callback) {
        GameUtils.updateSessionInfo(character);
        Nc2ProfileImage.delete(character.getGameCode(), callback);
    }

    public static final void showProfileImageDialog(@NotNull final Activity activity, @NotNull final ProfileImageCallback callback) {
        // With no network a toast is shown and the method returns without opening the dialog.
        if (AppUtils.getNetworkType(activity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(activity, "");
            return;
        }
        // Item order in profile_image_set must match the switch below: index 0 is gallery, 1 is
        // camera.
        String[] array = activity.getResources().getStringArray(R.array.profile_image_set);
        new AlertDialog.Builder(activity).setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                // The selection is logged for analytics before dispatch, whatever item was chosen.
                AnalyticsKt.logSelectContent(activity, ScreenTrackingTags.ContentTags.changeProfileContent);
                switch (i) {
                    case 0: {
                        ImageUtils.openGallery(activity, true);
                        break;
                    }
                    case 1: {
                        ImageUtils.launchCamera(activity);
                        break;
                    }
                    default: {
                        // Every index from 2 upward lands here, so extra entries added to the
                        // array all reach the caller's callback.
                        callback.onOtherOptionSelected();
                        break;
                    }
                }
            }
        }).show();
    }
}
