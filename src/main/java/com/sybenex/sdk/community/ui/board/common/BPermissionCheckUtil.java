/*
 * Decides whether the signed-in user may perform a board action, and reports the outcome through a
 * CheckPermissionCallback with an AuthType. Guest accounts are refused for every action. Accounts
 * without write permission are refused only for writing, modifying and deleting articles and
 * comments. Each of these refusals shows an alert dialog. Accounts that pass these local BSession
 * checks then go to an asynchronous Nc2User.isBan request, so the callback can arrive after
 * checkPermission has returned. The shorter public overloads pass null for the missing alias and
 * listener.
 */
package com.sybenex.sdk.community.ui.board.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.utils.CLog;

public class BPermissionCheckUtil {

    /**
     * Receives the single outcome of a check; isSuccess is true only together with
     * AuthType.NORMAL.
     */
    public interface CheckPermissionCallback {
        void onResult(boolean isSuccess, AuthType authType);
    }

    public static void checkPermission(Context context, ActionType actionType, CheckPermissionCallback callback) {
        checkPermission(null, context, actionType, callback);
    }

    private static void checkIsBan(Context context, ActionType actionType, CheckPermissionCallback callback, OnDismissListener onClickListener) {
        checkIsBan(null, context, actionType, callback, onClickListener);
    }

    /**
     * Asks the server whether the user is banned for the given alias, which is null when called
     * from the shorter overloads. A banned user gets BAN and an alert, an unbanned user gets
     * NORMAL, and a failed request gets FAIL.
     */
    private static void checkIsBan(String boardServiceAlias, Context context, ActionType actionType, CheckPermissionCallback callback, OnDismissListener onClickListener) {
        Nc2User.isBan(boardServiceAlias, new Nc2ApiCallback<Boolean>() {
            @Override
            public void onResult(Nc2ApiResponse<Boolean> response) {
                if (response.isSuccess()) {
                    if (response.result) {
                        // Here the callback is told of the refusal before the alert is created,
                        // the reverse of the order used in checkPermission's guest and
                        // write-permission branches.
                        callback.onResult(false, AuthType.BAN);
                        IUThemeDialog.alert((Activity) context, R.string.nc2_write_ban, R.string.nc2_confirm, onClickListener)
                                .setOnCancelListener(onClickListener);
                    } else {
                        callback.onResult(true, AuthType.NORMAL);
                    }
                } else {
                    // A failed request is reported as FAIL with no dialog, so callers can tell a
                    // failed check apart from a ban.
                    callback.onResult(false, AuthType.FAIL);
                }
            }
        });
    }

    public static void checkPermission(String boardServiceAlias, Context context, ActionType actionType, CheckPermissionCallback callback) {
        checkPermission(boardServiceAlias, context, actionType, callback, null);
    }


