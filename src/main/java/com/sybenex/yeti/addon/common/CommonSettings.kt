package com.sybenex.yeti.addon.common

import com.sybenex.android.mop.NcAuth
import com.sybenex.yeti.addon.YetiAddon
import com.sybenex.yetisdk.YetiClient

/** The ids the add-on's requests carry: the client's app id, the user's session, the app group. */
object CommonSettings {

    fun getAppId(): String? = YetiClient.getAppId()

    fun getAccessToken(): String = NcAuth.getCurrentSession()?.optString("session") ?: ""

    fun getAppGroupCode(): String = YetiAddon.getAppCode().toString()
}
