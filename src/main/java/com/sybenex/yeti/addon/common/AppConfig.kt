package com.sybenex.yeti.addon.common

import android.content.Context
import android.content.SharedPreferences
import com.sybenex.yetisdk.PreferenceStore
import org.json.JSONException
import org.json.JSONObject

/**
 * The add-on's stored settings (SharedPreferences "yeti_addon"): the configuration reply, the game
 * order and the controller switch. init() must run before any other call.
 */
object AppConfig {

    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("yeti_addon", Context.MODE_PRIVATE)
    }

    fun putString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    fun getString(key: String, defaultValue: String): String = preferences?.getString(key, null) ?: defaultValue

    fun putBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    /** The stored configuration reply; an empty object before the first one is stored. */
    fun getConfiguration(): JSONObject {
        return try {
            JSONObject(preferences?.getString("CONFIGURATION", null) ?: "{}")
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    /** The key the signaling server gave this device for the user at login. */
    fun getUserKey(userId: String?): String? = PreferenceStore.getDeviceKey(userId)
}
