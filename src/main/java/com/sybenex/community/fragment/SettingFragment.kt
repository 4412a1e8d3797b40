/*
 * Builds the settings screen: it shows the user name with a login-provider icon, restores three
 * on/off switches from stored preferences, and wires each row to an action. onViewCreated runs
 * initViews and then setClickListeners, so both work on a view that has already been inflated.
 * Switch changes are written straight back to the same preference file, and the push and voice
 * switches also log an analytics tag. Both logout paths end in logout(), which releases services,
 * may stop a voice chat first, and then calls performLogout.
 */
package com.sybenex.community.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.sybenex.android.log.NcLog
import com.sybenex.community.CommunityApp
import com.sybenex.community.CommunitySession
import com.sybenex.community.DialogHelper
import com.sybenex.community.R
import com.sybenex.community.activity.CommunityBaseActivity
import com.sybenex.community.analytics.ScreenTrackingTags
import com.sybenex.community.callback.ResponseCallback
import com.sybenex.community.channel.VoiceChatUtils
import com.sybenex.community.data.ErrorData2
import com.sybenex.community.prefs.AppPreferences
import com.sybenex.community.service.VoiceChatService
import com.sybenex.community.utils.logSelectContent
import com.sybenex.community.utils.AppUtils
import com.sybenex.community.utils.IntentLauncher
import com.sybenex.community.utils.PrefsUtils
import lime.api.ChatApi
import lime.api.LimeError
import lime.api.PacketListener2
import app.chat.response.StopVoiceChatResponse
import org.json.JSONObject

class SettingFragment : BaseFragment() {
    private val TAG = "SettingFragment"

    /**
     * Every lookup here uses requireView() and !!, so a layout without one of these ids throws
     * instead of failing quietly. It depends on onViewCreated having run, which is where it is
     * called.
     */
    private fun initViews() {
        val userNameTextView: TextView = requireView().findViewById(R.id.user_id_text)!!
        userNameTextView.text = CommunitySession.getInstance().getUserName(mAct)

        val versionTextView: TextView = requireView().findViewById(R.id.version_text)!!
        val versionText = mAct.getString(R.string.version) + " 4.14.1.1"
        versionTextView.text = versionText

        // The stored login type picks the icon. A missing or unrecognised value falls through to
        // the else branch and gets the default icon.
        val loginType = PrefsUtils.getString(
            mAct,
            "NC Community",
            "login_type"
        )
        val iconDrawable = when (loginType) {
            "facebook" -> ContextCompat.getDrawable(
                mAct,
                R.drawable.ic_login_facebook
            )
            "google" -> ContextCompat.getDrawable(
                mAct,
                R.drawable.ic_login_google
            )
            "np" -> ContextCompat.getDrawable(
                mAct,
                if ("nct" == "ncs") R.drawable.ic_login_np_ncs else R.drawable.ic_login_np
            )
            "twitter" -> ContextCompat.getDrawable(
                mAct,
                R.drawable.ic_login_twitter
            )
            else -> ContextCompat.getDrawable(mAct, R.drawable.ic_login_default)
        }
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set to its intrinsic size first. For example, a 48x48 drawable gets bounds (0, 0, 48,
        // 48).
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight)
            requireView().findViewById<TextView>(R.id.user_id_text)!!.setCompoundDrawables(
                iconDrawable, null, null, null
            )
        }

        // Each switch's checked state is restored before any change listener is attached. This
        // keeps the initial restore from writing preferences or logging analytics events. Push and
        // voice sound default to on, and enter-to-send defaults to off.
        val pushOnOffSwitch: SwitchCompat = requireView().findViewById(R.id.push_on_off)!!
        pushOnOffSwitch.isChecked = PrefsUtils.getBooleanWithDefault(
            mAct,
            "NC Community",
            "push_on_off",
            true
        )

        val voiceSoundOnOffSwitch: SwitchCompat = requireView().findViewById(R.id.voice_sound_on_off)!!
        voiceSoundOnOffSwitch.isChecked = PrefsUtils.getBooleanWithDefault(
            mAct,
            "NC Community",
            "voice_sound_on_off",
            true
        )

        val enterSendMsgSwitch: SwitchCompat = requireView().findViewById(R.id.keyboard_setting_enter_send_on_off)!!
        enterSendMsgSwitch.isChecked = PrefsUtils.getBooleanWithDefault(
            mAct,
            "NC Community",
            "enter_send_msg",
            false
        )

