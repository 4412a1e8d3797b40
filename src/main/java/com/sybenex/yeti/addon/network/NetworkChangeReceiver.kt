package com.sybenex.yeti.addon.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sybenex.android.mop.cligate.common.Utils
import com.sybenex.yeti.addon.logging.Logger

/** Registered by YetiAddon.start for CONNECTIVITY_CHANGE: logs when the device goes off line. */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!Utils.isOnline(context)) {
            Logger.error("NetworkChangeReceiver", "NetworkChangeReceiver onReceive. isOnline : Online Conectivity Failure!")
        }
    }
}
