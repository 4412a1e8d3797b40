/*
 * Keeps the process-wide state of the Lime chat login and runs it one attempt at a time. refresh
 * starts an attempt from a connectivity broadcast or from init. With a stored token it subscribes;
 * without one it fetches an NGP token and logs in with it. The callbacks in LoginCallbacks then
 * record the outcome. Three fields are shared by all of them: loginInProgress blocks a second
 * attempt until a callback clears it 500 ms later on the main thread, while lastLoginTime and
 * retryDelay form a back-off that failures grow and success or a refused token resets.
 */
package com.sybenex.community

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.sybenex.android.log.NcLog
import com.sybenex.community.api.lime.ErrorToastCallback
import com.sybenex.community.api.lime.LimeSocketListener
import com.sybenex.community.callback.ErrorHolder
import com.sybenex.community.callback.LimeServerConnectEvent
import com.sybenex.community.callback.MediaRoomStartEvent
import com.sybenex.community.callback.MediaRoomStopEvent
import com.sybenex.community.prefs.AppPreferences
import com.sybenex.community.utils.LocaleUtilsKt.currentLocaleCode
import com.sybenex.sdk.community.live.CommunityLiveError
import com.sybenex.sdk.community.live.media.room.MediaRoom
import app.chat.response.ResponseLoginNGP
import app.chat.response.SubscriptionInfoResponse
import lime.api.ChatApi
import lime.api.LimeError
import org.greenrobot.eventbus.EventBus

object AppSettings {

    /**
     * Minimum gap in milliseconds after a failed attempt. Each failure doubles it while it is
     * below 64000, so it goes 1000, 2000, 4000 and so on up to 32000, then 64000, and stays there.
     */
    private var retryDelay: Long = 1000L
    /**
     * Time of the last failed attempt; it is 0 after a reset, so the back-off check in refresh
     * passes at once.
     */
    private var lastLoginTime: Long = 0L
    /**
     * Volatile because refresh sets it on whichever thread calls it, while runnables on the main
     * looper clear it.
     */
    @Volatile
    private var loginInProgress = false

    /**
     * Shared instance the nested callbacks use to reset the back-off and clear the session.
     */
    @JvmField
    val loginCallbacks = LoginCallbacks()

    @JvmField
    val featureToggles = FeatureToggles()

    fun getRetryDelay(): Long = retryDelay

    fun setRetryDelay(delay: Long) {
        retryDelay = delay
    }

    fun setLastLoginTime(time: Long) {
        lastLoginTime = time
    }

    /**
     * Called only by the delayed reset runnables in the callbacks.
     */
    fun setLoginInProgress(inProgress: Boolean) {
        loginInProgress = inProgress
    }

    /** Back to the first attempt: no back-off, no login under way (logout). */
    @JvmStatic
    fun reset() {
        loginCallbacks.resetLoginState()
        loginInProgress = false
    }

    /** Drops the Lime socket and the login state. */
    @JvmStatic
    fun resetSettings() {
        ChatApi.disconnect()
        reset()
    }

    @JvmStatic
    fun clearAll() {
        resetSettings()
    }

    /** The Lime chat login, driven by ChannelManager2's connect thread and by connectivity changes. */
    class FeatureToggles {
        companion object {
            /**
             * A single shared receiver, so unregisterSettings must be given the same activity that
             * registered it.
             */
            private val connectivityReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    refresh(context.applicationContext)
                }
            }

            /**
             * Runs one login step right away instead of waiting for a connectivity change.
             */
            @JvmStatic
            fun init(activity: Activity) {
                refresh(activity.applicationContext)
            }

            /**
             * Reflects the live ChatApi login rather than any stored flag or token.
             */
            @JvmStatic
            fun isEnabled(): Boolean = ChatApi.isLoggedIn()

            /**
             * After this, each connectivity broadcast calls refresh, and refresh's guards turn
             * repeated broadcasts into at most one attempt at a time.
             */
            @JvmStatic
            fun registerSettings(activity: Activity) {
                @Suppress("DEPRECATION")
                activity.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }

