/*
 * Drives LimeChatActivity through Robolectric against a chat server that the test also calls
 * directly through ChatApi, signing in a fresh user per test, making a group or chat, and opening
 * its room from a channel intent. Other accounts are logged in through user.lime() to join, write,
 * read or start voice, so what the room shows can be checked against what the server stores.
 * Results arrive asynchronously, so each check waits with await, which loops on the main looper,
 * before asserting. The voice tests start the voice environment themselves, and the @After hook
 * ends it once each test is done.
 */
package com.sybenex.community.view.chat.lime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.bobJoins;
import static server.LimeCalls.call;
import static server.LimeCalls.guildGroup;
import static server.MainLooper.await;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.community.ChannelRegistry;
import com.sybenex.community.FirebaseMessageService;
import com.sybenex.community.R;
import com.sybenex.community.activity.CreateChannelActivity;
import com.sybenex.community.activity.LimeChannelMemberManagingActivity;
import com.sybenex.community.activity.LimeCreateChannelActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.api.lime.GroupInfoCallback;
import com.sybenex.community.channel.VoiceChatUtils;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupUser;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.db.LimeGroupChannelDbManager;
import com.sybenex.community.feature.previouschat.PreviousChatActivity;
import com.sybenex.community.service.VoiceChatService;
import com.sybenex.community.utils.LimeMessageFactory;
import com.sybenex.community.view.chat.lime.holder.factory.NormalLimeChatHolderFactory;
import com.sybenex.community.view.chat.lime.holder.factory.SystemMessageFactory;
import com.sybenex.community.view.chat.lime.holder.factory.TimerAlarmHolderFactory;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.model2.ChatMessage;
import app.chat.response.GroupListResponse;
import app.chat.response.GroupUserInfoResponse;
import app.chat.response.ResponseChannelList;
import app.chat.response.ResponseChannelUserList;
import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseJoinGroup;
import app.chat.response.ResponseLoginNGP;
import app.chat.response.ResponseMessagesBackward;
import app.chat.response.ResponseVoiceChatUserList;
import app.chat.response.SendMessageResponse;
import f.h.b.a.a.j.request.item.CharacterInfo;
import lime.api.ChatApi;
import server.NewUserRule;
import server.ShadowThreadSleep;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class LimeChatActivityTest {
    /**
     * Each test gets a new user from this rule; user.lime() is also how other accounts log in and
     * gain characters on the chat server.
     */
    @Rule
    public final NewUserRule user = new NewUserRule();

    @After
    public void leaveTheVoiceRoom() {
        // Runs after every test, including those that never called startVoice.
        CommunityTestEnvironment.stopVoice();
    }

    /** Signed in, with the main screen open, the user's character Alice makes a guild group. */
    private ResponseCreateGroup signedInGroup() throws Exception {
        // The character is added before openMain, and the group is made only after the main screen
        // is open.
        user.addLimeCharacter("{gameCode:'ngp', gameUserId:'alice', characterId:'char-1', characterName:'Alice', selected:true}");
        user.openMain();
        return guildGroup();
    }

    /** Alice's room on the group's channel. */
    private static LimeChatActivity openRoom(ResponseCreateGroup group) {
        LimeChannel channel = new LimeChannel();
        channel.setGroupId(group.groupId);
        channel.setGroupUserId(group.groupUserInfo.groupUserId);
        channel.setChannelId(group.channelId);
        channel.setTitle("guild");
        return openRoom(channel);
    }

    private static LimeChatActivity openRoom(LimeChannel channel) {
        // The channel travels as a serializable extra under this key; the menu test reads the same
        // key back from the room's intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimeChatActivity.class)
                .putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
        // setup runs the activity through create, start and resume, so the room has begun loading
        // when it returns.
        return Robolectric.buildActivity(LimeChatActivity.class, intent).setup().get();
    }

    /** A message of the channel from bob, as a push hands it in. */
    private static LimeMessage received(ResponseCreateGroup group, String type, String subType, String content, String optional) {
        JsonObject json = new JsonObject();
        // The guid is the type plus the subType, so the five messages one test hands in get
        // distinct ids, such as "PUBLISHNORMAL" and "PUBLISHTIMER".
        json.addProperty("guid", type + subType);
        json.addProperty("channelId", group.channelId);
        json.addProperty("type", type);
        json.addProperty("subType", subType);
        json.addProperty("content", content);
        json.addProperty("optional", optional);
        json.addProperty("dateCreated", System.currentTimeMillis());
        JsonObject sender = new JsonObject();
        sender.addProperty("groupUserId", "bob-user");
        sender.addProperty("characterName", "Bob");
        json.add("senderInfo", sender);
        // Gson maps the JSON onto LimeMessage; the factory's processReceivedMessage then returns
        // the message that the activity is given.
        return LimeMessageFactory.Companion.getInstance().processReceivedMessage(new Gson().fromJson(json, LimeMessage.class));
    }

    @Test
    public void roomShowsTheChannelsMessagesSendsNewOnesAndReceivesOthers() throws Exception {
        ResponseCreateGroup group = signedInGroup();
        String groupUserId = group.groupUserInfo.groupUserId;
        // One message is stored on the server before the room opens, so the room's first load
        // holds exactly one row.
        call(cb -> ChatApi.sendMessage("m0", groupUserId, group.channelId, "char-1", "Alice", "PUBLISH", "NORMAL", "earlier", "TEXT", "", cb));

        Application app = RuntimeEnvironment.getApplication();
        LimeChatActivity activity = openRoom(group);
        RecyclerView list = activity.findViewById(R.id.app_lime_chat_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) activity.findViewById(R.id.app_lime_chat_input)).setText("hello room");
        activity.findViewById(R.id.app_lime_chat_send).performClick();

        // Checked without waiting: the sent message has to be in the list as soon as the click
        // returns.
        assertEquals(2, list.getAdapter().getItemCount());
        ResponseMessagesBackward[] history = new ResponseMessagesBackward[1];
        // Asks the server again only while there is no answer yet or it holds fewer than two
        // messages; the callback fills history[0] later, so the condition polls until both
        // messages are stored.
        await(() -> {
            if (history[0] == null || history[0].messageInfoList.size() < 2) {
                ChatApi.getMessagesBackward(groupUserId, group.channelId, null, null, (r, e) -> history[0] = r);
            }
            return history[0] != null && history[0].messageInfoList.size() == 2;
        });
        assertTrue(history[0].messageInfoList.stream().anyMatch(m -> "hello room".equals(m.content)));
        // Child views exist only after layout; child 0 is expected to hold the newest message.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView newest = list.getChildAt(0).findViewById(R.id.tv_lime_chat_msg_text);
        assertEquals("hello room", newest.getText().toString());

        // bob, on another device, joins and writes; his message reaches this device as the chat server's data push
        String bob = user.lime().login("bob");
        ResponseJoinGroup joined = call(cb -> ChatApi.joinGroup(bob, group.groupId, "bob", "Bob", null, false, null, cb));
        call(cb -> ChatApi.sendMessage(bob, "m1", joined.groupUserInfo.groupUserId, group.channelId, "char-2", "Bob", "PUBLISH", "NORMAL", "hi from bob", "TEXT", "", cb));
        // The message is read back from the server so the push carries the server's own fields,
        // serialized by Gson as the data entry of a CHAT push.
        ResponseMessagesBackward stored = call(cb -> ChatApi.getMessagesBackward(groupUserId, group.channelId, null, null, cb));
        ChatMessage bobs = stored.messageInfoList.stream().filter(m -> "hi from bob".equals(m.content)).findFirst().get();
        Robolectric.buildService(FirebaseMessageService.class).get().onMessageReceived(new RemoteMessage.Builder("lime")
                .addData("pushType", "CHAT").addData("tid", "t-1").addData("data", new Gson().toJson(bobs)).build());
        // Three rows: the earlier message, Alice's own and Bob's pushed one.
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("hi from bob", ((TextView) list.getChildAt(0).findViewById(R.id.tv_lime_chat_msg_text)).getText().toString());
    }

    /** Text, image and emoticon messages take the message row, each showing its part; system and timer messages their own rows. */
    @Test
    public void eachKindOfMessageIsShownByItsHolder() throws Exception {
        ResponseCreateGroup group = signedInGroup();
        call(cb -> ChatApi.sendMessage("m0", group.groupUserInfo.groupUserId, group.channelId, "char-1", "Alice", "PUBLISH", "NORMAL", "earlier", "TEXT", "", cb));
        LimeChatActivity activity = openRoom(group);
        RecyclerView list = activity.findViewById(R.id.app_lime_chat_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Five messages handed straight to the room; with the earlier one the list holds six rows.
        activity.onLimeMessage(received(group, "PUBLISH", "NORMAL", "plain words", null));
        activity.onLimeMessage(received(group, "IMAGE", "NORMAL", "", "[{\"originalUrl\":\"http://127.0.0.1:1/a.png\"}]"));
        activity.onLimeMessage(received(group, "NEMO", "NORMAL", "", "{\"imageUrl\":\"http://127.0.0.1:1/n.png\"}"));
        activity.onLimeMessage(received(group, "ENTER", "NORMAL", "Bob joined", null));
        activity.onLimeMessage(received(group, "PUBLISH", "TIMER", "Raid", null));

        assertEquals(6, list.getAdapter().getItemCount());
        // Rows 0 to 4 are created and bound through the adapter directly, so each one exists
        // whatever fits on screen; newest first, 0 is the timer, 1 the ENTER message, 2 the
        // emoticon, 3 the image and 4 the plain text, while row 5, the earlier message, is not
        // checked.
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[5];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(rows[i], i);
        }
        assertTrue(rows[0] instanceof TimerAlarmHolderFactory.TimerAlarmViewHolder);
        View timer = rows[0].itemView;
        // Only the start of the timer text is checked, since more follows the content.
        assertTrue(((TextView) timer.findViewById(R.id.gx)).getText().toString().startsWith("Raid "));
        assertTrue(rows[1] instanceof SystemMessageFactory.SystemMessageViewHolder);
        View system = rows[1].itemView;
        assertEquals("Bob joined", ((TextView) system.findViewById(R.id.tv_lime_chat_system_msg_title)).getText().toString());
        for (int i = 2; i < 5; i++) {
            assertTrue(rows[i] instanceof NormalLimeChatHolderFactory.NormalLimeChatViewHolder);
        }
        View emoticon = rows[2].itemView;
        assertEquals(View.VISIBLE, emoticon.findViewById(R.id.iv_lime_chat_msg_emoticon).getVisibility());
        assertEquals(View.GONE, emoticon.findViewById(R.id.cl_lime_chat_image_layout).getVisibility());
        View image = rows[3].itemView;
        assertEquals(View.VISIBLE, image.findViewById(R.id.cl_lime_chat_image_layout).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.cl_lime_chat_msg_layout).getVisibility());
        View text = rows[4].itemView;
        assertEquals(View.VISIBLE, text.findViewById(R.id.cl_lime_chat_msg_layout).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.cl_lime_chat_image_layout).getVisibility());
        assertEquals("plain words", ((TextView) text.findViewById(R.id.tv_lime_chat_msg_text)).getText().toString());
    }

    /**
     * Signed in to Lime by the app's own login, the open room takes another member's message from the chat socket,
     * and shows its own message once; on a phone's screen both show, each row as tall as its message, the member's
     * under the member's name.
     */
    @Test
    public void roomTakesAnotherMembersMessageFromTheSocket() throws Exception {
        ResponseCreateGroup group = signedInGroup();
        LimeChatActivity activity = openRoom(group);
        RecyclerView list = activity.findViewById(R.id.app_lime_chat_list);
        ((EditText) activity.findViewById(R.id.app_lime_chat_input)).setText("hello room");
        activity.findViewById(R.id.app_lime_chat_send).performClick();

        String[] bob = bobJoins(user.lime(), group);
        call(cb -> ChatApi.sendMessage(bob[0], "m1", bob[1], group.channelId, "char-2", "Bob", "PUBLISH", "NORMAL", "hi from bob", "TEXT", "", cb));
        // Two rows means Alice's own message is shown once, not a second time when the socket
        // delivers it back.
        await(() -> list.getAdapter().getItemCount() == 2);
        CommunityUITestEnv.showOnPhone(activity);
        assertEquals(2, list.getChildCount());
        View bobs = list.getChildAt(0);
        TextView text = bobs.findViewById(R.id.tv_lime_chat_msg_text);
        assertEquals("hi from bob", text.getText().toString());
        // The message shows both heights if the check fails; a row under half the list's height is
        // not stretched to fill it.
        assertTrue(text.getHeight() + " of " + bobs.getHeight(), text.getHeight() > 0 && bobs.getHeight() < list.getHeight() / 2);
        assertEquals("Bob", ((TextView) bobs.findViewById(R.id.tv_lime_chat_msg_char_name)).getText().toString());
    }

    /**
     * The room's voice panel lists who is in the channel's voice chat, and is not full; joining from it puts the
     * user in the chat server's voice chat and leaving from it takes the user out again, with the voice room and service.
     */
    @Test
    public void voicePanelListsTheVoiceMembersAndLeavesTheVoiceChat() throws Exception {
        CommunityTestEnvironment.startVoice();
        Application app = RuntimeEnvironment.getApplication();
        ResponseCreateGroup group = signedInGroup();
        String[] bob = bobJoins(user.lime(), group);
        LimeChatActivity activity = openVoicePanel(group, bob);
        RecyclerView members = activity.findViewById(R.id.VB);
        // Only the first text of Bob's row is compared.
        assertEquals(Collections.singletonList("Bob"), CommunityUITestEnv.texts(members.getChildAt(0)).subList(0, 1));
        assertEquals(activity.getString(R.string.x1), ((TextView) activity.findViewById(R.id.app_voice_title)).getText().toString());

        activity.findViewById(R.id.app_voice_join).performClick();
        // Robolectric records a started service instead of running it, so the test builds the
        // service from the recorded intent and delivers it with start id 1.
        ServiceController<VoiceChatService> service = Robolectric.buildService(VoiceChatService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> VoiceChatUtils.isVoiceLive() && MediaRoomManager.get().getCurrentRoom().isStarted());
        // Two in the voice chat: Bob, who joined first, and Alice.
        assertEquals(2, voiceMembers(group));
        activity.findViewById(R.id.app_voice_join).performClick();
        // The second tap records another intent, delivered to the same service with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // the chat server's answer to the leave resets the voice chat kept on the device, and its media room stops the service
        await(() -> !VoiceChatUtils.isVoiceLive() && shadowOf(service.get()).isStoppedBySelf());
        assertFalse(MediaRoomManager.get().getCurrentRoom().isStarted());
        // After leaving, only Bob remains.
        assertEquals(1, voiceMembers(group));
        service.destroy();
    }

    /**
     * Signed in with an l2m character, the user makes a chat from the chats tab with the picked guild mates Bobo and
     * Cara (Dan, a third mate, is left out) and its room opens, as the chat creator opens it.
     */
    private LimeChatActivity chatWithTwoMates() throws Exception {
        // Alia and the three mates share game code l2m and guild g1.
        user.addLimeCharacter("{gameCode:'l2m', gameUserId:'l2m-alice', characterId:'c1', characterName:'Alia', guildId:'g1', selected:true}");
        for (String mate : new String[]{"bob:Bobo", "carol:Cara", "dave:Dan"}) {
            // "bob:Bobo" splits into the account "bob" and the character name "Bobo", giving game
            // user id "l2m-bob" and character id "c-bob".
            String[] m = mate.split(":");
            user.lime().addCharacter(m[0], "{gameCode:'l2m', gameUserId:'l2m-" + m[0] + "', characterId:'c-" + m[0] + "', characterName:'" + m[1] + "', guildId:'g1'}");
        }
        MainActivity main = user.openMain().get();
        List<CharacterInfo> picked = new ArrayList<>();
        for (String mate : new String[]{"l2m-bob", "l2m-carol"}) {
            // Only the game code and game user id are set on each picked mate; Dan is not picked.
            CharacterInfo info = new CharacterInfo();
            info.gameCode = "l2m";
            info.gameUserId = mate;
            picked.add(info);
        }
        LimeGroup[] made = new LimeGroup[1];
        // The callback stores the made group; once it is set, the channel is found in
        // ChannelRegistry by group, group user and channel ids and its room opens.
        ChatApi.createOneOnOneChannel("l2m-alice", picked, new GroupInfoCallback<>(main, group -> made[0] = group));
        await(() -> made[0] != null);
        return openRoom(ChannelRegistry.INSTANCE.findChannelInGroup(made[0].getGroupId(), made[0].getGroupUserId(), made[0].getChannelId()));
    }

    /** The newest message's text as its row shows it, with the count of those who have not read it. */
    private static String newestText(RecyclerView list) {
        CommunityUITestEnv.layout(list);
        // Lays the list out first, since it has no children until then; an empty list gives "".
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.tv_lime_chat_msg_text)).getText().toString();
    }

    /**
     * The open room tells the chat server so: the user's message shows how many of the chat's members have not read
     * it yet, one less once Bobo opens the room on his own device.
     */
    @Test
    public void messageShowsHowManyHaveNotReadItUntilAMemberOpensTheRoom() throws Exception {
        LimeChatActivity activity = chatWithTwoMates();
        RecyclerView list = activity.findViewById(R.id.app_lime_chat_list);
        ((EditText) activity.findViewById(R.id.app_lime_chat_input)).setText("hello all");
        activity.findViewById(R.id.app_lime_chat_send).performClick();
        // The text and the unread count are joined by two spaces; 2 means Bobo and Cara have not
        // read it yet.
        await(() -> "hello all  2".equals(newestText(list)));

        String bob = user.lime().login("bob");
        // Bob's first CHATTING group is the new chat, its only entry here; activating him there is
        // the server-side open that drops the count to 1.
        GroupListResponse bobs = call(cb -> ChatApi.getGroupList(bob, "CHATTING", null, cb));
        String channelId = bobs.groupInfoList.get(0).channelId;
        call(cb -> ChatApi.activateUser(bob, bobs.groupInfoList.get(0).groupUserInfo.groupUserId, channelId, cb));
        await(() -> "hello all  1".equals(newestText(list)));
    }

    /**
     * The room's menu opens the group's members, where a permission the owner grants reaches the chat server; the
     * invitation, which sends nothing with nobody picked and puts the picked third mate in the chat; the previous
     * chat of the room's group; and a new channel, made only with a name.
     */
    @Test
    public void menuOpensTheMembersInvitationPreviousChatAndNewChannel() throws Exception {
        LimeChatActivity room = chatWithTwoMates();
        LimeChannel channel = (LimeChannel) room.getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");
        String me = channel.getGroupUserId();
        // Lets the room's main-looper work due within a second run before the menu is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        shadowOf(room).clickMenuItem(R.id.app_lime_chat_members);
        // The started activity is only recorded, so it is built here from the recorded intent; the
        // same is done for each menu entry below.
        LimeChannelMemberManagingActivity members = Robolectric.buildActivity(LimeChannelMemberManagingActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView rows = members.findViewById(R.id.app_recycler);
        // Three rows: Alia, Bobo and Cara.
        await(() -> rows.getAdapter().getItemCount() == 3);
        CommunityUITestEnv.layout(rows);
        rowOf(rows, "Bobo", R.string.tag_community_channel_member).performClick();
        await(() -> {
            try {
                return channelUser(me, channel.getChannelId(), "bob").get("host").getAsBoolean();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });

        shadowOf(room).clickMenuItem(R.id.app_lime_chat_invite);
        CreateChannelActivity invite = Robolectric.buildActivity(CreateChannelActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView mates = invite.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        await(() -> mates.getAdapter() != null && mates.getAdapter().getItemCount() > 1);
        View done = ((Toolbar) invite.findViewById(com.sybenex.nctpurple.R.id.toolbar)).getMenu().findItem(R.id.u0).getActionView();
        // Tapping done with nobody picked must leave the invitation open.
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(invite.isFinishing());
        CommunityUITestEnv.layout(mates);
        rowOf(mates, "Dan", R.string.Eo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        done.performClick();
        await(invite::isFinishing);
        // Dan is read back from the server's channel list, matched by the entry's game user id.
        assertEquals("Dan", channelUser(me, channel.getChannelId(), "dave").get("characterName").getAsString());

        shadowOf(room).clickMenuItem(R.id.app_lime_chat_previous);
        Intent previous = shadowOf(room).getNextStartedActivity();
        assertEquals(channel.getGroupId(), ((LimeGroup) previous.getSerializableExtra("com.sybenex.nctpurple.intent.data_channel_group")).getGroupId());
        assertFalse(Robolectric.buildActivity(PreviousChatActivity.class, previous).setup().get().isFinishing());

        shadowOf(room).clickMenuItem(R.id.app_lime_chat_new_channel);
        LimeCreateChannelActivity create = Robolectric.buildActivity(LimeCreateChannelActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        // The action with an empty name leaves the screen open.
        create.findViewById(R.id.app_list_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.app_list_input)).setText("raids");
        create.findViewById(R.id.app_list_action).performClick();
        await(create::isFinishing);
        ResponseChannelList channels = call(cb -> ChatApi.getChannelList(me, cb));
        // The group's first channel plus the new one; the new channel is expected second.
        assertEquals(2, channels.channelInfoList.size());
        assertEquals("raids", channels.channelInfoList.get(1).name);
    }

    /** The list's row whose tagged member or character bears the name. */
    private static View rowOf(RecyclerView list, String name, int tag) {
        // Only laid-out children are searched, so callers lay the list out first.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object shown = list.getChildAt(i).getTag(tag);
            // The tag may hold a LimeGroupUser or a UserProfile; any other tag gives null and
            // never matches.
            String shownName = shown instanceof LimeGroupUser ? ((LimeGroupUser) shown).getName() : shown instanceof UserProfile ? ((UserProfile) shown).getName() : null;
            if (name.equals(shownName)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The account's user in the channel, as the chat server lists it. */
    private static JsonObject channelUser(String groupUserId, String channelId, String account) throws InterruptedException {
        // Asks for up to 50 users, with null passed as the second-to-last argument.
        ResponseChannelUserList users = call(cb -> ChatApi.getChannelUserList(groupUserId, channelId, null, 50, cb));
        // The typed response is not used; the raw JSON is walked down jsonData and
        // groupUserInfoList instead.
        for (JsonElement u : new JsonParser().parse(users.rawData).getAsJsonObject().getAsJsonObject("jsonData").getAsJsonArray("groupUserInfoList")) {
            // The account is compared with the entry's gameUserId.
            if (account.equals(u.getAsJsonObject().get("gameUserId").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        // Fails the test when no entry matches.
        throw new AssertionError(account + " not in the channel");
    }

    /** The group's owner taps a member's row in the voice panel and, confirming, passes the group to that member. */
    @Test
    public void ownerPassesTheGroupToAMemberFromTheVoicePanel() throws Exception {
        ResponseCreateGroup group = signedInGroup();
        String[] bob = bobJoins(user.lime(), group);
        LimeChatActivity activity = openVoicePanel(group, bob);
        ((RecyclerView) activity.findViewById(R.id.VB)).getChildAt(0).performClick();
        // Confirms the dialog that the row tap opened, then idles so the request is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CommunityUITestEnv.idle();
        GroupUserInfoResponse bobs = call(cb -> ChatApi.getGroupUserInfo(group.groupUserInfo.groupUserId, bob[1], cb));
        assertEquals("OWNER", bobs.groupUserRole);
        // her own panel and stored row take the answer: she is a member, no row offers passing
        RecyclerView rows = activity.findViewById(R.id.VB);
        // The panel has updated once its first row, Bob's, can no longer be tapped.
        await(() -> { CommunityUITestEnv.layout(rows); return !rows.getChildAt(0).isClickable(); });
        // The stored group row on the device must also show Alice's new role.
        assertEquals("MEMBER", LimeGroupChannelDbManager.Companion.getInstance(activity).findGroup(group.groupId, group.groupUserInfo.groupUserId).getGroupUserInfo().getGroupUserRole());
    }

    /**
     * Bob joins the channel's voice chat; Alice, with the group loaded as the app loads it before it opens one of its
     * rooms, opens the room's voice panel, which lists Bob.
     */
    private static LimeChatActivity openVoicePanel(ResponseCreateGroup group, String[] bob) throws InterruptedException {
        // Bob's voice join comes first, so the panel has someone to list.
        call(cb -> ChatApi.startVoiceChat(bob[0], bob[1], group.channelId, cb));
        // The callback does nothing; the wait only needs the group to land in ChannelRegistry.
        ChatApi.getGroupInfo(group.groupUserInfo.groupUserId, new GroupInfoCallback<>(RuntimeEnvironment.getApplication(), loaded -> { }));
        await(() -> ChannelRegistry.INSTANCE.findGroup(group.groupId, group.groupUserInfo.groupUserId) != null);

        LimeChatActivity activity = openRoom(group);
        activity.findViewById(R.id.app_lime_chat_voice).performClick();
        // The panel's list may not exist right after the tap, so it is checked for null before its
        // count, which must be 1 for Bob.
        await(() -> activity.findViewById(R.id.VB) != null && ((RecyclerView) activity.findViewById(R.id.VB)).getAdapter().getItemCount() == 1);
        CommunityUITestEnv.layout(activity.findViewById(R.id.VB));
        return activity;
    }

    /** How many are in the channel's voice chat, as the chat server lists them. */
    private static int voiceMembers(ResponseCreateGroup group) throws InterruptedException {
        ResponseVoiceChatUserList users = call(cb -> ChatApi.getVoiceChatUserList(group.groupUserInfo.groupUserId, group.channelId, cb));
        // The count comes from the channel's entry in channelInfoList, keyed by channel id.
        return users.channelInfoList.get(group.channelId).count;
    }
}
