/*
 * Wraps a Google Play Games API client behind one request entry point and reports each outcome
 * through the abstract onSuccess and onFailure callbacks. A caller sets parameters with the
 * chained setters and then calls request(type). request records the type, checks Play Services,
 * and either runs doRequest at once or connects first, in which case onConnected runs doRequest.
 * doRequest dispatches to the inner RequestProcessor, which checks the connection and calls the
 * Games APIs. Connection failures that have a resolution start a resolution activity; its result
 * must be forwarded to onActivityResult, and a successful result reconnects.
 */
package com.sybenex.android.mop.external;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.utils.LogUtils;

/**
 * Subclasses supply the two callbacks. The request type and its parameters live in fields that are
 * read only when the connection completes, so calling request() again before the first call
 * finishes overwrites what the first call will run.
 */
public abstract class GooglePlayGameManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Result passed to onSuccess. The token constructor leaves loggedIn false, and the boolean
     * constructor leaves token null, so a caller reads only the field that matches the request it
     * made.
     */
    class Response {
        private String token;
        private boolean loggedIn;

        public Response(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public Response(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }
    }

    /**
     * Receives null for requests that carry no data (logout, unlock, increment, submit score,
     * closing a Games screen), a token for login or get token, and a loggedIn flag for check
     * login.
     */
    public abstract void onSuccess(Response response);

    /**
     * The message is either the NcError name or a diagnostic string that holds the request code
     * and result code, the ConnectionResult, or an exception text.
     */
    public abstract void onFailure(int errorCode, String message);

    private static final String TAG = "GooglePlayGameManager";
    /**
     * Delay applied once before a login that follows a sign-in resolution.
     */
    private static final int PLAYER_INFO_UI_ANIMATION_PLAY_TIME = 2000;  // ms
    public static final int REQUEST_TYPE_CHECK_LOGIN = 3;
    public static final int REQUEST_TYPE_GET_TOKEN = 4;

    /**
     * Request code for the resolution activity; it is kept apart from the request type values 1 to
     * 10 so onActivityResult can tell a resolution from a closed Games screen.
     */
    private static final int REQUEST_RESOLVE_ERROR = 3001;
    public static final int REQUEST_TYPE_INCREASE_STEP = 7;
    public static final int REQUEST_TYPE_LOGIN = 1;

    public static final int REQUEST_TYPE_LOGOUT = 2;
    /**
     * The show-achievements and both show-leaderboard types also serve as startActivityForResult
     * request codes, so onActivityResult can recognise those screens closing.
     */
    public static final int REQUEST_TYPE_SHOW_ACHIEVEMENTS = 5;
    public static final int REQUEST_TYPE_SHOW_LEADERBOARD = 8;
    public static final int REQUEST_TYPE_SHOW_LEADERBOARDS = 9;
    public static final int REQUEST_TYPE_SUBMIT_SCORE = 10;

    public static final int REQUEST_TYPE_UNLOCK_ACHIEVEMENT = 6;
    private static final String SCOPE_EMAIL_READ = "https://www.googleapis.com/auth/userinfo.email";
    private Activity mActivity;
    private String mAchievementId;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set when a login request starts a resolution, so the next login waits
     * PLAYER_INFO_UI_ANIMATION_PLAY_TIME once before it runs.
     */
    private boolean mIsFirstTimeSignIn;
    private String mLeaderboardId;
    /**
     * While true, onConnectionFailed and login return at once. It is set when a resolution starts
     * or a failure has no resolution, and it is cleared only by a non-cancel activity result or a
     * failed resolution launch.
     */
    private boolean mResolvingError;
    private long mScore;
    private int mSteps;
    private String mWebClientId;
    private RequestProcessor mRequestProcessor;
    /**
     * Last type passed to request(); doRequest and onConnectionFailed read it after the
     * asynchronous connection completes.
     */
    private int mRequestType;

    /**
     * Unused path; instances come from the Activity constructor, which builds the client.
     */
    private GooglePlayGameManager() {
    }

    /**
     * Runs the pending request against the current client state. It is called directly when
     * already connected, from onConnected, and from onConnectionFailed for non-login types.
     */
    private void doRequest() {
        LogUtils.d(TAG, "doRequest() : mIsFirstTimeSignIn=" + mIsFirstTimeSignIn);

        switch (mRequestType) {
            case REQUEST_TYPE_LOGIN:
                if (mIsFirstTimeSignIn) {
                    // After a resolution, the wait runs on a pool thread; onPostExecute then
                    // clears the flag and logs in on the main thread, so only the first login
                    // after sign-in is delayed.
                    new AsyncTask<Void, Void, Void>() {
                        // Wait for the player info UI animation before logging in
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // An interrupted sleep only shortens the wait; login still
                                // proceeds.
                                Thread.sleep(PLAYER_INFO_UI_ANIMATION_PLAY_TIME);
                            } catch (Exception e) {
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);

                            mIsFirstTimeSignIn = false;
                            mRequestProcessor.login();
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mRequestProcessor.login();
                }
                break;
            case REQUEST_TYPE_LOGOUT:
                // RequestProcessor holds no state of its own and reads only outer fields, so a
                // fresh instance behaves like mRequestProcessor.
                new RequestProcessor().logout();
                break;
            case REQUEST_TYPE_CHECK_LOGIN:
                mRequestProcessor.checkLogin();
                break;
            case REQUEST_TYPE_GET_TOKEN:
                mRequestProcessor.getToken();
                break;
            case REQUEST_TYPE_SHOW_ACHIEVEMENTS:
                mRequestProcessor.showAchievements();
                break;
            case REQUEST_TYPE_UNLOCK_ACHIEVEMENT:
                mRequestProcessor.unlockAchievement();
                break;
            case REQUEST_TYPE_INCREASE_STEP:
                mRequestProcessor.increaseStep();
                break;
            case REQUEST_TYPE_SUBMIT_SCORE:
                mRequestProcessor.submitScore();
                break;
            case REQUEST_TYPE_SHOW_LEADERBOARDS:
                mRequestProcessor.showLeaderboards();
                break;
            case REQUEST_TYPE_SHOW_LEADERBOARD:
                mRequestProcessor.showLeaderboard();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a server auth code for mWebClientId and reports it through onSuccess as the token,
     * or reports GOOGLE_LOGIN_FAIL.
     */
    private void getTokenInternal() {
        LogUtils.d(TAG, "getTokenInternal()");

        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                // Slot 0 holds the success flag; slot 1 holds the auth code on success and the
                // diagnostic message on failure.
                Object[] arrayResult = new Object[2];

                try {
                    // await() blocks until the result arrives, which is why this runs in
                    // doInBackground rather than on the main thread.
                    Games.GetServerAuthCodeResult result = Games.getGamesServerAuthCode(mGoogleApiClient, mWebClientId).await();
                    if (result.getStatus().isSuccess()) {
                        arrayResult[0] = true;
                        arrayResult[1] = result.getCode();
                    } else {
                        arrayResult[0] = false;
                        arrayResult[1] = String.format("GetServerAuthCodeResult=%s", result.getStatus().toString());

                        LogUtils.w(TAG, (String) arrayResult[1]);
                    }
                } catch (Exception e) {
                    arrayResult[0] = false;
                    arrayResult[1] = String.format("GetServerAuthCodeResult=%s", e.toString());

                    LogUtils.e(TAG, (String) arrayResult[1]);
                }

                return arrayResult;
            }

            @Override
            protected void onPostExecute(Object[] arrayResult) {
                super.onPostExecute(arrayResult);

                if ((boolean) arrayResult[0]) {
                    // arrayResult[1] is token
                    String token = (String) arrayResult[1];
                    // A successful status with an empty code is still reported as a login failure.
                    if (!TextUtils.isEmpty(token)) {
                        onSuccess(new Response(token));
                    } else {
                        onFailure(NcError.Error.GOOGLE_LOGIN_FAIL.getErrorCode(), NcError.Error.GOOGLE_LOGIN_FAIL.toString());
                    }
                } else {
                    // arrayResult[1] is an error message
                    String message = (String) arrayResult[1];
                    onFailure(NcError.Error.GOOGLE_LOGIN_FAIL.getErrorCode(), message);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the client with the Games API and games scope and registers this object for both
     * callbacks; no connection is made here.
     */
    private void init() {
        LogUtils.d(TAG, "init()");

        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    /**
     * Any code other than SUCCESS, for example a missing or outdated Play Services, is logged and
     * yields false.
     */
    private boolean isGooglePlayServicesAvailable() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (ConnectionResult.SUCCESS != resultCode) {
            LogUtils.d(TAG, "Google Play Services not available (" + resultCode + ")");
            return false;
        }

        return true;
    }

    /**
     * Asynchronous: the outcome arrives later through onConnected or onConnectionFailed. It relies
     * on the client that the constructor built.
     */
    public void connect() {
        LogUtils.d(TAG, "connect()");
        mGoogleApiClient.connect();
    }

    /**
     * Does nothing when the client is absent or not connected.
     */
    public void disconnect() {
        LogUtils.d(TAG, "disconnect()");
        if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The hosting activity must forward its results here, or resolutions and Games screens never
     * complete.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult() : requestCode=" + requestCode + ", resultCode=" + resultCode);

        switch (requestCode) {
            case REQUEST_RESOLVE_ERROR:
                // A cancel reports USER_CANCELED and leaves mResolvingError set.
                if (Activity.RESULT_CANCELED == resultCode) {
                    onFailure(NcError.Error.USER_CANCELED.getErrorCode(), "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode);
                } else {
                    mResolvingError = false;
                    if (Activity.RESULT_OK == resultCode) {
                        // Skips connect when a connection is already in progress, so the request
                        // runs only once through onConnected.
                        if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                            connect();
                        }
                    } else {
                        onFailure(NcError.Error.GOOGLE_LOGIN_FAIL.getErrorCode(), "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode);
                    }
                }
                break;
            case REQUEST_TYPE_SHOW_ACHIEVEMENTS:
            case REQUEST_TYPE_SHOW_LEADERBOARD:
            case REQUEST_TYPE_SHOW_LEADERBOARDS:
                // Closing any Games screen counts as success, whatever the result code.
                onSuccess(null);
                break;
            default:
                break;
        }
    }

    /**
     * GoogleApiClient.ConnectionCallbacks
     */

    @Override
    public void onConnected(Bundle connectionHint) {
        LogUtils.d(TAG, "onConnected()");

        // Runs whichever request was recorded by request() before it connected.
        doRequest();
    }

    /**
     * GoogleApiClient.OnConnectionFailedListener
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtils.d(TAG, "onConnectionFailed() : mResolvingError=" + mResolvingError
                + ", hasResolution=" + connectionResult.hasResolution()
                + ", connectionResult=" + connectionResult.toString());

        // Failures that arrive while a resolution is open, or after an unresolvable failure, are
        // dropped.
        if (mResolvingError) {
            return;
        }

        if (connectionResult.hasResolution()) {
            try {
                mResolvingError = true;

                // Only login shows the resolution screen. The other types go straight to doRequest
                // with the client disconnected, so most of them report NOT_LOGGED_IN, check login
                // reports Response(false), and logout reports success; mResolvingError stays true
                // afterwards.
                switch (mRequestType) {
                    case REQUEST_TYPE_LOGIN:
                        mIsFirstTimeSignIn = true;
                        connectionResult.startResolutionForResult(mActivity, REQUEST_RESOLVE_ERROR);
                        break;
                    case REQUEST_TYPE_SHOW_ACHIEVEMENTS:
                    case REQUEST_TYPE_SHOW_LEADERBOARD:
                    case REQUEST_TYPE_SHOW_LEADERBOARDS:
                    case REQUEST_TYPE_UNLOCK_ACHIEVEMENT:
                    case REQUEST_TYPE_INCREASE_STEP:
                    case REQUEST_TYPE_SUBMIT_SCORE:
                    case REQUEST_TYPE_LOGOUT:
                    case REQUEST_TYPE_GET_TOKEN:
                    case REQUEST_TYPE_CHECK_LOGIN:
                        doRequest();
                        break;
                    default:
                        break;
                }
            } catch (IntentSender.SendIntentException e) {
                // If the resolution cannot launch, the flag is cleared and the connection is tried
                // again.
                LogUtils.d(TAG, "SendIntentException : ", e);
                mResolvingError = false;

                connect();
            }
        } else {
            // With no resolution available the failure is reported, and the flag stays set, so
            // further connection failures of this request are ignored.
            mResolvingError = true;
            onFailure(NcError.Error.GOOGLE_LOGIN_FAIL.getErrorCode(), "onConnectionFailed : connectionResult=" + connectionResult.toString());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Suspension is only logged; the pending request is not re-run here.
        LogUtils.d(TAG, "onConnectionSuspended()");
    }

    /**
     * Example: request(REQUEST_TYPE_SUBMIT_SCORE) while disconnected records type 10 and calls
     * connect; onConnected then runs doRequest, which reaches submitScore.
     */
    public void request(int requestType) {
        LogUtils.d(TAG, "request() : requestType=" + requestType);

        mRequestType = requestType;

        if (!isGooglePlayServicesAvailable()) {
            onFailure(NcError.Error.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE.getErrorCode(), NcError.Error.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE.toString());
            return;
        }

        // The null check matters only for the private constructor; the public one always builds
        // the client.
        if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
            doRequest();
        } else {
            connect();
        }
    }

    /**
     * Setters return this so they can chain, e.g.
     * setLeaderboardId(id).setScore(1500).request(REQUEST_TYPE_SUBMIT_SCORE). The values stay in
     * place for later requests until they are overwritten.
     */
    public GooglePlayGameManager setAchievementId(String achievementId) {
        mAchievementId = achievementId;
        return this;
    }

    public GooglePlayGameManager setLeaderboardId(String leaderboardId) {
        mLeaderboardId = leaderboardId;
        return this;
    }

    public GooglePlayGameManager setScore(long score) {
        mScore = score;
        return this;
    }

    public GooglePlayGameManager setStep(int step) {
        mSteps = step;
        return this;
    }

    public GooglePlayGameManager setWebClientId(String webClientId) {
        mWebClientId = webClientId;
        return this;
    }

    /**
     * Builds the client without connecting; the first request() connects.
     */
    public GooglePlayGameManager(Activity activity) {
        mActivity = activity;
        mRequestProcessor = new RequestProcessor();

        init();
    }

    /**
     * Each method re-checks the connection, because doRequest can also run after a failed
     * connection.
     */
    class RequestProcessor {
        /**
         * Never fails: a missing or disconnected client yields Response(false).
         */
        private void checkLogin() {
            LogUtils.d(TAG, "checkLogin()");

            if (null == mGoogleApiClient || !mGoogleApiClient.isConnected()) {
                onSuccess(new Response(false));
            } else {
                onSuccess(new Response(true));
            }
        }

        private void getToken() {
            LogUtils.d(TAG, "getToken()");

            // Without a connection there is no auth code to request, so the call fails with
            // NOT_LOGGED_IN.
            if (!mGoogleApiClient.isConnected()) {
                onFailure(NcError.Error.NOT_LOGGED_IN.getErrorCode(), NcError.Error.NOT_LOGGED_IN.toString());
                return;
            }

            getTokenInternal();
        }

        private void increaseStep() {
            LogUtils.d(TAG, "increaseStep()");

            if (!mGoogleApiClient.isConnected()) {
                onFailure(NcError.Error.NOT_LOGGED_IN.getErrorCode(), NcError.Error.NOT_LOGGED_IN.toString());
                return;
            }

            try {
                // Increments mAchievementId by mSteps. onSuccess follows the call directly, with
                // no server result awaited, and exceptions from the call are reported as UNKNOWN.
                Games.Achievements.increment(mGoogleApiClient, mAchievementId, mSteps);
                onSuccess(null);
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception : ", e);
                onFailure(NcError.Error.UNKNOWN.getErrorCode(), NcError.Error.UNKNOWN.toString());
            }
        }

        /**
         * After a successful resolution: connect, then onConnected, then doRequest with
         * mIsFirstTimeSignIn true, then a 2000 ms wait, then this method finds the client
         * connected and fetches the token.
         */
        private void login() {
            LogUtils.d(TAG, "login() : mResolvingError=" + mResolvingError);

            if (mResolvingError) {
                return;
            }

            if (!mGoogleApiClient.isConnected()) {
                // Connecting re-enters doRequest with type LOGIN through onConnected, so login
                // completes only after the connection is made.
                connect();
            } else {
                getTokenInternal();
            }
        }

        /**
         * Signs out only when connected, but reports success in both cases.
         */
        private void logout() {
            LogUtils.d(TAG, "logout()");

            if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
                Games.signOut(mGoogleApiClient);
            }

            onSuccess(null);
        }

        private void showAchievements() {
            LogUtils.d(TAG, "showAchievements()");

            if (!mGoogleApiClient.isConnected()) {
                onFailure(NcError.Error.NOT_LOGGED_IN.getErrorCode(), NcError.Error.NOT_LOGGED_IN.toString());
                return;
            }

            // The request code equals the request type, so onActivityResult reports success when
            // the screen closes.
            mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_TYPE_SHOW_ACHIEVEMENTS);
        }

        private void showLeaderboard() {
            LogUtils.d(TAG, "showLeaderboard()");

            if (!mGoogleApiClient.isConnected()) {
                onFailure(NcError.Error.NOT_LOGGED_IN.getErrorCode(), NcError.Error.NOT_LOGGED_IN.toString());
                return;
            }

            // Shows the single leaderboard named by mLeaderboardId.
            mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, mLeaderboardId), REQUEST_TYPE_SHOW_LEADERBOARD);
        }

        private void showLeaderboards() {
            LogUtils.d(TAG, "showLeaderboards()");

            if (!mGoogleApiClient.isConnected()) {
                onFailure(NcError.Error.NOT_LOGGED_IN.getErrorCode(), NcError.Error.NOT_LOGGED_IN.toString());
                return;
            }

            mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_TYPE_SHOW_LEADERBOARDS);
        }

        private void submitScore() {
            LogUtils.d(TAG, "submitScore()");

            if (!mGoogleApiClient.isConnected()) {
                onFailure(NcError.Error.NOT_LOGGED_IN.getErrorCode(), NcError.Error.NOT_LOGGED_IN.toString());
                return;
            }

            try {
                // Submits mScore to mLeaderboardId; as with increment, success is reported right
                // after the call.
                Games.Leaderboards.submitScore(mGoogleApiClient, mLeaderboardId, mScore);
                onSuccess(null);
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception : ", e);
                onFailure(NcError.Error.UNKNOWN.getErrorCode(), NcError.Error.UNKNOWN.toString());
            }
        }

        private void unlockAchievement() {
            LogUtils.d(TAG, "unlockAchievement()");

            if (!mGoogleApiClient.isConnected()) {
                onFailure(NcError.Error.NOT_LOGGED_IN.getErrorCode(), NcError.Error.NOT_LOGGED_IN.toString());
                return;
            }

            try {
                // Unlocks mAchievementId, reporting success immediately and UNKNOWN on an
                // exception from the call.
                Games.Achievements.unlock(mGoogleApiClient, mAchievementId);
                onSuccess(null);
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception : ", e);
                onFailure(NcError.Error.UNKNOWN.getErrorCode(), NcError.Error.UNKNOWN.toString());
            }
        }
    }
}
