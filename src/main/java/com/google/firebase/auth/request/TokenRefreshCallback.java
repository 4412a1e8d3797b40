/*
 * Reacts to the outcome of a refresh step by asking the owner to update the account. On failure
 * the message goes through x.b and the result is passed to callback.onError. On success the object
 * must be a zzcz. A zzdl is built from its zzdw(), with zzcj and zzck given null, and passed with
 * the callback, the zzcz and this object to owner.updateAccount.
 */
package com.google.firebase.auth.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.zzcz;
import com.google.android.gms.internal.firebase_auth.zzdl;

final class TokenRefreshCallback implements RefreshCallbacks {
    private final AuthRequestOwner owner;
    private final StatusCallback callback;

    TokenRefreshCallback(AuthRequestOwner owner, StatusCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(@Nullable String fallback) {
        this.callback.onError(com.google.firebase.auth.internal.x.b(fallback));
    }

    @Override
    public final void onSuccess(@NonNull Object obj) {
        zzcz zzcz = (zzcz) obj;
        zzdl request = new zzdl();
        request.zzci(zzcz.zzdw()).zzcj((String) null).zzck((String) null);
        this.owner.updateAccount(
                this.callback,
                zzcz,
                request,
                this
        );
    }
}
