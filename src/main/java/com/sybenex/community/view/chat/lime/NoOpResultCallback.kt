/*
 * Result listener for group user role changes that ignores both the response and any error it
 * receives.
 */
package com.sybenex.community.view.chat.lime

import lime.api.LimeError
import lime.api.PacketListener2
import app.chat.response.ResponseChangeGroupUserRole

object NoOpResultCallback : PacketListener2<ResponseChangeGroupUserRole> {
    override fun onError(res: ResponseChangeGroupUserRole?,
                         error: LimeError?) {
        // do nothing.
    }
}
