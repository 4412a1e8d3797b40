/*
 * Routes frames from the chat server to the rest of the app. Pushed events are decoded and passed
 * to registered listeners, and replies to earlier requests are decoded and passed to the one
 * callback waiting for them. dispatchChatEvent matches a frame's method against chat paths and its
 * eventType against group and voice event names. It re-parses the payload into the matching typed
 * class through parseResult and calls the like-named handler on every listener in the chat, group
 * or voice queue. handleResponse takes out the callback stored by putCallback, picks a response
 * class from the method path and reports the outcome through that callback.
 */
package app.chat.lime;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sybenex.android.log.NcLog;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.ISerializable;

import lime.api.LimeError;
import lime.api.PacketDispatcher;
import lime.api.PacketListener2;
import lime.api.ResponseDispatcher;
import lime.api.ServerDispatcher;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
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
import app.chat.event.ActivateNotification;
import app.chat.event.BanVoiceChatNotification;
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
import app.chat.event.OffMicNotification;
import app.chat.event.OnMicNotification;
import app.chat.event.ReloadCharacterListNotification;
import app.chat.event.ReloadGroupListNotification;
import app.chat.event.RevokeChannelPermissionNotification;
import app.chat.event.StartVoiceChatNotification;
import app.chat.event.StopVoiceChatNotification;
import app.chat.event.UnbanVoiceChatNotification;
import app.chat.event.UnblockUserNotification;
import app.chat.event.UpdateChannelNameNotification;
import app.chat.event.UpdateChannelPermissionNotification;
import app.chat.event.UpdateGroupNameNotification;
import app.chat.notification.ChatMessage;
import app.chat.notification.GroupNotification;
import app.chat.response.AnonymousProfileListResponse;
import app.chat.response.ActivateUserResponse;
import app.chat.response.BanInvitationResponse;
import app.chat.response.BaseResponse;
import app.chat.response.GroupInfoByInvitationTokenResponse;
import app.chat.response.GroupInfoResponse;
import app.chat.response.GroupListResponse;
import app.chat.response.GroupUserInfoResponse;
import app.chat.response.SendMessageResponse;
import app.chat.response.StartVoiceChatResponse;
import app.chat.response.StopVoiceChatResponse;
import app.chat.response.SubscriptionInfoResponse;
import app.chat.response.ResponseBanMic;
import app.chat.response.ResponseBlockUser;
import app.chat.response.ResponseChangeChannelPosition;
import app.chat.response.ResponseChangeGroupOwner;
import app.chat.response.ResponseChangeGroupUserRole;
import app.chat.response.ResponseChangeInvitationUrl;
import app.chat.response.ResponseChangeReceivingVolume;
import app.chat.response.ResponseChannelInfo;
import app.chat.response.ResponseChannelList;
import app.chat.response.ResponseChannelUserList;
import app.chat.response.ResponseChannelUserStatusList;
import app.chat.response.ResponseCheckActiveUser;
import app.chat.response.ResponseCreateChannel;
import app.chat.response.ResponseCreateChatting;
import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseCreateOneOnOne;
import app.chat.response.ResponseDeactivateUser;
import app.chat.response.ResponseDeleteChannel;
import app.chat.response.ResponseDeleteGroup;
import app.chat.response.ResponseDeportUser;
import app.chat.response.ResponseDeportedUserList;
import app.chat.response.ResponseGroupUserList;
import app.chat.response.ResponseGroupUserListPage;
import app.chat.response.ResponseImageUploadUrl;
import app.chat.response.ResponseInitInfo;
import app.chat.response.ResponseInvitationUrl;
import app.chat.response.ResponseInvitationUserList;
import app.chat.response.ResponseInviteUser;
import app.chat.response.ResponseJoinGroup;
import app.chat.response.ResponseLeaveGroup;
import app.chat.response.ResponseLogoutAccount;
import app.chat.response.ResponseLogoutNGP;
import app.chat.response.ResponseMessagesBackward;
import app.chat.response.ResponseMessagesForward;
import app.chat.response.ResponseMyBlockedUserList;
import app.chat.response.ResponseMyCharacterInfo;
import app.chat.response.ResponseMyCharacterList;
import app.chat.response.ResponseNotifyArticle;
import app.chat.response.ResponseOpenGroupList;
import app.chat.response.ResponseProfileInfo;
import app.chat.response.ResponseProfileList;
import app.chat.response.ResponseReadAllMessages;
import app.chat.response.ResponseTranslateMessage;
import app.chat.response.ResponseUndeportUser;
import app.chat.response.ResponseUnbanInvitation;
import app.chat.response.ResponseUnbanMic;
import app.chat.response.ResponseUnblockUser;
import app.chat.response.ResponseUpdateChannel;
import app.chat.response.ResponseUpdateChannelUserDisplayStatus;
import app.chat.response.ResponseUpdateChannelUserPermission;
import app.chat.response.ResponseUpdateChannelUserPushStatus;
import app.chat.response.ResponseUpdateDeviceToken;
import app.chat.response.ResponseUpdateGroup;
import app.chat.response.ResponseUpdateGroupUserInvitable;
import app.chat.response.ResponseUpdateGroupUserPushStatus;
import app.chat.response.ResponseUpdateMyCharacter;
import app.chat.response.ResponseUpdateMyCharacterIntro;
import app.chat.response.ResponseUpdateVoiceChatUserStatus;
import app.chat.response.ResponseVoiceChatUserList;
import app.chat.stomp.ChatStompNotification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds three listener queues and one map of pending request callbacks, all concurrent
 * collections, so registration, removal and dispatch may happen on different threads. The
 * constructor is package-private, so instances are made by code in this package, which then calls
 * the add, put, dispatch and remove methods.
 */
public class ChatPacketHandler {
    /**
     * Log tag passed to NcLog when parseResult cannot parse a payload.
     */
    private static final String TAG = "c";

