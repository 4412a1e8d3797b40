/*
 * Reacts to the outcome of a refresh step. On failure the message goes through x.b and the result
 * is passed to callback.onError. On success the object must be a zzcz: its zzdw() becomes a zzcq
 * for owner.backend.lookupAccount, with an EmailLookupCallback built from this object twice and
 * the zzcz.
 */
package com.google.firebase.auth.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.zzcq;
import com.google.android.gms.internal.firebase_auth.zzcz;

final class ProviderLookupCallback implements RefreshCallbacks {
    final AuthRequestOwner owner;
    final String email;
    final StatusCallback callback;

    ProviderLookupCallback(AuthRequestOwner owner, String email, StatusCallback callback) {
        this.owner = owner;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final void onFailure(@Nullable String fallback) {
        this.callback.onError(com.google.firebase.auth.internal.x.b(fallback));
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        zzcz zzcz = (zzcz) obj;
        this.owner.backend.lookupAccount(
                new zzcq(zzcz.zzdw()),
                new EmailLookupCallback(this, this, zzcz)
        );
    }
}
