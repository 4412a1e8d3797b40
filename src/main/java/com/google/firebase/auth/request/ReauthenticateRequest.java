/*
 * Reauthenticates an existing user with a credential and checks that the reply belongs to that
 * same user. The constructor turns the credential and optional language into a zzbq. zzdb() sends
 * that to the service, in compat form through zzco() when compatMode is set. handleResponse()
 * builds a user from the reply and compares UIDs.
 */
package com.google.firebase.auth.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzbq;
import com.google.android.gms.internal.firebase_auth.zzdr;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;

@VisibleForTesting
final class ReauthenticateRequest extends BaseAuthRequest<Void, com.google.firebase.auth.internal.c_2> {
    @NonNull
    private final zzbq credentialRequest;

    public ReauthenticateRequest(@NonNull AuthCredential credential, @Nullable String language) {
        super(2);
        // A null credential throws NullPointerException with this message. zzp(false) is applied
        // to the converted credential before it is wrapped.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        zzdr zzdr = com.google.firebase.auth.internal.m_2.a(credential, language).zzp(false);
        this.credentialRequest = new zzbq(zzdr);
    }

    @Override
    public final void handleResponse() {
        FirebaseUser FirebaseUser = AuthRequestHandler.createFirebaseUser(firebaseApp, this.response);
        // The UID comparison ignores case, so "AbC" matches "abc". On a match the callbacks
        // receive the token response and the new user before the task completes with null.
        if (user.getUid().equalsIgnoreCase(FirebaseUser.getUid())) {
            callbacks.a(tokenResponse, FirebaseUser);
            completeWithResult(null);
            return;
        }
        // A different UID fails the task with status 17024, and callbacks.a is not called.
        completeWithFailure(new Status(17024));
    }

    @Override
    public final TaskApiCall<AuthApiClient, Void> zzdb() {
        // Outside compat mode the call declares feature zze.zzf and does not try to resolve it if
        // it is missing; in compat mode no feature is declared.
        return TaskApiCall.<AuthApiClient, Void>builder().setAutoResolveMissingFeatures(false).setFeatures(compatMode ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
            // On each run, a new CompletionBridge binds this request to the call's completion
            // source before either service method is called.
            completion = new CompletionBridge<>(this, source);
            if (compatMode) {
                client.zzdh().reauthenticateWithCredentialCompat(credentialRequest.zzco(), serviceCallbacks);
                return;
            }
            client.zzdh().reauthenticateWithCredential(credentialRequest, serviceCallbacks);
        }).build();
    }

    @Override
    public final String zzda() {
        return "reauthenticateWithCredential";
    }
}
