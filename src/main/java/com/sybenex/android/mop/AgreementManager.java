/*
 * Shows a single agreement dialog from a lazily created singleton after validating the agreement
 * type and both URLs. A valid call registers its callback with CallbackHelper under the
 * ShowAgreement id before the dialog is shown. The dialog is kept in a field while it is open and
 * cleared when it is dismissed. If the user cancels, the dismiss listener reports USER_CANCELED
 * and unregisters the callback.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sybenex.android.mop.internal.AgreementDialog;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Map;

public class AgreementManager extends BaseManager {
    private static final String TAG = "AgreementManager";

    /**
     * Volatile, so double-checked locking in get() never hands another thread a partly built
     * instance.
     */
    private static volatile AgreementManager mInstance = null;

    /**
     * Holds the dialog while it is showing and becomes null on dismiss, so the next call builds a
     * new one.
     */
    private AgreementDialog mAgreementDialog;

    private AgreementManager() {

    }

    /**
     * Takes the lock only while the instance is null; the second check stops two racing threads
     * from both creating one.
     */
    public static AgreementManager get() {
        if (mInstance == null) {
            synchronized (AgreementManager.class) {
                if (mInstance == null) {
                    mInstance = new AgreementManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Accepts types 1 through 6 only, so 0 or 7 gets INVALID_PARAMETER; meta must be non-null
     * because every error result reads its API domain.
     */
    void showAgreement(Activity activity, final int type, Map<String, String> param, final NcCallback callback, final MetaData meta) {
        if (type < 1 || (type > 6) || param == null || param.size() < 1) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER));
            }
            return;
        }

        String termsUrl = param.get("terms_url");
        String privacyUrl = param.get("privacy_url");
        if (TextUtils.isEmpty(termsUrl) || TextUtils.isEmpty(privacyUrl)) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER));
            }
            return;
        }

        // Registration happens only after validation, so rejected calls leave no callback
        // registered.
        CallbackHelper.get().registerCallback(CallbackHelper.CallbackId.ShowAgreement, callback);

        // If an earlier dialog has not been dismissed yet, it is reused and this call's type and
        // URLs are not applied.
        if (mAgreementDialog == null) {
            mAgreementDialog = AgreementDialog.build(activity, type, termsUrl, privacyUrl);
        }

        // The listener is replaced on every call, so the callback and meta of the latest call are
        // the ones reported on dismiss.
        mAgreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The callback is unregistered here only when it is non-null and the user
                // cancelled.
                if (mAgreementDialog != null && mAgreementDialog.isUserCancelled()) {
                    if (callback != null) {
                        callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.USER_CANCELED));
                        CallbackHelper.get().unregisterCallback(CallbackHelper.CallbackId.ShowAgreement);
                    }
                }

                if (mAgreementDialog != null) {
                    // Clearing the field lets the next showAgreement build a fresh dialog.
                    mAgreementDialog = null;
                }
            }
        });

        mAgreementDialog.show();
    }
}
