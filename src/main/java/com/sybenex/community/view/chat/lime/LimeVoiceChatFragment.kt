/*
 * The voice chat panel of one channel. newInstance stores the channel and group as arguments, and
 * onAttach reads them back along with the saved per-member volumes. Each onResume fetches the
 * member list again through VoiceMembersResultCallback, and applyVoiceMembers parses a JSON answer
 * on a new thread with ParseVoiceChatMembersTask. Joining, leaving and refreshing the notification
 * are all intents to VoiceChatService. LimeVoiceChatMemberAdapter reads voiceVolumes,
 * selectedGroup and selectedChannel from this fragment to set each row's slider and its owner-pass
 * click.
 */
package com.sybenex.community.view.chat.lime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.community.DialogHelper
import com.sybenex.community.R
import com.sybenex.community.activity.CommunityBaseActivity
import com.sybenex.community.data.lime.LimeChannel
import com.sybenex.community.data.lime.LimeGroup
import com.sybenex.community.data.lime.LimeGroupUser
import com.sybenex.community.prefs.AppPreferences
import com.sybenex.community.service.VoiceChatService
import lime.api.ChatApi

/**
 * The voice chat panel of a Lime channel: who is in the channel's voice chat, a volume slider for
 * each of them, and a button that joins or leaves through VoiceChatService. The member list
 * comes from ChatApi.getVoiceChatUserList and is parsed by ParseVoiceChatMembersTask.
 */
class LimeVoiceChatFragment : Fragment() {
    lateinit var mAct: Activity
    var selectedChannel: LimeChannel? = null
    var selectedGroup: LimeGroup? = null
    /**
     * Set to true by showVoicePush once the notification has been requested.
     */
    var pushStatus: Boolean = false
    /**
     * True between onResume and onPause.
     */
    var isPanelVisible: Boolean = false
    val membersAdapter = LimeVoiceChatMemberAdapter(this)
    /**
     * Keyed by member gameUserId, with slider progress as the value. onAttach fills it before any
     * row binds.
     */
    val voiceVolumes: HashMap<String, Int> = HashMap()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an Activity, or this cast throws.
        mAct = context as Activity
        arguments?.run {
            selectedChannel = getSerializable(ARG_CHANNEL) as LimeChannel?
            selectedGroup = getSerializable(ARG_GROUP) as LimeGroup?
        }
        voiceVolumes.putAll(AppPreferences.getVoiceVolumes(mAct))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.app_voice_chat, container, false).apply {
            // The layout must contain R.id.VB, or !! throws.
            findViewById<RecyclerView>(R.id.VB)!!.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = membersAdapter
            }
            findViewById<View>(R.id.app_voice_join)!!.setOnClickListener { toggleVoice() }
        }
    }

    override fun onResume() {
        super.onResume()
        isPanelVisible = true
        // Fetched on every resume, so returning to the panel reloads the member list.
        loadMembers()
    }

    override fun onPause() {
        super.onPause()
        isPanelVisible = false
    }

    fun loadMembers() {
        val channel = selectedChannel ?: return
        // groupUserId must be non-null here, or !! throws.
        ChatApi.getVoiceChatUserList(channel.groupUserId!!, channel.channelId, VoiceMembersResultCallback(channel.channelId, this, null))
    }

    /** Parses a voice member list answer off the main thread. */
    fun applyVoiceMembers(channelId: String, json: String) {
        // Each call starts a new thread and hands this fragment to the task.
        Thread(ParseVoiceChatMembersTask(this, json, channelId)).start()
    }

    fun setVoiceMemberLoading(loading: Boolean) {
        // Loading shows Hd and hides VB, and the other way round otherwise. The safe calls make
        // this a no-op once the view is gone.
        view?.findViewById<View>(R.id.Hd)?.visibility = if (loading) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.VB)?.visibility = if (loading) View.GONE else View.VISIBLE
    }

    fun updateTitle(titleRes: Int) {
        view?.findViewById<TextView>(R.id.app_voice_title)?.setText(titleRes)
    }

    fun hideProgress() {
        (mAct as? CommunityBaseActivity)?.cleanupApp()
    }

    /** Brings up, or refreshes, the voice chat notification of VoiceChatService for the channel. */
    fun showVoicePush(activity: Activity, channel: LimeChannel, adapter: LimeVoiceChatMemberAdapter) {
        pushStatus = true
        // The count sent is the number of members currently listed.
        sendVoiceCommand(activity, channel, "VOICE_PUSH_REFRESH", adapter.items.size)
    }

    /** Asks the group's owner to confirm passing the group to the member, which PassOwnerConfirmCallback then does. */
    fun confirmPassOwner(member: LimeGroupUser) {
        val channel = selectedChannel ?: return
        // The confirmation dialog is titled with the member's name.
        DialogHelper.showDialog(mAct, member.name, getString(R.string.voice_pass_owner), PassOwnerConfirmCallback(channel.groupUserId!!, this, member.groupUserId))
    }

    private fun toggleVoice() {
        val channel = selectedChannel ?: return
        // Joined means the saved voice channel id equals this channel's, so the button
        // disconnects; otherwise it starts the chat.
        val joined = AppPreferences.getVoiceChannelId(mAct) == channel.channelId
        sendVoiceCommand(mAct, channel, if (joined) "VOICE_PUSH_DISCONNECT" else "VOICE_START_CHAT", membersAdapter.items.size)
    }

    private fun sendVoiceCommand(activity: Activity, channel: LimeChannel, command: String, count: Int) {
        val intent = Intent(activity, VoiceChatService::class.java).apply {
            action = "NCT_VOICE_PUSH_ACTION"
            putExtra("VOICE_PUSH_ACTION_COMMAND", command)
            putExtra("VOICE_CHAT_NOTI_CHANNEL", channel)
            putExtra("VOICE_CHAT_NOTI_VOICE_CHANNEL_COUNT", count)
        }
        // From Android O on, a service intent like this goes through startForegroundService; older
        // versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
    }

    companion object {
        const val TAG = "LimeVoiceChatFragment"
        private const val ARG_CHANNEL = "com.sybenex.community.fragment.argument.data.channel"
        private const val ARG_GROUP = "com.sybenex.community.fragment.argument.data.channel_group"

        @JvmStatic
        fun newInstance(channel: LimeChannel, group: LimeGroup?): LimeVoiceChatFragment {
            return LimeVoiceChatFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CHANNEL, channel)
                    putSerializable(ARG_GROUP, group)
                }
            }
        }
    }
}

