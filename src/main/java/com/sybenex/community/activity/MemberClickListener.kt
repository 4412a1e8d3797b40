/*
 * Toggles a channel member's host permission when a row in the member list is tapped. The view's
 * tag identifies the user, the adapter finds the matching member, and ChatApi sends the change
 * with its result routed through ErrorToastCallback to UpdatePermissionCallback.
 */
package com.sybenex.community.activity

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.sybenex.community.R
import com.sybenex.community.api.lime.ErrorToastCallback
import com.sybenex.community.data.lime.LimeGroupUser
import com.sybenex.community.utils.ItemClickSupport
import lime.api.ChatApi

class MemberClickListener(val activity: LimeChannelMemberManagingActivity) : ItemClickSupport.OnItemClickListener {
    /**
     * Nothing happens unless the tag holds a LimeGroupUser, the adapter is a ChatMemberAdapter and
     * it holds that user.
     */
    override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
        (v.getTag(R.string.tag_community_channel_member) as? LimeGroupUser)?.let { clicked ->
            (recyclerView.adapter as? ChatMemberAdapter)?.let { adapter ->
                adapter.findByGroupUserId(clicked.groupUserId)?.let { member ->
                    // The channel owner and the current user's own entry are not toggled
                    if (clicked.isHost && clicked.role == "OWNER") return
                    if (adapter.getSelectedGroup()?.groupUserId == clicked.groupUserId) return

                    // Requests the opposite of the current isHost value, so a host member gets
                    // enable = false.
                    val enable = !member.isHost
                    // Throws if the activity's channel, its groupUserId or its channelId is null.
                    ChatApi.updateChannelUserPermission(activity.channel!!.groupUserId!!, activity.channel!!.channelId!!, clicked.groupUserId, enable, ErrorToastCallback(activity, UpdatePermissionCallback(member, enable, adapter, clicked, this, recyclerView)))
                }
            }
        }
    }
}