    /**
     * Request callbacks keyed by the message key of the outgoing payload. handleResponse looks
     * them up by the reply's transactionId, so those two values must be equal for a reply to reach
     * its callback. Entries leave the map when their reply is handled or through removeCallback,
     * so each stored callback fires at most once.
     */
    private Map<String, PacketListener2> pendingCallbacks;

    /**
     * Listeners for frames whose method is a chat path such as /chat/sendMessage. The queue keeps
     * duplicates, so a listener added twice is notified twice per frame, in insertion order.
     */
    private ConcurrentLinkedQueue<ResponseDispatcher> chatListeners;
    /**
     * Listeners for group events chosen by eventType, such as JOIN_GROUP or BLOCK_USER.
     * clearChatListeners empties this queue together with chatListeners.
     */
    private ConcurrentLinkedQueue<PacketDispatcher> groupListeners;
    /**
     * Listeners for voice chat events. Unlike the other two queues it is handed out by
     * getVoiceListeners, and only clearVoiceListeners or removeVoiceListener take listeners out of
     * it here.
     */
    private ConcurrentLinkedQueue<ServerDispatcher> voiceListeners;

    /**
     * Used twice for each payload: once to turn the received object back into JSON text, and once
     * to read that text into a typed class.
     */
    private Gson gson;

    /**
     * Starts with empty queues and an empty callback map; nothing is delivered until the add
     * methods and putCallback register receivers.
     */
    ChatPacketHandler() {
        pendingCallbacks = new ConcurrentHashMap<>();

        this.chatListeners = new ConcurrentLinkedQueue<>();
        this.groupListeners = new ConcurrentLinkedQueue<>();
        this.voiceListeners = new ConcurrentLinkedQueue<>();

        // Uses the shared Gson from GsonUtils, so parsing here follows whatever adapters that
        // instance is configured with.
        gson = GsonUtils.get().gson();
    }

    // Re-serializes the received object and parses it into the requested type; an empty instance is used when there is nothing to parse.
    private <T extends IDeserializable> T parseResult(Object resultObject, Class<T> cls) throws Exception {
        // Stays null when the frame has no payload object, which sends control to the
        // empty-instance branch below without calling Gson.
        String json = null;
        if (resultObject != null) {
            // Writes whatever object the frame parser produced back out as JSON text, so one
            // payload can be read into any target class. For example, a payload object holding a
            // single field count with value 3 becomes the text {"count":3}, which fromJson then
            // maps onto the count field of cls.
            json = gson.toJson(resultObject);
        }
        T result;
        // TextUtils.isEmpty is true for both null and zero-length text, so either case gives a
        // default-constructed result instead of a parse attempt.
        if (TextUtils.isEmpty(json)) {
            // Needs cls to have an accessible no-argument constructor. Without one, the reflection
            // exception leaves through the throws clause and stops the caller's dispatch.
            result = cls.newInstance();
        } else {
            try {
                // Gson fills fields of cls whose names match JSON keys and skips JSON keys that
                // have no matching field, so extra payload fields do not cause a failure.
                result = gson.fromJson(json, cls);
            } catch (JsonParseException e) {
                // A payload whose shape does not fit cls is logged and then treated like an empty
                // payload, so one bad frame does not abort the dispatch with an exception.
                NcLog.e(TAG, "JsonParseException!!! result is empty : " + e.getLocalizedMessage());

                // The default instance lets the caller keep going with an object to fill in and
                // hand to listeners or a callback.
                result = cls.newInstance();
            }
        }

        // Stores the re-serialized JSON, which is null when there was no payload.
        // dispatchChatEvent and handleResponse then overwrite rawData with the frame's own rawData
        // on the objects they deliver.
        result.rawData = json;
        return result;
    }

    /**
     * Registers a group-event listener. The queue is unbounded, so add returns true for any
     * non-null listener; ConcurrentLinkedQueue throws NullPointerException for a null one.
     */
    boolean addGroupListener(PacketDispatcher groupListener) {
        return this.groupListeners.add(groupListener);
    }

    /**
     * Registers a chat-command listener. The same instance can be added more than once and is then
     * called once per registration for every matching frame.
     */
    boolean addChatListener(ResponseDispatcher chatListener) {
        return this.chatListeners.add(chatListener);
    }

    /**
     * Registers a voice-event listener. Queue iterators are weakly consistent, so a dispatch
     * already in progress may or may not see a listener added during it.
     */
    boolean addVoiceListener(ServerDispatcher voiceListener) {
        return this.voiceListeners.add(voiceListener);
    }

    /**
     * Returns the live queue rather than a copy, so anything a caller adds or removes through it
     * changes which listeners dispatchChatEvent notifies.
     */
    public ConcurrentLinkedQueue<ServerDispatcher> getVoiceListeners() {
        return this.voiceListeners;
    }