        // Without a network connection the toggle is blocked and the user is notified
        pushOnOffSwitch.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // Returning true consumes the touch, so the switch never toggles and
                // onCheckedChange does not fire. Returning false lets the normal toggle go ahead.
                if (AppUtils.getNetworkType(mAct) == AppUtils.NETWORK_TYPE_NONE) {
                    DialogHelper.showToast(
                        mAct,
                        ""
                    )
                    return true
                }
                return false
            }
        })

        pushOnOffSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                // The new state is saved first and then one of two analytics tags is logged. The
                // tags are arrays, so the spread operator passes them as varargs.
                PrefsUtils.putBoolean(
                    mAct,
                    "NC Community",
                    "push_on_off",
                    isChecked
                )
                logSelectContent(
                    mAct,
                    *if (isChecked) {
                        ScreenTrackingTags.ContentTags.SET_TOTAL_ALARM_ON
                    } else ScreenTrackingTags.ContentTags.SET_TOTAL_ALARM_OFF
                )
            }
        })

        // This is the same offline guard as the push switch, applied to the voice sound switch.
        voiceSoundOnOffSwitch.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (AppUtils.getNetworkType(mAct) == AppUtils.NETWORK_TYPE_NONE) {
                    DialogHelper.showToast(
                        mAct,
                        ""
                    )
                    return true
                }
                return false
            }
        })

        voiceSoundOnOffSwitch.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                PrefsUtils.putBoolean(
                    mAct,
                    "NC Community",
                    "voice_sound_on_off",
                    isChecked
                )
                logSelectContent(
                    mAct,
                    *if (isChecked) {
                        ScreenTrackingTags.ContentTags.SET_VOICE_SOUND_ON
                    } else ScreenTrackingTags.ContentTags.SET_VOICE_SOUND_OFF
                )
            }
        })

        // The enter-to-send switch has no touch guard, so it can be toggled offline. Its change is
        // only stored and is not logged.
        enterSendMsgSwitch.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                PrefsUtils.putBoolean(
                    mAct,
                    "NC Community",
                    "enter_send_msg",
                    isChecked
                )
            }
        })

        // The game order option is only shown for the "ncs" service
        if ("nct" != "ncs") {
            // This hides the game order row. Its click listener is still attached in
            // setClickListeners, but a GONE view cannot be tapped.
            val gameOrderChangeLayout: LinearLayout = requireView().findViewById(R.id.ll_game_order_change_layout)!!
            gameOrderChangeLayout.visibility = View.GONE
        }
    }

    private fun openPermissionNotice() {
        // Opens the text viewer with a localized title and the asset path of the permission
        // notice.
        AppUtils.openTextViewer(mAct, getString(R.string.app_permission_notice), "permission/notice_app_permission")
    }

    /**
     * This is the single-account logout. Nothing is sent when there is no network. Otherwise the
     * device is unregistered, then kickMember runs, and the local logout happens only after
     * kickMember succeeds.
     */
    private fun confirmLogout() {
        val fragmentActivity = mAct
        DialogHelper.showDialog(
            fragmentActivity,
            fragmentActivity.getString(R.string.logout_title),
            mAct.getString(R.string.logout_message),
            object : DialogHelper.ConfirmCallback {
                override fun onConfirm() {
                    if (AppUtils.getNetworkType(mAct) == AppUtils.NETWORK_TYPE_NONE) {
                        DialogHelper.showToast(
                            mAct,
                            ""
                        )
                    } else {
                        CommunitySession.getInstance().unregisterDevice()

                        CommunitySession.getInstance()
                            .kickMember(mAct, object : ResponseCallback {
                                // When kickMember fails, a short toast is shown and the user stays
                                // logged in locally.
                                override fun onFailure(errorData: ErrorData2) {
                                    Toast.makeText(
                                        mAct,
                                        R.string.logout_failed,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }

                                override fun onSuccess(jsonObject: JSONObject) {
                                    // The chat account is logged out with the stored auth token
                                    // before the local logout. Its result is not awaited because
                                    // the listener is null.
                                    ChatApi.logoutAccount(
                                        AppPreferences.getLimeAuthToken(mAct),
                                        null
                                    )
                                    logout()
                                }
                            })
                    }
                }
            })
    }

    /**
     * Despite its name, this opens the game order change screen.
     */
    private fun openSystemSettings() {
        IntentLauncher.startGameOrderChangeActivity(mAct)
    }

    /**
     * Sends the feedback text, a newline, then one device line. For example, the model "Pixel 7"
     * on Android "14" gives "<device_info> : Android / Pixel 7 / 14 / v…".
     */
    private fun sendFeedbackEmail() {
        var deviceName = getString(R.string.device_info)
        deviceName += " : Android / ${Build.MODEL} / ${Build.VERSION.RELEASE} / v4.14.1"

        val deviceInfo = "$deviceName"

        val title: String = getString(R.string.feedback_email_body) + "\n"

        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        intent.putExtra(Intent.EXTRA_TEXT, title + deviceInfo)

        // The "message/rfc822" type limits the chooser mostly to email-capable apps.
        intent.type = "message/rfc822"

        startActivity(Intent.createChooser(intent, "Choose Email Client"))
    }

    /**
     * Unlike confirmLogout, this skips unregisterDevice and kickMember. After the network check it
     * logs the logout-all analytics tag and goes straight to logout().
     */
    private fun confirmLogoutAll() {
        val fragmentActivity = mAct
        DialogHelper.showDialog(
            fragmentActivity,
            fragmentActivity.getString(R.string.logout_all_title),
            mAct.getString(R.string.logout_all_message),
            object : DialogHelper.ConfirmCallback {
                override fun onConfirm() {
                    if (AppUtils.getNetworkType(mAct) == AppUtils.NETWORK_TYPE_NONE) {
                        DialogHelper.showToast(
                            mAct,
                            ""
                        )
                    } else {
                        logSelectContent(
                            mAct,
                            *ScreenTrackingTags.ContentTags.LOGOUT_ALL
                        )
                        logout()
                    }
                }
            })
    }

    /**
     * Opens the open-source license URL stored in preferences, using the same in-app browser
     * helper as openUrl.
     */
    private fun openServicePage() {
        val fragmentActivity = mAct
        IntentLauncher.startInAppBrowserSimple(
            fragmentActivity,
            AppPreferences.getOpenSourceLicenseUrl(fragmentActivity),
            false,
            false
        )
    }

    private fun openUrl(url: String) {
        IntentLauncher.startInAppBrowserSimple(mAct, url, false, false)
    }

    /**
     * Runs the session logout and does the follow-up work only in its success callback. App state
     * is cleared, every activity in the shared activity stack is finished, and the intro screen is
     * opened only if the app is still in the foreground.
     */
    private fun performLogout() {
        CommunitySession.getInstance().logout(
            mAct,
            object : CommunitySession.LogoutCallback {
                override fun onSuccess() {
                    clearAppState()
                    for (baseActivity in CommunityBaseActivity.activityStack) {
                        baseActivity.finish()
                    }
                    val application = mAct.application
                    // The application is cast to CommunityApp, so this depends on the manifest
                    // using that class.
                    if ((application as CommunityApp).isForeground()) {
                        IntentLauncher.startIntroActivityDefault(mAct)
                    }
                }
            }
        )
    }

    /**
     * Attaches one click handler per settings row. Each handler calls a private method of this
     * fragment or opens a URL.
     */
    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.logout_all_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                confirmLogoutAll()
            }
        })

        requireView().findViewById<TextView>(R.id.game_order_change_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openSystemSettings()
            }
        })

        requireView().findViewById<TextView>(R.id.terms_of_use_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A stored terms URL is used when it is non-null and non-empty. Otherwise a
                // built-in default is opened.
                var termsUrl = AppPreferences.getTermsGameUrl(mAct)
                if (termsUrl == null || termsUrl!!.isEmpty()) {
                    termsUrl = "https://service.example/ap/wb/legal/termsOfUse"
                }
                openUrl(termsUrl!!)
            }
        })

        requireView().findViewById<TextView>(R.id.service_contract_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This follows the same rule as the terms row: stored privacy URL first, built-in
                // fallback when it is null or empty.
                var privacyUrl = AppPreferences.getTermsPrivacyUrl(mAct)
                if (privacyUrl == null || privacyUrl!!.isEmpty()) {
                    privacyUrl = "https://service.example/event/promo/servicecontract.aspx"
                }
                openUrl(privacyUrl)
            }
        })

        requireView().findViewById<TextView>(R.id.send_feedback_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                sendFeedbackEmail()
            }
        })

        requireView().findViewById<TextView>(R.id.service_page_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openServicePage()
            }
        })

        requireView().findViewById<TextView>(R.id.app_permission_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openPermissionNotice()
            }
        })

        requireView().findViewById<LinearLayout>(R.id.logout_layout)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                confirmLogout()
            }
        })
    }

    /**
     * Both confirm dialogs end here. mAct must be a CommunityBaseActivity or the cast throws.
     * Services are released before any logout work starts.
     */
    private fun logout() {
        (mAct as CommunityBaseActivity).releaseServices()
        // An active voice chat is stopped and its service disconnected before logging out
        if (VoiceChatUtils.isVoiceChatting()) {
            NcLog.logDebug("VoiceChat", "logout voice")
            // The stop request uses the stored voice group user id and channel id. The logout
            // continues inside the listener's onError callback.
            ChatApi.stopVoiceChat(
                AppPreferences.getVoiceGroupUserId(mAct),
                AppPreferences.getVoiceChannelId(mAct),
                object : PacketListener2<StopVoiceChatResponse?> {
                    override fun onError(response: StopVoiceChatResponse?, error: LimeError?) {
                        VoiceChatUtils.reset()
                        // Tells VoiceChatService to disconnect through an action string plus a
                        // command extra.
                        val intent: Intent = Intent(mAct, VoiceChatService::class.java)
                        intent.setAction("NCT_VOICE_PUSH_ACTION")
                        intent.putExtra(
                            "VOICE_PUSH_ACTION_COMMAND",
                            "VOICE_PUSH_DISCONNECT"
                        )
                        // From Android O, a background app must use startForegroundService, and
                        // the service must then promote itself to the foreground. Older versions
                        // use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mAct.startForegroundService(intent)
                        } else {
                            mAct.startService(intent)
                        }
                        performLogout()
                    }
                }
            )
            // The early return leaves the logout in this branch to the callback, so the direct
            // call below runs only when no voice chat is active.
            return
        }
        performLogout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Views are initialized before click listeners are set. Both steps need the view returned by
     * onCreateView, which exists by this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        setClickListeners()
    }
}
