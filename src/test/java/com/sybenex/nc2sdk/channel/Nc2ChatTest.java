package com.sybenex.nc2sdk.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.api.Nc2ActivateVoice;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGeneralWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannels;
import com.sybenex.nc2sdk.channel.api.Nc2DeactivateVoice;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationGeneralWhisper;
import com.sybenex.nc2sdk.channel.api.Member;
import com.sybenex.nc2sdk.channel.api.Nc2ChatActivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatAddPartyMembers;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDeactivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoinGroup;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLogout;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationPartyJoined;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.nc2sdk.channel.api.Channel;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDisablePush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInvite;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoin;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSetChatData;
import com.sybenex.nc2sdk.channel.api.Nc2ChatSetPermission;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2ChatUnsetPermission;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationInvited;
import com.sybenex.nc2sdk.channel.api.Nc2ChatConnect;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileServer;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileUploadResult;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileUploadUrl;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLeave;
import com.sybenex.nc2sdk.channel.api.Nc2ChatMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannelsArray;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;
import com.sybenex.nc2sdk.channel.api.Nc2ChatWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2EndVoice;
import com.sybenex.nc2sdk.channel.api.Nc2StartVoice;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationWhisper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.MainLooper.await;

import server.Nc2ServerRule;
import standin.Nc2GatewayServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Nc2ChatTest {
    /**
     * Replaced for every test, so channel ids start again at CH1 in each one.
     */
    private Nc2GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new Nc2GatewayServer();
    }

    @After
    public void tearDown() throws Exception {
        // The SDK disconnects before the gateway closes, so the client drops its link before the
        // server side goes away.
        Nc2Chat.disconnect();
        gateway.close();
    }


    /** Waits for a callback and checks that it reports success. */
    private static class Result<T> implements Nc2ChatCallback<T> {
        /**
         * Written by onResult and polled by await on the test thread; it stays null until the
         * callback has run.
         */
        Nc2ChatResponse<T> response;

        @Override
        public void onResult(Nc2ChatResponse<T> response) {
            this.response = response;
        }

        T get() throws InterruptedException {
            await(() -> response != null);
            // On failure the assert message is the result's string form, so the server's reply
            // shows in the test output.
            assertTrue(String.valueOf(response.result), response.isSuccess());
            return response.result;
        }

        /** Waits for a callback and returns the error that it reports. */
        Nc2ChatResponse<T> failed() throws InterruptedException {
            // The same wait as get, but this one passes only when the response reports failure,
            // whose result carries the error code.
            await(() -> response != null);
            assertFalse(response.isSuccess());
            return response;
        }
    }

    /** Initializes the SDK against the gateway, connects as alice and creates a channel. */
    private Nc2ChatCreate connectAndCreate(List<Object> pushes) throws Exception {
        connect("alice", pushes);
        Result<Nc2ChatCreate> create = new Result<>();
        // The first channel created on a fresh gateway is CH1.
        Nc2Chat.createChannel(null, "Alice", 0, "room", null, create);
        assertEquals("CH1", create.get().channelId);
        // create.get() has already waited, so the stored result can be read directly.
        return create.response.result;
    }

    /** Initializes the SDK against the gateway and connects as the user; pushes collect what the listener gets. */
    private void connect(String user, List<Object> pushes) throws Exception {
        // The gateway is given the public half of the key pair. The private half, Base64-encoded,
        // goes to initialize as the app signature, so both sides hold matching keys for the
        // handshake.
        KeyPair appKey = Nc2ServerRule.appKey();
        gateway.registerApp("app-1", appKey.getPublic());
        String appSignature = Base64.getEncoder().encodeToString(appKey.getPrivate().getEncoded());
        Nc2Chat.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", gateway.getPort(), "app-1", appSignature);
        Nc2Chat.initalizeBizServerURL(gateway.getBizUrl());
        // The listener is set before connect, so pushes the gateway sends right at login, such as
        // invites, are not lost.
        Nc2Chat.setOnChannelListener(listener(pushes));

        Result<Nc2ChatConnect> connect = new Result<>();
        Nc2Chat.connect("app-1", 2885, user, null, connect);
        assertEquals(user, connect.get().userId);
    }

    /** A channel listener that collects the pushes it hears. */
    private Nc2Chat.OnChannelListener listener(List<Object> pushes) {
        // A dynamic proxy answers every listener method. Only the names the pattern matches record
        // their payload; other methods do nothing, and every call returns null.
        return (Nc2Chat.OnChannelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Nc2Chat.OnChannelListener.class}, (proxy, method, args) -> {
                    // The pattern matches onTalkingMessage, onWhisperMessage,
                    // onGeneralWhisperMessage, onInvitationMessage, onChannelInfo and
                    // onPartyJoined. Their first argument is cast to Nc2ChatResponse, and its
                    // result is what gets stored.
                    if (method.getName().matches("on(Talking|Whisper|GeneralWhisper|Invitation)Message|onChannelInfo|onPartyJoined")) {
                        pushes.add(((Nc2ChatResponse<?>) args[0]).result);
                    }
                    return null;
                });
    }

    @Test
    public void generalWhisperReachesTheTargetsConnection() throws Exception {
        connect("alice", new ArrayList<>());
        // bob is signed in at the same time, as on another device: a second instance of the SDK's chat manager
        Constructor<ChatManager> make = ChatManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        ChatManager bob = make.newInstance();
        List<Object> heard = new ArrayList<>();
        // app-1 is already registered on the gateway from alice's connect, so bob's manager only
        // needs the same private key.
        bob.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", gateway.getPort(), "app-1",
                Base64.getEncoder().encodeToString(Nc2ServerRule.appKey().getPrivate().getEncoded()));
        bob.setOnChannelListener(listener(heard));
        Result<Nc2ChatConnect> bobConnect = new Result<>();
        bob.connect("app-1", 2885, "bob", null, bobConnect);
        bobConnect.get();
        // bob's manager is not covered by tearDown, so the finally block disconnects it even when
        // an assert fails.
        try {
            Result<Nc2ChatGeneralWhisper> sent = new Result<>();
            Nc2Chat.generalWhisper("Alice", "bob", "psst bob", sent);
            sent.get();
            // The whisper is expected only on bob's listener, which is why alice's pushes go to a
            // throwaway list.
            await(() -> heard.size() == 1);
            Nc2NotificationGeneralWhisper whisper = (Nc2NotificationGeneralWhisper) heard.get(0);
            assertEquals("psst bob", whisper.text);
            assertEquals("Alice", whisper.userAlias);
            assertEquals("alice", whisper.userId);
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void pageMemberChannelsPagesTheCallersChannels() throws Exception {
        connectAndCreate(new ArrayList<>());
        Result<Nc2ChatCreate> second = new Result<>();
        Nc2Chat.createChannel(null, "Alice", 0, "second room", null, second);
        second.get();
        Result<Nc2ChatPageMemberChannels> page = new Result<>();
        // With two channels, the arguments 2 and 1 give a one-item page holding CH2, the second
        // channel, while totalCount still counts both.
        Nc2Chat.pageMemberChannels(2, 1, page);
        assertEquals(2, page.get().totalCount);
        assertEquals(1, page.response.result.channels.size());
        assertEquals("CH2", page.response.result.channels.get(0).channelId);
        // The page reports the same channel key that the second create returned.
        assertEquals(second.response.result.channelKey, page.response.result.channels.get(0).channelKey);
    }

    @Test
    public void connectWithHandshakeCreateTalkWhisperHistoryInfoMembersChannelDataLeave() throws Exception {
        List<Object> pushes = new ArrayList<>();
        Nc2ChatCreate channel = connectAndCreate(pushes);
        String channelId = channel.channelId;

        Result<Nc2ChatTalk> talk = new Result<>();
        // The callback only confirms the send; the message also comes back to alice as a talk
        // push, the first entry in pushes.
        Nc2Chat.talk(channelId, 0, "hello", talk);
        talk.get();
        // Pushes arrive apart from the callback, so the test waits on the count instead of reading
        // the list at once.
        await(() -> pushes.size() == 1);
        assertEquals("hello", ((Nc2NotificationTalk) pushes.get(0)).text);
        assertEquals("Alice", ((Nc2NotificationTalk) pushes.get(0)).userAlias);

        Result<Nc2ChatWhisper> whisper = new Result<>();
        // alice whispers to herself (GameAccount, alice), so the whisper push reaches her own
        // listener as the second entry.
        Nc2Chat.whisper(channelId, 0, "GameAccount", "alice", "psst", new HashMap<>(), whisper);
        whisper.get();
        await(() -> pushes.size() == 2);
        assertEquals("psst", ((Nc2NotificationWhisper) pushes.get(1)).text);

        Result<Nc2ChatGetMessages> history = new Result<>();
        // The history call passes the channel key from create; its first message is the earlier
        // talk.
        Nc2Chat.getChannelMessages(channelId, 0, 1, 10, "forward", channel.channelKey, null, history);
        assertEquals("hello", history.get().messages.get(0).text);

        Result<Nc2ChatInfo> info = new Result<>();
        Nc2Chat.getChannelInfo(channelId, 0, info);
        // Only alice is a member, and msgSeq is 1 after one talk and one whisper, so the whisper
        // did not raise it.
        assertEquals(1, info.get().currentMemberCount);
        assertEquals(1, info.response.result.msgSeq);
        Result<Nc2ChatMember> members = new Result<>();
        Nc2Chat.getChannelMembers(channelId, 0, 1, 10, members);
        assertEquals("Alice", members.get().members.get(0).userAlias);

        // the owner renames the channel and sets its notice and size; the members hear of it
        Map<String, Object> notice = new HashMap<>();
        notice.put("Notice", "raid at nine");
        Result<Nc2ChatSetChatData> data = new Result<>();
        // 50 becomes maxMemberCount, "raid room" the alias, and the map's Notice entry the pushed
        // notice, as the asserts on the third push show.
        Nc2Chat.setChannelInfo(channelId, 0, null, 50, "raid room", notice, data);
        data.get();
        // The change arrives as a channel-info push, the third entry after the talk and the
        // whisper.
        await(() -> pushes.size() == 3);
        Nc2NotificationChatInfo changed = (Nc2NotificationChatInfo) pushes.get(2);
        assertEquals("raid room", changed.channelAlias);
        assertEquals("raid at nine", changed.notice);
        assertEquals(50, changed.maxMemberCount);

        Result<Nc2ChatLeave> leave = new Result<>();
        Nc2Chat.leaveChannel(channelId, 0, leave);
        leave.get();
    }

    @Test
    public void inviteReachesTheInviteeAtLoginThenOnlyTheOwnerSetsPermissions() throws Exception {
        Nc2ChatCreate channel = connectAndCreate(new ArrayList<>());
        Result<Nc2ChatInvite> invite = new Result<>();
        // bob is not connected yet; the invite reaches him only when he logs in below.
        Nc2Chat.invite(channel.channelId, 0, 0, "app-1", "GameAccount", "bob", null, null, "come in", new HashMap<>(), invite);
        invite.get();
        // Nc2Chat holds one connection, so alice disconnects before the same SDK connects as bob.
        Nc2Chat.disconnect();

        List<Object> pushes = new ArrayList<>();
        connect("bob", pushes);
        await(() -> pushes.size() == 1);
        Nc2NotificationInvited invited = (Nc2NotificationInvited) pushes.get(0);
        // The invite push carries the channel id, the invite text, and the inviter as member.
        assertEquals("CH1", invited.channelId);
        assertEquals("come in", invited.text);
        assertEquals("Alice", invited.member.userAlias);
        Result<Nc2ChatJoin> join = new Result<>();
        // bob joins with the channel key that alice's create returned.
        Nc2Chat.joinChannel(channel.channelId, 0, "Bob", channel.channelKey, null, null, join);
        join.get();
        Result<Nc2ChatSetPermission> refused = new Result<>();
        // bob does not own the channel, so his attempt to make alice ChannelAdmin fails with error
        // 403.
        Nc2Chat.setPermission(channel.channelId, 0, "GameAccount", "alice", null, null, "ChannelAdmin", new HashMap<>(), refused);
        assertEquals(403, refused.failed().result.error);
        Nc2Chat.disconnect();

        connect("alice", new ArrayList<>());
        Result<Nc2ChatSetPermission> granted = new Result<>();
        // Reconnected as the owner, alice can grant bob the same permission.
        Nc2Chat.setPermission(channel.channelId, 0, "GameAccount", "bob", null, null, "ChannelAdmin", new HashMap<>(), granted);
        granted.get();
        Map<String, Object> admins = new HashMap<>();
        admins.put("Permissions", new ArrayList<>(List.of("ChannelAdmin")));
        Result<Nc2ChatMember> members = new Result<>();
        // The Permissions filter keeps only members holding ChannelAdmin, so bob alone comes back.
        Nc2Chat.getChannelMembers(channel.channelId, 0, 1, 10, admins, members);
        assertEquals("bob", members.get().members.get(0).userId);
        assertEquals(List.of("ChannelAdmin"), members.response.result.members.get(0).permissions);
        assertEquals(1, members.response.result.members.size());

        Result<Nc2ChatUnsetPermission> revoked = new Result<>();
        Nc2Chat.unsetPermission(channel.channelId, 0, "GameAccount", "bob", null, null, "ChannelAdmin", new HashMap<>(), revoked);
        revoked.get();
        Result<Nc2ChatMember> none = new Result<>();
        Nc2Chat.getChannelMembers(channel.channelId, 0, 1, 10, admins, none);
        // After the revoke no member matches. The reply may leave members null or empty, and
        // either passes.
        assertTrue(none.get().members == null || none.response.result.members.isEmpty());
    }

    @Test
    public void voiceActivatedOnTheChannelStartsAndEndsTheMediaLibraryOnTheGatewaysRelay() throws Exception {
        Nc2ChatCreate channel = connectAndCreate(new ArrayList<>());
        List<String> voice = new ArrayList<>();
        // Each callback appends a string, so both the order of starts and stops and the absence of
        // errors can be checked.
        Nc2Chat.setOnVoiceChannelListener(new Nc2Chat.OnVoiceChannelListener() {
            @Override public void onStarted() { voice.add("started"); }
            @Override public void onStopped() { voice.add("stopped"); }
            @Override public void onError(int domainCode, int errorCode, String message) { voice.add("error " + message); }
        });
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // RECORD_AUDIO is granted on the shadow application before startVoice, which also takes
        // the screen activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Result<Nc2ActivateVoice> activate = new Result<>();
        // Activation stores TCP transport, default status Off and a limit of 4 talkers, which
        // startVoice's reply reports back below.
        Nc2Chat.activateVoice(channel.channelId, 0, channel.channelKey, "TCP", "Off", 4, activate);
        activate.get();
        Result<Nc2StartVoice> start = new Result<>();
        Nc2Chat.startVoice(screen, channel.channelId, 0, channel.channelKey, true, true, null, start);
        assertEquals("127.0.0.1:" + (gateway.getPort() + 1), start.get().relayServer.addressList.get(0).url);
        assertEquals("TCP", start.response.result.relayServer.transportType);
        assertEquals("Off", start.response.result.relayServer.defaultVoiceStatus);
        assertEquals(4, start.response.result.maxTalkCount);
        // onStarted has already fired when startVoice's callback is checked, since the list is
        // read without any wait.
        assertEquals(List.of("started"), voice);

        Result<Nc2EndVoice> end = new Result<>();
        Nc2Chat.endVoice(channel.channelId, 0, channel.channelKey, null, end);
        end.get();
        // Ending voice fires onStopped by the time its callback has answered.
        assertEquals(List.of("started", "stopped"), voice);

        // once the channel's voice is deactivated, it can't be started
        Result<Nc2DeactivateVoice> deactivate = new Result<>();
        Nc2Chat.deactivateVoice(channel.channelId, 0, channel.channelKey, deactivate);
        deactivate.get();
        Result<Nc2StartVoice> refused = new Result<>();
        Nc2Chat.startVoice(screen, channel.channelId, 0, channel.channelKey, true, true, null, refused);
        // Starting after deactivation fails with 409 and fires no voice callback, so the list
        // still ends at stopped.
        assertEquals(409, refused.failed().result.error);
        assertEquals(List.of("started", "stopped"), voice);
    }

    @Test
    public void channelInfoTellsTheVoiceActivatedOnTheChannel() throws Exception {
        Nc2ChatCreate channel = connectAndCreate(new ArrayList<>());
        Result<Nc2ActivateVoice> activate = new Result<>();
        Nc2Chat.activateVoice(channel.channelId, 0, channel.channelKey, "TCP", "Off", 4, activate);
        activate.get();
        Result<Nc2ChatInfo> info = new Result<>();
        Nc2Chat.getChannelInfo(channel.channelId, 0, info);
        // The channel info reports the transport and default status given to activateVoice.
        assertEquals("TCP", info.get().voice.transportType);
        assertEquals("Off", info.response.result.voice.defaultVoiceStatus);
    }

    @Test
    public void bizCreateAndJoinThenMyChannelsWithSignedRequests() throws Exception {
        connectAndCreate(new ArrayList<>());

        Result<Nc2ChatCreate> created = new Result<>();
        // The channel from connectAndCreate is CH1, so this one, made through the biz server, is
        // CH2.
        Nc2Chat.createAndJoinChannel("alice", "PUBLIC", "guild hall", 0, "Alice", new HashMap<>(), new HashMap<>(), created);
        assertEquals("CH2", created.get().channelId);

        Result<Nc2ChatPageMemberChannelsArray> mine = new Result<>();
        Nc2Chat.myChannels("alice", null, mine);
        // alice's listing holds both channels, the biz-made one at index 1.
        assertEquals("CH2", mine.get().members.get(0).channels.get(1).channelId);
        assertEquals("guild hall", mine.response.result.members.get(0).channels.get(1).groupName);

        // push off over the channel connection, on again over the biz API
        Result<Nc2ChatDisablePush> off = new Result<>();
        // Push is turned off over the channel connection and on over the biz server. myChannel
        // rereads the listing after each step to see pushStatus change.
        Nc2Chat.disablePush("CH2", 0, null, off);
        off.get();
        assertFalse(myChannel("CH2").pushStatus);
        Result<Nc2ChatPush> on = new Result<>();
        Nc2Chat.channelPush("alice", "CH2", 0, true, null, on);
        on.get();
        assertTrue(myChannel("CH2").pushStatus);

        Result<Nc2ChatTalk> direct = new Result<>();
        // The first direct message to bob lands in a one-to-one channel whose first message is seq
        // 1.
        Nc2Chat.oneToOneTalk("alice", "Alice", "GameAccount", "bob", null, null, "Bob", "hi bob", new HashMap<>(), direct);
        assertEquals(1, direct.get().msgSeq);
        ActivatedMember bob = new ActivatedMember();
        bob.memberKey = "bob";
        // Filtering the channel list by an activated member with key bob leaves exactly one
        // channel, the pair with him.
        Map<String, Object> ofBob = new HashMap<>();
        ofBob.put("ActivatedMembers", new ArrayList<>(List.of(bob)));
        Result<Nc2ChatPageMemberChannelsArray> bobs = new Result<>();
        Nc2Chat.channelList("alice", 1, 20, ofBob, bobs);
        Channel pair = bobs.get().members.get(0).channels.get(0);
        assertEquals(1, bobs.response.result.members.get(0).channels.size());

        Result<Nc2ChatGetMessages> messages = new Result<>();
        Nc2Chat.getBizMessages("alice", pair.channelId, 0, 1, 10, null, messages);
        assertEquals("hi bob", messages.get().messages.get(0).text);
        Result<Nc2ChatMember> members = new Result<>();
        Nc2Chat.members("alice", pair.channelId, 0, 1, 10, null, members);
        assertEquals("Bob", members.get().members.get(0).userAlias);
        // totalCount counts both ends of the pair; the first member listed is Bob.
        assertEquals(2, members.response.result.totalCount);
    }

    /** The caller's channel of that id, as the biz API lists it. */
    private static Channel myChannel(String channelId) throws Exception {
        // Rereads alice's listing and fails with the channel id as the message when no channel has
        // that id.
        Result<Nc2ChatPageMemberChannelsArray> mine = new Result<>();
        Nc2Chat.myChannels("alice", null, mine);
        for (Channel c : mine.get().members.get(0).channels) if (channelId.equals(c.channelId)) return c;
        throw new AssertionError(channelId);
    }

    @Test
    public void fileUploadUrlThenUploadAndDownloadWithAuthKey() throws Exception {
        Nc2ChatCreate channel = connectAndCreate(new ArrayList<>());
        Result<Nc2ChatFileUploadUrl> url = new Result<>();
        Nc2Chat.getFileUploadUrl(channel.channelId, 0, url);
        String uploadUrl = url.get().uploadUrl;

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File image = new File(dir, "shot.jpg");
        // Four bytes including 0xff, so the download can be checked byte for byte, including a
        // byte outside the signed range.
        Files.write(image.toPath(), new byte[]{1, 2, 3, (byte) 0xff});
        // The upload runs on the calling thread and returns its result directly, unlike the
        // download below, which reports to a callback the test waits on.
        Nc2ChatFileServer.FileUploadResult upload = Nc2ChatFileServer.uploadImageFile("attachment", uploadUrl, true, image.getPath());
        // The raw upload result is parsed into a list; the first entry's downloadUrl is the source
        // for the copy.
        Nc2ChatFileUploadResult stored = new Nc2ChatFileUploadResult(upload.uploadResult);
        String downloadUrl = stored.uploadResultList.get(0).downloadUrl;

        List<Boolean> done = new ArrayList<>();
        // The download passes the name auth_key with the value key-1, and writes copy.jpg into the
        // same cache directory.
        Nc2ChatFileServer.downloadImageFile("auth_key", "key-1", downloadUrl, dir.getPath(), "copy.jpg", r -> done.add(r.result));
        await(() -> done.size() == 1);
        assertEquals(Boolean.TRUE, done.get(0));
        assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xff}, Files.readAllBytes(new File(dir, "copy.jpg").toPath()));
    }

    /** The user ids of the members a reply lists. */
    private static List<String> userIds(List<Member> members) {
        List<String> ids = new ArrayList<>();
        for (Member m : members) ids.add(m.userId);
        return ids;
    }

    @Test
    public void groupChannelByTokenPartyMembersAndWhoHasTheChannelOpen() throws Exception {
        connect("alice", new ArrayList<>());
        Result<Nc2ChatJoinGroup> guild = new Result<>();
        // The group token guild/7 names the channel; bob's later join with the same token returns
        // the same id.
        Nc2Chat.joinGroupChannel("guild/7", "app-1", "Alice", new HashMap<>(), guild);
        String channelId = guild.get().channelId;
        PartyMember bob = new PartyMember();
        bob.memberType = "GameAccount";
        bob.memberKey = "bob";
        bob.userAlias = "Bob";
        Map<String, Object> text = new HashMap<>();
        text.put("PartyMemberText", "join us");
        Result<Nc2ChatAddPartyMembers> party = new Result<>();
        // Adding bob as a party member counts him at once, so the channel has 2 members although
        // bob has never connected.
        Nc2Chat.addPartyMembers(channelId, 0, new ArrayList<>(List.of(bob)), text, party);
        assertEquals("Bob", party.get().partyMembers.get(0).userAlias);
        assertEquals(2, party.response.result.currentMemberCount);
        Result<Nc2ChatActivateChannelMember> open = new Result<>();
        // Only alice has the channel open so far.
        Nc2Chat.activateChannelMember(channelId, 0, null, open);
        assertEquals(List.of("alice"), userIds(open.get().members));
        Result<Nc2ChatLogout> logout = new Result<>();
        // Logging alice out of the channel removes her from the open list, which is why bob later
        // finds himself alone there.
        Nc2Chat.logoutChannel(channelId, 0, null, logout);
        logout.get();
        Nc2Chat.disconnect();

        // bob hears at login that alice added him, reaches the same channel by the group token and has it open alone
        List<Object> pushes = new ArrayList<>();
        connect("bob", pushes);
        await(() -> pushes.size() == 1);
        Nc2NotificationPartyJoined joined = (Nc2NotificationPartyJoined) pushes.get(0);
        // The party push names alice as the one who added bob, and carries the PartyMemberText she
        // sent.
        assertEquals("alice", joined.member.userId);
        assertEquals("join us", joined.partyMemberText);
        Result<Nc2ChatJoinGroup> same = new Result<>();
        Nc2Chat.joinGroupChannel("guild/7", "app-1", "Bob", new HashMap<>(), same);
        assertEquals(channelId, same.get().channelId);
        Result<Nc2ChatActivateChannelMember> bobOpen = new Result<>();
        Nc2Chat.activateChannelMember(channelId, 0, null, bobOpen);
        assertEquals(List.of("bob"), userIds(bobOpen.get().members));
        Result<Nc2ChatDeactivateChannelMember> closed = new Result<>();
        Nc2Chat.deactivateChannelMember(channelId, 0, null, closed);
        closed.get();
    }

    @Test
    public void aConnectionTheServerDropsWhileNoListenerIsSetConnectsAgain() throws Exception {
        connect("alice", new ArrayList<>());
        // With the listener cleared, no callback reports the dropped connection.
        Nc2Chat.setOnChannelListener(null);
        // Closing the gateway drops alice's connection from the server side. A new gateway is
        // registered, and initialize points the SDK at its port.
        gateway.close();
        gateway = new Nc2GatewayServer();
        gateway.registerApp("app-1", Nc2ServerRule.appKey().getPublic());
        Nc2Chat.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", gateway.getPort(), "app-1",
                Base64.getEncoder().encodeToString(Nc2ServerRule.appKey().getPrivate().getEncoded()));

        // the SDK finds the drop when it next writes; until then connect is refused as still connected
        List<Result<Nc2ChatConnect>> tries = new ArrayList<>();
        // Each poll looks at the latest try. If there is none yet, or it failed, a createChannel
        // with no callback writes to the old link so the SDK can find the drop, and a new connect
        // is tried. Polling ends once a connect succeeds.
        await(() -> {
            Result<Nc2ChatConnect> last = tries.isEmpty() ? null : tries.get(tries.size() - 1);
            if (last == null || last.response != null && !last.response.isSuccess()) {
                Nc2Chat.createChannel(null, "Alice", 0, "room", null, null);
                tries.add(last = new Result<>());
                Nc2Chat.connect("app-1", 2885, "alice", null, last);
            }
            return last.response != null && last.response.isSuccess();
        });
        // The last try has already answered with success, so get returns at once.
        assertEquals("alice", tries.get(tries.size() - 1).get().userId);
    }
}
