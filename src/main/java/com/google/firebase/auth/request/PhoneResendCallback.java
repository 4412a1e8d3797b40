/*
 * Holds a verification ID and, on dispatch, passes it with the token from
 * PhoneAuthProvider.ForceResendingToken.w0() to the callbacks' b method; extra args are ignored.
 */
package com.google.firebase.auth.request;

import com.google.firebase.auth.PhoneAuthProvider;

final class PhoneResendCallback implements PhoneDispatch {
    private final String verificationId;

    PhoneResendCallback(PhoneCallbackOwner owner, String verificationId) {
        this.verificationId = verificationId;
    }

    @Override
    public final void dispatch(PhoneAuthProvider.a callbacks, Object... args) {
        callbacks.b(this.verificationId, PhoneAuthProvider.ForceResendingToken.w0());
    }
}
