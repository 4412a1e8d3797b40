package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Lime chat servers, on this machine's loopback address only: the HTTP API
 * (POST /chat/..., JSON in and out) and the STOMP-over-WebSocket broker on the same port
 * (ws://127.0.0.1:port/stomp). Users, groups, channels, messages, blocks and device tokens live in
 * memory; each request is answered from that state, sent messages are relayed to every STOMP
 * subscriber as MESSAGE events. A request for a method it does not keep answers error 501.
 */
public class LimeChatServer implements Closeable {
    private final ServerSocket serverSocket;
    private final Gson gson = new Gson();
    private final List<StompSession> sessions = new CopyOnWriteArrayList<>();
    /** loginId -> user (the sign-in token's owner). */
    private final Map<String, String> logins = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    private final Map<String, List<String>> blocks = new LinkedHashMap<>();
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();
    private int heartBeats;

    public LimeChatServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "lime-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public String getApiUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public String getSocketUrl() {
        return "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/stomp";
    }

    public synchronized String getDeviceToken(String user) {
        return deviceTokens.get(user);
    }

    public synchronized int getHeartBeats() {
        return heartBeats;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (StompSession s : sessions) {
            s.socket.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "lime-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r\n");
            String path = lines[0].split(" ")[1];
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) {
                    headers.put(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
                }
            }
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                StompSession session = new StompSession(s, out);
                sessions.add(session);
                try {
                    webSocketLoop(in, session);
                } finally {
                    sessions.remove(session);
                }
            } else {
                int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
                byte[] body = in.readNBytes(length);
                httpRequest(out, path, headers.get("authorization"), new String(body, StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
            // the peer went away
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            buf.write(b);
            String s = buf.toString(StandardCharsets.UTF_8);
            if (s.endsWith("\r\n\r\n")) {
                return s.substring(0, s.length() - 4);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP API

    private void httpRequest(OutputStream out, String path, String authorization, String body) throws IOException {
        JsonObject params = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
        String extraHeader = "";
        JsonObject result;
        synchronized (this) {
            if ("/chat/login/loginNGP".equals(path)) {
                if (authorization == null || authorization.isEmpty()) {
                    result = error(401, "Authorization required.");
                } else {
                    String loginId = "L" + UUID.randomUUID().toString().replace("-", "");
                    logins.put(loginId, authorization);
                    extraHeader = "Authorization: " + loginId + "\r\n";
                    result = new JsonObject();
                    result.add("subscriptionInfo", credentials(loginId));
                }
            } else {
                String user = authorization == null ? null : logins.get(authorization);
                if (user == null) {
                    result = error(401, "Not logged in.");
                } else if ("/chat/user/getSubscriptionInfo".equals(path)) {
                    result = new JsonObject();
                    result.add("subscriptionInfo", credentials(authorization));
                } else {
                    result = handle(authorization, user, path, params);
                }
            }
        }
        byte[] json = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" + extraHeader
                + "Content-Length: " + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(json);
        out.flush();
    }

    private JsonObject credentials(String loginId) {
        JsonObject c = new JsonObject();
        c.addProperty("subscribeUrl", getSocketUrl());
        c.addProperty("topicName", "/topic/user/" + loginId);
        c.addProperty("serverAppDest", "/app/chat");
        c.addProperty("login", loginId);
        c.addProperty("passcode", Integer.toHexString(loginId.hashCode()));
        return c;
    }

    private static JsonObject error(int code, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("error", code);
        e.addProperty("text", text);
        return e;
    }

    // ---------------------------------------------------------------- chat methods

    /** Runs one chat method for user (loginId names the session); shared by HTTP and STOMP. */
    private JsonObject handle(String loginId, String user, String method, JsonObject p) {
        JsonObject r = new JsonObject();
        switch (method) {
            case "/chat/logout/logoutNGP":
                logins.remove(loginId);
                return r;
            case "/chat/createGroup": {
                String groupId = "G" + (groups.size() + 1);
                JsonObject g = new JsonObject();
                g.addProperty("groupId", groupId);
                g.addProperty("name", str(p, "name"));
                g.addProperty("groupType", str(p, "groupType"));
                g.addProperty("channelId", groupId + "-C1");
                g.addProperty("dateCreated", System.currentTimeMillis());
                JsonArray members = new JsonArray();
                members.add(user);
                g.add("members", members);
                JsonArray channels = new JsonArray();
                channels.add(channel(groupId, groupId + "-C1", "general"));
                g.add("channelInfoList", channels);
                groups.put(groupId, g);
                return view(g, user);
            }
            case "/chat/getGroupList": {
                JsonArray list = new JsonArray();
                for (JsonObject g : groups.values()) {
                    if (isMember(g, user)) {
                        list.add(view(g, user));
                    }
                }
                r.add("groupInfoList", list);
                return r;
            }
            case "/chat/joinGroup": {
                JsonObject g = groups.get(str(p, "groupId"));
                if (g == null) return error(404, "No such group.");
                if (!isMember(g, user)) g.getAsJsonArray("members").add(user);
                return view(g, user);
            }
            case "/chat/leaveGroup": {
                JsonObject g = group(p);
                if (g == null) return error(404, "No such group.");
                g.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(user));
                return r;
            }
            case "/chat/createChannel": {
                JsonObject g = group(p);
                if (g == null) return error(404, "No such group.");
                JsonArray channels = g.getAsJsonArray("channelInfoList");
                JsonObject c = channel(g.get("groupId").getAsString(), g.get("groupId").getAsString() + "-C" + (channels.size() + 1), str(p, "name"));
                channels.add(c);
                r.add("channelInfo", c);
                return r;
            }
            case "/chat/getChannelList": {
                JsonObject g = group(p);
                if (g == null) return error(404, "No such group.");
                r.add("channelInfoList", g.getAsJsonArray("channelInfoList"));
                return r;
            }
            case "/chat/sendMessage": {
                String channelId = str(p, "channelId");
                JsonObject g = groupOfChannel(channelId);
                if (g == null) return error(404, "No such channel.");
                if (!isMember(g, user)) return error(403, "Not a member of the group.");
                List<JsonObject> list = messages.computeIfAbsent(channelId, k -> new ArrayList<>());
                JsonObject m = p.deepCopy();
                m.addProperty("groupId", g.get("groupId").getAsString());
                m.addProperty("seq", list.size() + 1);
                m.addProperty("dateCreated", System.currentTimeMillis());
                JsonObject sender = new JsonObject();
                sender.addProperty("groupUserId", str(p, "groupUserId"));
                sender.addProperty("gameUserId", user);
                m.add("senderInfo", sender);
                list.add(m);
                r.addProperty("guid", str(p, "guid"));
                r.addProperty("seq", String.valueOf(list.size()));
                relay("MESSAGE", "/chat/sendMessage", m);
                return r;
            }
            case "/chat/getMessagesBackward":
            case "/chat/getMessagesForward": {
                String channelId = str(p, "channelId");
                List<JsonObject> list = messages.getOrDefault(channelId, new ArrayList<>());
                JsonArray out = new JsonArray();
                for (JsonObject m : list) out.add(m);
                r.addProperty("channelId", channelId);
                r.addProperty("messageCount", list.size());
                r.add("messageInfoList", out);
                return r;
            }
            case "/chat/blockUser":
                blocks.computeIfAbsent(user, k -> new ArrayList<>()).add(str(p, "targetGameUserId"));
                return r;
            case "/chat/unblockUser":
                blocks.getOrDefault(user, new ArrayList<>()).remove(str(p, "targetGameUserId"));
                return r;
            case "/chat/getMyBlockedUserList": {
                JsonArray list = new JsonArray();
                for (String id : blocks.getOrDefault(user, new ArrayList<>())) {
                    JsonObject b = new JsonObject();
                    b.addProperty("gameUserId", id);
                    list.add(b);
                }
                r.addProperty("count", list.size());
                r.add("chatBlockedGroupUserInfoList", list);
                return r;
            }
            case "/chat/user/updateDeviceToken":
                String token = str(p, "token");
                if (token == null || token.isEmpty()) deviceTokens.remove(user); else deviceTokens.put(user, token);
                return r;
            default:
                return error(501, "Method not kept by the stand-in: " + method);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isMember(JsonObject g, String user) {
        for (JsonElement m : g.getAsJsonArray("members")) {
            if (m.getAsString().equals(user)) return true;
        }
        return false;
    }

    private JsonObject group(JsonObject p) {
        String groupId = str(p, "groupId");
        if (groupId == null) {
            JsonObject g = groupOfChannel(str(p, "channelId"));
            String groupUserId = str(p, "groupUserId");
            return g != null || groupUserId == null ? g : groups.get(groupUserId.split("/")[0]);
        }
        return groups.get(groupId);
    }

    private JsonObject groupOfChannel(String channelId) {
        if (channelId == null) return null;
        for (JsonObject g : groups.values()) {
            for (JsonElement c : g.getAsJsonArray("channelInfoList")) {
                if (channelId.equals(c.getAsJsonObject().get("channelId").getAsString())) return g;
            }
        }
        return null;
    }

    private static JsonObject channel(String groupId, String channelId, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("groupId", groupId);
        c.addProperty("channelId", channelId);
        c.addProperty("name", name);
        return c;
    }

    /** The group as user sees it; the user's groupUserId is "groupId/user". */
    private static JsonObject view(JsonObject g, String user) {
        JsonObject v = g.deepCopy();
        v.addProperty("memberCount", g.getAsJsonArray("members").size());
        v.remove("members");
        JsonObject groupUser = new JsonObject();
        groupUser.addProperty("groupUserId", g.get("groupId").getAsString() + "/" + user);
        groupUser.addProperty("gameUserId", user);
        v.add("groupUserInfo", groupUser);
        return v;
    }

    // ---------------------------------------------------------------- STOMP over WebSocket

    private static final class StompSession {
        final Socket socket;
        final OutputStream out;
        String loginId;
        String subscriptionId;
        String topic;

        StompSession(Socket socket, OutputStream out) {
            this.socket = socket;
            this.out = out;
        }

        synchronized void sendText(String text) throws IOException {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            out.write(0x81);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            }
            out.write(data);
            out.flush();
        }
    }

    private void webSocketLoop(InputStream in, StompSession session) throws IOException {
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            if (b0 < 0 || b1 < 0) return;
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = (in.read() << 8) | in.read();
            else if (len == 127) len = new java.math.BigInteger(1, in.readNBytes(8)).longValue();
            byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
            byte[] data = in.readNBytes((int) len);
            if (mask != null) {
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            }
            if (opcode == 8) {
                synchronized (session) {
                    session.out.write(new byte[]{(byte) 0x88, 0});
                    session.out.flush();
                }
                return;
            } else if (opcode == 1) {
                stompFrame(session, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private void stompFrame(StompSession session, String text) throws IOException {
        if (text.equals("\n") || text.isEmpty()) {
            synchronized (this) {
                heartBeats++;
            }
            return;
        }
        int end = text.indexOf("\n\n");
        String[] head = (end < 0 ? text : text.substring(0, end)).split("\n");
        String body = end < 0 ? "" : text.substring(end + 2).replace("\0", "");
        Map<String, String> h = new LinkedHashMap<>();
        for (int i = 1; i < head.length; i++) {
            int c = head[i].indexOf(':');
            if (c > 0) h.put(head[i].substring(0, c), head[i].substring(c + 1));
        }
        switch (head[0]) {
            case "CONNECT": {
                String loginId = h.get("login");
                boolean ok;
                synchronized (this) {
                    ok = loginId != null && logins.containsKey(loginId)
                            && Integer.toHexString(loginId.hashCode()).equals(h.get("passcode"));
                }
                if (!ok) {
                    session.sendText("ERROR\nmessage:Bad login or passcode\n\n\0");
                    return;
                }
                session.loginId = loginId;
                session.sendText("CONNECTED\nversion:1.2\nheart-beat:0,10000\n\n\0");
                return;
            }
            case "SUBSCRIBE":
                session.subscriptionId = h.get("id");
                session.topic = h.get("destination");
                return;
            case "SEND": {
                JsonObject request = gson.fromJson(body, JsonObject.class);
                String method = str(request, "method");
                JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
                JsonObject result;
                synchronized (this) {
                    String user = session.loginId == null ? null : logins.get(session.loginId);
                    result = user == null ? error(401, "Not logged in.") : handle(session.loginId, user, method, params);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("tid", str(request, "tid"));
                reply.addProperty("type", result.has("error") ? "ERROR" : "RESPONSE");
                reply.addProperty("method", method);
                reply.add("jsonData", result);
                message(session, reply);
                return;
            }
            case "DISCONNECT":
                session.sendText("RECEIPT\nreceipt-id:" + h.get("receipt") + "\n\n\0");
                return;
            default:
                session.sendText("ERROR\nmessage:Unsupported frame " + head[0] + "\n\n\0");
        }
    }

    private void message(StompSession session, JsonObject payload) throws IOException {
        if (session.topic == null) return;
        session.sendText("MESSAGE\ndestination:" + session.topic + "\nsubscription:" + session.subscriptionId
                + "\nmessage-id:" + UUID.randomUUID() + "\ncontent-type:application/json\n\n" + gson.toJson(payload) + "\0");
    }

    /** Sends an event to every subscribed session. */
    private void relay(String type, String method, JsonObject data) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.addProperty("method", method);
        event.add("jsonData", data);
        for (StompSession s : sessions) {
            try {
                message(s, event);
            } catch (IOException ignored) {
                // that subscriber went away
            }
        }
    }
}
