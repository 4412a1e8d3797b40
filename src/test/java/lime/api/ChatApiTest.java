/*
 * Runs ChatApi end to end against a LimeChatServer on the local machine: every test initializes
 * the API, signs in over HTTP, waits for the STOMP session, then issues calls and checks the
 * response fields. Each call's answer lands in a Result, whose get or failed waits for the
 * callback and asserts success or refusal. Notifications are caught by proxy recorders that list
 * the class names of the events handed to them, and each test compares that list with the expected
 * sequence. Other users act through tokens from server.login, passed as the leading argument of an
 * overload. tearDown disconnects and waits until the server has no open socket.
 */
package lime.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.sybenex.socket.common.packet.IDeserializable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.chat.command.SendMessageCommand;
import app.chat.response.ActivateUserResponse;
import app.chat.response.AnonymousProfileListResponse;
import app.chat.response.BanInvitationResponse;
import app.chat.response.GroupInfoResponse;
import app.chat.response.GroupUserInfoResponse;
import app.chat.response.ResponseChangeGroupOwner;
import app.chat.response.ResponseChangeInvitationUrl;
import app.chat.response.ResponseChannelInfo;
import app.chat.response.ResponseChannelUserStatusList;
import app.chat.response.ResponseCheckActiveUser;
import app.chat.response.ResponseInitInfo;
import app.chat.response.ResponseLogoutAccount;
import app.chat.response.SubscriptionInfoResponse;
import app.chat.response.ResponseDeactivateUser;
import app.chat.response.ResponseGroupUserList;
import app.chat.response.ResponseGroupUserListPage;
import app.chat.response.ResponseMyCharacterInfo;
import app.chat.response.ResponseMyCharacterList;
import app.chat.response.ResponseOpenGroupList;
import app.chat.response.ResponseProfileInfo;
import app.chat.response.ResponseProfileList;
import app.chat.response.ResponseTranslateMessage;
import app.chat.response.ResponseUnbanInvitation;
import app.chat.response.ResponseUpdateChannelUserDisplayStatus;
import app.chat.response.ResponseUpdateChannelUserPermission;
import app.chat.response.ResponseUpdateGroupUserInvitable;
import app.chat.response.ResponseUpdateGroupUserPushStatus;
import app.chat.response.ResponseUpdateMyCharacter;
import app.chat.response.ResponseUpdateMyCharacterIntro;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.chat.model2.GroupInfo;
import app.chat.model2.GroupMember;
import app.chat.response.GroupInfoByInvitationTokenResponse;
import app.chat.response.GroupListResponse;
import app.chat.response.ResponseLeaveGroup;
import app.chat.response.ResponseBanMic;
import app.chat.response.ResponseChangeReceivingVolume;
import app.chat.response.ResponseImageUploadUrl;
import app.chat.response.ResponseInvitationUserList;
import app.chat.response.ResponseInviteUser;
import app.chat.response.ResponseUpdateVoiceChatUserStatus;
import app.chat.response.ResponseBlockUser;
import app.chat.response.ResponseChangeChannelPosition;
import app.chat.response.ResponseChangeGroupUserRole;
import app.chat.response.ResponseChannelList;
import app.chat.response.ResponseChannelUserList;
import app.chat.response.ResponseCreateChannel;
import app.chat.response.ResponseCreateOneOnOne;
import app.chat.response.ResponseDeleteChannel;
import app.chat.response.ResponseDeleteGroup;
import app.chat.response.ResponseDeportUser;
import app.chat.response.ResponseDeportedUserList;
import app.chat.response.ResponseInvitationUrl;
import app.chat.response.ResponseJoinGroup;
import app.chat.response.ResponseMyBlockedUserList;
import app.chat.response.ResponseReadAllMessages;
import app.chat.response.ResponseUnblockUser;
import app.chat.response.ResponseUpdateChannel;
import app.chat.response.ResponseUpdateChannelUserPushStatus;
import app.chat.response.ResponseUpdateGroup;
import app.chat.response.ResponseVoiceChatUserList;
import app.chat.response.StartVoiceChatResponse;
import app.chat.response.StopVoiceChatResponse;
import f.h.b.a.a.j.request.item.ChannelPosition;
import f.h.b.a.a.j.request.item.CharacterInfo;
import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseLoginNGP;
import app.chat.response.ResponseMessagesBackward;
import app.chat.response.ResponseMessagesForward;
import app.chat.response.SendMessageResponse;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;