    /**
     * Every dialog branch casts context to Activity, so callers must pass an Activity or the cast
     * throws ClassCastException. onClickListener may be null; it only ever receives an alert's
     * button click.
     */
    public static void checkPermission(String boardServiceAlias, Context context, ActionType actionType, CheckPermissionCallback callback, DialogInterface.OnClickListener onClickListener) {
        // BSession.get() is read again in each branch below, so the logged flags and the branch
        // taken come from separate reads.
        CLog.d(String.format("checkPermission [type=%s, isGuestAccount=%b, isEnableWrite=%b]",
                actionType.toString(),
                BSession.get().isGuestAccount(),
                BSession.get().isEnableWrite()));

        // The wrapper serves as both the button listener and the cancel listener of whichever
        // alert is shown below.
        OnDismissListener onDismissListener = new OnDismissListener(onClickListener);
        // Every ActionType constant has a case, so each call ends in a callback, either directly
        // or from the ban check. A constant added without a case would return with no callback at
        // all.
        switch (actionType) {
            case WRITE_ARTICLE:
            case WRITE_COMMENT:
            case WRITE_COMMENT_REPLY:
            case MODIFY_ARTICLE:
            case DELETE_ARTICLE:
                // Guest is tested first, so a guest who also lacks write permission is reported as
                // GUEST, not UNABLE_TO_WRITE.
                if (BSession.get().isGuestAccount()) {
                    // WRITE_COMMENT and WRITE_COMMENT_REPLY get their own guest message;
                    // WRITE_ARTICLE, MODIFY_ARTICLE and DELETE_ARTICLE share nc2_guest_write.
                    int toastResId = R.string.nc2_guest_write;
                    if (actionType == ActionType.WRITE_COMMENT) {
                        toastResId = R.string.nc2_guest_write_comment;
                    } else if (actionType == ActionType.WRITE_COMMENT_REPLY) {
                        toastResId = R.string.nc2_guest_write_comment_reply;
                    }
                    IUThemeDialog.alert((Activity) context, toastResId, R.string.nc2_confirm, onDismissListener)
                            .setOnCancelListener(onDismissListener);
                    callback.onResult(false, AuthType.GUEST);
                } else if (!BSession.get().isEnableWrite()) {
                    IUThemeDialog.alert((Activity) context, R.string.nc2_write_missing_permission, R.string.nc2_confirm, onDismissListener)
                            .setOnCancelListener(onDismissListener);
                    callback.onResult(false, AuthType.UNABLE_TO_WRITE);
                } else {
                    checkIsBan(boardServiceAlias, context, actionType, callback, onDismissListener);
                }
                break;
            // Like, scrap and report actions skip the isEnableWrite test, so a non-guest without
            // write permission still goes on to the ban check.
            case DO_LIKE:
            case CANCEL_LIKE:
                if (BSession.get().isGuestAccount()) {
                    IUThemeDialog.alert((Activity) context, R.string.nc2_guest_like, R.string.nc2_confirm, onDismissListener)
                            .setOnCancelListener(onDismissListener);
                    callback.onResult(false, AuthType.GUEST);
                } else {
                    checkIsBan(boardServiceAlias, context, actionType, callback, onDismissListener);
                }
                break;
            case DO_SCRAP:
            case CANCEL_SCRAP:
                if (BSession.get().isGuestAccount()) {
                    IUThemeDialog.alert((Activity) context, R.string.nc2_guest_bookmark, R.string.nc2_confirm, onDismissListener)
                            .setOnCancelListener(onDismissListener);
                    callback.onResult(false, AuthType.GUEST);
                } else {
                    checkIsBan(boardServiceAlias, context, actionType, callback, onDismissListener);
                }
                break;
            case REPORT:
                if (BSession.get().isGuestAccount()) {
                    IUThemeDialog.alert((Activity) context, R.string.nc2_guest_report, R.string.nc2_confirm, onDismissListener)
                            .setOnCancelListener(onDismissListener);
                    callback.onResult(false, AuthType.GUEST);
                } else {
                    checkIsBan(boardServiceAlias, context, actionType, callback, onDismissListener);
                }
                break;
        }
    }

    /**
     * Adapts the caller's optional click listener so it can be registered both for clicks and for
     * cancellation. Button clicks are forwarded with the same dialog and which values. Cancelling
     * the dialog, for example with the back key, calls nothing.
     */
    private static class OnDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        private DialogInterface.OnClickListener onClickListener;

        public OnDismissListener(DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (onClickListener != null) {
                onClickListener.onClick(dialog, which);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }

    /**
     * The switch in checkPermission groups these constants into write, like, scrap and report
     * rules.
     */
    public enum ActionType {
        WRITE_ARTICLE, WRITE_COMMENT, WRITE_COMMENT_REPLY,
        MODIFY_ARTICLE, DELETE_ARTICLE,
        DO_LIKE, CANCEL_LIKE, DO_SCRAP, CANCEL_SCRAP, REPORT
    }

    /**
     * NORMAL is the only success. GUEST, UNABLE_TO_WRITE and BAN arrive with an alert, and FAIL
     * arrives with none.
     */
    public enum AuthType {
        NORMAL, GUEST, UNABLE_TO_WRITE, BAN, FAIL
    }
}
