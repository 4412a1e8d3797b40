/*
 * Declares one void callback for each chat command type, each taking that command class, and
 * carries the ResultMarker type as PacketDispatcher does. Which command reaches which handler is
 * decided by callers, not here.
 */
package lime.api;

import app.activity.result.ResultMarker;
import app.chat.command.ChangeManagerCommand;
import app.chat.command.ChangeMemberCommand;
import app.chat.command.ChangeOwnerCommand;
import app.chat.command.CreateChannelCommand;
import app.chat.command.CreateGroupCommand;
import app.chat.command.DeleteChannelCommand;
import app.chat.command.DeportCommand;
import app.chat.command.EnterCommand;
import app.chat.command.GuildInviteEnterCommand;
import app.chat.command.InviteCommand;
import app.chat.command.InviteUrlCommand;
import app.chat.command.LeaveCommand;
import app.chat.command.SendMessageCommand;
import app.chat.command.SendTimerCommand;
import app.chat.command.SendTimerFiveMinuteCommand;
import app.chat.command.SendTimerOneMinuteCommand;
import app.chat.command.SendTimerRequireSettingCommand;
import app.chat.command.UpdateChannelNameCommand;
import app.chat.command.UpdateChannelPermissionCommand;

/**
 * One handler per chat command type, each named after the command class it takes.
 */
public interface ResponseDispatcher extends ResultMarker {
    /**
     * The four timer commands each have their own class and handler, so adding a timer variant
     * means a new method here that every implementer must supply.
     */
    void handleSendTimerOneMinute(SendTimerOneMinuteCommand packet);
    void handleSendTimer(SendTimerCommand packet);
    void handleChangeManager(ChangeManagerCommand packet);
    void handleSendMessage(SendMessageCommand packet);
    void handleEnter(EnterCommand packet);
    void handleInvite(InviteCommand packet);
    void handleSendTimerFiveMinute(SendTimerFiveMinuteCommand packet);
    void handleSendTimerRequireSetting(SendTimerRequireSettingCommand packet);
    void handleDeport(DeportCommand packet);
    void handleUpdateChannelName(UpdateChannelNameCommand packet);
    void handleLeave(LeaveCommand packet);
    void handleGuildInviteEnter(GuildInviteEnterCommand packet);

    void handleUpdateChannelPermission(UpdateChannelPermissionCommand packet);
    void handleChangeOwner(ChangeOwnerCommand packet);

    /**
     * Shares its name with PacketDispatcher.handleChangeMember, as do six other handlers; the
     * parameter type, command or notification, picks which method runs in a class that implements
     * both.
     */
    void handleChangeMember(ChangeMemberCommand packet);
    void handleInviteUrl(InviteUrlCommand packet);
    void handleCreateGroup(CreateGroupCommand packet);
    void handleCreateChannel(CreateChannelCommand packet);
    void handleDeleteChannel(DeleteChannelCommand packet);

}
