package com.sybenex.community.activity

import androidx.recyclerview.widget.RecyclerView
import app.chat.response.ResponseUpdateChannelUserPermission
import com.sybenex.community.data.lime.LimeGroupUser
import lime.api.LimeError

/**
 * The answer to granting or taking back a channel member's permission: on success the member's
 * host flag follows the request and the member's row is redrawn; an error (shown by
 * ErrorToastCallback) leaves the row as it was.
 */
class UpdatePermissionCallback(
    private val member: LimeGroupUser,
    private val enable: Boolean,
    private val adapter: ChatMemberAdapter,
    private val clicked: LimeGroupUser,
    private val listener: MemberClickListener,
    private val recyclerView: RecyclerView
) : (ResponseUpdateChannelUserPermission?, LimeError?) -> Unit {

    override fun invoke(response: ResponseUpdateChannelUserPermission?, error: LimeError?) {
        if (error == null) {
            member.isHost = enable
            val row = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
                .firstOrNull { it.getTag(com.sybenex.community.R.string.tag_community_channel_member) == clicked }
            if (row != null) {
                adapter.notifyItemChanged(recyclerView.getChildAdapterPosition(row))
            } else {
                adapter.notifyDataSetChanged()
            }
        }
    }
}