            /** Throws IllegalArgumentException when the activity has not registered. */
            @JvmStatic
            fun unregisterSettings(activity: Activity) {
                activity.unregisterReceiver(connectivityReceiver)
            }

            /**
             * The voice chat room's callback: its start, stop and errors go to VoiceChatService on
             * the EventBus, an error under the Lime operation of the failed part (peer connection,
             * signal socket, or the room as a whole).
             */
            @JvmStatic
            fun getVoiceRoomSetting(): MediaRoom.Callback = object : MediaRoom.Callback {
                // Start and stop carry no data; listeners react to the event type alone.
                override fun onStarted() {
                    EventBus.getDefault().post(MediaRoomStartEvent())
                }

                override fun onStopped() {
                    EventBus.getDefault().post(MediaRoomStopEvent())
                }

                override fun onError(error: CommunityLiveError) {
                    // The error's uri string is compared with the URI enum names; any other value
                    // falls back to the generic room failure.
                    val operation = when (error.uri) {
                        CommunityLiveError.URI.PEER_CONNECTION.name -> LimeError.Operation.ML_MEDIA_ROOM_FAILED_PEER_CONNECTION
                        CommunityLiveError.URI.SIGNAL_CLIENT_CONNECTION.name -> LimeError.Operation.ML_MEDIA_ROOM_FAILED_SIGNAL_CLIENT_CONNECTION
                        else -> LimeError.Operation.ML_MEDIA_ROOM_FAILED
                    }
                    // The operation's own code becomes the error code, paired with the live
                    // error's message.
                    EventBus.getDefault().post(ErrorHolder(LimeError(operation, operation.code, error.message)))
                }
            }