    /**
     * Decodes one pushed frame and notifies listeners. The three blocks are separate ifs, not an
     * else chain: the chat block tests method while the group and voice blocks test eventType. A
     * frame whose method and eventType both match is therefore delivered to chat listeners and to
     * group or voice listeners. The group and voice name sets do not overlap, so at most one of
     * those two runs. A frame that matches no name is ignored. An exception from a listener or
     * from parseResult propagates and skips every listener after it.
     */
    void dispatchChatEvent(ChatStompNotification stompNotification) throws Exception {

        // Holds the routing name for the block that is running. Each block reassigns it before
        // use, so a value set in the chat block has no effect on the group or voice block.
        String key = null;

        //-------------------------------------------------------------------------------------------------------------------
        // chat part
        //-------------------------------------------------------------------------------------------------------------------
        if(TextUtils.equals(stompNotification.method, "/chat/sendMessage") ||
                TextUtils.equals(stompNotification.method, "/chat/enter") ||
                TextUtils.equals(stompNotification.method, "/chat/leave") ||
                TextUtils.equals(stompNotification.method, "/chat/deport") ||
                TextUtils.equals(stompNotification.method, "/chat/invite") ||
                TextUtils.equals(stompNotification.method, "/chat/invite") ||
                TextUtils.equals(stompNotification.method, "/chat/changeOwner") ||
                TextUtils.equals(stompNotification.method, "/chat/changeManager") ||
                TextUtils.equals(stompNotification.method, "/chat/changeMember") ||
                TextUtils.equals(stompNotification.method, "/chat/createChannel") ||
                TextUtils.equals(stompNotification.method, "/chat/deleteChannel") ||
                TextUtils.equals(stompNotification.method, "/chat/createGroup") ||
                TextUtils.equals(stompNotification.method, "/chat/updateChannel") ||
                TextUtils.equals(stompNotification.method, "/chat/updateChannel") ||
                TextUtils.equals(stompNotification.method, "/chat/external/sendTimer") ||
                TextUtils.equals(stompNotification.method, "/chat/external/sendTimer") ||
                TextUtils.equals(stompNotification.method, "/chat/external/sendTimer") ||
                TextUtils.equals(stompNotification.method, "/chat/external/sendTimer") ||
                TextUtils.equals(stompNotification.method, "/chat/enter/guild")) {

            // The payload is first parsed into the generic ChatMessage only to carry the key and
            // to expose subType, which the invite, updateChannel and sendTimer branches need. The
            // branch that matches then parses the same payload again into its own command class.
            ChatMessage chatNotification = parseResult(stompNotification.jsonData, ChatMessage.class);
            // The key is set from the frame's method, not from the payload, and the branches below
            // compare it against the same paths the condition above accepted.
            chatNotification.setKey(stompNotification.method);

            key = chatNotification.getKey();

            // Every chat branch follows one pattern: parse the payload into the command class for
            // that path, replace its rawData with the frame's rawData, then call the matching
            // handler on each chat listener in queue order.
            if (key.equals("/chat/sendMessage")) {
                // /chat/sendMessage is also a request path in handleResponse. Here it arrives as a
                // pushed frame and goes to every chat listener, not to a single callback.
                SendMessageCommand sendMessageNotification = parseResult(stompNotification.jsonData, SendMessageCommand.class);
                // Replaces the re-serialized JSON that parseResult stored with the frame's own
                // rawData, so listeners get the text as received.
                sendMessageNotification.rawData = stompNotification.rawData;

                // Iterating a ConcurrentLinkedQueue does not throw
                // ConcurrentModificationException, so a handler may add or remove listeners while
                // this loop runs.
                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleSendMessage(sendMessageNotification);
                }
            } else if (key.equals("/chat/enter")) {
                // Entry into a chat goes to handleEnter; /chat/enter/guild is a different string
                // and is handled by its own branch further down.
                EnterCommand enterNotification = parseResult(stompNotification.jsonData, EnterCommand.class);
                enterNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleEnter(enterNotification);
                }
            } else if (key.equals("/chat/leave")) {
                // Leaving and being deported are separate paths with separate command classes,
                // delivered to handleLeave and handleDeport respectively.
                LeaveCommand leaveNotification = parseResult(stompNotification.jsonData, LeaveCommand.class);
                leaveNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleLeave(leaveNotification);
                }
            } else if (key.equals("/chat/deport")) {
                DeportCommand deportNotification = parseResult(stompNotification.jsonData, DeportCommand.class);
                deportNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleDeport(deportNotification);
                }
            } else if (key.equals("/chat/invite") && !InviteUrlCommand.TYPE.equals(chatNotification.subType)) {
                // Chosen when subType differs from InviteUrlCommand.TYPE. The constant is the
                // receiver of equals, so a null subType also lands here. URL invites fall through
                // to the next branch.
                InviteCommand inviteNotification = parseResult(stompNotification.jsonData, InviteCommand.class);
                inviteNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleInvite(inviteNotification);
                }
            } else if (key.equals("/chat/invite")) {
                // Reached only by /chat/invite frames whose subType equals InviteUrlCommand.TYPE,
                // because the previous branch takes every other invite frame. These go to
                // handleInviteUrl instead of handleInvite.
                InviteUrlCommand inviteurlNotification = parseResult(stompNotification.jsonData, InviteUrlCommand.class);
                inviteurlNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleInviteUrl(inviteurlNotification);
                }
            } else if (key.equals("/chat/changeOwner")) {
                // The role-change paths changeOwner, changeManager and changeMember each have
                // their own command class and handler. The group block handles the eventTypes
                // CHANGE_OWNER, CHANGE_MANAGER and CHANGE_MEMBER separately, for group listeners.
                ChangeOwnerCommand changeOwnerNotification = parseResult(stompNotification.jsonData, ChangeOwnerCommand.class);
                changeOwnerNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleChangeOwner(changeOwnerNotification);
                }
            } else if (key.equals("/chat/changeManager")) {
                ChangeManagerCommand changemanagerNotification = parseResult(stompNotification.jsonData, ChangeManagerCommand.class);
                changemanagerNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleChangeManager(changemanagerNotification);
                }
            } else if (key.equals("/chat/changeMember")) {
                ChangeMemberCommand changememberNotificaton = parseResult(stompNotification.jsonData, ChangeMemberCommand.class);
                changememberNotificaton.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleChangeMember(changememberNotificaton);
                }
            } else if (key.equals("/chat/createChannel")) {
                // createChannel and deleteChannel are also request paths in handleResponse. As
                // pushed frames here they produce command objects for listeners rather than
                // response objects for a callback.
                CreateChannelCommand createchannelNotificaton = parseResult(stompNotification.jsonData, CreateChannelCommand.class);
                createchannelNotificaton.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleCreateChannel(createchannelNotificaton);
                }
            } else if (key.equals("/chat/deleteChannel")) {
                DeleteChannelCommand deletechannelNotification = parseResult(stompNotification.jsonData, DeleteChannelCommand.class);
                deletechannelNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleDeleteChannel(deletechannelNotification);
                }
            } else if (key.equals("/chat/createGroup")) {
                // createGroup frames are handled like the others; a reply to a createGroup request
                // goes through handleResponse and ResponseCreateGroup instead.
                CreateGroupCommand creategroupNotification = parseResult(stompNotification.jsonData, CreateGroupCommand.class);
                creategroupNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleCreateGroup(creategroupNotification);
                }
            } else if (key.equals("/chat/updateChannel") || key.equals("/chat/updateChannel")) {
                // updateChannel is split by subType: NAME goes to handleUpdateChannelName and
                // PERMISSION to handleUpdateChannelPermission. Any other subType notifies no
                // listener. Here subType is the receiver of equals, so this branch expects the
                // payload to set it.
                if (chatNotification.subType.equals("NAME")) {
                    UpdateChannelNameCommand renameGroupNotification = parseResult(stompNotification.jsonData, UpdateChannelNameCommand.class);
                    renameGroupNotification.rawData = stompNotification.rawData;

                    for (ResponseDispatcher chatListener : chatListeners) {
                        chatListener.handleUpdateChannelName(renameGroupNotification);
                    }
                } else if (chatNotification.subType.equals("PERMISSION")) {
                    // Permission changes pushed here reach chat listeners. The group block also
                    // has UPDATE_CHANNEL_PERMISSION, GRANT_CHANNEL_PERMISSION and
                    // REVOKE_CHANNEL_PERMISSION events for group listeners.
                    UpdateChannelPermissionCommand changePermissionNotification = parseResult(stompNotification.jsonData, UpdateChannelPermissionCommand.class);
                    changePermissionNotification.rawData = stompNotification.rawData;

                    for (ResponseDispatcher chatListener : chatListeners) {
                        chatListener.handleUpdateChannelPermission(changePermissionNotification);
                    }
                }
            } else if (key.equals("/chat/external/sendTimer") || key.equals("/chat/external/sendTimer")
                    || key.equals("/chat/external/sendTimer") || key.equals("/chat/external/sendTimer")) {

                // sendTimer frames are split by subType into four command classes: NORMAL,
                // ONE_MINUTE, FIVE_MINUTE and REQUEIRE_SETTING. Each string must match exactly and
                // case-sensitively. A subType matching none of the four is dropped without
                // notifying anyone.
                if (chatNotification.subType.equals("NORMAL")) {
                    SendTimerCommand sendTimerNotification = parseResult(stompNotification.jsonData, SendTimerCommand.class);
                    sendTimerNotification.rawData = stompNotification.rawData;

                    for (ResponseDispatcher chatListener : chatListeners) {
                        chatListener.handleSendTimer(sendTimerNotification);
                    }
                } else if (chatNotification.subType.equals("ONE_MINUTE")) {
                    // ONE_MINUTE goes to handleSendTimerOneMinute with its own command class,
                    // distinct from the NORMAL timer.
                    SendTimerOneMinuteCommand sendTimerOneNotification = parseResult(stompNotification.jsonData, SendTimerOneMinuteCommand.class);
                    sendTimerOneNotification.rawData = stompNotification.rawData;

                    for (ResponseDispatcher chatListener : chatListeners) {
                        chatListener.handleSendTimerOneMinute(sendTimerOneNotification);
                    }
                } else if (chatNotification.subType.equals("FIVE_MINUTE")) {
                    // FIVE_MINUTE goes to handleSendTimerFiveMinute; the four timer branches share
                    // one path and differ only by subType.
                    SendTimerFiveMinuteCommand sendTimerFiveNotification = parseResult(stompNotification.jsonData, SendTimerFiveMinuteCommand.class);
                    sendTimerFiveNotification.rawData = stompNotification.rawData;

                    for (ResponseDispatcher chatListener : chatListeners) {
                        chatListener.handleSendTimerFiveMinute(sendTimerFiveNotification);
                    }
                } else if (chatNotification.subType.equals("REQUEIRE_SETTING")) {
                    // The last timer variant goes to handleSendTimerRequireSetting.
                    SendTimerRequireSettingCommand sendTimerRequireNotification = parseResult(stompNotification.jsonData, SendTimerRequireSettingCommand.class);
                    sendTimerRequireNotification.rawData = stompNotification.rawData;

                    for (ResponseDispatcher chatListener : chatListeners) {
                        chatListener.handleSendTimerRequireSetting(sendTimerRequireNotification);
                    }
                }
            } else if (key.equals("/chat/enter/guild")) {
                // Guild-invite entry uses the longer path /chat/enter/guild. Exact string
                // comparison keeps it apart from /chat/enter, so the two never share a branch.
                GuildInviteEnterCommand guildinviteentererNotification = parseResult(stompNotification.jsonData, GuildInviteEnterCommand.class);
                guildinviteentererNotification.rawData = stompNotification.rawData;

                for (ResponseDispatcher chatListener : chatListeners) {
                    chatListener.handleGuildInviteEnter(guildinviteentererNotification);
                }
            }
        }

        //-------------------------------------------------------------------------------------------------------------------
        // group part
        //-------------------------------------------------------------------------------------------------------------------
        if(TextUtils.equals(stompNotification.eventType, "JOIN_GROUP") ||
                TextUtils.equals(stompNotification.eventType, "LEAVE_GROUP") ||
                TextUtils.equals(stompNotification.eventType, "DEPORT_GROUP") ||
                TextUtils.equals(stompNotification.eventType, "INVITE_GROUP") ||
                TextUtils.equals(stompNotification.eventType, "INVITE_GROUP_BY_URL") ||
                TextUtils.equals(stompNotification.eventType, "CHANGE_OWNER") ||
                TextUtils.equals(stompNotification.eventType, "CHANGE_MANAGER") ||
                TextUtils.equals(stompNotification.eventType, "CHANGE_MEMBER") ||
                TextUtils.equals(stompNotification.eventType, "CREATE_CHANNEL") ||
                TextUtils.equals(stompNotification.eventType, "UPDATE_GROUP_NAME") ||
                TextUtils.equals(stompNotification.eventType, "UPDATE_CHANNEL_NAME") ||
                TextUtils.equals(stompNotification.eventType, "DELETE_CHANNEL") ||
                TextUtils.equals(stompNotification.eventType, "UPDATE_CHANNEL_PERMISSION") ||
                TextUtils.equals(stompNotification.eventType, "ACTIVATE") ||
                TextUtils.equals(stompNotification.eventType, "DEACTIVATE") ||
                TextUtils.equals(stompNotification.eventType, "RELOAD_GROUP_LIST") ||
                TextUtils.equals(stompNotification.eventType, "GRANT_CHANNEL_PERMISSION") ||
                TextUtils.equals(stompNotification.eventType, "REVOKE_CHANNEL_PERMISSION") ||
                TextUtils.equals(stompNotification.eventType, "DUPLICATION_LOGIN") ||
                TextUtils.equals(stompNotification.eventType, "INVITE_GROUP_BY_GUILD") ||
                TextUtils.equals(stompNotification.eventType, "RELOAD_CHARACTER_LIST") ||
                TextUtils.equals(stompNotification.eventType, "BLOCK_USER") ||
                TextUtils.equals(stompNotification.eventType, "UNBLOCK_USER") ) {

            // As in the chat block, a generic GroupNotification is parsed first only to carry the
            // key. The eventType, not the payload, decides the branch, and the typed notification
            // is parsed again inside it.
            GroupNotification groupNotification = parseResult(stompNotification.jsonData, GroupNotification.class);
            groupNotification.setKey(stompNotification.eventType);

            key = groupNotification.getKey();

            // Every group branch parses into its notification class, copies the frame's rawData
            // onto it and calls the like-named handler on each group listener, in queue order.
            if (key.equals("JOIN_GROUP")) {
                JoinGroupNotification joinGrouptNotification = parseResult(stompNotification.jsonData, JoinGroupNotification.class);
                joinGrouptNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleJoinGroup(joinGrouptNotification);
                }
            }else if (key.equals("LEAVE_GROUP")) {
                // LEAVE_GROUP and DEPORT_GROUP are separate events; group listeners receive them
                // through handleLeaveGroup and handleDeportGroup.
                LeaveGroupNotification leaveGroupNotification = parseResult(stompNotification.jsonData, LeaveGroupNotification.class);
                leaveGroupNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleLeaveGroup(leaveGroupNotification);
                }
            }else if (key.equals("DEPORT_GROUP")) {
                DeportGroupNotification deportGroupNotification = parseResult(stompNotification.jsonData, DeportGroupNotification.class);
                deportGroupNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleDeportGroup(deportGroupNotification);
                }
            }else if (key.equals("INVITE_GROUP")) {
                // Plain group invites use INVITE_GROUP. URL and guild invites have their own
                // eventTypes below, unlike the chat block, where URL invites share one path and
                // are told apart by subType.
                InviteGroupNotification inviteGroupNotification = parseResult(stompNotification.jsonData, InviteGroupNotification.class);
                inviteGroupNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleInviteGroup(inviteGroupNotification);
                }
            }else if (key.equals("INVITE_GROUP_BY_URL")) {
                // INVITE_GROUP_BY_URL is matched on its own name, so it never reaches the
                // INVITE_GROUP branch above; equality is exact, not a prefix match.
                InviteGroupByUrlNotification invitegroupbyurlNotification = parseResult(stompNotification.jsonData, InviteGroupByUrlNotification.class);
                invitegroupbyurlNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleInviteGroupByUrl(invitegroupbyurlNotification);
                }
            }else if (key.equals("CHANGE_OWNER")) {
                // Ownership changes go to handleChangeOwner on group listeners, while chat
                // listeners learn of /chat/changeOwner frames through their own handleChangeOwner.
                ChangeOwnerNotification changeOwnerNotification = parseResult(stompNotification.jsonData, ChangeOwnerNotification.class);
                changeOwnerNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleChangeOwner(changeOwnerNotification);
                }
            }else if (key.equals("CHANGE_MANAGER")) {
                ChangeManagerNotification changeManagerNotification = parseResult(stompNotification.jsonData, ChangeManagerNotification.class);
                changeManagerNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleChangeManager(changeManagerNotification);
                }
            }else if (key.equals("CHANGE_MEMBER")) {
                ChangeMemberNotification changeMemberNotification = parseResult(stompNotification.jsonData, ChangeMemberNotification.class);
                changeMemberNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleChangeMember(changeMemberNotification);
                }
            }else if (key.equals("CREATE_CHANNEL")) {
                // CREATE_CHANNEL and DELETE_CHANNEL give group listeners channel lifecycle events,
                // each with its own notification class.
                CreateChannelNotification createchannelNotification = parseResult(stompNotification.jsonData, CreateChannelNotification.class);
                createchannelNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleCreateChannel(createchannelNotification);
                }
            }else if (key.equals("UPDATE_GROUP_NAME")) {
                // Group renames arrive only as this group event; the chat block has no
                // group-rename path, only channel renames under updateChannel with subType NAME.
                UpdateGroupNameNotification changeGroupNameNotification = parseResult(stompNotification.jsonData, UpdateGroupNameNotification.class);
                changeGroupNameNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleUpdateGroupName(changeGroupNameNotification);
                }
            }else if (key.equals("UPDATE_CHANNEL_NAME")) {
                // Channel renames reach group listeners here as UPDATE_CHANNEL_NAME, apart from
                // the updateChannel NAME command that chat listeners get. Which listeners hear
                // about a rename depends on whether the frame sets method, eventType or both.
                UpdateChannelNameNotification changeChannelNameNotification = parseResult(stompNotification.jsonData, UpdateChannelNameNotification.class);
                changeChannelNameNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleUpdateChannelName(changeChannelNameNotification);
                }
            }else if (key.equals("DELETE_CHANNEL")) {
                DeleteChannelNotification deletechannelNotification = parseResult(stompNotification.jsonData, DeleteChannelNotification.class);
                deletechannelNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleDeleteChannel(deletechannelNotification);
                }
            }else if (key.equals("UPDATE_CHANNEL_PERMISSION")) {
                UpdateChannelPermissionNotification updatechannelpermissionNotification = parseResult(stompNotification.jsonData, UpdateChannelPermissionNotification.class);
                updatechannelpermissionNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleUpdateChannelPermission(updatechannelpermissionNotification);
                }
            }else if (key.equals("ACTIVATE")) {
                // ACTIVATE and DEACTIVATE are two separate events with separate handlers; this
                // class keeps no activation state of its own.
                ActivateNotification activeNotification = parseResult(stompNotification.jsonData, ActivateNotification.class);
                activeNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleActivate(activeNotification);
                }
            }else if (key.equals("DEACTIVATE")) {
                DeactivateNotification deactivateNotification = parseResult(stompNotification.jsonData, DeactivateNotification.class);
                deactivateNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleDeactivate(deactivateNotification);
                }
            }else if (key.equals("RELOAD_GROUP_LIST")) {
                // RELOAD_GROUP_LIST and RELOAD_CHARACTER_LIST are passed on as notifications only;
                // reloading is left to the listeners that receive them.
                ReloadGroupListNotification reloadgrouplistNotification = parseResult(stompNotification.jsonData, ReloadGroupListNotification.class);
                reloadgrouplistNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleReloadGroupList(reloadgrouplistNotification);
                }
            }else if (key.equals("GRANT_CHANNEL_PERMISSION")) {
                // Grant and revoke use separate eventTypes and classes, and
                // UPDATE_CHANNEL_PERMISSION above is a third, separate event.
                GrantChannelPermissionNotification grantchanelpemissionNotification = parseResult(stompNotification.jsonData, GrantChannelPermissionNotification.class);
                grantchanelpemissionNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleGrantChannelPermission(grantchanelpemissionNotification);
                }
            }else if (key.equals("REVOKE_CHANNEL_PERMISSION")) {
                RevokeChannelPermissionNotification revokechannelpemissionNotification = parseResult(stompNotification.jsonData, RevokeChannelPermissionNotification.class);
                revokechannelpemissionNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleRevokeChannelPermission(revokechannelpemissionNotification);
                }
            }else if (key.equals("DUPLICATION_LOGIN")) {
                // A duplicate-login event is delivered to group listeners like any other group
                // event. This class does not clear callbacks or listeners when it sees one.
                DuplicationLoginNotification duplicationloginNotification = parseResult(stompNotification.jsonData, DuplicationLoginNotification.class);
                duplicationloginNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleDuplicationLogin(duplicationloginNotification);
                }
            }else if (key.equals("INVITE_GROUP_BY_GUILD")) {
                // Guild invites reach group listeners through handleInviteGroupByGuild.
                InviteGroupByGuildNotification invitegroupbyguildNotification = parseResult(stompNotification.jsonData, InviteGroupByGuildNotification.class);
                invitegroupbyguildNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleInviteGroupByGuild(invitegroupbyguildNotification);
                }
            }else if (key.equals("RELOAD_CHARACTER_LIST")) {
                ReloadCharacterListNotification reloadchracterlistNotification = parseResult(stompNotification.jsonData, ReloadCharacterListNotification.class);
                reloadchracterlistNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleReloadCharacterList(reloadchracterlistNotification);
                }
            }else if (key.equals("BLOCK_USER")) {
                // BLOCK_USER and UNBLOCK_USER arrive as group events even though they concern
                // users; a reply to a blockUser request is handled by handleResponse instead.
                BlockUserNotification userblockNotification = parseResult(stompNotification.jsonData, BlockUserNotification.class);
                userblockNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleBlockUser(userblockNotification);
                }
            }else if (key.equals("UNBLOCK_USER")) {
                UnblockUserNotification userunblockNotification = parseResult(stompNotification.jsonData, UnblockUserNotification.class);
                userunblockNotification.rawData = stompNotification.rawData;

                for (PacketDispatcher groupListener : groupListeners) {
                    groupListener.handleUnblockUser(userunblockNotification);
                }
            }
        }

        //-------------------------------------------------------------------------------------------------------------------
        // voice chat part
        //-------------------------------------------------------------------------------------------------------------------
        if(TextUtils.equals(stompNotification.eventType, "START_VOICE_CHAT") ||
                TextUtils.equals(stompNotification.eventType, "STOP_VOICE_CHAT") ||
                TextUtils.equals(stompNotification.eventType, "ON_MIC") ||
                TextUtils.equals(stompNotification.eventType, "OFF_MIC") ||
                TextUtils.equals(stompNotification.eventType, "BAN_VOICE_CHAT") ||
                TextUtils.equals(stompNotification.eventType, "UNBAN_VOICE_CHAT")) {

            // Voice events reuse GroupNotification to carry the key, but their typed notifications
            // go to voiceListeners, not groupListeners.
            GroupNotification groupNotification = parseResult(stompNotification.jsonData, GroupNotification.class);
            groupNotification.setKey(stompNotification.eventType);

            key = groupNotification.getKey();

            // Every voice branch parses into its own class, copies the frame's rawData onto it and
            // calls the like-named handler on each voice listener.
            if (key.equals("START_VOICE_CHAT")) {
                StartVoiceChatNotification startVoiceChatNotification = parseResult(stompNotification.jsonData, StartVoiceChatNotification.class);
                startVoiceChatNotification.rawData = stompNotification.rawData;

                for (ServerDispatcher voiceListener : voiceListeners) {
                    voiceListener.handleStartVoiceChat(startVoiceChatNotification);
                }
            }else if (key.equals("STOP_VOICE_CHAT")) {
                // Stopping voice chat is its own event; startVoiceChat and stopVoiceChat requests
                // are answered separately through handleResponse.
                StopVoiceChatNotification stopVoiceChatNotification = parseResult(stompNotification.jsonData, StopVoiceChatNotification.class);
                stopVoiceChatNotification.rawData = stompNotification.rawData;

                for (ServerDispatcher voiceListener : voiceListeners) {
                    voiceListener.handleStopVoiceChat(stopVoiceChatNotification);
                }
            }else if (key.equals("ON_MIC")) {
                // Microphone on and off are separate events, each with its own notification class
                // and handler.
                OnMicNotification onMicNotification = parseResult(stompNotification.jsonData, OnMicNotification.class);
                onMicNotification.rawData = stompNotification.rawData;

                for (ServerDispatcher voiceListener : voiceListeners) {
                    voiceListener.handleOnMic(onMicNotification);
                }
            }else if (key.equals("OFF_MIC")) {
                OffMicNotification offMicNotification = parseResult(stompNotification.jsonData, OffMicNotification.class);
                offMicNotification.rawData = stompNotification.rawData;

                for (ServerDispatcher voiceListener : voiceListeners) {
                    voiceListener.handleOffMic(offMicNotification);
                }
            }else if (key.equals("BAN_VOICE_CHAT")) {
                // Voice bans and unbans come as BAN_VOICE_CHAT and UNBAN_VOICE_CHAT, separate from
                // the replies to banMic and unbanMic requests in handleResponse.
                BanVoiceChatNotification banVoiceChatNotification = parseResult(stompNotification.jsonData, BanVoiceChatNotification.class);
                banVoiceChatNotification.rawData = stompNotification.rawData;

                for (ServerDispatcher voiceListener : voiceListeners) {
                    voiceListener.handleBanVoiceChat(banVoiceChatNotification);
                }
            }else if (key.equals("UNBAN_VOICE_CHAT")) {
                UnbanVoiceChatNotification unbanVoiceChatNotification = parseResult(stompNotification.jsonData, UnbanVoiceChatNotification.class);
                unbanVoiceChatNotification.rawData = stompNotification.rawData;

                for (ServerDispatcher voiceListener : voiceListeners) {
                    voiceListener.handleUnbanVoiceChat(unbanVoiceChatNotification);
                }
            }
        }
    }

    /**
     * Completes one request. The callback is removed before parsing, so a second reply with the
     * same transactionId finds nothing and returns, and the callback cannot fire twice. A reply
     * whose method matches no path below still reaches the callback, with a null response and an
     * INVALID_RESPONSE error. An exception from parsing or from the callback propagates to the
     * caller, and because the entry is already gone, that callback receives nothing more for the
     * request.
     */
    void handleResponse(ChatStompNotification stompNotification) throws Exception {
        // ConcurrentHashMap does not accept null keys, so a frame without a transactionId throws
        // NullPointerException here instead of returning.
        final PacketListener2 callback = pendingCallbacks.remove(stompNotification.transactionId);
        if (callback == null) {
            // A reply with no waiting callback is ignored: its id was never stored, was already
            // handled, or was dropped by removeCallback.
            return;
        }
        // Both stay null unless a branch below matches; error also stays null when the response
        // reports success.
        BaseResponse baseResponse = null;
        LimeError error = null;

        // Only the method path selects the response class. TextUtils.equals is exact and
        // case-sensitive and treats a null method as matching nothing, so such frames end in the
        // invalid-response case.
        if (TextUtils.equals(stompNotification.method, "/chat/logout/logoutNGP")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseLogoutNGP.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/logout/logoutAccount")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseLogoutAccount.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/user/getSubscriptionInfo")) {
            // Some paths sit under a sub-path such as /chat/user/, /chat/logout/ or
            // /chat/translation/, and the full path must match; for example getSubscriptionInfo
            // without the /chat/user/ part is not recognized.
            baseResponse = parseResult(stompNotification.jsonData, SubscriptionInfoResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getProfileInfo")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseProfileInfo.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getAnonymousProfileList")) {
            baseResponse = parseResult(stompNotification.jsonData, AnonymousProfileListResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getMyCharacterList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseMyCharacterList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getMyCharacterInfo")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseMyCharacterInfo.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateMyCharacter")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateMyCharacter.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateMyCharacterIntro")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateMyCharacterIntro.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getInvitationUrl")) {
            // Invitation URL lookups and changes each have their own response class; no class is
            // shared between two paths.
            baseResponse = parseResult(stompNotification.jsonData, ResponseInvitationUrl.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/changeInvitationUrl")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChangeInvitationUrl.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateGroupUserInvitable")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateGroupUserInvitable.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getInvitationUserList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseInvitationUserList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/checkActiveUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseCheckActiveUser.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getImageUploadUrl")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseImageUploadUrl.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/user/updateDeviceToken")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateDeviceToken.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getProfileList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseProfileList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getGroupInfoByInvitationToken")) {
            baseResponse = parseResult(stompNotification.jsonData, GroupInfoByInvitationTokenResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/createGroup")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseCreateGroup.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/createOneOnOne")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseCreateOneOnOne.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/createChatting")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseCreateChatting.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateGroup")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateGroup.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/deleteGroup")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseDeleteGroup.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getGroupList")) {
            baseResponse = parseResult(stompNotification.jsonData, GroupListResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getOpenGroupList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseOpenGroupList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getGroupInfo")) {
            baseResponse = parseResult(stompNotification.jsonData, GroupInfoResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getGroupUserList")) {
            // getGroupUserList and getGroupUserListForManager are different paths with different
            // response classes.
            baseResponse = parseResult(stompNotification.jsonData, ResponseGroupUserList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getGroupUserListForManager")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseGroupUserListPage.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/banInvitation")) {
            baseResponse = parseResult(stompNotification.jsonData, BanInvitationResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/unbanInvitation")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUnbanInvitation.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getGroupUserInfo")) {
            baseResponse = parseResult(stompNotification.jsonData, GroupUserInfoResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/joinGroup")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseJoinGroup.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/leaveGroup")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseLeaveGroup.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/changeGroupOwner")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChangeGroupOwner.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/changeGroupUserRole")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChangeGroupUserRole.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateGroupUserPushStatus")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateGroupUserPushStatus.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/deportUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseDeportUser.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/undeportUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUndeportUser.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getDeportedUserList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseDeportedUserList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/blockUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseBlockUser.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/unblockUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUnblockUser.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getMyBlockedUserList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseMyBlockedUserList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/readAllMessages")) {
            // Channel paths such as createChannel, deleteChannel and updateChannel can also arrive
            // as pushed frames; those go through dispatchChatEvent, and only replies with a stored
            // callback end up here.
            baseResponse = parseResult(stompNotification.jsonData, ResponseReadAllMessages.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/createChannel")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseCreateChannel.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/deleteChannel")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseDeleteChannel.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getChannelList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChannelList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getChannelInfo")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChannelInfo.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getChannelUserList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChannelUserList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/changeChannelPosition")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChangeChannelPosition.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getMessagesForward")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseMessagesForward.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getMessagesBackward")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseMessagesBackward.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/sendMessage")) {
            baseResponse = parseResult(stompNotification.jsonData, SendMessageResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/activateUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ActivateUserResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/deactivateUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseDeactivateUser.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateChannel")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateChannel.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateChannelUserPushStatus")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateChannelUserPushStatus.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateChannelUserDisplayStatus")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateChannelUserDisplayStatus.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateChannelUserPermission")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateChannelUserPermission.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/startVoiceChat")) {
            // Each voice request path has its own response class, apart from the voice
            // notifications handled in dispatchChatEvent.
            baseResponse = parseResult(stompNotification.jsonData, StartVoiceChatResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/stopVoiceChat")) {
            baseResponse = parseResult(stompNotification.jsonData, StopVoiceChatResponse.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getVoiceChatUserList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseVoiceChatUserList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/updateVoiceChatUserStatus")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUpdateVoiceChatUserStatus.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/notifyArticle")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseNotifyArticle.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/initInfo")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseInitInfo.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/inviteUser")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseInviteUser.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/changeReceivingVolume")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChangeReceivingVolume.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/banMic")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseBanMic.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/unbanMic")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseUnbanMic.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/getChannelUserStatusList")) {
            baseResponse = parseResult(stompNotification.jsonData, ResponseChannelUserStatusList.class);
        }else if (TextUtils.equals(stompNotification.method, "/chat/translation/translateMessage")) {
              // Each class here must extend BaseResponse, since the result is assigned to
              // baseResponse, and must be IDeserializable to pass through parseResult.
              baseResponse = parseResult(stompNotification.jsonData, ResponseTranslateMessage.class);
        }

        if (baseResponse != null) {
            // rawData is replaced with the frame's own rawData, the same as for pushed events.
            baseResponse.rawData = stompNotification.rawData;

            // A failed response still reaches the callback, along with a LimeError built from the
            // API name resolved from the method, the response's error field and its display text.
            if (!baseResponse.isSucceed()) {
                error = LimeError.ofCodeReason(LimeChatClient.resolveApi(stompNotification.method), baseResponse.error, baseResponse.getDisplayText());
            }

            // onError is the single completion call for both outcomes: error is null on success
            // and set on failure, and the parsed response is passed either way.
            callback.onError(baseResponse, error);
        } else {
            // An unrecognized method gives the callback a null response and an INVALID_RESPONSE
            // error whose reason includes the frame's rawData text, so the raw reply can still be
            // inspected.
            callback.onError(null, LimeError.ofWithReason(LimeChatClient.resolveApi(stompNotification.method), LimeError.ErrorCode.INVALID_RESPONSE, "Invalid response. (rawData=" + stompNotification.rawData + ")"));
        }
    }

    /**
     * Stores a callback under the payload's message key. It has to be stored before the reply
     * arrives, because handleResponse drops replies that find no entry. A second put with the same
     * key replaces the earlier listener, which then never fires. A null payload stores nothing;
     * ConcurrentHashMap throws NullPointerException for a null key or a null listener.
     */
    void putCallback(ISerializable payload, PacketListener2 listener) {
        if (payload != null) {
            pendingCallbacks.put(payload.getMessageKey(), listener);
        }
    }

    /**
     * Clears chat and group listeners together and leaves voice listeners and pending callbacks in
     * place, so requests already in flight still complete.
     */
    void clearChatListeners() {
        this.chatListeners.clear();
        this.groupListeners.clear();
    }

    /**
     * Voice listeners are cleared on their own, so clearing chat listeners does not stop delivery
     * of voice events.
     */
    void clearVoiceListeners() {
        this.voiceListeners.clear();
    }

    /**
     * Removes one registration of the listener, found by equals, and returns false if none was
     * found. A listener added twice stays registered once after a single removal.
     */
    boolean removeGroupListener(PacketDispatcher listener) {
        return this.groupListeners.remove(listener);
    }

    /**
     * Removing a chat listener does not touch group listeners, even though clearChatListeners
     * clears both queues.
     */
    boolean removeChatListener(ResponseDispatcher listener) {
        return this.chatListeners.remove(listener);
    }

    /**
     * Drops a pending callback, so a later reply for that payload is ignored. The removed listener
     * is not notified, and a null payload does nothing.
     */
    void removeCallback(ISerializable payload) {
        if (payload != null) {
            pendingCallbacks.remove(payload.getMessageKey());
        }
    }

    /**
     * Works on the same queue that getVoiceListeners returns, so a removal here is visible to
     * anyone holding that queue.
     */
    boolean removeVoiceListener(ServerDispatcher voiceListener) {
        return this.voiceListeners.remove(voiceListener);
    }
}
