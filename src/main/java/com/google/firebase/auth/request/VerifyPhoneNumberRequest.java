/*
 * Wraps a zzdj in a zzbk and sends it as a verifyPhoneNumber service call, in compat form through
 * zzcr() when compatMode is set.
 */
package com.google.firebase.auth.request;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzbk;
import com.google.android.gms.internal.firebase_auth.zzdj;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.PhoneAuthProvider;

@VisibleForTesting
final class VerifyPhoneNumberRequest extends BaseAuthRequest<Void, PhoneAuthProvider.a> {
    private final zzbk request;

    public VerifyPhoneNumberRequest(zzdj zzdj) {
        super(8);
        // A null zzdj throws NullPointerException before any call is built.
        Preconditions.checkNotNull(zzdj);
        this.request = new zzbk(zzdj);
    }

    @Override
    public final TaskApiCall<AuthApiClient, Void> zzdb() {
        // Compat mode declares no feature; otherwise zze.zzf is required and is not resolved
        // automatically if it is missing.
        return TaskApiCall.<AuthApiClient, Void>builder().setAutoResolveMissingFeatures(false).setFeatures(compatMode ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
            // As in the other requests, a new CompletionBridge is stored before the service is
            // called.
            completion = new CompletionBridge<>(this, source);
            if (compatMode) {
                client.zzdh().verifyPhoneNumberCompat(request.zzcr(), serviceCallbacks);
                return;
            }
            client.zzdh().verifyPhoneNumber(request, serviceCallbacks);
        }).build();
    }

    /**
     * Does nothing when a response arrives: unlike the sign-in requests, no user is built and no
     * result is set here.
     */
    @Override
    public final void handleResponse() {
    }

    @Override
    public final String zzda() {
        return "verifyPhoneNumber";
    }
}
