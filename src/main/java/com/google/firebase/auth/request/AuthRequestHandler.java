/*
 * Turns each public auth operation into a request object, gives it the app, the user and the
 * callback objects it needs, and submits it with executeWrite or executeRead. Every submitted task
 * goes through withFallback, so a failure with UnsupportedApiCallException is retried once by
 * passing the same request's fallbackCall() to executeRead. The two arguments to withFallback are
 * the same object in every method, because each request is both what is executed and its own
 * FallbackProvider. linkOrReauthenticate and unlinkProvider check the user's provider list first
 * and can return an already-failed task without submitting anything. Initialization starts once,
 * in the constructor, on a background thread.
 */
package com.google.firebase.auth.request;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.internal.firebase_auth.zzdj;
import com.google.android.gms.internal.firebase_auth.zzjo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzl;
import com.google.firebase.auth.internal.zzn;
import com.google.firebase.auth.u;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AuthRequestHandler extends BaseAuthHandler {
    @NonNull
    private final Context context;
    @NonNull
    private final AuthSettings settings;

    /**
     * Holds the initialization result; it is assigned from startInitialization in the constructor,
     * and calls made after construction get this same future back.
     */
    private final Future<InitResult<AuthSettings>> initFuture;

    /**
     * Order matters: context and settings are assigned before startInitialization runs, because
     * the InitializationTask is built from them, and initFuture is still null at that point, so a
     * new task is submitted.
     */
    AuthRequestHandler(@NonNull Context context, @NonNull AuthSettings settings) {
        this.context = context;
        this.settings = settings;
        this.initFuture = startInitialization();
    }

    /**
     * Chains an UnsupportedCallFallback onto the task. When the task fails with
     * UnsupportedApiCallException, the returned task is a new executeRead of
     * fallback.fallbackCall(). Any other outcome, success or other failure, passes through
     * unchanged.
     */
    @NonNull
    @VisibleForTesting
    private final <ResultT> Task<ResultT> withFallback(@NonNull Task<ResultT> task, @NonNull FallbackProvider<AuthApiClient, ResultT> fallback) {
        return task.continueWithTask(new UnsupportedCallFallback(this, fallback));
    }

    /**
     * Returns the cached future if there is one; otherwise it runs an InitializationTask on a new
     * single-thread executor.
     */
    @Override
    final Future<InitResult<AuthSettings>> startInitialization() {
        // Reads the field directly. Inside the constructor it is still null, and that is how the
        // first call knows to start the work.
        Future<InitResult<AuthSettings>> future = this.initFuture;
        if (future != null) {
            return future;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<InitResult<AuthSettings>> submitted = executor.submit(new InitializationTask(this.settings, this.context));
        // shutdown() stops the executor from taking new tasks but lets the one already submitted
        // finish, after which its thread can end, so no idle executor is left behind.
        executor.shutdown();
        return submitted;
    }

    /**
     * Sets no FirebaseApp and no callbacks; the request carries only the token.
     */
    @NonNull
    public final Task<Void> revokeAccessToken(@NonNull String accessToken) {
        RevokeAccessTokenRequest request = new RevokeAccessTokenRequest(accessToken);
        return withFallback(executeWrite(request), request);
    }

    /**
     * Only the app is set; no user or callbacks are attached, and the ActionCodeSettings may be
     * null.
     */
    public final Task<Void> sendEmailVerification(@NonNull FirebaseApp firebaseApp, @Nullable ActionCodeSettings actionCodeSettings, @NonNull String str) {
        SendEmailVerificationRequest request = new SendEmailVerificationRequest(str, actionCodeSettings);
        request.setFirebaseApp(firebaseApp);
        return withFallback(executeWrite(request), request);
    }

    /**
     * Sign-in requests get their callbacks through setCallbacks only, with no user and no
     * setErrorHandler, unlike the methods that act on an existing FirebaseUser.
     */
    public final Task<AuthResult> signInWithCredential(@NonNull FirebaseApp firebaseApp, @NonNull AuthCredential authCredential, @Nullable String str, @NonNull com.google.firebase.auth.internal.c_2 authCallbacks) {
        SignInCredentialRequest request = new SignInCredentialRequest(authCredential, str);
        request.setFirebaseApp(firebaseApp);
        // The object returned by setCallbacks, cast back to the concrete type, is both executed
        // and handed to withFallback as its FallbackProvider.
        SignInCredentialRequest request2 = (SignInCredentialRequest) request.setCallbacks(authCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Same flow as signInWithCredential, but it takes an EmailAuthCredential and no extra string.
     */
    public final Task<AuthResult> signInWithEmailCredential(@NonNull FirebaseApp firebaseApp, @NonNull EmailAuthCredential emailAuthCredential, @NonNull com.google.firebase.auth.internal.c_2 authCallbacks) {
        SignInEmailCredentialRequest request = new SignInEmailCredentialRequest(emailAuthCredential);
        request.setFirebaseApp(firebaseApp);
        SignInEmailCredentialRequest request2 = (SignInEmailCredentialRequest) request.setCallbacks(authCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Picks one of four link requests by credential type, after rejecting a credential whose
     * provider the user already has.
     */
    public final Task<AuthResult> linkOrReauthenticate(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull AuthCredential authCredential, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        // Null arguments throw NullPointerException here, synchronously, instead of failing the
        // returned task.
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(authCredential);
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(userCallbacks);
        List<String> C0 = firebaseUser.C0();
        // If firebaseUser.C0() returns a list that contains authCredential.getProvider(), the
        // method returns a task already failed with status 17015 and nothing is submitted. For
        // example, a list ["password"] with a credential whose provider is "password" stops here.
        // A null list skips the check.
        if (C0 != null && C0.contains(authCredential.getProvider())) {
            return Tasks.forException(AuthExceptionFactory.fromStatus(new Status(17015)));
        }
        // EmailAuthCredential is split on F0(): false gives LinkEmailPasswordRequest and true
        // gives LinkEmailLinkRequest.
        if (authCredential instanceof EmailAuthCredential) {
            EmailAuthCredential emailAuthCredential = (EmailAuthCredential) authCredential;
            if (!emailAuthCredential.F0()) {
                LinkEmailPasswordRequest request = new LinkEmailPasswordRequest(emailAuthCredential);
                request.setFirebaseApp(firebaseApp);
                request.setUser(firebaseUser);
                // userCallbacks serves as both the callbacks and the error handler. The same
                // pattern repeats in every branch below and in the other methods that set a user.
                request.setCallbacks(userCallbacks);
                LinkEmailPasswordRequest request2 = (LinkEmailPasswordRequest) request.setErrorHandler(userCallbacks);
                return withFallback(executeWrite(request2), request2);
            }
            LinkEmailLinkRequest request3 = new LinkEmailLinkRequest(emailAuthCredential);
            request3.setFirebaseApp(firebaseApp);
            request3.setUser(firebaseUser);
            request3.setCallbacks(userCallbacks);
            LinkEmailLinkRequest request4 = (LinkEmailLinkRequest) request3.setErrorHandler(userCallbacks);
            return withFallback(executeWrite(request4), request4);
        } else if (authCredential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) authCredential;
            LinkPhoneRequest request5 = new LinkPhoneRequest(phoneAuthCredential);
            request5.setFirebaseApp(firebaseApp);
            request5.setUser(firebaseUser);
            request5.setCallbacks(userCallbacks);
            LinkPhoneRequest request6 = (LinkPhoneRequest) request5.setErrorHandler(userCallbacks);
            return withFallback(executeWrite(request6), request6);
        } else {
            Preconditions.checkNotNull(firebaseApp);
            Preconditions.checkNotNull(authCredential);
            Preconditions.checkNotNull(firebaseUser);
            Preconditions.checkNotNull(userCallbacks);
            LinkOtherCredentialRequest request7 = new LinkOtherCredentialRequest(authCredential);
            request7.setFirebaseApp(firebaseApp);
            request7.setUser(firebaseUser);
            request7.setCallbacks(userCallbacks);
            LinkOtherCredentialRequest request8 = (LinkOtherCredentialRequest) request7.setErrorHandler(userCallbacks);
            return withFallback(executeWrite(request8), request8);
        }
    }

    /**
     * Completes with no value. ReauthenticateRequest fails the task with status 17024 when the
     * account in the reply has a different UID from firebaseUser.
     */
    public final Task<Void> reauthenticateWithCredential(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull AuthCredential authCredential, @Nullable String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        ReauthenticateRequest request = new ReauthenticateRequest(authCredential, str);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        ReauthenticateRequest request2 = (ReauthenticateRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Email counterpart of reauthenticateWithCredential, without the optional string argument.
     */
    public final Task<Void> reauthenticateWithEmail(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull EmailAuthCredential emailAuthCredential, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        ReauthenticateEmailRequest request = new ReauthenticateEmailRequest(emailAuthCredential);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        ReauthenticateEmailRequest request2 = (ReauthenticateEmailRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Phone counterpart; the request is built from the PhoneAuthCredential alone.
     */
    public final Task<Void> reauthenticateWithPhone(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull PhoneAuthCredential phoneAuthCredential, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        ReauthenticatePhoneRequest request = new ReauthenticatePhoneRequest(phoneAuthCredential);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        ReauthenticatePhoneRequest request2 = (ReauthenticatePhoneRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * The optional string goes to UpdatePhoneNumberRequest together with the credential, and the
     * task carries no value.
     */
    public final Task<Void> updatePhoneNumber(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull PhoneAuthCredential phoneAuthCredential, @Nullable String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        UpdatePhoneNumberRequest request = new UpdatePhoneNumberRequest(phoneAuthCredential, str);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        UpdatePhoneNumberRequest request2 = (UpdatePhoneNumberRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * App, user, callbacks and error handler are all set before submission, as in most methods
     * here that take a FirebaseUser.
     */
    public final Task<Void> updateProfile(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull UserProfileChangeRequest userProfileChangeRequest, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        UpdateProfileRequest request = new UpdateProfileRequest(userProfileChangeRequest);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        UpdateProfileRequest request2 = (UpdateProfileRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * One of four methods here that submit with executeRead instead of executeWrite;
     * ReloadUserRequest takes no constructor arguments.
     */
    @NonNull
    public final Task<Void> reloadUser(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        ReloadUserRequest request = new ReloadUserRequest();
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        ReloadUserRequest request2 = (ReloadUserRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeRead(request2), request2);
    }

    /**
     * Also submitted with executeRead. The string goes to GetIdTokenRequest, and the task yields a
     * com.google.firebase.auth.n.
     */
    public final Task<com.google.firebase.auth.n> getIdTokenResult(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        GetIdTokenRequest request = new GetIdTokenRequest(str);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        GetIdTokenRequest request2 = (GetIdTokenRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeRead(request2), request2);
    }

    /**
     * The three strings go to the request in the order given, and only the third may be null.
     */
    public final Task<Void> updateEmailAndPassword(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull String str, @NonNull String str2, @Nullable String str3, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        UpdateEmailPasswordRequest request = new UpdateEmailPasswordRequest(str, str2, str3);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        UpdateEmailPasswordRequest request2 = (UpdateEmailPasswordRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Same flow as signInWithCredential, but with a PhoneAuthCredential; the optional string is
     * forwarded to the request.
     */
    public final Task<AuthResult> signInWithPhoneCredential(@NonNull FirebaseApp firebaseApp, @NonNull PhoneAuthCredential phoneAuthCredential, @Nullable String str, @NonNull com.google.firebase.auth.internal.c_2 authCallbacks) {
        SignInPhoneRequest request = new SignInPhoneRequest(phoneAuthCredential, str);
        request.setFirebaseApp(firebaseApp);
        SignInPhoneRequest request2 = (SignInPhoneRequest) request.setCallbacks(authCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * The argument order differs from the other sign-in methods: callbacks come before the
     * optional string, which becomes SignInAnonymouslyRequest's token.
     */
    public final Task<AuthResult> signInAnonymously(@NonNull FirebaseApp firebaseApp, @NonNull com.google.firebase.auth.internal.c_2 authCallbacks, @Nullable String str) {
        SignInAnonymouslyRequest request = new SignInAnonymouslyRequest(str);
        request.setFirebaseApp(firebaseApp);
        SignInAnonymouslyRequest request2 = (SignInAnonymouslyRequest) request.setCallbacks(authCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Shares SendEmailLinkRequest with sendSignInLinkToEmail. The two differ only in the zzjo
     * value passed to I0 and the operation name given to the request.
     */
    public final Task<Void> sendPasswordResetEmail(@NonNull FirebaseApp firebaseApp, @NonNull String str, @NonNull ActionCodeSettings actionCodeSettings, @Nullable String str2) {
        // The caller's own ActionCodeSettings object receives zzjo.PASSWORD_RESET through I0
        // before it is handed to the request.
        actionCodeSettings.I0(zzjo.PASSWORD_RESET);
        SendEmailLinkRequest request = new SendEmailLinkRequest(str, actionCodeSettings, str2, "sendPasswordResetEmail");
        request.setFirebaseApp(firebaseApp);
        return withFallback(executeWrite(request), request);
    }

    /**
     * The string is handed to SignInRefreshTokenRequest, and no user is set, so this follows the
     * sign-in pattern with AuthResult as the result.
     */
    public final Task<AuthResult> signInWithRefreshToken(@NonNull FirebaseApp firebaseApp, @NonNull String str, @NonNull com.google.firebase.auth.internal.c_2 authCallbacks) {
        SignInRefreshTokenRequest request = new SignInRefreshTokenRequest(str);
        request.setFirebaseApp(firebaseApp);
        SignInRefreshTokenRequest request2 = (SignInRefreshTokenRequest) request.setCallbacks(authCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Submitted with executeRead with no callbacks attached; the result reaches the caller as a
     * com.google.firebase.auth.t in the task.
     */
    public final Task<com.google.firebase.auth.t> createAuthUri(@NonNull FirebaseApp firebaseApp, @NonNull String str, @Nullable String str2) {
        CreateAuthUriRequest request = new CreateAuthUriRequest(str, str2);
        request.setFirebaseApp(firebaseApp);
        CreateAuthUriRequest request2 = (CreateAuthUriRequest) request;
        return withFallback(executeRead(request2), request2);
    }

    /**
     * Only the app is set; the three strings go to VerifyPasswordResetCodeRequest and the task
     * yields no value.
     */
    public final Task<Void> verifyPasswordResetCode(@NonNull FirebaseApp firebaseApp, @NonNull String str, @NonNull String str2, @Nullable String str3) {
        VerifyPasswordResetCodeRequest request = new VerifyPasswordResetCodeRequest(str, str2, str3);
        request.setFirebaseApp(firebaseApp);
        VerifyPasswordResetCodeRequest request2 = (VerifyPasswordResetCodeRequest) request;
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Submitted with executeRead with no callbacks; the optional second string is forwarded to
     * GetAccountInfoRequest.
     */
    public final Task<u> getAccountInfo(@NonNull FirebaseApp firebaseApp, @NonNull String str, @Nullable String str2) {
        GetAccountInfoRequest request = new GetAccountInfoRequest(str, str2);
        request.setFirebaseApp(firebaseApp);
        GetAccountInfoRequest request2 = (GetAccountInfoRequest) request;
        return withFallback(executeRead(request2), request2);
    }

    /**
     * Three strings in order, the last optional, then the sign-in callbacks; same flow as
     * signInWithCredential.
     */
    public final Task<AuthResult> signInWithEmailPassword(@NonNull FirebaseApp firebaseApp, @NonNull String str, @NonNull String str2, @Nullable String str3, @NonNull com.google.firebase.auth.internal.c_2 authCallbacks) {
        SignInEmailPasswordRequest request = new SignInEmailPasswordRequest(str, str2, str3);
        request.setFirebaseApp(firebaseApp);
        SignInEmailPasswordRequest request2 = (SignInEmailPasswordRequest) request.setCallbacks(authCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Sends the string for the given user with the usual user setup of app, user, callbacks and
     * error handler.
     */
    public final Task<Void> updatePassword(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        UpdatePasswordRequest request = new UpdatePasswordRequest(str);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        UpdatePasswordRequest request2 = (UpdatePasswordRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Submitted with executeWrite with no callbacks; the task yields a com.google.firebase.auth.a.
     */
    public final Task<com.google.firebase.auth.a> getRecaptchaConfig(@NonNull FirebaseApp firebaseApp, @NonNull String str, @Nullable String str2) {
        RecaptchaConfigRequest request = new RecaptchaConfigRequest(str, str2);
        request.setFirebaseApp(firebaseApp);
        RecaptchaConfigRequest request2 = (RecaptchaConfigRequest) request;
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Checks first that the user has the provider to unlink, then chooses between a password
     * request and a general one.
     */
    public final Task<AuthResult> unlinkProvider(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        Preconditions.checkNotNull(firebaseApp);
        // checkNotEmpty rejects null and "" alike with an exception thrown before any task exists.
        Preconditions.checkNotEmpty(str);
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(userCallbacks);
        List<String> C0 = firebaseUser.C0();
        // Fails at once with status 17016, carrying str as the status message, when C0() returns a
        // list without str or when E0() is true. For example, the list ["phone"] with str
        // "password" fails here. A null list alone does not fail.
        if ((C0 != null && !C0.contains(str)) || firebaseUser.E0()) {
            return Tasks.forException(AuthExceptionFactory.fromStatus(new Status(17016, str)));
        }
        // The comparison is exact and case-sensitive, so only "password" selects
        // UnlinkPasswordRequest; "Password" goes to UnlinkProviderRequest.
        if (!str.equals("password")) {
            UnlinkProviderRequest request = new UnlinkProviderRequest(str);
            request.setFirebaseApp(firebaseApp);
            request.setUser(firebaseUser);
            request.setCallbacks(userCallbacks);
            UnlinkProviderRequest request2 = (UnlinkProviderRequest) request.setErrorHandler(userCallbacks);
            return withFallback(executeWrite(request2), request2);
        }
        UnlinkPasswordRequest request3 = new UnlinkPasswordRequest();
        request3.setFirebaseApp(firebaseApp);
        request3.setUser(firebaseUser);
        request3.setCallbacks(userCallbacks);
        UnlinkPasswordRequest request4 = (UnlinkPasswordRequest) request3.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request4), request4);
    }

    /**
     * Two strings, the second optional, with only the app set; the task yields no value.
     */
    public final Task<Void> confirmPasswordReset(@NonNull FirebaseApp firebaseApp, @NonNull String str, @Nullable String str2) {
        ConfirmPasswordResetRequest request = new ConfirmPasswordResetRequest(str, str2);
        request.setFirebaseApp(firebaseApp);
        ConfirmPasswordResetRequest request2 = (ConfirmPasswordResetRequest) request;
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Yields a String, with only the app set and no callbacks.
     */
    public final Task<String> getAccessToken(@NonNull FirebaseApp firebaseApp, @NonNull String str, @Nullable String str2) {
        GetAccessTokenRequest request = new GetAccessTokenRequest(str, str2);
        request.setFirebaseApp(firebaseApp);
        GetAccessTokenRequest request2 = (GetAccessTokenRequest) request;
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Builds the user object from a service response and is called from the requests'
     * handleResponse. The list given to zzl always starts with a zzh made from the response and
     * the string "firebase", then adds one zzh per entry of zzdu(). For example, a response whose
     * zzdu() holds two entries gives a three-element list.
     */
    @NonNull
    @VisibleForTesting
    static zzl createFirebaseUser(@NonNull FirebaseApp firebaseApp, @NonNull zzct zzct) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(zzct);
        List<zzh> arrayList = new ArrayList<>();
        arrayList.add(new zzh(zzct, "firebase"));
        List<zzdb> zzdu = zzct.zzdu();
        // A null or empty zzdu() skips the loop, leaving only the first entry.
        if (!(zzdu == null || zzdu.isEmpty())) {
            for (int i = 0; i < zzdu.size(); i++) {
                arrayList.add(new zzh(zzdu.get(i)));
            }
        }
        zzl zzl = new zzl(firebaseApp, arrayList);
        // After construction, the user gets the last sign-in and creation timestamps wrapped in
        // zzn through o1, isNewUser() through s1 and zzcv() through p1.
        zzl.o1(new zzn(zzct.getLastSignInTimestamp(), zzct.getCreationTimestamp()));
        zzl.s1(zzct.isNewUser());
        zzl.p1(zzct.zzcv());
        return zzl;
    }

    /**
     * Unlike signInWithEmailPassword, all three strings are marked non-null here.
     */
    public final Task<AuthResult> createUserWithEmailAndPassword(@NonNull FirebaseApp firebaseApp, @NonNull String str, @NonNull String str2, @NonNull String str3, @NonNull com.google.firebase.auth.internal.c_2 authCallbacks) {
        CreateUserRequest request = new CreateUserRequest(str, str2, str3);
        request.setFirebaseApp(firebaseApp);
        CreateUserRequest request2 = (CreateUserRequest) request.setCallbacks(authCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Sets no FirebaseApp, like revokeAccessToken; the c0 object is used as both the callbacks and
     * the error handler.
     */
    @NonNull
    public final Task<Void> deleteUser(@NonNull FirebaseUser firebaseUser, @NonNull com.google.firebase.auth.internal.c0 deleteCallbacks) {
        DeleteUserRequest request = new DeleteUserRequest();
        request.setUser(firebaseUser);
        request.setCallbacks(deleteCallbacks);
        DeleteUserRequest request2 = (DeleteUserRequest) request.setErrorHandler(deleteCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Returns nothing, because the task from withFallback is dropped. The PhoneAuthProvider.a
     * callbacks registered through setPhoneCallbacks, with the optional Activity and the Executor,
     * are how the caller learns the outcome.
     */
    public final void verifyPhoneNumber(@NonNull FirebaseApp firebaseApp, @NonNull zzdj zzdj, @NonNull PhoneAuthProvider.a aVar, @Nullable Activity activity, @NonNull Executor executor) {
        VerifyPhoneNumberRequest request = new VerifyPhoneNumberRequest(zzdj);
        request.setFirebaseApp(firebaseApp);
        VerifyPhoneNumberRequest request2 = (VerifyPhoneNumberRequest) request.setPhoneCallbacks(aVar, activity, executor);
        withFallback(executeWrite(request2), request2);
    }

    /**
     * Links a credential of any type through one LinkCredentialRequest, without the provider check
     * or the type dispatch that linkOrReauthenticate does.
     */
    public final Task<AuthResult> linkWithCredential(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull AuthCredential authCredential, @Nullable String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        LinkCredentialRequest request = new LinkCredentialRequest(authCredential, str);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        LinkCredentialRequest request2 = (LinkCredentialRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Email-only variant of linkWithCredential, with no optional string.
     */
    public final Task<AuthResult> linkWithEmailCredential(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull EmailAuthCredential emailAuthCredential, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        LinkEmailCredentialRequest request = new LinkEmailCredentialRequest(emailAuthCredential);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        LinkEmailCredentialRequest request2 = (LinkEmailCredentialRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Phone variant; the optional string is forwarded to LinkPhoneCredentialRequest.
     */
    public final Task<AuthResult> linkWithPhoneCredential(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull PhoneAuthCredential phoneAuthCredential, @Nullable String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        LinkPhoneCredentialRequest request = new LinkPhoneCredentialRequest(phoneAuthCredential, str);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        LinkPhoneCredentialRequest request2 = (LinkPhoneCredentialRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Sends the string to UpdateEmailRequest for the given user; the task yields no value.
     */
    public final Task<Void> updateEmail(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull String str, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        UpdateEmailRequest request = new UpdateEmailRequest(str);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        UpdateEmailRequest request2 = (UpdateEmailRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Unlike reauthenticateWithCredential, this yields an AuthResult, and all three strings are
     * required.
     */
    public final Task<AuthResult> reauthenticateWithEmailPassword(@NonNull FirebaseApp firebaseApp, @NonNull FirebaseUser firebaseUser, @NonNull String str, @NonNull String str2, @NonNull String str3, @NonNull com.google.firebase.auth.internal.k_2 userCallbacks) {
        ReauthenticateEmailPasswordRequest request = new ReauthenticateEmailPasswordRequest(str, str2, str3);
        request.setFirebaseApp(firebaseApp);
        request.setUser(firebaseUser);
        request.setCallbacks(userCallbacks);
        ReauthenticateEmailPasswordRequest request2 = (ReauthenticateEmailPasswordRequest) request.setErrorHandler(userCallbacks);
        return withFallback(executeWrite(request2), request2);
    }

    /**
     * Same as sendPasswordResetEmail, except that I0 receives zzjo.EMAIL_SIGNIN and the operation
     * name is "sendSignInLinkToEmail".
     */
    public final Task<Void> sendSignInLinkToEmail(@NonNull FirebaseApp firebaseApp, @NonNull String str, @NonNull ActionCodeSettings actionCodeSettings, @Nullable String str2) {
        actionCodeSettings.I0(zzjo.EMAIL_SIGNIN);
        SendEmailLinkRequest request = new SendEmailLinkRequest(str, actionCodeSettings, str2, "sendSignInLinkToEmail");
        request.setFirebaseApp(firebaseApp);
        SendEmailLinkRequest request2 = (SendEmailLinkRequest) request;
        return withFallback(executeWrite(request2), request2);
    }
}