/** The members in a voice chat, each with a volume slider that VolumeSeekBarListener applies. */
class LimeVoiceChatMemberAdapter(private val fragment: LimeVoiceChatFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced only through setItems; the fragment reads its size for the member count in service
     * commands.
     */
    val items: MutableList<LimeGroupUser> = ArrayList()

    fun setItems(members: List<LimeGroupUser>?) {
        items.clear()
        // A null list leaves the panel empty.
        members?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun notifyItemsChanged(count: Int) {
        // Redraws the first count rows without replacing the items.
        notifyItemRangeChanged(0, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.b8, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val member = items[position]
        holder.itemView.findViewById<TextView>(R.id.tw)!!.text = member.name
        holder.itemView.findViewById<android.widget.SeekBar>(R.id.Tf)!!.apply {
            // A member with no saved volume starts at 100.
            progress = fragment.voiceVolumes[member.gameUserId] ?: 100
            // A new listener is set on each bind, so a recycled row acts on the member it now
            // shows.
            setOnSeekBarChangeListener(VolumeSeekBarListener(member, fragment))
        }
        // the group's owner may pass the group to another member, once confirmed
        val passable = fragment.selectedGroup?.groupUserInfo?.groupUserRole == "OWNER" && member.groupUserId != fragment.selectedChannel?.groupUserId
        // The member whose groupUserId equals the channel's own groupUserId is never passable. A
        // null listener clears one left over from a recycled row.
        holder.itemView.setOnClickListener(if (passable) View.OnClickListener { fragment.confirmPassOwner(member) } else null)
        // Needed because setOnClickListener(null) does not undo the clickable flag that an earlier
        // non-null listener set.
        holder.itemView.isClickable = passable
    }

    override fun getItemCount(): Int = items.size
}
