package com.sybenex.community.view.chat.lime

import app.chat.response.ResponseChangeGroupOwner
import com.sybenex.android.log.NcLog
import lime.api.LimeError
import lime.api.PacketListener2

/** The answer to passing a group's ownership on; a refusal is logged. */
object PassOwnerResultCallback : PacketListener2<ResponseChangeGroupOwner> {
    override fun onError(response: ResponseChangeGroupOwner?, error: LimeError?) {
        if (error != null) {
            NcLog.logError(LimeVoiceChatFragment.TAG, error.code)
        }
    }
}
