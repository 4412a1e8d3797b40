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
 * One handler per chat command type, told apart by parameter type. The method names do not
 * describe the command they receive. For example, handleAck takes SendTimerOneMinuteCommand and
 * handleSignal takes CreateGroupCommand, so route by type.
 */
public interface ResponseDispatcher extends ResultMarker {
    void handleAck(SendTimerOneMinuteCommand packet);
    void handleRoom(SendTimerCommand packet);
    void handleAction(ChangeManagerCommand packet);
    void handleMember(SendMessageCommand packet);
    void handleUser(EnterCommand packet);
    void handleChannel(InviteCommand packet);
    void handleLeave(SendTimerFiveMinuteCommand packet);
    void handleNotice(SendTimerRequireSettingCommand packet);
    void handlePush(DeportCommand packet);
    void handleKick(UpdateChannelNameCommand packet);
    void handleVolume(LeaveCommand packet);
    void handleTalk(GuildInviteEnterCommand packet);

    void handleStatus(UpdateChannelPermissionCommand packet);
    void handleBan(ChangeOwnerCommand packet);

    void handleDevice(ChangeMemberCommand packet);
    void handleVoiceStatus(InviteUrlCommand packet);
    void handleSignal(CreateGroupCommand packet);
    void handleNotification(CreateChannelCommand packet);
    void handleNotify(DeleteChannelCommand packet);

}
