/*
 * Alert dialog with a title, a message, a close button and confirm/cancel buttons, built from a
 * layout looked up by resource name. setupUi inflates the layout and captures its views, and the
 * setters then fill them. onClick routes each button press to its listener before closing the
 * dialog. The views exist only after setupUi has run.
 */
package com.sybenex.android.mop;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sybenex.android.mop.utils.ResourceUtils;

public class NcAlertDialog extends BaseNcDialog implements View.OnClickListener {
    private static final String TAG = NcAlertDialog.class.getSimpleName();

    private TextView mTvTitle;
    private TextView mTvMessage;
    private ImageButton mBtnClose;

    private Button mNegativeButton;
    private Button mPositiveButton;

    private DialogInterface.OnClickListener mPositiveButtonClickListener;
    private DialogInterface.OnClickListener mNegativeButtonClickListener;

    public NcAlertDialog(Context context) {
        super(context);
    }

    public NcAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public NcAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Package-private factory that only wraps the one-argument constructor.
     */
    static NcAlertDialog build(Context context) {
        return new NcAlertDialog(context);
    }

    public Button getNegativeButton() {
        return mNegativeButton;
    }

    public Button getPositiveButton() {
        return mPositiveButton;
    }

    @Override
    public void onClick(View v) {
        // Each listener runs before dismiss, so it still sees the dialog open; with a null
        // listener the button just dismisses. The close button uses cancel instead, which also
        // triggers any cancel listener.
        if (v == mNegativeButton) {
            if (mNegativeButtonClickListener != null) {
                mNegativeButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        } else if (v == mPositiveButton) {
            if (mPositiveButtonClickListener != null) {
                mPositiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        } else if (v == mBtnClose) {
            cancel();
        }
    }

    public void setMessage(String message) {
        // If setupUi has not yet set the view, the text is dropped rather than stored.
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }

    public void setMessage(Spanned message) {
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }

    public void setNegativeButton(CharSequence message, DialogInterface.OnClickListener listener) {

        // Setting a negative button also makes it visible. The listener is stored even when the
        // view does not exist yet.
        if (mNegativeButton != null) {
            mNegativeButton.setVisibility(View.VISIBLE);
            mNegativeButton.setText(message);
        }

        mNegativeButtonClickListener = listener;
    }

    public void setPositiveButton(CharSequence message, DialogInterface.OnClickListener listener) {
        // Unlike the other setters this one has no null check, so it must only be called after
        // setupUi.
        mPositiveButton.setText(message);
        mPositiveButtonClickListener = listener;
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            // The title view is made visible whenever a title is set.
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    @Override
    protected void setupUi() {
        // Inflated with the application context and no parent, so the root layout attributes of
        // the inflated view are not applied by a parent.
        View content = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_alert_dialog"), null);

        mTvTitle = (TextView) content.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "dialog_title"));
        mTvMessage = (TextView) content.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "dialog_message"));
        mBtnClose = (ImageButton) content.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_close"));

        mNegativeButton = (Button) content.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_cancel"));
        mPositiveButton = (Button) content.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_confirm"));

        // All three buttons share this dialog as listener, and onClick tells them apart by
        // identity.
        mBtnClose.setOnClickListener(this);
        mNegativeButton.setOnClickListener(this);
        mPositiveButton.setOnClickListener(this);

        setContentView(content);
    }
}
