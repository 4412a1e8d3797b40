/*
 * Handles the voice chat user list response. An error shows its reason in a toast and reports
 * false. Otherwise the raw data goes to applyVoiceMembers and true is reported.
 */
package com.sybenex.community.view.chat.lime

import android.widget.Toast
import lime.api.LimeError
import lime.api.PacketListener2
import app.chat.response.ResponseVoiceChatUserList

class VoiceMembersResultCallback(private val channelId: String?, private val fragment: LimeVoiceChatFragment, private val callback: ((Boolean) -> Unit)?) : PacketListener2<ResponseVoiceChatUserList> {

    override fun onError(result: ResponseVoiceChatUserList?, error: LimeError?) {
        // With neither an error nor a result, the optional callback is never called.
        if (error != null) {
            Toast.makeText(fragment.mAct, error.reason, Toast.LENGTH_SHORT).show()
            callback?.invoke(false)
        } else if (null != result) {
            val json = result.rawData
            fragment.applyVoiceMembers(channelId!!, json)
            callback?.invoke(true)
        }
    }
}
