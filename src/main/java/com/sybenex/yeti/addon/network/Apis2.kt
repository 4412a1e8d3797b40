/*
 * Wraps the platform's auth SDK calls and the HTTP request builder behind callback-based functions
 * for login tokens, device lists, secondary auth, SMS backup auth, user profile, geolocation and
 * device removal. Each public function builds one request and hands it a private listener class,
 * which turns the SDK or HTTP result into a call on ResultCallback2 or on a purpose-specific
 * interface. Secondary auth is a chain: start, then authenticateDevice with the returned
 * session_id, then finishSecondaryAuth, which delivers the token. Backup auth keeps shared state:
 * StartBackupAuthCallback stores backupAuthSession, which verifyBackupAuthCode later sends with
 * the code the user typed in the dialog.
 */
package com.sybenex.yeti.addon.network

import android.content.Context
import android.content.DialogInterface
import com.google.gson.Gson
import com.sybenex.android.mop.NcAuth
import com.sybenex.android.mop.NcBackupAuth
import com.sybenex.android.mop.NcCallback
import com.sybenex.android.mop.NcEnvironment
import com.sybenex.android.mop.NcResult
import com.sybenex.android.mop.NcSecondaryAuth
import com.sybenex.android.mop.apigate.BaseHttpRequest
import com.sybenex.android.mop.apigate.HttpResponse
import com.sybenex.yeti.addon.YetiAddon
import com.sybenex.yeti.addon.account.SecondaryAuthDevicesData
import com.sybenex.yeti.addon.common.CommonSettings
import com.sybenex.yeti.addon.common.ErrorData2
import com.sybenex.yeti.addon.devicemanage.PhoneAuthCodeConfirmDialog
import com.sybenex.yeti.addon.logging.Logger
import com.sybenex.yetisdk.YetiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Apis2 {

    private val TAG = Apis2::class.java.simpleName

    /**
     * Written by StartBackupAuthCallback when an SMS backup auth starts successfully and read by
     * verifyBackupAuthCode. It stays null until a start succeeds, and each later start overwrites
     * it.
     */
    private var backupAuthSession: String? = null

    /**
     * Start of the current re-login window in epoch millis, where zero means no window is open.
     * getAuthToken opens it and clears it only when a call falls outside the window.
     */
    private var loginAgainStartTimeMillis = 0L

    private const val DEVICE_AUTH_TYPE = "9"

    /**
     * Logs out first. RequestAuthCodeCallback then calls getAuthToken, so the token request only
     * follows a completed logout.
     */
    fun requestAuthCode(callback: ResultCallback2) {
        YetiClient.logout(RequestAuthCodeCallback(callback))
    }

    /**
     * Example: the first call at t=0 opens the window and requests a token. A call at t=4000 has
     * elapsed 4000 and requests again. A call at t=12000 gets onError(null) and resets the start
     * to 0, so the call after that opens a new window.
     */
    fun getAuthToken(callback: ResultCallback2) {
        if (loginAgainStartTimeMillis <= 0) {
            loginAgainStartTimeMillis = System.currentTimeMillis()
        }
        val elapsedTime = System.currentTimeMillis() - loginAgainStartTimeMillis
        // 지정시간(10초) 이내만 재로그인 요청
        if (elapsedTime < 10000) {
            NcAuth.getAuthnToken(YetiClient.getAppId(), AuthTokenCallback(callback))
        } else {
            // Only this path passes a null error, because AuthTokenCallback always builds an
            // ErrorData2 through toError.
            callback.onError(null)
            loginAgainStartTimeMillis = 0L
        }
    }

    /**
     * PUTs the platform app id to the authn_token path under the current session.
     * AuthnTokenCallback adds returnUrl to the reply before passing it on.
     */
    fun requestAuthnToken(
        context: Context,
        returnUrl: String,
        callback: ResultCallback2
    ) {
        val params = JSONObject()
        try {
            val environment = NcEnvironment.get()
            params.put("app_id", environment.getPlayncAppId())
        } catch (e: JSONException) {
            callback.onError(ErrorData2.fromJsonException(e))
        }
        HttpRequestBuilder(session)
            .setPath("/sessions/v1.0/authn_token")
            .setParams(params)
            .setListener(AuthnTokenCallback(callback, returnUrl, context))
            .put()
    }

    /**
     * GETs the devices of the given app group. The callback gets the parsed
     * SecondaryAuthDevicesData, or null on an HTTP error or on a reply without data.
     */
    fun getAppGroupDevices(
            targetAppGroupCode: String,
            callback: (SecondaryAuthDevicesData?) -> Unit
    ) {
        HttpRequestBuilder(session)
            .setPath("/device_auth/v1.0/my/app_groups/$targetAppGroupCode/devices")
            .setParams(JSONObject())
            .setListener(AppGroupDevicesCallback(callback))
            .get()
    }

    /**
     * Second step of secondary auth. On success it moves on to finishSecondaryAuth with the same
     * sessionId; on failure it ends the chain with an error callback.
     */
    private fun authenticateDevice(
        callback: SecondaryAuthCallback,
        sessionId: String
    ) {
        NcSecondaryAuth.authenticateDevice(sessionId, object : NcCallback{
            override fun onCompleted(result: NcResult) {
                val tag = TAG
                Logger.error(tag, "NcSecondaryAuth.authenticateDevice result : " + result.toJsonString())
                if (result.isSucceed) {
                    finishSecondaryAuth(callback, sessionId)
                } else {
                    // org.json's optInt yields 0 when the error has no integer "error" field, and
                    // that case falls to the non-retryable branch.
                    val code = result.error.optInt("error")
                    if (code == 9002 || code == 9004) {
                        val errorData = ErrorData2.fromJson(result.error)
                        // Only error codes 9002 and 9004 are reported as retryable. Every other
                        // code ends the chain through onError.
                        callback.onRetryableError(errorData)
                    } else {
                        // Non-retryable errors are mapped by Gson field names, while the retryable
                        // branch uses ErrorData2.fromJson.
                        val errorEntity =
                            Gson().fromJson(result.error.toString(), ErrorData2::class.java)
                        callback.onError(errorEntity)
                    }
                }
            }
        })
    }

    /**
     * Last step of secondary auth. FinishSecondaryAuthCallback turns the result into
     * onTokenReceived or onError.
     */
    private fun finishSecondaryAuth(
        callback: SecondaryAuthCallback,
        sessionId: String
    ) {
        NcSecondaryAuth.finishSecondaryAuthAuthentication(
                sessionId, FinishSecondaryAuthCallback(callback, sessionId))
    }

    /**
     * Read from NcAuth again on every access, so each request takes whatever session is current
     * when its builder is created.
     */
    private val session: String
        get() {
            val sessionJson = NcAuth.getCurrentSession()
            return sessionJson.optString("session")
        }

    /**
     * Entry point of the secondary auth chain. A failure at any step reaches the caller as
     * onError, except the two device-auth codes that give onRetryableError.
     */
    fun startSecondaryAuth(
        appId: String,
        callback: SecondaryAuthCallback
    ) {
        NcSecondaryAuth
            .startSecondaryAuthAuthentication(appId, StartSecondaryAuthCallback(callback))
    }

    /**
     * 전화번호 등록 여부 체크
     */
    fun checkPhoneRegistered(
            context: Context,
            phoneRegisteredCallback: PhoneRegisteredCallback
    ) {
        val ncsCallback = NcsPhoneCheckCallback(context, phoneRegisteredCallback)
        val otherCallback = OtherPhoneCheckCallback(context, phoneRegisteredCallback)
        // Both callbacks are built, but only one runs, chosen by an identity check against the NCS
        // region constant.
        if (YetiAddon.region === YetiAddon.Region.NCS) {
            ncsCallback.invoke()
        } else {
            otherCallback.invoke()
        }
    }

    /**
     * Starts the SMS backup auth with no extra parameters. StartBackupAuthCallback stores the
     * returned session for the later code check.
     */
    private fun startBackupAuth(
        context: Context,
        dialog: PhoneAuthCodeConfirmDialog,
        listener: BackupAuthListener
    ) {
        val params: MutableMap<String, Any> = HashMap()
        NcBackupAuth.startBackupAuthAuthentication(
            "sms", params, StartBackupAuthCallback(context, listener, dialog))
    }

    /**
     * The dialog is shown and wired before the SMS start request is sent. A failed start dismisses
     * the dialog through StartBackupAuthCallback.
     */
    fun showPhoneAuthDialog(
        context: Context,
        phoneNumber: String,
        listener: BackupAuthListener
    ) {

        val dialog = PhoneAuthCodeConfirmDialog(context, phoneNumber)
        dialog.setOnConfirmListener(PhoneAuthConfirmCallback(context, dialog, listener))
        dialog.setOnDismissListener(DialogDismissCallback(listener))
        dialog.show()

        startBackupAuth(context, dialog, listener)
    }

    /**
     * Sends the typed code as verification_code, together with the session that
     * StartBackupAuthCallback kept.
     */
    private fun verifyBackupAuthCode(
        context: Context,
        dialog: PhoneAuthCodeConfirmDialog,
        authCode: String,
        listener: BackupAuthListener
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["verification_code"] = authCode
        NcBackupAuth.finishBackupAuthAuthentication(
            "sms", params, backupAuthSession, BackupAuthFinishCallback(context, listener, dialog)
        )
    }

    fun requestUserProfile(callback: ResultCallback2) {
        HttpRequestBuilder(session)
            .setPath("/users/v1.0/me/user_profile")
            .setListener(UserProfileFetchCallback(callback))
            .get()
    }

    /**
     * Same request as requestUserProfile, but UserProfileAdapter unwraps a nested user_profile
     * object before the caller sees it.
     */
    fun loadUserProfile(callback: ResultCallback2) {
        requestUserProfile(UserProfileAdapter(callback))
    }

    /**
     * 지역 코드 가져오기
     */
    fun fetchGeolocation(callback: (String) -> Unit) {
        // Built without a session and with its own host. The callback always receives a string:
        // the country, or an empty string on an error or a reply without data.
        HttpRequestBuilder(null)
                .setHost("https://asia-api.example")
                .setPath("/geolocations/v1.0/me?country=&city=")
                .setListener(GeolocationCallback(callback))
                .get()
    }

    /**
     * Sends one device id as a single-element array with the backup auth token and the configured
     * app group code.
     */
    fun removeDevices(backupAuthToken: String, deviceId: String, callback: ResultCallback2) {
        val deviceIds = JSONArray()
        val params = JSONObject()
        try {
            deviceIds.put(deviceId)
            params.put("token", backupAuthToken)
            params.put("target_app_group_code", CommonSettings.getAppGroupCode())
            params.put("device_ids", deviceIds)
        } catch (e: JSONException) {
            callback.onError(ErrorData2.fromJsonException(e))
            // Returning here means a JSON failure reports the error without sending any request.
            return
        }
        HttpRequestBuilder(session)
                .setPath("/secondary_auth/v1.0/my/devices")
                .setParams(params)
                .setMethod(3)
                .setListener(RemoveDevicesCallback(callback))
                .post()
    }

    /**
     * Shared result interface. onSuccess may receive null data, and onError receives null only
     * from getAuthToken's expired window.
     */
    interface ResultCallback2 {
        fun onSuccess(jsonObject: JSONObject?)
        fun onError(errorData: ErrorData2?)
    }

    /**
     * Events of the SMS backup auth dialog flow. onCancel fires only when the dialog closes
     * without a confirmed code.
     */
    abstract interface BackupAuthListener {
        fun onCodeSent()
        fun onAuthenticated(backupAuthToken: String)
        fun onFailed()
        fun onCancel()
    }

    abstract interface PhoneRegisteredCallback {
        fun onPhoneRegistered(phoneNumber: String)
        fun onPhoneNotRegistered()
    }

    /**
     * Outcome of the secondary auth chain. onRetryableError is used only for the two device-auth
     * error codes.
     */
    abstract interface SecondaryAuthCallback {
        fun onTokenReceived(secondaryAuthToken: String)
        fun onRetryableError(errorData: ErrorData2)
        fun onError(errorData: ErrorData2)
    }

    /**
     * Falls back to a code-0 error when the response carries no error object, so the callbacks
     * always get a non-null ErrorData2.
     */
    private fun toError(response: HttpResponse): ErrorData2 =
        response.error?.let { ErrorData2.fromJson(it) } ?: ErrorData2(0, "no response")

    private fun toError(result: NcResult): ErrorData2 =
        result.error?.let { ErrorData2.fromJson(it) } ?: ErrorData2(0, "no result")

    /** After the SDK's logout, asks for a fresh authn token. */
    private class RequestAuthCodeCallback(private val callback: ResultCallback2) : YetiClient.LogoutCallback {
        override fun onComplete() {
            getAuthToken(callback)
        }
    }

    /**
     * Passes the SDK's data through as is on success.
     */
    private class AuthTokenCallback(private val callback: ResultCallback2) : NcCallback {
        override fun onCompleted(result: NcResult) {
            if (result.isSucceed) callback.onSuccess(result.data) else callback.onError(toError(result))
        }
    }

    /** The reply holds the sso_url; the return url is kept with it for the web page. */
    private class AuthnTokenCallback(
        private val callback: ResultCallback2,
        private val returnUrl: String,
        private val context: Context
    ) : BaseHttpRequest.Listener {
        override fun onResponse(result: HttpResponse) {
            // A reply without data still succeeds, with an object that holds only return_url.
            val data = result.data ?: JSONObject()
            data.put("return_url", returnUrl)
            callback.onSuccess(data)
        }

        override fun onError(result: HttpResponse) {
            callback.onError(toError(result))
        }
    }

    private class AppGroupDevicesCallback(
        private val callback: (SecondaryAuthDevicesData?) -> Unit
    ) : BaseHttpRequest.Listener {
        override fun onResponse(result: HttpResponse) {
            callback(result.data?.let { Gson().fromJson(it.toString(), SecondaryAuthDevicesData::class.java) })
        }

        override fun onError(result: HttpResponse) {
            callback(null)
        }
    }

    /** The started secondary auth's session goes on to the device authentication. */
    private class StartSecondaryAuthCallback(private val callback: SecondaryAuthCallback) : NcCallback {
        override fun onCompleted(result: NcResult) {
            if (result.isSucceed) {
                // Passes session_id as the session to authenticate.
                authenticateDevice(callback, result.data.optString("session_id"))
            } else {
                callback.onError(toError(result))
            }
        }
    }

    private class FinishSecondaryAuthCallback(
        private val callback: SecondaryAuthCallback,
        private val sessionId: String
    ) : NcCallback {
        override fun onCompleted(result: NcResult) {
            if (result.isSucceed) {
                callback.onTokenReceived(result.data.optString("token"))
            } else {
                // The session id is logged with the failure so the log can be matched to the start
                // and device-auth steps.
                Logger.error(TAG, "finishSecondaryAuth $sessionId : " + result.toJsonString())
                callback.onError(toError(result))
            }
        }
    }

    /** Asks the platform whether an sms backup auth (a phone number) is registered. */
    private open class NcsPhoneCheckCallback(
        private val context: Context,
        private val callback: PhoneRegisteredCallback
    ) : () -> Unit {
        override fun invoke() {
            NcBackupAuth.getAuthTypeInfo("sms") { result ->
                val phoneNumber = if (result.isSucceed) result.data.optString("phone_number") else ""
                // A failed lookup and a missing number both end in onPhoneNotRegistered.
                if (phoneNumber.isNotEmpty()) {
                    callback.onPhoneRegistered(phoneNumber)
                } else {
                    callback.onPhoneNotRegistered()
                }
            }
        }
    }

    /**
     * Overrides nothing, so non-NCS regions run the same SMS lookup as NCS.
     */
    private class OtherPhoneCheckCallback(context: Context, callback: PhoneRegisteredCallback) :
        NcsPhoneCheckCallback(context, callback)

    /** Keeps the backup auth session for the code check; a failure closes the dialog. */
    private class StartBackupAuthCallback(
        private val context: Context,
        private val listener: BackupAuthListener,
        private val dialog: PhoneAuthCodeConfirmDialog
    ) : NcCallback {
        override fun onCompleted(result: NcResult) {
            if (result.isSucceed) {
                // Must be stored before the user confirms, because verifyBackupAuthCode reads it
                // from here.
                backupAuthSession = result.data.optString("session")
                listener.onCodeSent()
            } else {
                dialog.dismiss()
                listener.onFailed()
            }
        }
    }

    private class PhoneAuthConfirmCallback(
        private val context: Context,
        private val dialog: PhoneAuthCodeConfirmDialog,
        private val listener: BackupAuthListener
    ) : PhoneAuthCodeConfirmDialog.OnConfirmListener {
        /**
         * Every confirm sends a new verification request with the code as typed.
         */
        override fun onConfirm(authCode: String) {
            verifyBackupAuthCode(context, dialog, authCode, listener)
        }
    }

    private class DialogDismissCallback(private val listener: BackupAuthListener) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            // The cast assumes this listener is only attached to PhoneAuthCodeConfirmDialog.
            // BackupAuthFinishCallback sets confirmed before dismissing, so a successful
            // verification does not report a cancel.
            if (!(dialog as PhoneAuthCodeConfirmDialog).confirmed) {
                listener.onCancel()
            }
        }
    }

    private class BackupAuthFinishCallback(
        private val context: Context,
        private val listener: BackupAuthListener,
        private val dialog: PhoneAuthCodeConfirmDialog
    ) : NcCallback {
        override fun onCompleted(result: NcResult) {
            if (result.isSucceed) {
                // Set before dismiss so the dismiss listener sees the dialog as confirmed.
                dialog.confirmed = true
                dialog.dismiss()
                listener.onAuthenticated(result.data.optString("token"))
            } else {
                // The dialog is not dismissed here, so it stays open after a failed verification.
                listener.onFailed()
            }
        }
    }

    /** Hands on the reply's data, or its error. */
    private open class UserProfileFetchCallback(private val callback: ResultCallback2) : BaseHttpRequest.Listener {
        override fun onResponse(result: HttpResponse) {
            callback.onSuccess(result.data)
        }

        override fun onError(result: HttpResponse) {
            callback.onError(toError(result))
        }
    }

    /** Hands on the profile object, whether the reply holds it at its top or under user_profile. */
    private class UserProfileAdapter(private val callback: ResultCallback2) : ResultCallback2 {
        override fun onSuccess(jsonObject: JSONObject?) {
            // Example: {"user_profile":{"name":"a"}} passes on {"name":"a"}, while {"name":"a"}
            // has no user_profile key and is passed on unchanged.
            callback.onSuccess(jsonObject?.optJSONObject("user_profile") ?: jsonObject)
        }

        override fun onError(errorData: ErrorData2?) {
            callback.onError(errorData)
        }
    }

    private class GeolocationCallback(private val callback: (String) -> Unit) : BaseHttpRequest.Listener {
        override fun onResponse(result: HttpResponse) {
            callback(result.data?.optString("country") ?: "")
        }

        override fun onError(result: HttpResponse) {
            callback("")
        }
    }

    /**
     * Reuses the plain data-or-error forwarding of UserProfileFetchCallback for the device removal
     * reply.
     */
    private class RemoveDevicesCallback(callback: ResultCallback2) : UserProfileFetchCallback(callback)
}
