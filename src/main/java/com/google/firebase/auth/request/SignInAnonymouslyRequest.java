/*
 * Signs in anonymously. zzdb() makes the service call. handleResponse() builds a user from the
 * reply, passes it with the token response to callbacks.a, and completes the task with that user
 * wrapped in zzf.
 */
package com.google.firebase.auth.request;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzbo;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

@VisibleForTesting
final class SignInAnonymouslyRequest extends BaseAuthRequest<AuthResult, com.google.firebase.auth.internal.c_2> {
    @Nullable
    private final zzbo request;

    public SignInAnonymouslyRequest(@Nullable String token) {
        super(2);
        request = new zzbo(token);
    }

    @Override
    public final void handleResponse() {
        zzl zzl = AuthRequestHandler.createFirebaseUser(firebaseApp, this.response);
        // The callbacks run before completeWithResult, so they have been given the user by the
        // time the task finishes.
        callbacks.a(tokenResponse, zzl);
        completeWithResult(new zzf(zzl));
    }

    @Override
    public final TaskApiCall<AuthApiClient, AuthResult> zzdb() {
        // As in the other requests here, compat mode declares no feature; otherwise zze.zzf is
        // required and is not resolved automatically.
        return TaskApiCall.<AuthApiClient, AuthResult>builder().setAutoResolveMissingFeatures(false).setFeatures(compatMode ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
            completion = new CompletionBridge<>(this, source);
            if (compatMode) {
                // The compat call takes no request object, so the token given to the constructor
                // is used only on the non-compat path.
                client.zzdh().signInAnonymouslyCompat(serviceCallbacks);
                return;
            }
            client.zzdh().signInAnonymously(request, serviceCallbacks);
        }).build();
    }

    @Override
    public final String zzda() {
        return "signInAnonymously";
    }
}
