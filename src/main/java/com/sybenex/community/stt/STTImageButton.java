/*
 * Shows a speech-to-text dialog after the microphone permission is granted. The click listener is
 * bound when the view attaches to a window, and each click checks RECORD_AUDIO. A denial shows an
 * alert that can open the app's settings page. A grant shows an SttDialog that is built once and
 * then reused. The game code and callback reach the dialog only when it is first built, so they
 * must be set before the first granted click. Detaching releases the dialog's recognizer but keeps
 * the dialog, and the dialog's next showing creates a fresh engine.
 */
package com.sybenex.community.stt;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.sybenex.community.R;
import com.sybenex.community.utils.Logger;
import com.sybenex.nc2sdk.channel.network.util.Nc2PermissionUtils;

public class STTImageButton extends androidx.appcompat.widget.AppCompatButton {
    private static final String TAG = STTImageButton.class.getSimpleName();

    private Context context;
    private SttDialog dialog;
    private String gameCode = "";
    private SttDialog.SttDialogCallback callback;
    /**
     * Read from the styleable in the constructor; when true, the dialog is built with its lime
     * layout and lime animation assets.
     */
    private boolean limeStyle = false;

    public STTImageButton(Context context) {
        this(context, null);
    }

    public STTImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.n1);
    }

    public STTImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Index 0 in getBoolean refers to the first attribute declared in this styleable, and the
        // TypedArray must be recycled once it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wp);
        limeStyle = typedArray.getBoolean(0, false);
        typedArray.recycle();
        Logger.error(TAG, "STTImageButton");
    }

    private void bindClick() {
        setOnClickListener((view) -> {
            onButtonClicked(view);
        });
    }

    private void onButtonClicked(View v) {
        Logger.error(TAG, "onClick");

        String[] permissions = { Manifest.permission.RECORD_AUDIO };

        // The grant result arrives later through the lambda; a grant leads to the dialog and
        // anything else leads to the settings alert.
        Nc2PermissionUtils.checkRuntimePermissions(context, permissions, (granted) -> {
            onPermissionResult(granted);
        });
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        try {
            // The package URI points the app-details screen at this app, so the user can turn the
            // microphone permission on there.
            Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + context.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the activity start even when context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Log.e(TAG, "ActivityNotFoundException : ", activityNotFoundException);
            // Runs when no activity handles the app-details action, and opens the general list of
            // installed applications instead.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    private void onPermissionResult(boolean result) {
        if (!result) {
            // 권한 없을 때 설정 이동 alert 띄우기
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.g0);
            builder.setMessage(R.string.e0);
            // A null listener only closes the alert, so the permission stays denied.
            builder.setNegativeButton(R.string.A1, null);
            builder.setPositiveButton(R.string.I3, (dialog, which) -> openAppSettings(dialog, which));
            builder.show();
            return;
        }

        // show STT Dialog;
        try {
            // Any failure while building or showing the dialog is logged and swallowed, so a click
            // cannot crash the view.
            showDialog();
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "Exception  : ", e);
        }
    }

    private void showDialog() throws Exception {
        // Clicks made while the dialog is already on screen do nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (dialog == null) {
            if (limeStyle) {
                dialog = new SttDialog(context, true);
            } else {
                dialog = new SttDialog(context);
            }
            // client id is "<package name>|<game code>"
            if (!TextUtils.isEmpty(gameCode)) {
                // With game code G1 the client id becomes packageName|G1. An empty code leaves the
                // dialog's empty value, which SttEngine replaces with the bare package name.
                dialog.setGameCode(context.getApplicationInfo().packageName + "|" + gameCode);
            }
            if (callback != null) {
                dialog.setCallback(callback);
            }
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.error(TAG, "onAttachedToWindow");
        // Binding here means clicks are handled only while the view is attached, and each attach
        // replaces the previous listener.
        bindClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.error(TAG, "onDetachedFromWindow");
        if (dialog != null) {
            // Only the recognizer is freed here, while the dialog object survives for the next
            // click.
            dialog.releaseRecognizer();
        }
    }

    public void setCallback(SttDialog.SttDialogCallback callback) {
        this.callback = callback;
    }

    public void setGameCode(String crmId) {
        this.gameCode = crmId;
    }
}
