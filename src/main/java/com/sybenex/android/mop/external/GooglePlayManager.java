/*
 * Wraps a GoogleApiClient built with the Plus API and, when created for Google Play, the Games
 * API, to run one pending request at a time: login, or showing achievements or leaderboards. Each
 * public request method stores its kind in mType and calls connect() if the client is not yet
 * connected, and onConnected later switches on mType to resume it. Login gets the user id, then
 * fetches a token on a background AsyncTask and reports the outcome through the abstract
 * onSuccessLogin/onFailLogin. The host activity must forward onActivityResult here, because
 * resolution, auth recovery and game screens all return through it, and mResolvingError blocks new
 * token or resolution attempts while one of these is open.
 */
package com.sybenex.android.mop.external;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Games.GamesOptions;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.utils.LogUtils;

@Deprecated
public abstract class GooglePlayManager implements ConnectionCallbacks, OnConnectionFailedListener {
	private static final String TAG = GooglePlayManager.class.getSimpleName();
	
	/**
	 * Request codes for the connection-resolution and auth-recovery activities; onActivityResult
	 * tells them apart by these values.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 3001;
	private static final int REQUEST_AUTH_CODE = 3002;

	private static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	private static final String SCOPE_EMAIL_READ = "https://www.googleapis.com/auth/plus.profile.emails.read";
	private static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    /**
     * Each REQUEST_TYPE value is stored in mType and is also the request code used when a game
     * screen is launched with startActivityForResult.
     */
    public static final int REQUEST_TYPE_GOOGLE_PLUS_LOGIN = 2001;
    public static final int REQUEST_TYPE_GOOGLE_PLAY_LOGIN = 2002;
    public static final int REQUEST_TYPE_ACHIEVEMENTS = 2003;
    public static final int REQUEST_TYPE_ALL_LEADERBOARDERS = 2004;
    public static final int REQUEST_TYPE_LEADERBOARDER = 2005;
	
	private Activity mActivity;
	private boolean mIsGooglePlay;
	private String mWebClientId;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution or auth-recovery activity is pending, and also after a failure with
	 * no resolution; onActivityResult is the only place that sets it back to false.
	 */
	private boolean mResolvingError;
	private ConnectionResult mConnectionResult;
	/**
	 * Last requested operation; onConnected and onActivityResult branch on it, so a new request
	 * overwrites whatever was pending.
	 */
	private int mType;
	/**
	 * Holds the token string returned by GoogleAuthUtil.getToken; it is read back in onPostExecute
	 * and passed to onSuccessLogin.
	 */
	private String mAuthorizationCode;
	/**
	 * Cached by getUserId after the first successful lookup.
	 */
	private String mUserId;
	private String mLeaderboardId;

	private GooglePlayManager() {
		
	}
	
	/**
	 * The client is built here but not connected; connection starts only when a request method or
	 * connect() is called.
	 */
	public GooglePlayManager(Activity activity, boolean isGooglePlay, String webClientId) {
		mActivity = activity;
		mIsGooglePlay = isGooglePlay;
		mWebClientId = webClientId;
		
		init();
	}
	
	private void init() {
		LogUtils.d(TAG, "init()");
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity)
		        .addConnectionCallbacks(this)
		        .addOnConnectionFailedListener(this)
		        .addApi(Plus.API)
		        .addScope(Plus.SCOPE_PLUS_LOGIN)
		        .addScope(new Scope(SCOPE_EMAIL_READ));

		// The Games API and its scope are added only for Google Play mode, and the achievement and
		// leaderboard screens depend on them.
		if (mIsGooglePlay) {
			GamesOptions gamesOptions = GamesOptions.builder().build();
			builder.addApi(Games.API, gamesOptions).addScope(Games.SCOPE_GAMES);
		}

