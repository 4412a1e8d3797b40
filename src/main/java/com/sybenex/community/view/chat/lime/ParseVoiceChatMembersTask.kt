/*
 * Parses a voice chat user list response and applies it to a LimeVoiceChatFragment when run. The
 * JSON is walked down to the entry for channelKey. That entry is turned into a LimeVoiceChatInfo
 * with Gson. The task then picks a title resource, may update the selected group user's role,
 * refills the member list and may show the voice push panel. View changes are posted to the
 * fragment's views, while the shared membersAdapter items are replaced directly.
 */
package com.sybenex.community.view.chat.lime

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.sybenex.android.log.NcLog
import com.sybenex.community.R
import com.sybenex.community.channel.VoiceChatUtils
import com.sybenex.community.data.lime.LimeVoiceChatInfo

class ParseVoiceChatMembersTask(private val fragment: LimeVoiceChatFragment, private val json: String, private val channelKey: String) : Runnable {
    override fun run() {

        try {

            // Expected shape: { "jsonData": { "channelInfoList": { <channelKey>: { ... } } } }
            val jsonElement = JsonParser().parse(json)

            // A missing level in the path ends the task quietly with no title update. A level that
            // is present but not an object makes asJsonObject or getAsJsonObject throw, which the
            // catch below logs.
            if (jsonElement != null) {
                val jsonObject = jsonElement.asJsonObject
                if (jsonObject != null) {
                    val jsonData = jsonObject.getAsJsonObject("jsonData")
                    if (jsonData != null) {
                        val channelInfoList = jsonData.getAsJsonObject("channelInfoList")
                        if (channelInfoList != null) {
                            val channelInfo = channelInfoList.getAsJsonObject(channelKey)
                            if (channelInfo != null) {
                                // The as? cast leaves voiceChatInfo null when the result is not a
                                // LimeVoiceChatInfo, which ends the task without changes.
                                val voiceChatInfo = Gson().fromJson<Any?>(channelInfo, object : TypeToken<LimeVoiceChatInfo>() {}.type) as? LimeVoiceChatInfo
                                if (voiceChatInfo != null) {
                                    // The default title is m1 when currentCount is at or above
                                    // maxCount, otherwise x1. For example, 8 of 8 gives m1 and 7
                                    // of 8 gives x1.
                                    var titleVal = if (voiceChatInfo.currentCount >= voiceChatInfo.maxCount) R.string.m1 else R.string.x1
                                    if (voiceChatInfo.members != null) {
                                        for (groupUser in voiceChatInfo.members!!) {
                                            // A member matches when its gameUserId equals the
                                            // selected group's and push is enabled for the
                                            // selected channel. Its role is then copied into the
                                            // selected group's user info and the title becomes n1.
                                            // The loop does not stop at a match, so a later match
                                            // overwrites an earlier role.
                                            if (groupUser.gameUserId == fragment.selectedGroup!!.gameUserId &&
                                                VoiceChatUtils.isChannelPushEnabled(fragment.mAct, fragment.selectedChannel!!)) {
                                                fragment.selectedGroup!!.groupUserInfo!!.groupUserRole = groupUser.role
                                                titleVal = R.string.n1
                                            }
                                        }
                                    }


                                    // Null and empty member lists are handled alike: the loading
                                    // state is set to true and neither adapter is touched.
                                    if (voiceChatInfo.members == null || voiceChatInfo.members!!.isEmpty()) {
                                        val emptyView = fragment.view?.findViewById<RelativeLayout?>(R.id.Hd)
                                        if (emptyView != null)
                                            emptyView.post { fragment.setVoiceMemberLoading(true) }
                                    } else {
                                        val recyclerView = fragment.view?.findViewById<RecyclerView?>(R.id.VB)
                                        if (recyclerView != null)
                                            recyclerView.post {
                                                fragment.setVoiceMemberLoading(false)
                                                (fragment.view?.findViewById<RecyclerView>(R.id.VB)!!.adapter as LimeVoiceChatMemberAdapter).setItems(voiceChatInfo.members)
                                            }

                                        fragment.membersAdapter.items.clear()
                                        fragment.membersAdapter.items.addAll(voiceChatInfo.members!!)
                                        fragment.membersAdapter.notifyItemsChanged(voiceChatInfo.members!!.size)
                                    }

                                    val isPushEnabled = VoiceChatUtils.isPushEnabled()
                                    val isChannelEnabled = VoiceChatUtils.isChannelPushEnabled(fragment.mAct, fragment.selectedChannel!!)

                                    NcLog.logDebug(LimeVoiceChatFragment.TAG, "show voice push in list? : ${fragment.pushStatus}, $isPushEnabled, $isChannelEnabled, ${fragment.isPanelVisible}")

                                    // Voice push is shown only when global push, channel push and
                                    // panel visibility all hold.
                                    if (isPushEnabled && isChannelEnabled && fragment.isPanelVisible) {
                                        fragment.showVoicePush(fragment.mAct, fragment.selectedChannel!!, fragment.membersAdapter)
                                    }

                                    fragment.updateTitle(titleVal)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            NcLog.logDebug(LimeVoiceChatFragment.TAG, e.message)
        }


    }
}
