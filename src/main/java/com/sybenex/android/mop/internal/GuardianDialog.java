/*
 * Runs a guardian-consent dialog. It first asks whether the user meets an age limit and, if not,
 * verifies a guardian by email before reporting a result through InternalCallbackHelper under
 * SHOW_GUARDIAN. The constructor stores the session, age and metadata, then builds the age-choice
 * layout. The over-age button calls meetAgeLimit and always dismisses, while the under-age button
 * swaps in the guardian layout. There, sendEmail stores the email token id from the server,
 * verifyCode sends that id with the typed code, and a verified token is passed to agree, whose
 * guardian token ends the dialog with success. Input and server errors go through showErrorAlert,
 * which either lets the user retry or reports FAILED_GUARDIAN_POLICY and closes.
 */
package com.sybenex.android.mop.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sybenex.android.mop.BaseNcDialog;
import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.ResourceUtils;

/**
 * The dialog is its own View.OnClickListener, so the close, send and confirm buttons share one
 * onClick dispatcher, while the age-choice buttons get anonymous listeners.
 */
public class GuardianDialog extends BaseNcDialog implements View.OnClickListener {
    private static final String TAG = GuardianDialog.class.getSimpleName();

    private ImageButton mCloseBtn;
    private Button mSendEmailBtn;
    private Button mConfirmBtn;
    private EditText mEmail;
    private EditText mCode;

    /**
     * These alert fields and mAlertDialog are created only in setGuardianUI. showErrorAlert must
     * not run before the guardian layout is shown, and all of its callers are reachable only from
     * buttons in that layout.
     */
    private TextView mAlertTxt0, mAlertTxt1;
    private Button mAlertConfirmBtn;
    private AlertDialog mAlertDialog;
    private View mView;
    private View mAlertView;

    /**
     * Passed unchanged to every GuardianManager call, so all steps of one consent flow share this
     * session.
     */
    private String mGuardianSession;
    private String mAge;
    private MetaData mMetaData;
    /**
     * Null until a sendEmail call returns a non-empty token id. Each later successful send
     * overwrites it, so verifyCode always uses the most recent token.
     */
    private String mEmailTokenId;

    /**
     * A final field with a constant initializer is a constant variable, so it can serve as a case
     * label in showErrorAlert. It marks the local email-format failure, which never goes through
     * the server.
     */
    private final int EMAIL_ERROR = -1;

    /**
     * Private, so instances come from build. The fields are assigned before postSetupUi because
     * the age-choice texts are formatted with mAge.
     */
    private GuardianDialog(Context context, String session, String age, MetaData meta) {
        super(context);

        mGuardianSession = session;
        mAge = age;
        mMetaData = meta;

        postSetupUi();
    }

    public static com.sybenex.android.mop.internal.GuardianDialog build(Context context, String session, String age, MetaData meta) {
        return new com.sybenex.android.mop.internal.GuardianDialog(context, session, age, meta);
    }

    /**
     * The UI is built here, starting on the age-choice screen; setupUi is left empty.
     */
    private void postSetupUi() {
        setLimitAgeUI();
    }

