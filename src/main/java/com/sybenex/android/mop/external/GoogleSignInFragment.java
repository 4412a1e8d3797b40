/*
 * Runs a single Google Sign-In action in a fragment with no layout, configured entirely by its
 * arguments: the action code, an optional web client id and a permission list. onCreate builds a
 * GoogleApiClient for the Sign-In API and connects it, and both the connected and failed callbacks
 * dispatch the action. Login and get-token open the sign-in screen, and its result is turned into
 * a success with the ID token or an error code, then delivered through InternalCallbackHelper.
 * Logout signs out and reports success. If the fragment is destroyed before finishing, onDestroy
 * reports a user cancel for the action's callback id.
 */
package com.sybenex.android.mop.external;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.sybenex.android.mop.BaseNcFragment;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.InternalCallbackHelper.CallbackId;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.List;

public class GoogleSignInFragment extends BaseNcFragment implements ConnectionCallbacks, OnConnectionFailedListener {
	private static final String TAG = GoogleSignInFragment.class.getSimpleName();
	
	private static final int REQUEST_SIGN_IN = 4001;

	public static final int ACTION_LOGIN = 0x0001;
	public static final int ACTION_LOGOUT = 0x0002;
	public static final int ACTION_CHECK_LOGIN = 0x0003;
	public static final int ACTION_GET_ID_TOKEN = 0x0004;
	
	private List<String> mPermissions;
	private String mWebClientId;
	private int mAction;
	private GoogleApiClient mGoogleApiClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		// Arguments must be set before onCreate; action, web client id and permissions are all
		// read from them.
		mAction = bundle.getInt(GoogleBridge.EXTRA_KEY_ACTION);
		mWebClientId = bundle.getString(GoogleBridge.EXTRA_KEY_WEB_CLIENT_ID);
        mPermissions = bundle.getStringArrayList(GoogleBridge.EXTRA_KEY_PERMISSIONS);

        // Set sign in options.
        GoogleSignInOptions.Builder optionBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The email is requested only when the permission list contains exactly "email".
        if(mPermissions != null && mPermissions.contains("email")) {
            optionBuilder.requestEmail();
        }
        // An ID token is requested only when a web client id is given; without one, getIdToken in
        // handleSignInResult returns null.
        if(!TextUtils.isEmpty(mWebClientId)) {
        	optionBuilder.requestIdToken(mWebClientId);
        }
        GoogleSignInOptions gso = optionBuilder.build();
		
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        
		// The action is not run here; it waits for onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}
	
	@Override
	protected int getLayoutResId() {
		// -1 signals to the base class that this fragment has no layout.
		return -1;
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		LogUtils.d(TAG, "onConnected()");
		doRequest();
	}

	@Override
	public void onConnectionSuspended(int i) {
		LogUtils.d(TAG, "onConnectionSuspended()");
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		LogUtils.d(TAG, "onConnectionFailed : " + connectionResult);
		// A connection failure still runs the action, so login opens the sign-in screen anyway and
		// logout takes its not-connected path.
		doRequest();
	}
	
	private void doRequest() {
		// ACTION_CHECK_LOGIN has no branch here, so that action starts nothing when the connection
		// settles.
		switch (mAction) {
		case ACTION_LOGIN:
			login();
			break;
		case ACTION_LOGOUT:
			logout();
			break;
		case ACTION_GET_ID_TOKEN:
			getToken();
			break;
			
		default:
			break;
		}
	}
	
