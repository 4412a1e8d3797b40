/*
 * Wraps a no-argument lambda as a YetiClient logout callback.
 */
package com.sybenex.yeti.addon.ui.activity

import com.sybenex.yetisdk.YetiClient

class CompletionCallback(private val callback: () -> Unit) : YetiClient.LogoutCallback {
    override fun onComplete() {
        // Runs the lambda directly, once per onComplete call.
        callback()
    }
}
