/*
 * Carries a PhoneAuthCredential and, when dispatched, passes it to the c method of the given
 * PhoneAuthProvider.a callbacks, ignoring any extra args.
 */
package com.google.firebase.auth.request;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

final class PhoneCompleteCallback implements PhoneDispatch {
    private final PhoneAuthCredential credential;

    PhoneCompleteCallback(PhoneCallbackOwner owner, PhoneAuthCredential credential) {
        this.credential = credential;
    }

    @Override
    public final void dispatch(PhoneAuthProvider.a callbacks, Object... args) {
        callbacks.c(this.credential);
    }
}
