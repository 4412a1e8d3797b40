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
 * One handler per chat notification type. Each parameter type is distinct, so handlers are told
 * apart by the notification class they take. The method names do not describe those classes, so
 * route by parameter type, not by name.
 */
public interface PacketDispatcher extends ResultMarker {

    void handleProfile(InviteGroupByUrlNotification notification);
    void handleDevice(ChangeMemberNotification notification);
    void handleGroupList(InviteGroupByGuildNotification notification);
    void handleLoginNgp(InviteGroupNotification notification);
    void handleOperation(ActivateNotification notification);
    void handleInitInfo(DeleteChannelNotification notification);
    void handleMessageList(ChangeOwnerNotification notification);
    void handleBlockedUser(UpdateChannelNameNotification notification);
    void handleMediaRoom(DuplicationLoginNotification notification);
    /**
     * Despite its name, this takes a ChangeManagerNotification, not an error.
     */
    void handleError(ChangeManagerNotification notification);

    void handleInvitation(DeportGroupNotification notification);
    void handleChannelInfo(RevokeChannelPermissionNotification notification);
    void handleChannelUser(UpdateChannelPermissionNotification notification);
    /**
     * The handlers from here on also go by parameter type alone, for example handleUserStatus
     * takes a DeactivateNotification.
     */
    void handleUserStatus(DeactivateNotification notification);

    void handleSubscription(ReloadCharacterListNotification notification);
    void handleUpload(ReloadGroupListNotification notification);
    void handleGroupInfo(UnblockUserNotification notification);
    void handleChannelList(BlockUserNotification notification);
    void handleVoiceChat(UpdateGroupNameNotification notification);
    void handleChannelCreate(CreateChannelNotification notification);
    void handleCharacter(LeaveGroupNotification notification);
    void handleArticle(GrantChannelPermissionNotification notification);
    void handleDeport(JoinGroupNotification notification);
}
