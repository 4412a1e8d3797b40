package com.sybenex.community.view.chat.lime

import com.sybenex.community.DialogHelper
import lime.api.ChatApi

class PassOwnerConfirmCallback(private val channelId: String, private val fragment: LimeVoiceChatFragment, private val groupUserId: String) : DialogHelper.ConfirmCallback {

    /**
     * Runs only after the user confirms. The result goes to PassOwnerResultCallback, which redraws
     * this fragment's panel.
     */
    override fun onConfirm() {
        ChatApi.changeGroupOwner(channelId, groupUserId, PassOwnerResultCallback(fragment))
    }
}