import app.chat.lime.LimeChatClient;
import standin.LimeChatServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatApiTest {
    /** One server for the class: LimeApi takes its URL once, at its first use. */
    private static LimeChatServer server;
    /**
     * Set by loginAndCreateGroup from the login response; updateDeviceToken and logoutNgp in the
     * first test name the session by it.
     */
    private String loginId;

    @BeforeClass
    public static void startServer() throws Exception {
        // Shared by every test in the class, so each test creates its own group and reads its ids
        // from the responses instead of assuming them.
        server = new LimeChatServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @After
    public void tearDown() throws Exception {
        // Waiting for zero open sockets means the next test starts with no session of this one
        // still open on the server.
        ChatApi.disconnect();
        // the socket closes when the broker's receipt is handled on the main looper
        await(() -> server.getOpenSockets() == 0);
    }


    /** Collects what a callback receives. */
    private static class Result<T extends IDeserializable> implements PacketListener2<T> {
        /**
         * The listener has no separate success callback, so this holds the answer whether the call
         * succeeded or not.
         */
        T packet;
        LimeError error;
        /**
         * Set after packet and error; get and failed wait on it.
         */
        boolean done;

        @Override
        public void onError(T packet, LimeError limeError) {
            this.packet = packet;
            this.error = limeError;
            done = true;
        }

        T get() throws InterruptedException {
            await(() -> done);
            // The error's text is the assertion message, so a failing get shows what the server
            // answered.
            assertNull(String.valueOf(error), error);
            return packet;
        }

        /**
         * For calls the server must refuse; the tests only require that an error is present, not
         * what it says.
         */
        LimeError failed() throws InterruptedException {
            await(() -> done);
            assertNotNull(error);
            return error;
        }
    }

    /** A listener of the given type that records the class of each event it is handed. */
    private static <L> L recorder(Class<L> type, List<String> events) {
        // Calls with exactly one non-null argument add that argument's simple class name; calls
        // with no, several or null arguments are dropped, and every call returns null.
        return type.cast(Proxy.newProxyInstance(ChatApiTest.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (args != null && args.length == 1 && args[0] != null) events.add(args[0].getClass().getSimpleName());
                    return null;
                }));
    }

    /** Initializes the API, logs alice in over HTTP then STOMP, and creates her group. */
    private ResponseCreateGroup loginAndCreateGroup() throws Exception {
        // Initialization precedes the login; the last two tests repeat it with the same settings.
        ChatApi.initialize(RuntimeEnvironment.getApplication(), server.getApiUrl(), "15", "1.0", "device-1", "phone");
        Result<ResponseLoginNGP> login = new Result<>();
        ChatApi.loginNgp("token-of-alice", "MOBILE", "device-1", "ngp", "en_US", login);
        loginId = login.get().loginId;
        // The HTTP answer comes before the STOMP session is up; waiting here keeps the socket
        // calls that follow from going out before the client is logged in.
        await(ChatApi::isLoggedIn);

        Result<ResponseCreateGroup> group = new Result<>();
        // The response carries alice's group user id and the group's first channel, which the
        // tests use as owner and general channel.
        ChatApi.createGroup("ngp", "alice", "guild", "", "GUILD", "CHARACTER", null, null, 10, "hi", true, null, group);
        return group.get();
    }

    @Test
    public void loginOverHttpThenStompGroupMessagesTokenLogout() throws Exception {
        List<SendMessageCommand> events = new ArrayList<>();
        // Only handleSendMessage is captured, with its SendMessageCommand, so the test can see the
        // sent message come back over the socket.
        ChatApi.addSocketListener((ResponseDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ResponseDispatcher.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleSendMessage")) events.add((SendMessageCommand) args[0]);
                    return null;
                }));

        ResponseCreateGroup group = loginAndCreateGroup();
        String groupUserId = group.groupUserInfo.groupUserId;
        String channelId = group.channelId;

        Result<SendMessageResponse> sent = new Result<>();
        ChatApi.sendMessage("m1", groupUserId, channelId, "char-1", "Alice", "TEXT", "NORMAL", "hello", "{}", null, sent);
        // The server numbers messages in a channel from "1", so the second send below gets "2".
        assertEquals("1", sent.get().seq);
        await(() -> events.size() == 1);
        assertEquals("hello", events.get(0).content);

        Result<SendMessageResponse> second = new Result<>();
        ChatApi.sendMessage("m2", groupUserId, channelId, "char-1", "Alice", "TEXT", "NORMAL", "again", "{}", null, second);
        assertEquals("2", second.get().seq);
        Result<ResponseMessagesBackward> history = new Result<>();
        // Backward from seq "2" returns only "hello" (seq 1), and forward from "1" below returns
        // only "again" (seq 2), so both queries leave out the seq they are given.
        ChatApi.getMessagesBackward(groupUserId, channelId, "2", 10, history);
        assertEquals(1, history.get().messageInfoList.size());
        assertEquals("hello", history.packet.messageInfoList.get(0).content);
        Result<ResponseMessagesForward> newer = new Result<>();
        ChatApi.getMessagesForward(groupUserId, channelId, "1", 10, newer);
        assertEquals(1, newer.get().messageInfoList.size());
        assertEquals("again", newer.packet.messageInfoList.get(0).content);
        Result<ResponseTranslateMessage> translated = new Result<>();
        ChatApi.translateMessage("ko", "en", "hello", translated);
        // The server answers with the text tagged by the target language: "hello" to "en" gives
        // "[en] hello".
        assertEquals("[en] hello", translated.get().targetText);

        Result<IDeserializable> token = new Result<>();
        // The raw cast lets a Result<IDeserializable> stand in for a listener of another response
        // type; only completion and the error are checked.
        ChatApi.updateDeviceToken(loginId, "fcm-1", (PacketListener2) token);
        token.get();
        // getDeviceToken reads what the server stored for alice's sign-in token, so the update is
        // seen arriving and the delete below seen clearing it.
        assertEquals("fcm-1", server.getDeviceToken("token-of-alice"));
        Result<IDeserializable> deleted = new Result<>();
        ChatApi.deleteDeviceToken("", (PacketListener2) deleted);
        deleted.get();
        assertNull(server.getDeviceToken("token-of-alice"));

        Result<IDeserializable> logout = new Result<>();
        ChatApi.logoutNgp(loginId, (PacketListener2) logout);
        logout.get();
        ChatApi.disconnect();
        await(() -> !ChatApi.isLoggedIn());
        assertFalse(ChatApi.isLoggedIn());
    }

    @Test
    public void invitationLinkJoinRoleDeportUpdateInviteDeleteReachTheListeners() throws Exception {
        List<String> events = new ArrayList<>();
        // Group notifications reach the connection listener and chat commands the socket listener,
        // each recorded by class name.
        ChatApi.addConnectionListener(recorder(PacketDispatcher.class, events));
        List<String> chat = new ArrayList<>();
        ChatApi.addSocketListener(recorder(ResponseDispatcher.class, chat));
        ResponseCreateGroup group = loginAndCreateGroup();
        String owner = group.groupUserInfo.groupUserId;

        // bob signs in on another device and joins over HTTP through the invitation
        Result<ResponseInvitationUrl> url = new Result<>();
        // Calls without a leading token act in alice's session; bob's token from server.login,
        // passed first, makes the same calls act for him.
        ChatApi.getInvitationUrl(owner, url);
        String bob = server.login("bob");
        Result<GroupInfoByInvitationTokenResponse> invited = new Result<>();
        ChatApi.getGroupInfoByInvitationToken(bob, url.get().inviteToken, invited);
        assertEquals("guild", invited.get().name);
        Result<ResponseJoinGroup> join = new Result<>();
        // bob joins naming the owner as inviter; the await below then sees an InviteUrlCommand on
        // alice's socket listener.
        ChatApi.joinGroup(bob, invited.packet.groupId, "bob", "Bob", null, true, owner, join);
        String bobUser = join.get().groupUserInfo.groupUserId;
        await(() -> chat.size() == 1);
        assertEquals("InviteUrlCommand", chat.get(0));

        Result<ResponseChangeGroupUserRole> role = new Result<>();
        ChatApi.changeGroupUserRole(owner, bobUser, "MANAGER", role);
        assertEquals("MANAGER", role.get().groupUserRole);
        Result<ResponseDeleteGroup> refused = new Result<>();
        ChatApi.deleteGroup(bob, bobUser, refused);
        // Even as manager bob may not delete the group, so the call must be refused.
        refused.failed();

        Result<ResponseDeportUser> deport = new Result<>();
        ChatApi.deportUser(owner, bobUser, deport);
        deport.get();
        Result<ResponseDeportedUserList> deported = new Result<>();
        ChatApi.getDeportedUserList(owner, null, 10, deported);
        assertEquals("bob", deported.get().groupUserInfoList.get(0).gameUserId);
        Result<ResponseJoinGroup> rejoin = new Result<>();
        ChatApi.joinGroup(bob, invited.packet.groupId, "bob", "Bob", null, true, owner, rejoin);
        // Once deported, bob can't rejoin by the same group id.
        rejoin.failed();

        Result<ResponseUpdateGroup> update = new Result<>();
        ChatApi.updateGroup(owner, "guild 2", "", "GUILD", false, null, update);
        assertEquals("guild 2", update.get().name);
        CharacterInfo carol = new CharacterInfo();
        carol.gameUserId = "carol";
        Result<ResponseInviteUser> invite = new Result<>();
        // carol's CharacterInfo carries only her gameUserId.
        ChatApi.inviteUsers(owner, List.of(carol), invite);
        invite.get();
        await(() -> chat.size() == 2);
        assertEquals("InviteCommand", chat.get(1));
        Result<ResponseInvitationUserList> invitees = new Result<>();
        ChatApi.getInvitationUserList(owner, null, invitees);
        assertEquals("carol", invitees.get().groupUserInfoList.get(0).gameUserId);

        Result<ResponseDeleteGroup> delete = new Result<>();
        ChatApi.deleteGroup(owner, delete);
        delete.get();
        // Six notifications, one per change that succeeded and in call order: join, role, deport,
        // rename, invite, delete; the refused delete and rejoin add none.
        await(() -> events.size() == 6);
        assertEquals(List.of("JoinGroupNotification", "ChangeManagerNotification", "DeportGroupNotification",
                "UpdateGroupNameNotification", "InviteGroupNotification", "ReloadGroupListNotification"), events);
    }

    @Test
    public void channelsOrderPushReadStateOneOnOneBlockUploadUrlVoiceChatWithMicBanAndLeave() throws Exception {
        List<String> groupEvents = new ArrayList<>();
        ChatApi.addConnectionListener(recorder(PacketDispatcher.class, groupEvents));
        ResponseCreateGroup group = loginAndCreateGroup();
        String general = group.channelId;
        String owner = group.groupUserInfo.groupUserId;

        Result<ResponseCreateChannel> made = new Result<>();
        ChatApi.createChannel(owner, general, "raid", false, null, made);
        String raid = made.get().channelInfo.channelId;
        Result<ResponseUpdateChannel> renamed = new Result<>();
        ChatApi.updateChannel(owner, raid, "raid 2", renamed);
        renamed.get();
        ChannelPosition first = new ChannelPosition();
        first.channelId = raid;
        // Positions are strings; raid at "0" and general at "1" put raid first in the list below.
        first.position = "0";
        ChannelPosition second = new ChannelPosition();
        second.channelId = general;
        second.position = "1";
        Result<ResponseChangeChannelPosition> moved = new Result<>();
        ChatApi.changeChannelPosition(owner, List.of(first, second), moved);
        moved.get();
        Result<SendMessageResponse> sent = new Result<>();
        ChatApi.sendMessage("m1", owner, general, "char-1", "Alice", "TEXT", "NORMAL", "hello", "{}", null, sent);
        sent.get();

        Result<ResponseChannelList> channels = new Result<>();
        ChatApi.getChannelList(owner, channels);
        assertEquals("raid 2", channels.get().channelInfoList.get(0).name);
        // general comes second after the move and counts alice's one message as unread.
        assertEquals(Integer.valueOf(1), channels.packet.channelInfoList.get(1).unreadMessageCount);

        Result<ResponseUpdateChannelUserPushStatus> push = new Result<>();
        // Push goes off for general and readAllMessages clears the unread count, so after raid is
        // deleted the only channel shows pushStatus false and 0 unread.
        ChatApi.updateChannelUserPushStatus(owner, general, false, null, null, null, push);
        push.get();
        Result<ResponseReadAllMessages> read = new Result<>();
        ChatApi.readAllMessages(owner, read);
        read.get();
        Result<ResponseDeleteChannel> deleted = new Result<>();
        ChatApi.deleteChannel(owner, raid, deleted);
        deleted.get();
        Result<ResponseChannelList> after = new Result<>();
        ChatApi.getChannelList(owner, after);
        assertEquals(1, after.get().channelInfoList.size());
        assertEquals(Boolean.FALSE, after.packet.channelInfoList.get(0).pushStatus);
        assertEquals(Integer.valueOf(0), after.packet.channelInfoList.get(0).unreadMessageCount);
        Result<ResponseChannelUserList> users = new Result<>();
        ChatApi.getChannelUserList(owner, general, null, 10, users);
        // The owner comes first in the channel's user list.
        assertEquals(owner, users.get().groupUserInfoList.get(0).groupUserId);

        Result<ResponseCreateOneOnOne> pair = new Result<>();
        ChatApi.createOneOnOneChannel("token-of-alice", "bob", pair);
        assertEquals(Integer.valueOf(2), pair.get().memberCount);
        Result<ResponseCreateOneOnOne> again = new Result<>();
        // Asking again for the same pair returns the existing one-on-one group, not a new one.
        ChatApi.createOneOnOneChannel("token-of-alice", "bob", again);
        assertEquals(pair.packet.groupId, again.get().groupId);

        Result<ResponseBlockUser> block = new Result<>();
        // Blocks bob at character level under alice's token; the unblock below mirrors it, leaving
        // a count of 0.
        ChatApi.blockUser("CHARACTER", owner, null, "token-of-alice", "bob", block);
        block.get();
        Result<ResponseMyBlockedUserList> blocked = new Result<>();
        ChatApi.getMyBlockedUserList("CHARACTER", owner, "token-of-alice", blocked);
        assertEquals("bob", blocked.get().chatBlockedGroupUserInfoList.get(0).gameUserId);
        Result<ResponseUnblockUser> unblock = new Result<>();
        ChatApi.unblockUser("CHARACTER", owner, null, "token-of-alice", "bob", unblock);
        unblock.get();
        Result<ResponseMyBlockedUserList> none = new Result<>();
        ChatApi.getMyBlockedUserList("CHARACTER", owner, "token-of-alice", none);
        assertEquals(Integer.valueOf(0), none.get().count);

        Result<ResponseImageUploadUrl> upload = new Result<>();
        ChatApi.getImageUploadUrl("CHAT", upload);
        // The upload URL is built on the API URL with the upload kind as the segment after
        // "/upload/".
        assertTrue(upload.get().uploadUrl.startsWith(server.getApiUrl() + "/upload/CHAT/"));

        // bob joins from another device and talks too; the owner bans his mic and turns her own off
        List<String> voiceEvents = new ArrayList<>();
        // Voice-chat notifications reach the error listener and are recorded the same way.
        ChatApi.addErrorListener(recorder(ServerDispatcher.class, voiceEvents));
        String bob = server.login("bob");
        Result<ResponseJoinGroup> join = new Result<>();
        // bob joins without an inviter; his group user id is needed for his voice chat and for the
        // mic ban.
        ChatApi.joinGroup(bob, group.groupId, "bob", "Bob", null, false, null, join);
        String bobUser = join.get().groupUserInfo.groupUserId;
        Result<StartVoiceChatResponse> start = new Result<>();
        ChatApi.startVoiceChat(owner, general, start);
        assertEquals("OWNER", start.get().groupUserRole);
        Result<StartVoiceChatResponse> bobStart = new Result<>();
        // With bob's token first, bob starts voice chat in the same channel.
        ChatApi.startVoiceChat(bob, bobUser, general, bobStart);
        bobStart.get();
        Result<ResponseBanMic> ban = new Result<>();
        ChatApi.banMic(owner, bobUser, ban);
        ban.get();
        Result<ResponseUpdateVoiceChatUserStatus> bobMic = new Result<>();
        ChatApi.updateVoiceChatUserStatus(bob, bobUser, general, false, bobMic);
        // With his mic banned bob can't change his mic status, so this must be refused.
        bobMic.failed();
        Result<ResponseUpdateVoiceChatUserStatus> mute = new Result<>();
        // Passing true turns alice's own mic off, as userMicOffed shows.
        ChatApi.updateVoiceChatUserStatus(owner, general, true, mute);
        assertEquals(Boolean.TRUE, mute.get().userMicOffed);
        Result<ResponseChangeReceivingVolume> volume = new Result<>();
        ChatApi.changeReceivingVolume(owner, general, bobUser, 30, volume);
        volume.get();
        Result<ResponseVoiceChatUserList> talking = new Result<>();
        ChatApi.getVoiceChatUserList(owner, general, talking);
        // The voice list is keyed by channel id; index 0 is alice and index 1 is bob, in the order
        // they started.
        List<GroupMember> inVoice = talking.get().channelInfoList.get(general).groupUserInfoList;
        assertEquals(Boolean.TRUE, inVoice.get(0).userMicOffed);
        assertEquals(Boolean.TRUE, inVoice.get(1).banMic);
        Result<StopVoiceChatResponse> stop = new Result<>();
        ChatApi.stopVoiceChat(owner, general, stop);
        stop.get();
        Result<ResponseLeaveGroup> leave = new Result<>();
        ChatApi.leaveGroup(bob, bobUser, leave);
        leave.get();
        Result<GroupListResponse> guilds = new Result<>();
        // The guild list may hold other tests' groups from the shared server, so the test finds
        // its own by id while checking that every entry is a guild.
        ChatApi.getGroupList("GUILD", false, guilds);
        GroupInfo ours = null;
        for (GroupInfo listed : guilds.get().groupInfoList) {
            assertEquals("GUILD", listed.groupType);
            if (listed.groupId.equals(group.groupId)) ours = listed;
        }
        // Only alice is left once bob has gone.
        assertEquals(Integer.valueOf(1), ours.memberCount);
        // Five voice notifications: both starts, the ban, alice's mic off and the stop; the
        // refused mic change and the volume change add none.
        await(() -> voiceEvents.size() == 5);
        assertEquals(List.of("StartVoiceChatNotification", "StartVoiceChatNotification", "BanVoiceChatNotification",
                "OffMicNotification", "StopVoiceChatNotification"), voiceEvents);
        // Seven group notifications: channel create, rename and delete, block, unblock, bob's join
        // and his leave; the position move, push change, read and one-on-one add none.
        await(() -> groupEvents.size() == 7);
        assertEquals(List.of("CreateChannelNotification", "UpdateChannelNameNotification", "DeleteChannelNotification",
                "BlockUserNotification", "UnblockUserNotification", "JoinGroupNotification", "LeaveGroupNotification"), groupEvents);
    }

    /** The ids of the listed groups. */
    private static List<String> ids(List<GroupInfo> groups) {
        List<String> ids = new ArrayList<>();
        for (GroupInfo g : groups) ids.add(g.groupId);
        return ids;
    }

    @Test
    public void openGroupListMemberListsInvitationBanGroupUserFlagsAndOwnerChange() throws Exception {
        List<String> events = new ArrayList<>();
        ChatApi.addConnectionListener(recorder(PacketDispatcher.class, events));
        ResponseCreateGroup group = loginAndCreateGroup();
        String owner = group.groupUserInfo.groupUserId;

        // bob finds the group among the open ones, joins it, and then no longer sees it there
        String bob = server.login("bob");
        Result<ResponseOpenGroupList> open = new Result<>();
        // bob sees the group before joining and not after, so the open list leaves out groups the
        // caller already belongs to.
        ChatApi.getOpenGroupList(bob, null, null, null, 100, open);
        assertTrue(ids(open.get().groupInfoList).contains(group.groupId));
        Result<ResponseJoinGroup> join = new Result<>();
        ChatApi.joinGroup(bob, group.groupId, "bob", "Bob", null, false, null, join);
        String bobUser = join.get().groupUserInfo.groupUserId;
        Result<ResponseOpenGroupList> joined = new Result<>();
        ChatApi.getOpenGroupList(bob, null, null, null, 100, joined);
        assertFalse(ids(joined.get().groupInfoList).contains(group.groupId));

        Result<ResponseGroupUserList> page = new Result<>();
        // A page size of 1 returns one of the two members, with totalCount 2 and a cursor for the
        // rest.
        ChatApi.getGroupUserList(owner, group.channelId, null, 1, page);
        assertEquals(Integer.valueOf(2), page.get().totalCount);
        assertEquals(1, page.packet.groupUserInfoList.size());
        Result<ResponseGroupUserListPage> rest = new Result<>();
        // The cursor continues where the page above stopped, so the remaining member is bob.
        ChatApi.getGroupUserListForManager(owner, page.packet.cursor, 10, rest);
        assertEquals("bob", rest.get().groupUserInfoList.get(0).gameUserId);
        Result<ResponseGroupUserListPage> notManager = new Result<>();
        // bob is a plain member, so the manager listing is refused to him.
        ChatApi.getGroupUserListForManager(bob, bobUser, null, 10, notManager);
        notManager.failed();

        // a member barred from inviting gets no link; a changed link makes the old one stale
        Result<BanInvitationResponse> ban = new Result<>();
        // While barred, bob's request for the link fails; unbanInvitation lets the next request
        // through.
        ChatApi.banInvitation(owner, bobUser, ban);
        assertEquals(Boolean.TRUE, ban.get().banInvitation);
        Result<ResponseInvitationUrl> barred = new Result<>();
        ChatApi.getInvitationUrl(bob, bobUser, barred);
        barred.failed();
        Result<ResponseUnbanInvitation> unban = new Result<>();
        ChatApi.unbanInvitation(owner, bobUser, unban);
        unban.get();
        Result<ResponseInvitationUrl> link = new Result<>();
        ChatApi.getInvitationUrl(bob, bobUser, link);
        String old = link.get().inviteToken;
        Result<ResponseChangeInvitationUrl> changed = new Result<>();
        // The changed link gets a new token, and the old one no longer resolves to the group.
        ChatApi.changeInvitationUrl(owner, changed);
        assertFalse(old.equals(changed.get().inviteToken));
        Result<GroupInfoByInvitationTokenResponse> stale = new Result<>();
        ChatApi.getGroupInfoByInvitationToken(bob, old, stale);
        stale.failed();

        Result<ResponseUpdateGroupUserPushStatus> push = new Result<>();
        ChatApi.updateGroupUserPushStatus(owner, false, push);
        push.get();
        Result<ResponseUpdateGroupUserInvitable> invitable = new Result<>();
        // bob clears his own invitable flag with his token; alice reads it back through
        // getGroupUserInfo.
        ChatApi.updateGroupUserInvitable(bob, bobUser, false, invitable);
        invitable.get();
        Result<GroupUserInfoResponse> bobInfo = new Result<>();
        ChatApi.getGroupUserInfo(owner, bobUser, bobInfo);
        assertEquals(Boolean.FALSE, bobInfo.get().invitable);

        Result<ResponseChangeGroupOwner> pass = new Result<>();
        // After the handover bob's role reads OWNER and alice's delete below is refused.
        ChatApi.changeGroupOwner(owner, bobUser, pass);
        pass.get();
        Result<GroupUserInfoResponse> newOwner = new Result<>();
        ChatApi.getGroupUserInfo(owner, bobUser, newOwner);
        assertEquals("OWNER", newOwner.get().groupUserRole);
        Result<GroupInfoResponse> info = new Result<>();
        ChatApi.getGroupInfo(owner, info);
        // The group info shows the pushStatus alice set for herself above.
        assertEquals(Boolean.FALSE, info.get().pushStatus);
        Result<ResponseDeleteGroup> notOwner = new Result<>();
        ChatApi.deleteGroup(owner, notOwner);
        notOwner.failed();
        // Only the join and the owner change notify; the invitation ban, link change, push and
        // invitable updates send none.
        await(() -> events.size() == 2);
        assertEquals(List.of("JoinGroupNotification", "ChangeOwnerNotification"), events);
    }

    @Test
    public void channelPresencePermissionAndDisplaySettings() throws Exception {
        List<String> events = new ArrayList<>();
        ChatApi.addConnectionListener(recorder(PacketDispatcher.class, events));
        ResponseCreateGroup group = loginAndCreateGroup();
        String owner = group.groupUserInfo.groupUserId;
        String channel = group.channelId;
        String bob = server.login("bob");
        Result<ResponseJoinGroup> join = new Result<>();
        ChatApi.joinGroup(bob, group.groupId, "bob", "Bob", null, false, null, join);
        String bobUser = join.get().groupUserInfo.groupUserId;

        Result<ActivateUserResponse> on = new Result<>();
        ChatApi.activateUser(owner, channel, on);
        on.get();
        Result<ResponseChannelUserStatusList> status = new Result<>();
        ChatApi.getChannelUserStatusList(owner, channel, status);
        // The fields are read from the packet's rawData JSON at
        // jsonData.channelUserPresenceInfoList[0].
        JsonObject present = JsonParser.parseString(status.get().rawData).getAsJsonObject().getAsJsonObject("jsonData")
                .getAsJsonArray("channelUserPresenceInfoList").get(0).getAsJsonObject();
        assertEquals(owner, present.get("groupUserId").getAsString());
        assertTrue(present.get("active").getAsBoolean());

        Result<ResponseUpdateChannelUserPermission> grant = new Result<>();
        // bob becomes host of the channel; in the user list alice is at index 0 and bob at 1,
        // where host reads true.
        ChatApi.updateChannelUserPermission(owner, channel, bobUser, true, grant);
        grant.get();
        Result<ResponseChannelUserList> users = new Result<>();
        ChatApi.getChannelUserList(owner, channel, null, 10, users);
        assertTrue(JsonParser.parseString(users.get().rawData).getAsJsonObject().getAsJsonObject("jsonData")
                .getAsJsonArray("groupUserInfoList").get(1).getAsJsonObject().get("host").getAsBoolean());
        Result<ResponseUpdateChannelUserPermission> notManager = new Result<>();
        // bob has no right to change permissions, so his attempt on alice is refused.
        ChatApi.updateChannelUserPermission(bob, bobUser, channel, owner, false, notManager);
        notManager.failed();

        Result<ResponseUpdateChannelUserDisplayStatus> display = new Result<>();
        ChatApi.updateChannelUserDisplayStatus(owner, channel, true, false, display);
        display.get();
        Result<ResponseChannelInfo> info = new Result<>();
        ChatApi.getChannelInfo(owner, channel, info);
        assertEquals("general", info.get().channelInfo.name);
        // The display setting shows in the channel's raw JSON as unionDisplayStatus true.
        assertTrue(info.packet.rawData.contains("\"unionDisplayStatus\":true"));

        Result<ResponseDeactivateUser> off = new Result<>();
        ChatApi.deactivateUser(owner, channel, off);
        off.get();
        // Four notifications: bob's join, activate, grant and deactivate; the refused grant and
        // the display change send none.
        await(() -> events.size() == 4);
        assertEquals(List.of("JoinGroupNotification", "ActivateNotification", "GrantChannelPermissionNotification",
                "DeactivateNotification"), events);
    }

    @Test
    public void myCharactersSelectionIntroAnonymousAndProfilesOfGroupMembers() throws Exception {
        // Characters are registered by sign-in token before the login: two for alice, one of them
        // anonymous, and one for bob.
        server.addCharacter("token-of-alice", "{gameCode:'lm', gameUserId:'lm-alice', characterId:'c1', characterName:'Alia'}");
        server.addCharacter("token-of-alice", "{gameCode:'lm', gameUserId:'lm-masked', characterId:'c2', characterName:'Masked', anonymous:true}");
        server.addCharacter("bob", "{gameCode:'lm', gameUserId:'lm-bob', characterId:'c3', characterName:'Bobo'}");
        List<String> events = new ArrayList<>();
        ChatApi.addConnectionListener(recorder(PacketDispatcher.class, events));
        ResponseCreateGroup group = loginAndCreateGroup();

        Result<ResponseMyCharacterList> mine = new Result<>();
        ChatApi.getMyCharacterList(mine);
        // totalCount 2 counts only alice's two characters.
        assertEquals(Integer.valueOf(2), mine.get().totalCount);
        Result<ResponseUpdateMyCharacter> select = new Result<>();
        ChatApi.updateMyCharacter(List.of("lm-masked"), select);
        select.get();
        // Selecting the masked character sends a ReloadCharacterListNotification; contains is
        // checked rather than a count.
        await(() -> events.contains("ReloadCharacterListNotification"));
        Result<ResponseUpdateMyCharacterIntro> intro = new Result<>();
        ChatApi.updateMyCharacterIntro("lm-masked", "hello all", intro);
        intro.get();
        Result<ResponseMyCharacterInfo> info = new Result<>();
        // For game "lm" the info is the selected character with its new intro.
        ChatApi.getMyCharacterInfo("lm", info);
        assertEquals("Masked", info.get().characterName);
        assertEquals("hello all", info.packet.intro);
        Result<AnonymousProfileListResponse> anonymous = new Result<>();
        ChatApi.getAnonymousProfileList("lm", anonymous);
        // Only the character flagged anonymous is listed.
        assertEquals(1, anonymous.get().profileInfoList.size());
        assertEquals("Masked", anonymous.packet.profileInfoList.get(0).characterName);

        // bob's character shows among the group's profiles once he joins, and as blocked once alice blocks it
        Result<ResponseJoinGroup> join = new Result<>();
        ChatApi.joinGroup(server.login("bob"), group.groupId, "bob", "Bob", null, false, null, join);
        join.get();
        Result<ResponseProfileList> profiles = new Result<>();
        ChatApi.getProfileList(group.groupId, "lm", profiles);
        // Three profiles once bob has joined: alice's two characters and his one.
        assertEquals(3, profiles.get().profileInfoList.size());
        Result<ResponseBlockUser> block = new Result<>();
        ChatApi.blockUser("CHARACTER", group.groupUserInfo.groupUserId, null, "lm-alice", "lm-bob", block);
        block.get();
        Result<ResponseProfileInfo> bobo = new Result<>();
        // Looks bob's character up by characterId "c3"; the block by lm-alice makes blocked true.
        ChatApi.getProfileInfo("CHARACTER", "lm", "1", "c3", null, null, null, null, bobo);
        assertEquals("Bobo", bobo.get().characterName);
        assertEquals(Boolean.TRUE, bobo.packet.blocked);
    }

    @Test
    public void featuresBeforeLoginSavedSessionReconnectsAndAccountLogoutEndsEveryDevice() throws Exception {
        ChatApi.initialize(RuntimeEnvironment.getApplication(), server.getApiUrl(), "15", "1.0", "device-1", "phone");
        Result<ResponseInitInfo> features = new Result<>();
        ChatApi.initInfo("", features);
        // initInfo answers before any login.
        assertTrue(features.get().featureInfo.enableSubscribeTopic);
        Result<ResponseLoginNGP> login = new Result<>();
        ChatApi.loginNgp("token-of-carol", "MOBILE", "device-1", "ngp", "en_US", login);
        // The saved login id is what the session is later resumed with.
        String saved = login.get().loginId;
        await(ChatApi::isLoggedIn);
        ChatApi.disconnect();
        // Waits for both the client's logged-out state and the server's closed socket, so the
        // resume below starts with no session open.
        await(() -> !ChatApi.isLoggedIn() && server.getOpenSockets() == 0);

        // the app reconnects from the saved login id without signing in again
        Result<SubscriptionInfoResponse> session = new Result<>();
        // The saved id reopens the STOMP session without another loginNgp.
        ChatApi.getSubscriptionInfo(saved, session);
        session.get();
        await(ChatApi::isLoggedIn);
        Result<ResponseCheckActiveUser> active = new Result<>();
        ChatApi.checkActiveUser(active);
        assertEquals(Boolean.TRUE, active.get().activeUser);

        // logging the account out ends its other devices' sessions too
        String otherDevice = server.login("token-of-carol");
        Result<ResponseLogoutAccount> logout = new Result<>();
        ChatApi.logoutAccount(saved, logout);
        logout.get();
        Result<ResponseCheckActiveUser> gone = new Result<>();
        ChatApi.checkActiveUser(otherDevice, gone);
        // The account logout ended that other session and voided the saved id, so both calls must
        // be refused.
        gone.failed();
        Result<SubscriptionInfoResponse> stale = new Result<>();
        ChatApi.getSubscriptionInfo(saved, stale);
        stale.failed();
    }

    /**
     * A request sent as soon as the chat socket opens after the sign-in, before the client has subscribed to its
     * topic, still gets its answer (the create-chat screen's first request waited on it).
     */
    @Test
    public void aRequestSentAsTheSocketOpensIsAnswered() throws Exception {
        ChatApi.initialize(RuntimeEnvironment.getApplication(), server.getApiUrl(), "15", "1.0", "device-1", "phone");
        Result<ResponseLoginNGP> login = new Result<>();
        ChatApi.loginNgp("token-of-alice", "MOBILE", "device-1", "ngp", "en_US", login);
        login.get();
        // the socket opens on its own thread; the client's next main-thread task sends the STOMP CONNECT,
        // and its SUBSCRIBE goes only once the broker's CONNECTED is handled there
        LimeChatClient client = LimeChatClient.getInstance();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 1 ms for up to 10 s until the client's web socket exists and reports
        // connected; no main-looper task runs meanwhile.
        while (!(client.webSocketClient != null && client.webSocketClient.isConnected()) && System.currentTimeMillis() < end) {
            Thread.sleep(1);
        }
        // Runs exactly one main-looper task, so the request below goes out with CONNECTED not yet
        // handled and no subscription made.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Result<GroupListResponse> groups = new Result<>();
        ChatApi.getGroupList("CHATTING", null, groups);
        // Waits on done rather than get, so the test only requires that an answer, packet or
        // error, arrives.
        await(() -> groups.done);
    }
}