    private void getToken() {
        LogUtils.d(TAG, "getToken()");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, REQUEST_SIGN_IN);
    }
    
	private void login() {
		LogUtils.d(TAG, "login()");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, REQUEST_SIGN_IN);
	}
	
	private void logout() {
		LogUtils.d(TAG, "logout()");
		// Both paths report logout success with true; the sign-out status is not checked.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(@NonNull Status status) {
					InternalCallbackHelper.get().executeCallback(CallbackId.GOOGLE_LOGOUT, true);
					finish();
				}
			});
		} else {
			InternalCallbackHelper.get().executeCallback(CallbackId.GOOGLE_LOGOUT, true);
			finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SIGN_IN) {
	        // The result is parsed from the returned intent whatever the result code, and a cancel
	        // is detected later from the status code.
	        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
	        handleSignInResult(result);
	    }
	}
	
    private void handleSignInResult(GoogleSignInResult result) {
        LogUtils.d(TAG, "handleSignInResult()");
        if (result != null && result.isSuccess()) {
            // Signed in successfully, report the ID token.
            GoogleSignInAccount acct = result.getSignInAccount();
            // The ID token is sent back under the name authCode, as the second value after true.
            String authCode = acct.getIdToken();
            showProgress(false, false);
            response(true, authCode);
        } else if(result != null && result.getStatus() != null) {
        	String errorMessage = "GoogleSignInResult=" + result.getStatus().toString();
        	LogUtils.d(TAG, errorMessage);
        	// A cancel from the user maps to USER_CANCELED; any other failing status maps to
        	// GOOGLE_SIGN_IN_FAIL.
        	if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
        		response(false, NcError.Error.USER_CANCELED.getErrorCode(), errorMessage);
        	} else {
        		response(false, NcError.Error.GOOGLE_SIGN_IN_FAIL.getErrorCode(), errorMessage);
        	}
        } else {
        	// Reached when no result could be parsed, so the message shows the null result.
        	String errorMessage = "GoogleSignInResult=" + result;
        	LogUtils.d(TAG, errorMessage);
        	response(false, NcError.Error.GOOGLE_SIGN_IN_FAIL.getErrorCode(), errorMessage);
        }
    }
    
	/**
	 * 
	 * @param values Boolean success, then the ID token, or an error code and an error message
	 */
	private void response(Object... values) {
		// Any action other than get-token, logout included, falls back to the login callback ids.
		CallbackId resultCallbackId = null;
		CallbackId finishCallbackId = null;
		switch (mAction) {
		case ACTION_LOGIN:
			resultCallbackId = CallbackId.GOOGLE_LOGIN;
			finishCallbackId = CallbackId.GOOGLE_LOGIN_FINISH;
			break;
		case ACTION_GET_ID_TOKEN:
			resultCallbackId = CallbackId.GOOGLE_GET_TOKEN;
			finishCallbackId = CallbackId.GOOGLE_GET_TOKEN_FINISH;
			break;
		default:
			resultCallbackId = CallbackId.GOOGLE_LOGIN;
			finishCallbackId = CallbackId.GOOGLE_LOGIN_FINISH;
			break;
		}
		
		// The finish callback is registered before the result is delivered, so the receiver can
		// call it right away to dismiss the progress and finish this fragment.
		InternalCallbackHelper.get().registerCallback(finishCallbackId, new InternalCallback() {
			@Override
			public Object callback(Object... response) {
				dismissProgress();
				GoogleSignInFragment.this.finish();
				return null;
			}
		});
		// The values are passed through unchanged, for example (true, token) on success or (false,
		// errorCode, message) on failure.
		InternalCallbackHelper.get().executeCallback(resultCallbackId, values);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The client is disconnected on every destroy, whether or not the action finished.
		mGoogleApiClient.disconnect();
		
		// When isFinished is still false, the caller gets a user-canceled result;
		// ACTION_CHECK_LOGIN reports under the login callback id.
		if (!isFinished) {
			switch (mAction) {
			case ACTION_LOGIN:
				InternalCallbackHelper.executeUserCanceled(CallbackId.GOOGLE_LOGIN);
				break;
			case ACTION_LOGOUT:
				InternalCallbackHelper.executeUserCanceled(CallbackId.GOOGLE_LOGOUT);
				break;
			case ACTION_GET_ID_TOKEN:
				InternalCallbackHelper.executeUserCanceled(CallbackId.GOOGLE_GET_TOKEN);
				break;
			case ACTION_CHECK_LOGIN:
				InternalCallbackHelper.executeUserCanceled(CallbackId.GOOGLE_LOGIN);
				break;
			default:
				break;
			}
		}
	}
}
