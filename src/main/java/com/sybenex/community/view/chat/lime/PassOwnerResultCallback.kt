package com.sybenex.community.view.chat.lime

import app.chat.response.ResponseChangeGroupOwner
import com.sybenex.android.log.NcLog
import com.sybenex.community.api.lime.GroupInfoCallback
import lime.api.LimeError
import lime.api.PacketListener2

/**
 * The answer to passing a group's ownership on: the group as it now stands is kept as
 * GroupInfoCallback keeps a fetched one, and the panel is drawn again with the caller's new role;
 * a refusal is logged.
 */
class PassOwnerResultCallback(private val fragment: LimeVoiceChatFragment) : PacketListener2<ResponseChangeGroupOwner> {
    override fun onError(response: ResponseChangeGroupOwner?, error: LimeError?) {
        if (error != null) {
            NcLog.logError(LimeVoiceChatFragment.TAG, error.code)
        } else {
            GroupInfoCallback<ResponseChangeGroupOwner>(fragment.mAct) { group ->
                fragment.selectedGroup = group
                fragment.membersAdapter.notifyDataSetChanged()
            }.onError(response, null)
        }
    }
}
