package com.sybenex.sdk.community.live.api.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.CommunityTestEnvironment.Answer;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.LimeSessionManager;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseGetSubscriptionInfo;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseLoginWithPassword;
import com.sybenex.sdk.community.live.api.http.broadcast.response.ResponseSignUpWithPassword;
import com.sybenex.sdk.community.live.api.http.nemo.response.ResponseSheets;
import com.sybenex.sdk.community.live.api.http.nemo.response.ResponseStickers;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomList;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LiveApiServer;
import standin.LiveSocketServer;

/**
 * Live over HTTP as the live screens call it: sign-up and login against the Lime API stand-in
 * (the session token comes back in the header and rides on later calls), the subscription info
 * and the room list; the sticker sheets and stickers of the Nemo API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveHttpClientTest {

    private LiveApiServer server;


    @Before
    public void setUp() throws Exception {
        server = CommunityTestEnvironment.startLive();
    }

    @Test
    public void signUpLoginThenSubscriptionAndRoomList() throws Exception {
        String user = "viewer-" + UUID.randomUUID();
        Answer<ResponseSignUpWithPassword> signUp = new Answer<>();
        LimeHttpClient.get().signUpWithPassword(user, "secret", "community", "device-1", signUp::set);
        signUp.ok();
        assertNotNull(LimeSessionManager.get().getAuthorization());

        Answer<ResponseLoginWithPassword> wrong = new Answer<>();
        LimeHttpClient.get().loginWithPassword(user, "guess", "community", "device-1", wrong::set);
        assertEquals(1002, (int) wrong.await().error.error);
        assertNull(LimeSessionManager.get().getAuthorization());

        Answer<ResponseLoginWithPassword> login = new Answer<>();
        LimeHttpClient.get().loginWithPassword(user, "secret", "community", "device-1", login::set);
        login.ok();
        assertEquals(user, login.response.subscriptionInfo.login);
        assertEquals("community", login.response.gameUserInfoList.get(0).gameCode);

        Answer<ResponseGetSubscriptionInfo> subscription = new Answer<>();
        LimeHttpClient.get().getSubscriptionInfo(subscription::set);
        subscription.ok();
        assertEquals(login.response.subscriptionInfo.topicName, subscription.response.subscriptionInfo.topicName);

        LiveSocketServer socket = CommunityTestEnvironment.liveSocket();
        socket.openStreamingRoom("Aria", "Boss fight", "PUBLIC");
        socket.openStreamingRoom("Bren", "Chatting", "GUILD");
        socket.openStreamingRoom("Cole", "Crafting", "PUBLIC");
        Answer<ResponseGetRoomList> rooms = new Answer<>();
        LimeHttpClient.get().getRoomList(new String[]{"PUBLIC"}, null, 1, null, null, rooms::set);
        rooms.ok();
        assertEquals(1, rooms.response.count);
        assertEquals("Crafting", rooms.response.streamRoomInfo.get(0).name);

        Answer<ResponseGetRoomList> next = new Answer<>();
        LimeHttpClient.get().getRoomList(new String[]{"PUBLIC"}, rooms.response.cursor, 1, null, null, next::set);
        assertEquals("Boss fight", next.ok().streamRoomInfo.get(0).name);
    }

    @Test
    public void stickerSheetsAndTheirStickersInOrder() throws Exception {
        String sheetId = server.addSheet("community-test", NemoHttpClient.SERVICES, "Cats");
        server.addSticker(sheetId, "wave", 2, NemoHttpClient.Format.GIF, NemoHttpClient.Format.PNG);
        server.addSticker(sheetId, "smile", 1, NemoHttpClient.Format.GIF);
        server.addSheet("other-app", NemoHttpClient.SERVICES, "Dogs");

        Answer<ResponseSheets> sheets = new Answer<>();
        NemoHttpClient.get().getSheets("community-test", sheets::set);
        sheets.ok();
        assertEquals(1, sheets.response._embedded.sheets.size());
        assertEquals("Cats", sheets.response._embedded.sheets.get(0).name);

        Answer<ResponseStickers> stickers = new Answer<>();
        NemoHttpClient.get().getStickers(sheetId, NemoHttpClient.Format.GIF, stickers::set);
        stickers.ok();
        assertEquals("smile", stickers.response._embedded.stickers.get(0).name);
        assertEquals("wave", stickers.response._embedded.stickers.get(1).name);
        assertEquals(1, stickers.response._embedded.stickers.get(1).media.size());
        assertTrue(stickers.response._embedded.stickers.get(1).media.get(0).url.endsWith(".gif"));
    }
}
