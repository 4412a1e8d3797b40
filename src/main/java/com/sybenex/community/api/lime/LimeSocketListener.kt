/*
 * A single object that implements three Lime dispatcher interfaces, and so receives the command
 * packets, group notifications and failures that ChatApi passes to its listeners. Packets reach
 * the app's own types through one Gson round-trip: each is serialized to a JSON tree and read back
 * as LimeMessage or LimeGroup, so only fields whose JSON names match carry over. Chat commands go
 * to LimeMessageHandler, voice notifications and three group changes go on the default EventBus,
 * activations go to LimeMessageHandler by channel id, and the rest end in empty handlers. Nothing
 * arrives until register() has run, and it may run again.
 */
package com.sybenex.community.api.lime

import com.google.gson.Gson
import com.sybenex.community.AppConstants
import com.sybenex.community.callback.LimeChannelDeleteEvent
import com.sybenex.community.callback.LimeChannelRevokePermissionEvent
import com.sybenex.community.callback.LimeGroupLeaveEvent
import com.sybenex.community.callback.VoiceEventHolder
import com.sybenex.community.data.lime.LimeGroup
import com.sybenex.community.data.lime.LimeMessage
import com.sybenex.community.view.chat.lime.LimeMessageHandler
import app.chat.command.ChangeManagerCommand
import app.chat.command.ChangeMemberCommand
import app.chat.command.ChangeOwnerCommand
import app.chat.command.CreateChannelCommand
import app.chat.command.CreateGroupCommand
import app.chat.command.DeleteChannelCommand
import app.chat.command.DeportCommand
import app.chat.command.EnterCommand
import app.chat.command.GuildInviteEnterCommand
import app.chat.command.InviteCommand
import app.chat.command.InviteUrlCommand
import app.chat.command.LeaveCommand
import app.chat.command.SendMessageCommand
import app.chat.command.SendTimerCommand
import app.chat.command.SendTimerFiveMinuteCommand
import app.chat.command.SendTimerOneMinuteCommand
import app.chat.command.SendTimerRequireSettingCommand
import app.chat.command.UpdateChannelNameCommand
import app.chat.command.UpdateChannelPermissionCommand
import app.chat.event.ActivateNotification
import app.chat.event.BanVoiceChatNotification
import app.chat.event.BlockUserNotification
import app.chat.event.ChangeManagerNotification
import app.chat.event.ChangeMemberNotification
import app.chat.event.ChangeOwnerNotification
import app.chat.event.CreateChannelNotification
import app.chat.event.DeactivateNotification
import app.chat.event.DeleteChannelNotification
import app.chat.event.DeportGroupNotification
import app.chat.event.DuplicationLoginNotification
import app.chat.event.GrantChannelPermissionNotification
import app.chat.event.InviteGroupByGuildNotification
import app.chat.event.InviteGroupByUrlNotification
import app.chat.event.InviteGroupNotification
import app.chat.event.JoinGroupNotification
import app.chat.event.LeaveGroupNotification
import app.chat.event.OffMicNotification
import app.chat.event.OnMicNotification
import app.chat.event.ReloadCharacterListNotification
import app.chat.event.ReloadGroupListNotification
import app.chat.event.RevokeChannelPermissionNotification
import app.chat.event.StartVoiceChatNotification
import app.chat.event.StopVoiceChatNotification
import app.chat.event.UnbanVoiceChatNotification
import app.chat.event.UnblockUserNotification
import app.chat.event.UpdateChannelNameNotification
import app.chat.event.UpdateChannelPermissionNotification
import app.chat.event.UpdateGroupNameNotification
import app.chat.notification.ChatMessage
import app.chat.notification.GroupNotification
import lime.api.ChatApi
import lime.api.LimeError
import lime.api.PacketDispatcher
import lime.api.ResponseDispatcher
import lime.api.ServerDispatcher
import org.greenrobot.eventbus.EventBus