		mGoogleApiClient = builder.build();
	}
	
	public void connect() {
		LogUtils.d(TAG, "connect()");
		mGoogleApiClient.connect();
	}
	
	public void disconnect() {
		LogUtils.d(TAG, "disconnect()");
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}
	
	private void clearToken() {
		try {
			if (mGoogleApiClient.isConnected()) {
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {

					@Override
					public void onResult(Status result) {
			            if (!result.getStatus().isSuccess()) {
			                disconnect();
			            }
			            connect();
			            GoogleAuthUtil.invalidateToken(mActivity, mAuthorizationCode);
					}
				});
			}
			GoogleAuthUtil.invalidateToken(mActivity, mAuthorizationCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSignedIn(){
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}
	
	public String getAccountName() {
		if (!isSignedIn()) {
			LogUtils.d(TAG, "getAccountName() / Please sign in.");
			return null;
		}
		return Plus.AccountApi.getAccountName(mGoogleApiClient);
	}
	
	/**
	 * Returns the cached id whenever one exists, even if the client is disconnected; otherwise it
	 * reads the current Person and caches its id, returning null if no Person is available.
	 */
	public String getUserId() {
		if (!TextUtils.isEmpty(mUserId)) {
			return mUserId;
		}
		if (!isSignedIn()) {
			LogUtils.d(TAG, "getUserId() / Please sign in.");
			return null;
		}
		Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		if(currentPerson != null){
			this.mUserId = currentPerson.getId();
		}
		return mUserId;
	}

	/**
	 * Called again after a successful auth recovery; if the client is not connected it only starts
	 * connecting, and onConnected calls back into this method once the connection is up.
	 */
	public void getAuthorizationCode() {
		LogUtils.d(TAG, "getAuthorizationCode() : mResolvingError=" + mResolvingError);
		if (mResolvingError) {
			return;
		}
		if (!mGoogleApiClient.isConnected()) {
			connect();
			return;
		}

		new AsyncTask<Void, Void, Boolean>() {
			String errorMessage = null;
			
			@Override
			protected Boolean doInBackground(Void... params) {
				// Get token
				try {
					// For example, a web client id of abc gives the scope
					// audience:server:client_id:abc, so the token is issued for that server
					// client.
					String scope = "audience:server:client_id:" + mWebClientId;
					String accountName = getAccountName();
					LogUtils.d(TAG, "getToken : scopeInfo=" + scope
							+ ", accountName=" + accountName);
					mAuthorizationCode = GoogleAuthUtil.getToken(
							mActivity, accountName, scope);
					return Boolean.TRUE;
				} catch (UserRecoverableAuthException e) {
	                // The recovery intent is launched from the worker thread, and null is returned
	                // so onPostExecute reports nothing; the flag makes repeated calls return early
	                // until REQUEST_AUTH_CODE comes back.
	                mResolvingError = true;
	                mActivity.startActivityForResult(e.getIntent(), REQUEST_AUTH_CODE);
					LogUtils.e(TAG, "UserRecoverableAuthException : ", e);
					// Recovery is handled in onActivityResult, so no result is reported here
					return null;
				} catch (GoogleAuthException e) {
					errorMessage = e.toString();
					LogUtils.e(TAG, "GoogleAuthException : ", e);
				} catch (Exception e) {
					errorMessage = e.toString();
					LogUtils.e(TAG, "Exception : ", e);
				}
				return Boolean.FALSE;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);
				// AsyncTask runs onPostExecute on the main thread, so the abstract callbacks are
				// also invoked there.
				if (success != null) {
					if (success) {
						onSuccessLogin(mType, mAuthorizationCode, getUserId());
					} else {
						onFailLogin(mType, NcError.Error.GOOGLE_LOGIN_FAIL.getErrorCode(), errorMessage);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		LogUtils.d(TAG, "onConnected()");
		
		// Resumes whichever request triggered the connect() call; for a login, getUserId runs
		// first so that onSuccessLogin can use the cached id.
		switch(mType){
        case REQUEST_TYPE_GOOGLE_PLUS_LOGIN:
        case REQUEST_TYPE_GOOGLE_PLAY_LOGIN:
    		getUserId();
    		getAuthorizationCode();
        	break;
        case REQUEST_TYPE_ACHIEVEMENTS:
        	requestShowAchievements();
        	break;
        case REQUEST_TYPE_ALL_LEADERBOARDERS:
        	requestShowAllLeaderboards();
        	break;
        case REQUEST_TYPE_LEADERBOARDER:
        	requestShowLeaderboard(mLeaderboardId);
        	break;
        default:
        	break;
        }
	}

	@Override
	public void onConnectionSuspended(int cause) {
		LogUtils.d(TAG, "onConnectionSuspended()");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		LogUtils.d(TAG, "onConnectionFailed() : mResolvingError=" + this.mResolvingError + 
				", hasResolution=" + result.hasResolution() +
				", connectionResult=" + result.toString());
		// A resolution is already in progress, so further failure reports are ignored until
		// onActivityResult resets the flag.
		if (mResolvingError) {
			return;
		}
        if (result.hasResolution()) {
            try {
                // Set before the resolution starts so that callbacks arriving meanwhile are
                // ignored.
                mResolvingError = true;
                result.startResolutionForResult(mActivity, REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
				LogUtils.d(TAG, "SendIntentException : ", e);
				// If the resolution intent cannot be sent, the flag is cleared and the connection
				// is retried straight away.
				mResolvingError = false;
                connect();
            }
        } else {
        	// With no resolution, the failure is reported, and the flag stays set, so
        	// getAuthorizationCode returns early until onActivityResult clears it.
        	mResolvingError = true;
        	onFailLogin(mType, NcError.Error.GOOGLE_LOGIN_FAIL.getErrorCode(), "onConnectionFailed : " + result.toString());
        }
		this.mConnectionResult = result;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d(TAG, "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode);
		
		// After a game screen closes, the activity is finished whatever the request or result
		// code.
		switch(mType){
        case REQUEST_TYPE_ACHIEVEMENTS:
        case REQUEST_TYPE_ALL_LEADERBOARDERS:
        case REQUEST_TYPE_LEADERBOARDER:
        	// finish Activity
        	mActivity.finish();
        	return;
        }

        // For a login, a cancel from either the resolution or the recovery activity is reported as
        // USER_CANCELED before the request code is checked.
        if (resultCode == Activity.RESULT_CANCELED) {
        	onFailLogin(mType, NcError.Error.USER_CANCELED.getErrorCode(), "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode);
        	return;
        }

        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
                // The connection is started only when the client is neither connecting nor
                // connected.
                if (!mGoogleApiClient.isConnecting() &&
                        !mGoogleApiClient.isConnected()) {
                	connect();
                }
            } else {
            	onFailLogin(mType, NcError.Error.GOOGLE_LOGIN_FAIL.getErrorCode(), "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode);
            }
        } else if (requestCode == REQUEST_AUTH_CODE) {
            mResolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
            	// After the user grants access, the token request is retried; the flag was cleared
            	// just above so the call is not blocked.
            	getAuthorizationCode();
            } else {
            	// finish Activity
            	mActivity.finish();
            }
        }
	}

	public abstract void onSuccessLogin(int type, String authorizationCode, String playerId);
	public abstract void onFailLogin(int type, int errorCode, String errorMessage);
	
	public void requestLogin() {
		LogUtils.d(TAG, "requestLogin()");
        // The login type follows the mode chosen at construction and is passed back through both
        // result callbacks.
        mType = mIsGooglePlay ? REQUEST_TYPE_GOOGLE_PLAY_LOGIN: REQUEST_TYPE_GOOGLE_PLUS_LOGIN;
		if (!isGooglePlayServicesAvailable()) {
			onFailLogin(mType, NcError.Error.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE.getErrorCode(), NcError.Error.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE.toString());
			return;
		}

		// When the client is already connected, the token is fetched directly; otherwise
		// onConnected continues the login.
		if (mGoogleApiClient.isConnected()) {
			getAuthorizationCode();
		} else {
			connect();
		}
	}
	
	public void requestShowAchievements() {
		LogUtils.d(TAG, "requestShowAchievements()");
		mType = REQUEST_TYPE_ACHIEVEMENTS;
		// With Play Services missing, the game screen requests finish the activity without
		// reporting anything.
		if (!isGooglePlayServicesAvailable()) {
			// finish Activity
        	mActivity.finish();
			return;
		}
		
		// Any exception while building or launching the achievements screen also ends the
		// activity.
		if(mGoogleApiClient.isConnected()) {
			try {
				Intent achievementsIntent = Games.Achievements.getAchievementsIntent(mGoogleApiClient);
				mActivity.startActivityForResult(achievementsIntent, REQUEST_TYPE_ACHIEVEMENTS);
			} catch (Exception e) {
				LogUtils.e(TAG, "Exception : ", e);
				// finish Activity
				mActivity.finish();
			}
		} else {
			connect();
		}
	}
	
	public void requestShowAllLeaderboards() {
		LogUtils.d(TAG, "requestShowAllLeaderboards()");
		mType = REQUEST_TYPE_ALL_LEADERBOARDERS;
		if (!isGooglePlayServicesAvailable()) {
			// finish Activity
        	mActivity.finish();
			return;
		}
		
		if(mGoogleApiClient.isConnected()) {
			mActivity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_TYPE_ALL_LEADERBOARDERS);
		} else {
			connect();
		}
	}
	
	public void requestShowLeaderboard(String leaderboardId) {
		LogUtils.d(TAG, "requestShowLeaderboard() : leaderboardId=" + leaderboardId);
		mType = REQUEST_TYPE_LEADERBOARDER;
		// The id is stored so that onConnected can reopen this leaderboard after a connection is
		// established.
		mLeaderboardId = leaderboardId;
		if (!isGooglePlayServicesAvailable()) {
			// finish Activity
        	mActivity.finish();
			return;
		}
		
		if(mGoogleApiClient.isConnected()) {
			mActivity.startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, mLeaderboardId), REQUEST_TYPE_LEADERBOARDER);
		} else {
			connect();
		}
	}
	
	private boolean isGooglePlayServicesAvailable() {
		// Only ConnectionResult.SUCCESS counts as available; any other status code is logged and
		// leads to false.
		int googlePlayServiceAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		boolean available = (googlePlayServiceAvailable == ConnectionResult.SUCCESS); 
		if (available) {
			return true;
		} else {
			LogUtils.d(TAG, "Google Play Services not available (" + googlePlayServiceAvailable + ")");
			return false;
		}
	}
}
