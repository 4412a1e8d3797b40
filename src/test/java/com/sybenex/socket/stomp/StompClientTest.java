/*
 * Drives a StompClient end to end against a local chat server under Robolectric. An HTTP login
 * yields the STOMP credentials, the client connects with them, subscribes, sends a request and
 * checks the MESSAGE reply, then checks heart-beats and a clean disconnect. Both listeners only
 * append to plain lists, and the test polls those lists through MainLooper.await, so every
 * assertion follows an await. Heart-beats are counted by the server, and the second one is
 * released by advancing the paused main looper's clock.
 */
package com.sybenex.socket.stomp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sybenex.socket.WebSocketClient;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.client.Send;
import com.sybenex.socket.stomp.packet.client.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import static server.MainLooper.await;

import standin.LimeChatServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StompClientTest {
    /**
     * A fresh server for each test, created in setUp and closed in tearDown even when the test
     * fails.
     */
    private LimeChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new LimeChatServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }


    @Test
    public void connectSubscribeSendHeartBeatDisconnect() throws Exception {
        // sign in over HTTP for the STOMP credentials
        Request login = new Request.Builder().url(server.getApiUrl() + "/chat/login/loginNGP")
                .header("Authorization", "token-of-alice")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        JsonObject credentials;
        // try-with-resources closes the response. The body's subscriptionInfo object must carry
        // subscribeUrl, login, passcode, topicName and serverAppDest, which are all read below.
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            credentials = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("subscriptionInfo");
        }

        // The callbacks only record events, so states ends up as the exact order of open, close
        // and error events, which the last assertion compares whole.
        List<String> states = new ArrayList<>();
        List<StompFrame> frames = new ArrayList<>();
        StompClient client = new StompClient();
        client.init(credentials.get("subscribeUrl").getAsString(), new WebSocketStateListener() {
            @Override public void onOpen() { states.add("open"); }
            @Override public void onClose() { states.add("close"); }
            @Override public void onError(WebSocketError.Error error, String message) { states.add("error " + error); }
        });
        client.setNotifyListener(new WebSocketClient._NotifyListener<StompFrame>() {
            @Override public void onNotify(StompFrame frame) { frames.add(frame); }
        });
        // STOMP's login and passcode headers for the CONNECT frame, taken from the login answer.
        Map<String, String> headers = new HashMap<>();
        headers.put("login", credentials.get("login").getAsString());
        headers.put("passcode", credentials.get("passcode").getAsString());
        client.connect(headers);
        await(() -> states.contains("open"));
        // CONNECTED starts the heart-beat at once
        await(() -> server.getHeartBeats() == 1);

        // Subscribe goes before Send so that the reply published to the topic has a subscriber.
        // The request's tid t1 and group name come back in the reply.
        client.sendPacket(new Subscribe(credentials.get("topicName").getAsString()));
        client.sendPacket(new Send(credentials.get("serverAppDest").getAsString(),
                "{\"tid\":\"t1\",\"method\":\"/chat/createGroup\",\"params\":{\"name\":\"guild\"}}"));
        // Exactly one frame is expected: a MESSAGE whose JSON payload echoes the tid and holds the
        // created group under jsonData.
        await(() -> frames.size() == 1);
        JsonObject reply = new Gson().fromJson(frames.get(0).payload, JsonObject.class);
        assertEquals("MESSAGE", frames.get(0).command);
        assertEquals("t1", reply.get("tid").getAsString());
        assertEquals("guild", reply.getAsJsonObject("jsonData").get("name").getAsString());

        // the next beat follows the agreed 10 s interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Two beats in total: the one sent on CONNECTED and the one released by idleFor. Without
        // advancing the clock, the count would stay at 1.
        await(() -> server.getHeartBeats() == 2);

        // isConnected must read false once onClose has fired.
        client.disconnect();
        await(() -> states.contains("close"));
        assertEquals(false, client.isConnected());
        // the broker answers the client's normal close as normal: no error
        assertEquals(List.of("open", "close"), states);
    }
}