/**
 * What the Lime socket brings, handed on as a data push would: a channel's chat messages to
 * LimeMessageHandler, with the channel activations that the open room's read counts follow, and on
 * the EventBus the voice chat events (VoiceEventHolder) and the channel deletes, permission revokes
 * and group leaves that VoiceChatService acts on. The other events have no taker. Registered at
 * each Lime sign-in (AppSettings), from when the chat comes over the socket, not by push alone.
 */
object LimeSocketListener : ResponseDispatcher, PacketDispatcher, ServerDispatcher {
    /**
     * One Gson instance serves every conversion. It is kept in the object rather than rebuilt per
     * packet.
     */
    private val gson = Gson()

    /** Registers the listener once; the client drops its chat and group listeners with its socket. */
    @JvmStatic
    fun register() {
        // Clears the shared AppConstants.pushEnabled flag on every registration, before the
        // listeners are added.
        AppConstants.pushEnabled = false
        // Removing before adding means a second register() call leaves this object registered just
        // as the first did. It does not rely on whether ChatApi's add methods ignore a listener
        // they already hold.
        ChatApi.removeSocketListener(this)
        ChatApi.removeConnectionListener(this)
        ChatApi.removeErrorListener(this)
        // The same object is passed to all three add methods because it implements all three
        // dispatcher interfaces.
        ChatApi.addSocketListener(this)
        ChatApi.addConnectionListener(this)
        ChatApi.addErrorListener(this)
    }

    /**
     * Converts the command packet through a JSON tree into LimeMessage, then hands it on with
     * ChatApi's context and null as the third argument.
     */
    private fun message(message: ChatMessage) {
        LimeMessageHandler.handleMessage(ChatApi.getContext(), gson.fromJson(gson.toJsonTree(message), LimeMessage::class.java), null)
    }

    /**
     * The notification is posted as it came, only wrapped, so an EventBus subscriber to
     * VoiceEventHolder gets the concrete notification object inside it.
     */
    private fun voice(notification: GroupNotification) {
        EventBus.getDefault().post(VoiceEventHolder(notification))
    }

    /** The notification's group, as its receiver is in it. */
    private fun group(notification: GroupNotification): LimeGroup =
        gson.fromJson(gson.toJsonTree(notification), LimeGroup::class.java).apply { groupUserId = notification.receiverInfo?.groupUserId }

    /**
     * Each command packet, whatever its kind (timer, membership, invitation, channel or group
     * change), takes the same route through message(). None is handled here by kind.
     */
    override fun handleSendTimerOneMinute(packet: SendTimerOneMinuteCommand) = message(packet)
    override fun handleSendTimer(packet: SendTimerCommand) = message(packet)
    override fun handleChangeManager(packet: ChangeManagerCommand) = message(packet)
    override fun handleSendMessage(packet: SendMessageCommand) = message(packet)
    override fun handleEnter(packet: EnterCommand) = message(packet)
    override fun handleInvite(packet: InviteCommand) = message(packet)
    override fun handleSendTimerFiveMinute(packet: SendTimerFiveMinuteCommand) = message(packet)
    override fun handleSendTimerRequireSetting(packet: SendTimerRequireSettingCommand) = message(packet)
    override fun handleDeport(packet: DeportCommand) = message(packet)
    override fun handleUpdateChannelName(packet: UpdateChannelNameCommand) = message(packet)
    override fun handleLeave(packet: LeaveCommand) = message(packet)
    override fun handleGuildInviteEnter(packet: GuildInviteEnterCommand) = message(packet)
    override fun handleUpdateChannelPermission(packet: UpdateChannelPermissionCommand) = message(packet)
    override fun handleChangeOwner(packet: ChangeOwnerCommand) = message(packet)
    override fun handleChangeMember(packet: ChangeMemberCommand) = message(packet)
    override fun handleInviteUrl(packet: InviteUrlCommand) = message(packet)
    override fun handleCreateGroup(packet: CreateGroupCommand) = message(packet)
    override fun handleCreateChannel(packet: CreateChannelCommand) = message(packet)
    /**
     * This overload takes the DeleteChannelCommand and goes the chat-message route. The
     * DeleteChannelNotification overload of the same name posts an EventBus event instead.
     */
    override fun handleDeleteChannel(packet: DeleteChannelCommand) = message(packet)