    /**
     * Handles the over-age choice with a single request, and the dialog closes whatever the
     * outcome.
     */
    private void requestMeetAgeLimit() {
        GuardianManager.get().meetAgeLimit(mGuardianSession, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.isSucceed()) {
                    String guardianToken = result.getData().optString("guardian_token");

                    // A request that succeeds but returns an empty guardian_token is still
                    // reported as INVALID_RESPONSE_DATA.
                    if (!TextUtils.isEmpty(guardianToken)) {
                        InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, true, guardianToken);
                    } else {
                        InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, false, NcError.Error.INVALID_RESPONSE_DATA);
                    }
                } else {
                    // The numeric "error" field of the failure object is mapped to an
                    // NcError.Error before it is reported.
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, false, NcError.Error.getError(result.getError().optInt("error")));
                }

                // Called on every branch, so after the over-age choice the user never returns to
                // this dialog and the alert is never used.
                dismiss();
            }
        }, mMetaData);
    }

    /**
     * Requests a verification email for the typed address and, on success, unlocks the code field.
     */
    private void sendEmail() {
        mEmail.clearFocus();
        String email = mEmail.getText().toString();

        // The format check runs before any network call. An invalid address shows the EMAIL_ERROR
        // alert, which does not close the dialog.
        if (!Utils.isValidEmail(email)) {
            showErrorAlert(EMAIL_ERROR);
            return;
        }

        GuardianManager.get().sendEmail(mGuardianSession, email, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.isSucceed()) {
                    String emailTokenId = result.getData().optString("email_token_id");

                    if (!TextUtils.isEmpty(emailTokenId)) {
                        mEmailTokenId = emailTokenId;
                        Toast.makeText(mContext, ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_send_email"), Toast.LENGTH_SHORT).show();
                        // The button becomes a resend button, and tapping it repeats this whole
                        // method, replacing mEmailTokenId.
                        mSendEmailBtn.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_resend"));

                        // The code field is enabled only after a token id exists, so verifyCode
                        // has an id to send with the code.
                        mCode.setEnabled(true);
                        mCode.setBackgroundResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), "ncmop_input_text_background"));
                    } else {
                        // The soft keyboard is hidden on both failure paths before the alert
                        // appears.
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);

                        showErrorAlert(NcError.Error.INVALID_RESPONSE_DATA.getErrorCode());
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
                    showErrorAlert(result.getError().optInt("error"));
                }
            }
        }, mMetaData);
    }

    /**
     * Replaces the alert button's listener on every call, so only the isClose of the most recent
     * alert applies. With isClose true, the tap reports FAILED_GUARDIAN_POLICY and dismisses the
     * whole dialog. Otherwise only the alert closes and the user can retry.
     */
    private void setErrorAlertBtnOnClick(final boolean isClose) {
        mAlertConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();

                if (isClose) {
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, false, NcError.Error.FAILED_GUARDIAN_POLICY);
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces mView and the content view with the guardian layout, and builds the alert dialog
     * that showErrorAlert reuses for every error.
     */
    private void setGuardianUI() {
        mView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_guardian"), null);
        mCloseBtn = (ImageButton) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_guardian_close"));
        mSendEmailBtn = (Button) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_guardian_send_email"));
        mConfirmBtn = (Button) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_guardian_confirm"));
        mEmail = (EditText) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ed_guardian_email"));
        mCode = (EditText) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ed_guardian_code"));

        mCloseBtn.setOnClickListener(this);
        mSendEmailBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        // Both action buttons start non-clickable, and only the text watchers below turn them on.
        mSendEmailBtn.setClickable(false);
        mConfirmBtn.setClickable(false);

        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text enables sending. Whether the address is valid is checked
                // later, in sendEmail.
                if (charSequence.length() > 0) {
                    // The isClickable guard avoids resetting the background on every keystroke
                    // while the button is already enabled.
                    if (!mSendEmailBtn.isClickable()) {
                        mSendEmailBtn.setClickable(true);
                        mSendEmailBtn.setBackgroundResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), "ncmop_btn_guardian_enable"));
                    }
                } else {
                    mSendEmailBtn.setClickable(false);
                    mSendEmailBtn.setBackgroundResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), "ncmop_btn_guardian_disable"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Confirm is enabled only at exactly six characters. For example, at 5 characters
                // it stays off, at 6 it turns on, and pasting a 7th turns it off again.
                if (charSequence.length() == 6) {
                    if (!mConfirmBtn.isClickable()) {
                        mConfirmBtn.setClickable(true);
                        mConfirmBtn.setBackgroundResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), "ncmop_btn_guardian_enable"));
                    }
                } else {
                    if (mConfirmBtn.isClickable()) {
                        mConfirmBtn.setClickable(false);
                        mConfirmBtn.setBackgroundResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), "ncmop_btn_guardian_disable"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAlertView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_guardian_alert"), null);
        mAlertTxt0 = (TextView) mAlertView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_guardian_alert_0"));
        mAlertTxt1 = (TextView) mAlertView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_guardian_alert_1"));
        mAlertConfirmBtn = (Button) mAlertView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_guardian_alert_confirm"));

        // The alert dialog is built with the dialog's own mContext, while the layouts are inflated
        // from the application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mAlertView);
        mAlertDialog = builder.create();

        setContentView(mView);
    }

    /**
     * Builds the first screen. mAge is passed as a format argument to both button labels and to
     * the notice text.
     */
    private void setLimitAgeUI() {
        mView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_guardian_limit_age"), null);
        String moreThanAgeText = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_more_than_age", mAge);
        String underAgeText = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_under_age", mAge);

        Button moreThanAgeBtn = (Button) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_guardian_more_than_age"));
        Button underAgeBtn = (Button) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_guardian_under_age"));
        moreThanAgeBtn.setText(moreThanAgeText);
        underAgeBtn.setText(underAgeText);
        TextView txtNoticeProcessEmail = (TextView) mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_guardian_notice_process_email"));
        txtNoticeProcessEmail.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_notice_process_email", mAge));

        moreThanAgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMeetAgeLimit();
            }
        });

        underAgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGuardianUI();
            }
        });

        setContentView(mView);
    }

    /**
     * Fills the shared alert's two text lines for the given code and decides whether confirming
     * the alert closes the whole dialog.
     */
    private void showErrorAlert(int errCode) {
        String message = "";
        boolean isClose = false;

        switch (errCode) {
            // A local format error keeps the dialog open so the address can be re-entered.
            case EMAIL_ERROR:
                mAlertTxt0.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_error_not_match_email"));
                mAlertTxt1.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_re_input"));
                break;
            // 25908 and 25909 set isClose, so confirming ends the flow. 3301 and 3303 leave it
            // false, so the user can try again.
            case 25908:
                isClose = true;
                mAlertTxt0.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_error_exceeded_send_email"));
                mAlertTxt1.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_try_again_later"));
                break;
            case 25909:
                isClose = true;
                mAlertTxt0.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_error_exceeded_input_code"));
                mAlertTxt1.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_try_again_later"));
                break;
            case 3301:
                mAlertTxt0.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_error_exceeded_input_code_time"));
                mAlertTxt1.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_try_again"));
                break;
            case 3303:
                mAlertTxt0.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_error_not_match_code"));
                mAlertTxt1.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_try_again"));
                break;
            // Any unlisted code closes the dialog on confirm. The second line shows the
            // try-again-later text with the code appended, so errCode 1234 gives that text
            // followed by "(1234)".
            default:
                isClose = true;
                message = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_try_again_later").concat("(").concat(String.valueOf(errCode)).concat(")");
                mAlertTxt0.setText(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_guardian_error_etc"));
                mAlertTxt1.setText(message);
                break;
        }

        // The listener is set before show, so the button's behaviour matches this alert's isClose.
        setErrorAlertBtnOnClick(isClose);
        mAlertDialog.show();
    }

    /**
     * Sends the typed code together with mEmailTokenId from the latest successful sendEmail.
     */
    private void verifyCode() {
        String code = mCode.getText().toString();
        LogUtils.d(TAG, "verify code");

        GuardianManager.get().verifyCode(mGuardianSession, mEmailTokenId, code, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.isSucceed()) {
                    String verifiedEmailToken = result.getData().optString("verified_guardian_email_token");

                    if (!TextUtils.isEmpty(verifiedEmailToken)) {
                        // Chains directly into agree, and the dialog stays open until agree
                        // completes.
                        agree(verifiedEmailToken);
                    } else {
                        showErrorAlert(NcError.Error.INVALID_RESPONSE_DATA.getErrorCode());
                    }
                } else {
                    showErrorAlert(result.getError().optInt("error"));
                }
            }
        }, mMetaData);
    }

    /**
     * Finishes the guardian path. Only a non-empty guardian_token reports success and dismisses,
     * and every failure goes through showErrorAlert.
     */
    private void agree(String token) {
        GuardianManager.get().agree(mGuardianSession, token, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.isSucceed()) {
                    String guardianToken = result.getData().optString("guardian_token");

                    if (!TextUtils.isEmpty(guardianToken)) {
                        InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, true, guardianToken);
                        dismiss();
                    } else {
                        showErrorAlert(NcError.Error.INVALID_RESPONSE_DATA.getErrorCode());
                    }
                } else {
                    showErrorAlert(result.getError().optInt("error"));
                }
            }
        }, mMetaData);
    }

    /**
     * Intentionally empty, because the layouts are built by postSetupUi from the constructor after
     * the session fields are set.
     */
    @Override
    protected void setupUi() {

    }

    /**
     * A back press counts as a user cancel and reports USER_CANCELED before the dialog is
     * dismissed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, false, NcError.Error.USER_CANCELED);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the stored fields. These fields are assigned
        // only in setGuardianUI, and the age-choice buttons use their own listeners, so they never
        // reach here.
        if (view == mCloseBtn) {
            InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.SHOW_GUARDIAN, false, NcError.Error.USER_CANCELED);
            dismiss();
        } else if (view == mSendEmailBtn) {
            sendEmail();
        } else if (view == mConfirmBtn) {
            verifyCode();
        }
    }
}
