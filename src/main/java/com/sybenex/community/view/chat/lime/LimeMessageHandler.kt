package com.sybenex.community.view.chat.lime

import android.app.Activity
import android.content.Context
import com.sybenex.community.ChannelRegistry
import com.sybenex.community.data.lime.LimeMessage
import com.sybenex.community.utils.LimeMessageFactory
import com.sybenex.community.utils.NotificationHelper
import java.lang.ref.WeakReference

/**
 * Takes the Lime chat messages that arrive as data pushes. The screen in front registers itself
 * on resume: a LimeChatActivity showing the message's channel takes the message in at once, and
 * any other message becomes a notification. A member who opens a channel has read it: that room
 * shows its read counts again.
 */
object LimeMessageHandler {
    private var front: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        front = WeakReference(activity)
    }

    fun handleMessage(context: Context, message: LimeMessage, tid: String?) {
        // its sender, receiver and text as the room's loaded messages have them (in brackets, Companion is the field, not its class)
        (LimeMessageFactory.Companion).instance.processReceivedMessage(message)
        message.tid = tid ?: ""
        val activity = front?.get()
        if (activity is LimeChatActivity && !activity.isFinishing && activity.showsChannel(message.channelId)) {
            activity.runOnUiThread { activity.onLimeMessage(message) }
            return
        }
        val channel = ChannelRegistry.INSTANCE.findChannelInGroup(message.groupId, message.receiverGroupUserId, message.channelId)
        NotificationHelper.showLimeChatNotification(context, channel, message)
    }

    fun handleActivate(channelId: String?) {
        val activity = front?.get()
        if (activity is LimeChatActivity && !activity.isFinishing && activity.showsChannel(channelId)) {
            activity.runOnUiThread { activity.syncReadCounts() }
        }
    }
}
