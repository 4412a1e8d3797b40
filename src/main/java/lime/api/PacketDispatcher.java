/*
 * Declares one void callback for each chat notification type, so a single implementing object can
 * receive every kind; it also carries the ResultMarker type. The interface only defines the
 * targets: nothing here decides which handler a given notification reaches, and handlers return
 * nothing, so any outcome has to be kept by the implementer.
 */
package lime.api;

import app.activity.result.ResultMarker;
import app.chat.event.ActivateNotification;
import app.chat.event.BlockUserNotification;
import app.chat.event.ChangeManagerNotification;
import app.chat.event.ChangeMemberNotification;
import app.chat.event.ChangeOwnerNotification;
import app.chat.event.CreateChannelNotification;
import app.chat.event.DeactivateNotification;
import app.chat.event.DeleteChannelNotification;
import app.chat.event.DeportGroupNotification;
import app.chat.event.DuplicationLoginNotification;
import app.chat.event.GrantChannelPermissionNotification;
import app.chat.event.InviteGroupByGuildNotification;
import app.chat.event.InviteGroupByUrlNotification;
import app.chat.event.InviteGroupNotification;
import app.chat.event.JoinGroupNotification;
import app.chat.event.LeaveGroupNotification;
import app.chat.event.ReloadCharacterListNotification;
import app.chat.event.ReloadGroupListNotification;
import app.chat.event.RevokeChannelPermissionNotification;
import app.chat.event.UnblockUserNotification;
import app.chat.event.UpdateChannelNameNotification;
import app.chat.event.UpdateChannelPermissionNotification;
import app.chat.event.UpdateGroupNameNotification;

/**
 * One handler per chat notification type, each named after the notification class it takes.
 */
public interface PacketDispatcher extends ResultMarker {

    void handleInviteGroupByUrl(InviteGroupByUrlNotification notification);
    /**
     * Seven names here, such as handleChangeMember and handleChangeOwner, also appear in
     * ResponseDispatcher with a command parameter; as overloads they remain separate methods in a
     * class that implements both.
     */
    void handleChangeMember(ChangeMemberNotification notification);
    void handleInviteGroupByGuild(InviteGroupByGuildNotification notification);
    void handleInviteGroup(InviteGroupNotification notification);
    void handleActivate(ActivateNotification notification);
    void handleDeleteChannel(DeleteChannelNotification notification);
    void handleChangeOwner(ChangeOwnerNotification notification);
    void handleUpdateChannelName(UpdateChannelNameNotification notification);
    void handleDuplicationLogin(DuplicationLoginNotification notification);
    void handleChangeManager(ChangeManagerNotification notification);

    void handleDeportGroup(DeportGroupNotification notification);
    void handleRevokeChannelPermission(RevokeChannelPermissionNotification notification);
    void handleUpdateChannelPermission(UpdateChannelPermissionNotification notification);
    /**
     * Activate and deactivate, like block and unblock, are separate methods, so each implementer
     * handles both directions.
     */
    void handleDeactivate(DeactivateNotification notification);

    void handleReloadCharacterList(ReloadCharacterListNotification notification);
    void handleReloadGroupList(ReloadGroupListNotification notification);
    void handleUnblockUser(UnblockUserNotification notification);
    void handleBlockUser(BlockUserNotification notification);
    void handleUpdateGroupName(UpdateGroupNameNotification notification);
    void handleCreateChannel(CreateChannelNotification notification);
    void handleLeaveGroup(LeaveGroupNotification notification);
    void handleGrantChannelPermission(GrantChannelPermissionNotification notification);
    /**
     * An implementer must define all twenty-three handlers, since the interface gives no default
     * bodies.
     */
    void handleJoinGroup(JoinGroupNotification notification);
}