            /**
             * One step of the Lime login: with a stored token, subscribe (which connects the
             * session); without one, fetch an NGP token and log in. Waits out the back-off.
             */
            @JvmStatic
            fun refresh(context: Context) {
                // Skip if already logged in, or if an earlier attempt has not yet had its flag
                // cleared.
                if (ChatApi.isLoggedIn() || loginInProgress) {
                    return
                }
                // Back-off example: with retryDelay 4000 and a failure 2500 ms ago, 2500 < 4000,
                // so this call does nothing and a later broadcast or init must try again.
                if (System.currentTimeMillis() - lastLoginTime < retryDelay) {
                    return
                }
                // Set before any async call so a concurrent refresh returns above; the callbacks
                // clear it 500 ms after they finish.
                loginInProgress = true
                val token = AppPreferences.getLimeAuthToken(context)
                // An empty string counts as no token, and the error handlers store "" to force
                // this branch next time.
                if (token.isNullOrEmpty()) {
                    CommunitySession.getInstance().requestAuthnToken(context, "YOUR_CHAT_APP_ID",
                        LoginCallbacks.NgpTokenCallback(context))
                } else {
                    // The subscription result goes through ErrorToastCallback to
                    // LoginErrorCallback, which records success or back-off and clears the
                    // in-progress flag.
                    val errorCallback = LoginCallbacks.LoginErrorCallback(context)
                    ChatApi.getSubscriptionInfo(token, ErrorToastCallback<SubscriptionInfoResponse>(context) { t, e ->
                        errorCallback.handleError(t, e)
                    })
                }
            }
        }
    }

    class LoginCallbacks {

        /**
         * Makes the next refresh run immediately with the smallest back-off.
         */
        fun resetLoginState() {
            retryDelay = 1000L
            lastLoginTime = 0L
        }

        /** The stored Lime token was refused: the Lime session goes with it. */
        fun clearSession(context: Context) {
            // The callers empty the stored token just before this; here the ChatApi session and
            // the back-off are cleared.
            ChatApi.resetSession()
            resetLoginState()
        }

        /**
         * Falls back to an empty key when no device UUID is stored.
         */
        fun getDeviceKey(context: Context): String = AppPreferences.getDeviceUuid(context) ?: ""

        class LoginErrorCallback(val context: Context) {
            fun handleError(response : SubscriptionInfoResponse?, error : LimeError?) {
                if(error != null) {
                    NcLog.logError("connectThread error: ", error.code)
                    EventBus.getDefault().post(LimeServerConnectEvent(false))
                    // A missing error code is handled like any other retryable failure
                    if (error.code != 50) {
                        if (error.code == 2010030) {
                            AppPreferences.setLimeAuthToken(context, "")
                            loginCallbacks.clearSession(context)
                        }
                        else {
                            // Any other error stamps the failure time and doubles the delay, for
                            // example 8000 becomes 16000, until it reaches 64000.
                            AppSettings.setLastLoginTime(System.currentTimeMillis())
                            if (AppSettings.getRetryDelay() < (1000 * 64)) {
                                AppSettings.setRetryDelay(AppSettings.getRetryDelay() * 2)
                            }
                        }
                    } else {
                        AppPreferences.setLimeAuthToken(context, "")
                        loginCallbacks.clearSession(context)
                    }
                } else {
                    // On success the back-off is cleared and listening on the Lime socket starts.
                    loginCallbacks.resetLoginState()
                    LimeSocketListener.register()
                }
                // Every outcome reaches this line, so the in-progress flag is cleared 500 ms later
                // on the main thread, after the work above.
                Handler(Looper.getMainLooper()).postDelayed(ResetFlagTaskC, 500L)
            }

            /**
             * Each callback has its own singleton runnable; each one only clears the in-progress
             * flag.
             */
            object ResetFlagTaskC: Runnable {
                override fun run() {
                    setLoginInProgress(false)
                }
            }
        }

        /**
         * Receives the NGP token that refresh requests when no Lime token is stored.
         */
        class NgpTokenCallback(val context: Context) : CommunitySession.AuthTokenCallback {
            override fun onToken(token: String?) {
                if (!token.isNullOrEmpty()) {
                    // The back-off is reset as soon as a token arrives, before the login result is
                    // known, so a failed login below doubles it again starting from 1000.
                    loginCallbacks.resetLoginState()
                    NcLog.logDebug("connectThread", "limeChatServerConnect loginNGP")

                    ChatApi.loginNgp(
                        token!!, "MOBILE", loginCallbacks.getDeviceKey(context), "ngp",
                        currentLocaleCode(),
                        ErrorToastCallback<ResponseLoginNGP>(
                            context
                        ) { t, e ->
                            if (e == null) {
                                // The loginId becomes the stored Lime token, so later refreshes
                                // take the subscribe branch.
                                AppPreferences.setLimeAuthToken(context, t?.loginId)
                                LimeSocketListener.register()
                            }
                            else {
                                // A login failure notifies listeners and backs off the same way as
                                // a failed subscription.
                                EventBus.getDefault().post(LimeServerConnectEvent(false))
                                AppSettings.setLastLoginTime(System.currentTimeMillis())
                                if (AppSettings.getRetryDelay() < (1000 * 64)) {
                                    AppSettings.setRetryDelay(AppSettings.getRetryDelay() * 2)
                                }
                            }
                            // Cleared after both outcomes of the login.
                            Handler(Looper.getMainLooper()).postDelayed(ResetFlagTaskA, 500L)
                        }
                    )
                } else {
                    // Without a token, lastLoginTime and retryDelay stay as they were, so only an
                    // earlier failure's back-off can delay the next request.
                    Handler(Looper.getMainLooper()).postDelayed(ResetFlagTaskB, 500L)
                    EventBus.getDefault().post(LimeServerConnectEvent(false))
                }
            }

            object ResetFlagTaskA: Runnable {
                override fun run() {
                    setLoginInProgress(false)
                }
            }

            object ResetFlagTaskB: Runnable {
                override fun run() {
                    setLoginInProgress(false)
                }
            }
        }

    }
}