    /**
     * Each of these six voice notifications goes to voice() unchanged, so subscribers tell start,
     * stop, mic and ban changes apart by the wrapped object's type.
     */
    override fun handleStartVoiceChat(notification: StartVoiceChatNotification) = voice(notification)
    override fun handleStopVoiceChat(notification: StopVoiceChatNotification) = voice(notification)
    override fun handleOnMic(notification: OnMicNotification) = voice(notification)
    override fun handleOffMic(notification: OffMicNotification) = voice(notification)
    override fun handleBanVoiceChat(notification: BanVoiceChatNotification) = voice(notification)
    override fun handleUnbanVoiceChat(notification: UnbanVoiceChatNotification) = voice(notification)
    /**
     * Socket failures end here and are dropped; nothing is posted or logged.
     */
    override fun handleFailure(notification: LimeError) {}

    /**
     * The group carries the receiver's groupUserId (null when receiverInfo is null). The channel
     * id is read from the notification itself, not from the converted group.
     */
    override fun handleDeleteChannel(notification: DeleteChannelNotification) {
        EventBus.getDefault().post(LimeChannelDeleteEvent(group(notification), notification.channelId))
    }

    override fun handleRevokeChannelPermission(notification: RevokeChannelPermissionNotification) {
        // The user id comes from groupUserInfo, the member the revoke names, not from receiverInfo
        // as in group(). If groupUserInfo is null, the event carries a null id.
        EventBus.getDefault().post(LimeChannelRevokePermissionEvent(notification.channelId, notification.groupUserInfo?.groupUserId))
    }

    override fun handleLeaveGroup(notification: LeaveGroupNotification) {
        // Posts the group converted by group(), so subscribers see the receiver's groupUserId on
        // it.
        EventBus.getDefault().post(LimeGroupLeaveEvent(group(notification)))
    }

    /**
     * These notifications are received and have no effect here; none of them posts an event or
     * touches LimeMessageHandler.
     */
    override fun handleInviteGroupByUrl(notification: InviteGroupByUrlNotification) {}
    override fun handleChangeMember(notification: ChangeMemberNotification) {}
    override fun handleInviteGroupByGuild(notification: InviteGroupByGuildNotification) {}
    override fun handleInviteGroup(notification: InviteGroupNotification) {}
    /**
     * Only the channel id is forwarded. The matching handleDeactivate below does nothing, so only
     * activations reach LimeMessageHandler.
     */
    override fun handleActivate(notification: ActivateNotification) = LimeMessageHandler.handleActivate(notification.channelId)
    override fun handleChangeOwner(notification: ChangeOwnerNotification) {}
    override fun handleUpdateChannelName(notification: UpdateChannelNameNotification) {}
    override fun handleDuplicationLogin(notification: DuplicationLoginNotification) {}
    override fun handleChangeManager(notification: ChangeManagerNotification) {}
    override fun handleDeportGroup(notification: DeportGroupNotification) {}
    override fun handleUpdateChannelPermission(notification: UpdateChannelPermissionNotification) {}
    override fun handleDeactivate(notification: DeactivateNotification) {}
    override fun handleReloadCharacterList(notification: ReloadCharacterListNotification) {}
    override fun handleReloadGroupList(notification: ReloadGroupListNotification) {}
    override fun handleUnblockUser(notification: UnblockUserNotification) {}
    override fun handleBlockUser(notification: BlockUserNotification) {}
    override fun handleUpdateGroupName(notification: UpdateGroupNameNotification) {}
    override fun handleCreateChannel(notification: CreateChannelNotification) {}
    override fun handleGrantChannelPermission(notification: GrantChannelPermissionNotification) {}
    override fun handleJoinGroup(notification: JoinGroupNotification) {}
}
