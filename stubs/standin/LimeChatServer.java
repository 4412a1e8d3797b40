package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
 * subscriber as MESSAGE events, and group, channel and voice changes (join, role, deport, rename,
 * delete, invite, leave, channel creation, blocks, character selection, voice start and stop, mic on and off, mic ban) as EVENT frames with their eventType. Groups keep roles
 * (the creator is OWNER; managers may rename and deport), an invitation token and the deported
 * users; channels keep their order and each user's push and read state; one-on-one chats are one
 * group per pair; a chat made with invitees (createChatting) is a CHATTING group of their accounts, named by their characters, whose
 * candidates are the other accounts' characters of the caller's game and guild (an invitation's, those
 * in the group marked joined) and whose invitees are in it at once. An image upload URL on this server takes one upload, then serves it. It also keeps
 * the open group list (groups not joined, not one-on-one, not deactivated), owner change, member
 * lists, each group user's push and invitable flags and invitation bans, who has each channel open
 * (activate, deactivate), channel permissions and display settings, and the accounts' game
 * characters (handed in by addCharacter, as the game's servers would) with their profiles, and a
 * game's servers (getGameServerInfo: those of the characters held for it).
 * There is no translation service here: a translation answers the text unchanged, tagged with the
 * target language. A voice chat start hands the caller the channel's room on a media signal server
 * (a LiveSocketServer of its own) with its auth key. A request for a method it does not keep answers error 501.
 */
public class LimeChatServer implements Closeable {
    /** The port the app's lime_api_url setting (src/main/res/values/strings.xml) names. */
    public static final int DEFAULT_PORT = 18606;
    private final ServerSocket serverSocket;
    private final Gson gson = new Gson();
    private final List<StompSession> sessions = new CopyOnWriteArrayList<>();
    /** loginId -> user (the sign-in token's owner). */
    private final Map<String, String> logins = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    private final Map<String, List<String>> blocks = new LinkedHashMap<>();
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();
    /** Per channel and user ("channelId|user"): push turned off, last read message seq. */
    private final Map<String, Boolean> pushOff = new LinkedHashMap<>();
    private final Map<String, Integer> lastRead = new LinkedHashMap<>();
    /** The users in each channel's voice chat, and the group users whose mic is banned. */
    private final Map<String, List<String>> voice = new LinkedHashMap<>();
    private final List<String> micBanned = new ArrayList<>();
    /** Group users whose mic is off, receiving volumes ("channelId|listener|speaker"), uploaded images by path. */
    private final List<String> micOff = new ArrayList<>();
    private final Map<String, Integer> volumes = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private int heartBeats;
    /** Each account's game characters (the game's data, handed in by addCharacter), and per group user: push off, not invitable, invitation banned. */
    private final Map<String, List<JsonObject>> characters = new LinkedHashMap<>();
    private final List<String> groupPushOff = new ArrayList<>();
    private final List<String> notInvitable = new ArrayList<>();
    private final List<String> inviteBanned = new ArrayList<>();
    /** Per channel: the group users active in it and those granted its permission; per "channelId|user": display settings. */
    private final Map<String, List<String>> active = new LinkedHashMap<>();
    private final Map<String, List<String>> permitted = new LinkedHashMap<>();
    private final Map<String, JsonObject> display = new LinkedHashMap<>();
    /** When each user last made a request. */
    private final Map<String, Long> lastActive = new LinkedHashMap<>();
    /** The media signal server that a started voice chat is handed to: a room per channel. */
    private final LiveSocketServer voiceSignal = new LiveSocketServer(0);

    /**
     * Listens on the port the app's lime_api_url setting names. The app reads its chat address once
     * for its lifetime (LimeApi), so each later stand-in, started after the one before it closed,
     * listens there again.
     */
    public LimeChatServer() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), DEFAULT_PORT), 50);
        Thread t = new Thread(this::acceptLoop, "lime-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Lime chat stand-in on " + new LimeChatServer().getApiUrl());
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

    /** Signs a user in over HTTP only (as another device would) and returns the login id to send as the token. */
    public synchronized String login(String user) {
        String loginId = "L" + UUID.randomUUID().toString().replace("-", "");
        logins.put(loginId, user);
        return loginId;
    }

    /** Gives an account a game character (JSON with gameCode, gameUserId, characterName, ...), as the game's servers would. */
    public synchronized void addCharacter(String account, String character) {
        characters.computeIfAbsent(account, k -> new ArrayList<>()).add(gson.fromJson(character, JsonObject.class));
    }

    /** The STOMP sockets still open. */
    public int getOpenSockets() {
        return sessions.size();
    }

    public synchronized int getHeartBeats() {
        return heartBeats;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        voiceSignal.stop();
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
                if (path.startsWith("/upload/")) {
                    // a handed-out upload URL takes the image once; a GET of the same path returns it
                    byte[] image;
                    synchronized (this) {
                        if (lines[0].startsWith("GET")) image = images.get(path);
                        else image = images.containsKey(path) && images.get(path) == null ? body : null;
                        if (image != null) images.put(path, image);
                    }
                    out.write(("HTTP/1.1 " + (image == null ? "404" : "200") + " X\r\nContent-Length: " + (image == null ? 0 : image.length)
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    if (image != null) out.write(image);
                    out.flush();
                    return;
                }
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
            if ("/chat/initInfo".equals(path)) {
                // the features this server offers, asked before signing in
                result = new JsonObject();
                JsonObject features = new JsonObject();
                features.addProperty("enableSubscribeTopic", true);
                result.add("featureInfo", features);
            } else if ("/chat/login/loginNGP".equals(path)) {
                if (authorization == null || authorization.isEmpty()) {
                    result = error(401, "Authorization required.");
                } else {
                    String loginId = "L" + UUID.randomUUID().toString().replace("-", "");
                    // an authn token of the sign-in stand-in signs in its account; any other names the user
                    String account = ApiGateServer.userIdOf("authn_tokens", authorization);
                    logins.put(loginId, account == null ? authorization : account);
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
        Long previous = lastActive.put(user, System.currentTimeMillis());
        switch (method) {
            case "/chat/logout/logoutNGP":
                logins.remove(loginId);
                return r;
            case "/chat/logout/logoutAccount":
                logins.values().removeIf(user::equals);
                return r;
            case "/chat/checkActiveUser":
                r.addProperty("activeUser", true);
                if (previous != null) r.addProperty("dateLastActivated", previous);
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
                JsonObject roles = new JsonObject();
                roles.addProperty(user, "OWNER");
                g.add("roles", roles);
                JsonObject names = new JsonObject();
                names.addProperty(user, characterName(str(p, "gameUserId")));
                g.add("names", names);
                g.add("deported", new JsonArray());
                g.add("invited", new JsonArray());
                JsonArray channels = new JsonArray();
                channels.add(channel(groupId, groupId + "-C1", "general"));
                g.add("channelInfoList", channels);
                groups.put(groupId, g);
                return view(g, user);
            }
            case "/chat/getGroupList": {
                JsonArray list = new JsonArray();
                for (JsonObject g : groups.values()) {
                    if (isMember(g, user) && (str(p, "groupType") == null || str(p, "groupType").equals(str(g, "groupType")))) {
                        list.add(view(g, user));
                    }
                }
                r.add("groupInfoList", list);
                return r;
            }
            case "/chat/joinGroup": {
                JsonObject g = groups.get(str(p, "groupId"));
                if (g == null) return error(404, "No such group.");
                if (g.getAsJsonArray("deported").contains(new JsonPrimitive(user))) return error(403, "Deported from the group.");
                if (!isMember(g, user)) {
                    g.getAsJsonArray("members").add(user);
                    g.getAsJsonObject("roles").addProperty(user, "MEMBER");
                    names(g).addProperty(user, str(p, "characterName"));
                    relay("EVENT", "JOIN_GROUP", groupEvent(g, user));
                    if (p.has("invited") && p.get("invited").getAsBoolean() && !g.getAsJsonArray("invited").contains(new JsonPrimitive(user))) {
                        // the group's chat hears who came in through the invitation link
                        JsonObject m = groupEvent(g, user);
                        m.addProperty("channelId", g.get("channelId").getAsString());
                        m.addProperty("subType", "URL");
                        relay("MESSAGE", "/chat/invite", m);
                    }
                }
                return view(g, user);
            }
            case "/chat/getInvitationUrl": {
                JsonObject g = group(p);
                if (g == null || !isMember(g, user)) return error(404, "No such group.");
                if (inviteBanned.contains(str(p, "groupUserId"))) return error(403, "Barred from inviting.");
                if (!g.has("inviteToken")) g.addProperty("inviteToken", "T" + UUID.randomUUID().toString().replace("-", ""));
                r.addProperty("inviteToken", g.get("inviteToken").getAsString());
                r.addProperty("invitable", !notInvitable.contains(str(p, "groupUserId")));
                return r;
            }
            case "/chat/inviteUser": {
                JsonObject g = group(p);
                if (g == null || !isMember(g, user)) return error(404, "No such group.");
                if (inviteBanned.contains(str(p, "groupUserId"))) return error(403, "Barred from inviting.");
                for (JsonElement e : p.getAsJsonArray("inviteUserInfoList")) {
                    String invitee = str(e.getAsJsonObject(), "gameUserId");
                    if (g.getAsJsonArray("invited").contains(new JsonPrimitive(invitee))) continue;
                    g.getAsJsonArray("invited").add(invitee);
                    String account = accountOf(invitee);
                    if ("CHATTING".equals(str(g, "groupType")) && !isMember(g, account)) {
                        // a chat's invitee is in it at once, as createChatting puts the picked mates in
                        g.getAsJsonArray("members").add(account);
                        g.getAsJsonObject("roles").addProperty(account, "MEMBER");
                        names(g).addProperty(account, characterName(invitee));
                    }
                    relay("EVENT", "INVITE_GROUP", groupEvent(g, invitee));
                    JsonObject m = groupEvent(g, invitee);
                    m.addProperty("channelId", g.get("channelId").getAsString());
                    m.addProperty("subType", "NORMAL");
                    relay("MESSAGE", "/chat/invite", m);
                }
                return r;
            }
            case "/chat/getInvitationUserList": {
                JsonObject into = group(p);
                if ("".equals(str(p, "groupUserId")) || into != null && isMember(into, user)) {
                    // for a new chat or the caller's group: the other accounts' characters of the caller's game and guild, those in the group joined
                    JsonObject mine = null;
                    for (List<JsonObject> cs : characters.values()) {
                        for (JsonObject c : cs) if (c.get("gameUserId").getAsString().equals(str(p, "gameUserId"))) mine = c;
                    }
                    if (mine == null) return error(404, "No such game user.");
                    JsonArray list = new JsonArray();
                    for (Map.Entry<String, List<JsonObject>> account : characters.entrySet()) {
                        for (JsonObject c : account.getValue()) {
                            if (!account.getKey().equals(user) && str(c, "gameCode").equals(str(mine, "gameCode"))
                                    && java.util.Objects.equals(str(c, "guildId"), str(mine, "guildId"))) {
                                JsonObject candidate = c.deepCopy();
                                candidate.addProperty("joined", into != null && isMember(into, account.getKey()));
                                list.add(candidate);
                            }
                        }
                    }
                    r.add("groupUserInfoList", list);
                    return r;
                }
                String groupUserId = str(p, "groupUserId") != null ? str(p, "groupUserId") : str(p, "gameUserId");
                JsonObject g = groupUserId == null ? null : groups.get(groupUserId.split("/")[0]);
                if (g == null || !isMember(g, user)) return error(404, "No such group.");
                JsonArray list = new JsonArray();
                for (JsonElement i : g.getAsJsonArray("invited")) list.add(groupUser(g, i.getAsString()));
                r.addProperty("groupId", g.get("groupId").getAsString());
                r.add("groupUserInfoList", list);
                return r;
            }
            case "/chat/getGroupInfoByInvitationToken": {
                for (JsonObject g : groups.values()) {
                    if (g.has("inviteToken") && g.get("inviteToken").getAsString().equals(str(p, "inviteToken"))) {
                        r.addProperty("groupId", g.get("groupId").getAsString());
                        r.addProperty("name", str(g, "name"));
                        r.addProperty("invitable", true);
                        r.addProperty("deleted", false);
                        return r;
                    }
                }
                return error(404, "No such invitation.");
            }
            case "/chat/updateGroup": {
                JsonObject g = group(p);
                if (!"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                if (str(p, "name") != null) g.addProperty("name", str(p, "name"));
                if (flag(p, "deActivate")) g.addProperty("deActivate", true); else g.remove("deActivate");
                relay("EVENT", "UPDATE_GROUP_NAME", groupEvent(g, user));
                return view(g, user);
            }
            case "/chat/deleteGroup": {
                JsonObject g = group(p);
                if (!"OWNER".equals(role(g, user))) return error(403, "Not the owner of the group.");
                groups.remove(g.get("groupId").getAsString());
                relay("EVENT", "RELOAD_GROUP_LIST", groupEvent(g, user));
                return r;
            }
            case "/chat/changeGroupUserRole":
            case "/chat/deportUser":
            case "/chat/undeportUser": {
                JsonObject g = group(p);
                String target = targetUser(p);
                boolean owner = "OWNER".equals(role(g, user));
                if (!owner && !(method.endsWith("deportUser") && "MANAGER".equals(role(g, user)))) {
                    return error(403, "Not allowed for this group user.");
                }
                JsonArray deported = g.getAsJsonArray("deported");
                if (method.equals("/chat/undeportUser")) {
                    deported.remove(new JsonPrimitive(target));
                    return r;
                }
                if (!isMember(g, target)) return error(404, "No such group user.");
                if (method.equals("/chat/deportUser")) {
                    g.getAsJsonArray("members").remove(new JsonPrimitive(target));
                    g.getAsJsonObject("roles").remove(target);
                    deported.add(target);
                    relay("EVENT", "DEPORT_GROUP", groupEvent(g, target));
                    return r;
                }
                String newRole = str(p, "groupUserRole");
                g.getAsJsonObject("roles").addProperty(target, newRole);
                relay("EVENT", "OWNER".equals(newRole) ? "CHANGE_OWNER" : "MANAGER".equals(newRole) ? "CHANGE_MANAGER" : "CHANGE_MEMBER",
                        groupEvent(g, target));
                return groupUser(g, target);
            }
            case "/chat/getDeportedUserList": {
                JsonObject g = group(p);
                if (g == null || !isMember(g, user)) return error(404, "No such group.");
                JsonArray list = new JsonArray();
                for (JsonElement d : g.getAsJsonArray("deported")) list.add(groupUser(g, d.getAsString()));
                r.addProperty("count", list.size());
                r.add("groupUserInfoList", list);
                return r;
            }
            case "/chat/leaveGroup": {
                JsonObject g = group(p);
                if (g == null) return error(404, "No such group.");
                g.getAsJsonArray("members").remove(new JsonPrimitive(user));
                relay("EVENT", "LEAVE_GROUP", groupEvent(g, user));
                return r;
            }
            case "/chat/createChannel": {
                JsonObject g = group(p);
                if (g == null) return error(404, "No such group.");
                JsonArray channels = g.getAsJsonArray("channelInfoList");
                JsonObject c = channel(g.get("groupId").getAsString(), g.get("groupId").getAsString() + "-C" + (channels.size() + 1), str(p, "name"));
                channels.add(c);
                JsonObject e = groupEvent(g, user);
                e.addProperty("channelId", c.get("channelId").getAsString());
                relay("EVENT", "CREATE_CHANNEL", e);
                r.add("channelInfo", c);
                return r;
            }
            case "/chat/getChannelList": {
                JsonObject g = group(p);
                if (g == null) return error(404, "No such group.");
                // each channel with the caller's own push and read state
                JsonArray list = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("channelInfoList")) list.add(channelView(e.getAsJsonObject(), user));
                r.add("channelInfoList", list);
                return r;
            }
            case "/chat/updateChannel":
            case "/chat/deleteChannel":
            case "/chat/updateChannelUserPushStatus": {
                String channelId = str(p, "channelId");
                JsonObject g = groupOfChannel(channelId);
                if (g == null || !isMember(g, user)) return error(404, "No such channel.");
                if (method.equals("/chat/updateChannelUserPushStatus")) {
                    pushOff.put(channelId + "|" + user, !p.get("pushStatus").getAsBoolean());
                    return r;
                }
                if (!"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                JsonArray channels = g.getAsJsonArray("channelInfoList");
                for (int i = 0; i < channels.size(); i++) {
                    JsonObject c = channels.get(i).getAsJsonObject();
                    if (!channelId.equals(c.get("channelId").getAsString())) continue;
                    if (method.equals("/chat/deleteChannel")) channels.remove(i);
                    else c.addProperty("name", str(p, "channelName"));
                }
                JsonObject e = groupEvent(g, user);
                e.addProperty("channelId", channelId);
                relay("EVENT", method.equals("/chat/deleteChannel") ? "DELETE_CHANNEL" : "UPDATE_CHANNEL_NAME", e);
                return r;
            }
            case "/chat/changeChannelPosition": {
                JsonObject g = group(p);
                if (g == null || !"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                JsonArray channels = g.getAsJsonArray("channelInfoList");
                for (JsonElement e : p.getAsJsonArray("channelPositionList")) {
                    JsonObject pos = e.getAsJsonObject();
                    for (JsonElement c : channels) {
                        if (c.getAsJsonObject().get("channelId").getAsString().equals(str(pos, "channelId"))) {
                            c.getAsJsonObject().addProperty("position", Integer.parseInt(str(pos, "position")));
                        }
                    }
                }
                List<JsonElement> sorted = new ArrayList<>();
                channels.forEach(sorted::add);
                sorted.sort(java.util.Comparator.comparingInt(c -> c.getAsJsonObject().has("position")
                        ? c.getAsJsonObject().get("position").getAsInt() : Integer.MAX_VALUE));
                JsonArray ordered = new JsonArray();
                sorted.forEach(ordered::add);
                g.add("channelInfoList", ordered);
                return r;
            }
            case "/chat/getChannelUserList": {
                JsonObject g = groupOfChannel(str(p, "channelId"));
                if (g == null || !isMember(g, user)) return error(404, "No such channel.");
                JsonArray list = new JsonArray();
                for (JsonElement m : g.getAsJsonArray("members")) {
                    JsonObject gu = groupUser(g, m.getAsString());
                    gu.addProperty("host", permitted.getOrDefault(str(p, "channelId"), new ArrayList<>()).contains(gu.get("groupUserId").getAsString()));
                    list.add(gu);
                }
                r.addProperty("totalCount", list.size());
                r.addProperty("count", list.size());
                r.add("groupUserInfoList", list);
                return r;
            }
            case "/chat/createChatting": {
                // a CHATTING group of the caller and the invited game users, named after their characters
                JsonArray invitees = p.getAsJsonArray("inviteUserInfoList");
                if (invitees == null || invitees.size() == 0) return error(400, "No one invited.");
                String groupId = "G" + (groups.size() + 1);
                JsonObject g = new JsonObject();
                g.addProperty("groupId", groupId);
                g.addProperty("groupType", "CHATTING");
                g.addProperty("channelId", groupId + "-C1");
                g.addProperty("dateCreated", System.currentTimeMillis());
                JsonArray members = new JsonArray();
                members.add(user);
                JsonObject roles = new JsonObject();
                roles.addProperty(user, "OWNER");
                JsonObject characterNames = new JsonObject();
                characterNames.addProperty(user, characterName(str(p, "gameUserId")));
                List<String> names = new ArrayList<>();
                for (JsonElement e : invitees) {
                    String invitee = str(e.getAsJsonObject(), "gameUserId");
                    // the member is the invitee's account, as its logins name it
                    String account = accountOf(invitee);
                    members.add(account);
                    roles.addProperty(account, "MEMBER");
                    characterNames.addProperty(account, characterName(invitee));
                    names.add(characterName(invitee));
                }
                g.add("names", characterNames);
                g.addProperty("name", String.join(", ", names));
                g.add("members", members);
                g.add("roles", roles);
                g.add("deported", new JsonArray());
                g.add("invited", new JsonArray());
                JsonArray channels = new JsonArray();
                channels.add(channel(groupId, groupId + "-C1", g.get("name").getAsString()));
                g.add("channelInfoList", channels);
                groups.put(groupId, g);
                return view(g, user);
            }
            case "/chat/createOneOnOne": {
                // one ONE_ON_ONE group for each pair of users, made on the first call
                String target = str(p, "targetGameUserId");
                for (JsonObject g : groups.values()) {
                    if ("ONE_ON_ONE".equals(str(g, "groupType")) && isMember(g, user) && isMember(g, target)) return view(g, user);
                }
                String groupId = "G" + (groups.size() + 1);
                JsonObject g = new JsonObject();
                g.addProperty("groupId", groupId);
                g.addProperty("groupType", "ONE_ON_ONE");
                g.addProperty("channelId", groupId + "-C1");
                JsonArray members = new JsonArray();
                members.add(user);
                members.add(target);
                g.add("members", members);
                JsonObject roles = new JsonObject();
                roles.addProperty(user, "MEMBER");
                roles.addProperty(target, "MEMBER");
                g.add("roles", roles);
                g.add("deported", new JsonArray());
                g.add("invited", new JsonArray());
                JsonArray channels = new JsonArray();
                channels.add(channel(groupId, groupId + "-C1", target));
                g.add("channelInfoList", channels);
                groups.put(groupId, g);
                return view(g, user);
            }
            case "/chat/readAllMessages": {
                JsonObject g = group(p);
                if (g == null || !isMember(g, user)) return error(404, "No such group.");
                for (JsonElement c : g.getAsJsonArray("channelInfoList")) {
                    String id = c.getAsJsonObject().get("channelId").getAsString();
                    lastRead.put(id + "|" + user, messages.getOrDefault(id, new ArrayList<>()).size());
                }
                return r;
            }
            case "/chat/startVoiceChat":
            case "/chat/stopVoiceChat": {
                String channelId = str(p, "channelId");
                JsonObject g = groupOfChannel(channelId);
                if (g == null || !isMember(g, user)) return error(404, "No such channel.");
                List<String> talking = voice.computeIfAbsent(channelId, k -> new ArrayList<>());
                JsonObject e = groupEvent(g, user);
                e.addProperty("channelId", channelId);
                if (method.equals("/chat/stopVoiceChat")) {
                    talking.remove(user);
                    relay("EVENT", "STOP_VOICE_CHAT", e);
                    r.addProperty("action", "STOP");
                    return r;
                }
                if (!talking.contains(user)) talking.add(user);
                relay("EVENT", "START_VOICE_CHAT", e);
                r.addProperty("banMic", micBanned.contains(str(p, "groupUserId")));
                r.addProperty("userMicOffed", micOff.contains(str(p, "groupUserId")));
                r.addProperty("userMicOffedForced", micBanned.contains(str(p, "groupUserId")));
                r.addProperty("groupUserRole", role(g, user));
                r.add("mediaSignalInfo", voiceSignal.openVoiceChat(channelId));
                return r;
            }
            case "/chat/getVoiceChatUserList": {
                String channelId = str(p, "channelId");
                JsonObject g = groupOfChannel(channelId);
                if (g == null || !isMember(g, user)) return error(404, "No such channel.");
                JsonArray list = new JsonArray();
                for (String u : voice.getOrDefault(channelId, new ArrayList<>())) {
                    JsonObject gu = groupUser(g, u);
                    gu.addProperty("banMic", micBanned.contains(gu.get("groupUserId").getAsString()));
                    gu.addProperty("userMicOffed", micOff.contains(gu.get("groupUserId").getAsString()));
                    list.add(gu);
                }
                // count: those in the voice chat; totalCount: the channel's users, who may join it
                JsonObject users = new JsonObject();
                users.addProperty("totalCount", g.getAsJsonArray("members").size());
                users.addProperty("count", list.size());
                users.add("groupUserInfoList", list);
                JsonObject byChannel = new JsonObject();
                byChannel.add(channelId, users);
                r.add("channelInfoList", byChannel);
                return r;
            }
            case "/chat/updateVoiceChatUserStatus": {
                String channelId = str(p, "channelId");
                String groupUserId = str(p, "groupUserId");
                JsonObject g = groupOfChannel(channelId);
                if (g == null || !voice.getOrDefault(channelId, new ArrayList<>()).contains(user)) return error(404, "Not in the voice chat.");
                boolean off = p.get("micOffed").getAsBoolean();
                if (!off && micBanned.contains(groupUserId)) return error(403, "The mic is banned.");
                micOff.remove(groupUserId);
                if (off) micOff.add(groupUserId);
                JsonObject e = groupEvent(g, user);
                e.addProperty("channelId", channelId);
                relay("EVENT", off ? "OFF_MIC" : "ON_MIC", e);
                r.addProperty("userMicOffed", off);
                r.addProperty("banMic", micBanned.contains(groupUserId));
                r.addProperty("inVoiceChat", true);
                return r;
            }
            case "/chat/changeReceivingVolume":
                if (!voice.getOrDefault(str(p, "channelId"), new ArrayList<>()).contains(user)) return error(404, "Not in the voice chat.");
                volumes.put(str(p, "channelId") + "|" + str(p, "groupUserId") + "|" + str(p, "targetGroupUserId"), p.get("volume").getAsInt());
                return r;
            case "/chat/getImageUploadUrl": {
                String upload = "/upload/" + str(p, "uploadChannel") + "/" + UUID.randomUUID();
                images.put(upload, null);
                r.addProperty("uploadUrl", getApiUrl() + upload);
                return r;
            }
            case "/chat/banMic":
            case "/chat/unbanMic": {
                JsonObject g = group(p);
                if (!"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                String target = str(p, "targetGroupUserId");
                micBanned.remove(target);
                if (method.equals("/chat/banMic")) micBanned.add(target);
                relay("EVENT", method.equals("/chat/banMic") ? "BAN_VOICE_CHAT" : "UNBAN_VOICE_CHAT", groupEvent(g, targetUser(p)));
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
                sender.addProperty("characterName", str(names(g), user));
                m.add("senderInfo", sender);
                list.add(m);
                r.addProperty("guid", str(p, "guid"));
                r.addProperty("seq", String.valueOf(list.size()));
                relay("MESSAGE", "/chat/sendMessage", m);
                return r;
            }
            case "/chat/getMessagesBackward":
            case "/chat/getMessagesForward": {
                // the cursor is a message seq: backward reads the newest before it, forward the oldest after it
                String channelId = str(p, "channelId");
                List<JsonObject> list = messages.getOrDefault(channelId, new ArrayList<>());
                boolean forward = method.endsWith("Forward");
                int cursor = str(p, "cursor") == null ? (forward ? 0 : list.size() + 1) : Integer.parseInt(str(p, "cursor"));
                int max = p.has("maxListCount") && !p.get("maxListCount").isJsonNull() ? p.get("maxListCount").getAsInt() : list.size();
                int from = forward ? cursor : Math.max(0, cursor - 1 - max);
                int to = forward ? Math.min(list.size(), cursor + max) : Math.min(list.size(), cursor - 1);
                JsonArray out = new JsonArray();
                for (int i = Math.max(from, 0); i < to; i++) out.add(list.get(i));
                r.addProperty("channelId", channelId);
                r.addProperty("messageCount", out.size());
                r.add("messageInfoList", out);
                return r;
            }
            case "/chat/blockUser":
            case "/chat/unblockUser": {
                boolean block = method.equals("/chat/blockUser");
                blocks.computeIfAbsent(user, k -> new ArrayList<>()).remove(str(p, "targetGameUserId"));
                if (block) blocks.get(user).add(str(p, "targetGameUserId"));
                JsonObject blocked = new JsonObject();
                blocked.addProperty("gameUserId", str(p, "targetGameUserId"));
                JsonObject e = new JsonObject();
                e.add("groupUserInfo", blocked);
                relay("EVENT", block ? "BLOCK_USER" : "UNBLOCK_USER", e);
                return r;
            }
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
            case "/chat/getOpenGroupList": {
                // groups the caller may join: not one-on-one, not deactivated, not joined yet; the cursor is an index
                List<JsonObject> open = new ArrayList<>();
                for (JsonObject g : groups.values()) {
                    if (!"ONE_ON_ONE".equals(str(g, "groupType")) && !g.has("deActivate") && !isMember(g, user)) open.add(g);
                }
                int from = str(p, "cursor") == null ? 0 : Integer.parseInt(str(p, "cursor"));
                int to = p.has("maxListCount") && !p.get("maxListCount").isJsonNull() ? Math.min(open.size(), from + p.get("maxListCount").getAsInt()) : open.size();
                JsonArray list = new JsonArray();
                for (int i = from; i < to; i++) list.add(view(open.get(i), user));
                if (to < open.size()) r.addProperty("cursor", String.valueOf(to));
                r.addProperty("count", list.size());
                r.addProperty("totalCount", open.size());
                r.add("groupInfoList", list);
                return r;
            }
            case "/chat/getGroupInfo": {
                JsonObject g = group(p);
                // a group open to join (as in getOpenGroupList) shows to a non-member too, as an invitation needs
                boolean open = g != null && !"ONE_ON_ONE".equals(str(g, "groupType")) && !g.has("deActivate");
                if (g == null || !isMember(g, user) && !open) return error(404, "No such group.");
                return view(g, user);
            }
            case "/chat/changeGroupOwner": {
                JsonObject g = group(p);
                String target = targetUser(p);
                if (!"OWNER".equals(role(g, user))) return error(403, "Not the owner of the group.");
                if (!isMember(g, target)) return error(404, "No such group user.");
                g.getAsJsonObject("roles").addProperty(user, "MEMBER");
                g.getAsJsonObject("roles").addProperty(target, "OWNER");
                relay("EVENT", "CHANGE_OWNER", groupEvent(g, target));
                return view(g, user);
            }
            case "/chat/updateGroupUserPushStatus":
            case "/chat/updateGroupUserInvitable": {
                JsonObject g = group(p);
                if (g == null || !isMember(g, user)) return error(404, "No such group.");
                boolean push = method.endsWith("PushStatus");
                List<String> off = push ? groupPushOff : notInvitable;
                off.remove(str(p, "groupUserId"));
                if (!p.get(push ? "pushStatus" : "invitable").getAsBoolean()) off.add(str(p, "groupUserId"));
                return r;
            }
            case "/chat/changeInvitationUrl": {
                JsonObject g = group(p);
                if (!"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                g.addProperty("inviteToken", "T" + UUID.randomUUID().toString().replace("-", ""));
                r.addProperty("inviteToken", g.get("inviteToken").getAsString());
                r.addProperty("invitable", true);
                return r;
            }
            case "/chat/banInvitation":
            case "/chat/unbanInvitation": {
                JsonObject g = group(p);
                if (!"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                boolean ban = method.equals("/chat/banInvitation");
                inviteBanned.remove(str(p, "targetGroupUserId"));
                if (ban) inviteBanned.add(str(p, "targetGroupUserId"));
                r.addProperty("banInvitation", ban);
                return r;
            }
            case "/chat/getGroupUserList":
            case "/chat/getGroupUserListForManager": {
                JsonObject g = group(p);
                if (g == null || !isMember(g, user)) return error(404, "No such group.");
                if (method.endsWith("ForManager") && !"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                JsonArray members = g.getAsJsonArray("members");
                int from = str(p, "cursor") == null ? 0 : Integer.parseInt(str(p, "cursor"));
                int to = Math.min(members.size(), from + p.get("maxListCount").getAsInt());
                JsonArray list = new JsonArray();
                for (int i = from; i < to; i++) list.add(groupUser(g, members.get(i).getAsString()));
                if (to < members.size()) r.addProperty("cursor", String.valueOf(to));
                r.addProperty("totalCount", members.size());
                r.addProperty("count", list.size());
                r.add("groupUserInfoList", list);
                return r;
            }
            case "/chat/getGroupUserInfo": {
                JsonObject g = group(p);
                String target = targetUser(p);
                if (g == null || !isMember(g, user) || !isMember(g, target)) return error(404, "No such group user.");
                JsonObject u = groupUser(g, target);
                u.addProperty("invitable", !notInvitable.contains(u.get("groupUserId").getAsString()));
                return u;
            }
            case "/chat/getChannelInfo": {
                JsonObject g = groupOfChannel(str(p, "channelId"));
                if (g == null || !isMember(g, user)) return error(404, "No such channel.");
                for (JsonElement c : g.getAsJsonArray("channelInfoList")) {
                    if (str(p, "channelId").equals(str(c.getAsJsonObject(), "channelId"))) r.add("channelInfo", channelView(c.getAsJsonObject(), user));
                }
                return r;
            }
            case "/chat/activateUser":
            case "/chat/deactivateUser":
            case "/chat/updateChannelUserPermission":
            case "/chat/updateChannelUserDisplayStatus":
            case "/chat/getChannelUserStatusList": {
                // presence (who has the channel open), host permission and display settings, per channel
                String channelId = str(p, "channelId");
                JsonObject g = groupOfChannel(channelId);
                if (g == null || !isMember(g, user)) return error(404, "No such channel.");
                JsonObject e = groupEvent(g, user);
                e.addProperty("channelId", channelId);
                if (method.equals("/chat/getChannelUserStatusList")) {
                    JsonArray list = new JsonArray();
                    for (JsonElement m : g.getAsJsonArray("members")) {
                        JsonObject gu = groupUser(g, m.getAsString());
                        gu.addProperty("active", active.getOrDefault(channelId, new ArrayList<>()).contains(gu.get("groupUserId").getAsString()));
                        gu.addProperty("userLastReadMessageSeq", lastRead.getOrDefault(channelId + "|" + m.getAsString(), 0));
                        list.add(gu);
                    }
                    r.add("channelUserPresenceInfoList", list);
                } else if (method.equals("/chat/updateChannelUserDisplayStatus")) {
                    JsonObject d = new JsonObject();
                    d.add("unionDisplayStatus", p.get("unionDisplayStatus"));
                    d.add("federationDisplayStatus", p.get("federationDisplayStatus"));
                    display.put(channelId + "|" + user, d);
                } else if (method.equals("/chat/updateChannelUserPermission")) {
                    if (!"OWNER".equals(role(g, user)) && !"MANAGER".equals(role(g, user))) return error(403, "Not a manager of the group.");
                    List<String> hosts = permitted.computeIfAbsent(channelId, k -> new ArrayList<>());
                    boolean grant = p.get("joined").getAsBoolean();
                    hosts.remove(str(p, "targetGroupUserId"));
                    if (grant) hosts.add(str(p, "targetGroupUserId"));
                    e.add("groupUserInfo", groupUser(g, targetUser(p)));
                    relay("EVENT", grant ? "GRANT_CHANNEL_PERMISSION" : "REVOKE_CHANNEL_PERMISSION", e);
                } else {
                    boolean on = method.equals("/chat/activateUser");
                    List<String> here = active.computeIfAbsent(channelId, k -> new ArrayList<>());
                    here.remove(str(p, "groupUserId"));
                    if (on) here.add(str(p, "groupUserId"));
                    // a member who opens the channel has read it
                    if (on) lastRead.put(channelId + "|" + user, messages.getOrDefault(channelId, new ArrayList<>()).size());
                    relay("EVENT", on ? "ACTIVATE" : "DEACTIVATE", e);
                }
                return r;
            }
            case "/chat/translation/translateMessage":
                // no translation service here: the text comes back unchanged, tagged with the asked language
                r.addProperty("sourceLang", str(p, "sourceLang"));
                r.addProperty("targetLang", str(p, "targetLang"));
                r.addProperty("sourceText", str(p, "sourceText"));
                r.addProperty("targetText", "[" + str(p, "targetLang") + "] " + str(p, "sourceText"));
                return r;
            case "/chat/getMyCharacterList": {
                JsonArray list = new JsonArray();
                characters.getOrDefault(user, new ArrayList<>()).forEach(list::add);
                r.addProperty("totalCount", list.size());
                r.add("characters", list);
                return r;
            }
            case "/chat/updateMyCharacter":
            case "/chat/updateMyCharacterIntro":
            case "/chat/getMyCharacterInfo": {
                // the list update selects the named characters; intro and info name one, info also by game (its selected one first)
                List<String> ids = new ArrayList<>();
                if (p.has("gameUserIds")) p.getAsJsonArray("gameUserIds").forEach(id -> ids.add(id.getAsString()));
                JsonObject found = null;
                for (JsonObject c : characters.getOrDefault(user, new ArrayList<>())) {
                    if (method.equals("/chat/updateMyCharacter")) c.addProperty("selected", ids.contains(str(c, "gameUserId")));
                    else if (str(p, "gameUserId") != null ? str(c, "gameUserId").equals(str(p, "gameUserId"))
                            : str(c, "gameCode").equals(str(p, "gameCode")) && (found == null || !flag(found, "selected") && flag(c, "selected"))) found = c;
                }
                if (method.equals("/chat/updateMyCharacter")) {
                    relay("EVENT", "RELOAD_CHARACTER_LIST", new JsonObject());
                    return r;
                }
                if (found == null) return error(404, "No such character.");
                if (method.endsWith("Intro")) found.addProperty("intro", str(p, "intro"));
                return method.endsWith("Intro") ? r : found;
            }
            case "/chat/getProfileInfo":
            case "/chat/getProfileList":
            case "/chat/getAnonymousProfileList": {
                // one character by its game user id or character id; a group's members' characters of a game; the caller's anonymous ones
                JsonObject g = groups.get(str(p, "groupId"));
                if (method.equals("/chat/getProfileList") && (g == null || !isMember(g, user))) return error(404, "No such group.");
                String target = str(p, "targetGameUserId") != null ? str(p, "targetGameUserId") : str(p, "characterId");
                JsonArray list = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> account : characters.entrySet()) {
                    for (JsonObject c : account.getValue()) {
                        if (method.equals("/chat/getProfileInfo") && (target.equals(str(c, "gameUserId")) || target.equals(str(c, "characterId")))) {
                            JsonObject profile = c.deepCopy();
                            profile.addProperty("blocked", blocks.getOrDefault(user, new ArrayList<>()).contains(str(c, "gameUserId")));
                            return profile;
                        }
                        if (!str(c, "gameCode").equals(str(p, "gameCode"))) continue;
                        if (method.equals("/chat/getProfileList") && isMember(g, account.getKey())
                                || method.equals("/chat/getAnonymousProfileList") && account.getKey().equals(user) && flag(c, "anonymous")) list.add(c);
                    }
                }
                if (method.equals("/chat/getProfileInfo")) return error(404, "No such character.");
                r.addProperty("groupId", str(p, "groupId"));
                r.add("profileInfoList", list);
                return r;
            }
            case "/chat/gameData/getGameServerInfo": {
                // a game's servers: those of the characters held for the game, each once
                JsonArray servers = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (List<JsonObject> cs : characters.values()) {
                    for (JsonObject c : cs) {
                        if (java.util.Objects.equals(str(c, "gameCode"), str(p, "gameCode")) && c.has("serverId") && !seen.contains(str(c, "serverId"))) {
                            seen.add(str(c, "serverId"));
                            JsonObject server = new JsonObject();
                            server.add("serverId", c.get("serverId"));
                            server.addProperty("serverName", str(c, "serverName"));
                            servers.add(server);
                        }
                    }
                }
                r.addProperty("gameCode", str(p, "gameCode"));
                r.add("serverInfoList", servers);
                return r;
            }
            default:
                return error(501, "Method not kept by the stand-in: " + method);
        }
    }

    /** The user of a request's targetGroupUserId ("groupId/user"). */
    private static String targetUser(JsonObject p) {
        String target = str(p, "targetGroupUserId");
        return target == null ? null : target.substring(target.indexOf('/') + 1);
    }

    private static String role(JsonObject g, String user) {
        return g == null ? null : str(g.getAsJsonObject("roles"), user);
    }

    private static JsonObject groupUser(JsonObject g, String user) {
        JsonObject u = new JsonObject();
        u.addProperty("groupUserId", g.get("groupId").getAsString() + "/" + user);
        u.addProperty("gameUserId", user);
        u.addProperty("characterName", str(names(g), user));
        u.addProperty("groupUserRole", role(g, user));
        return u;
    }

    /** The character name each group user came in with (given at join, or the game's at creation). */
    private static JsonObject names(JsonObject g) {
        if (!g.has("names")) g.add("names", new JsonObject());
        return g.getAsJsonObject("names");
    }

    /** The name of a game user's character, as the game's data (addCharacter) holds it, or null. */
    private String characterName(String gameUserId) {
        for (List<JsonObject> cs : characters.values()) {
            for (JsonObject c : cs) if (java.util.Objects.equals(gameUserId, str(c, "gameUserId"))) return str(c, "characterName");
        }
        return null;
    }

    /** The account whose game data (addCharacter) holds the game user, or the game user id itself. */
    private String accountOf(String gameUserId) {
        for (Map.Entry<String, List<JsonObject>> account : characters.entrySet()) {
            for (JsonObject c : account.getValue()) if (java.util.Objects.equals(gameUserId, str(c, "gameUserId"))) return account.getKey();
        }
        return gameUserId;
    }

    private static JsonObject groupEvent(JsonObject g, String user) {
        JsonObject e = new JsonObject();
        e.addProperty("groupId", g.get("groupId").getAsString());
        e.add("groupUserInfo", groupUser(g, user));
        return e;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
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

    /** A channel with user's own push, read, display state and its voice chat's size. */
    private JsonObject channelView(JsonObject channel, String user) {
        JsonObject c = channel.deepCopy();
        String id = c.get("channelId").getAsString();
        int last = messages.getOrDefault(id, new ArrayList<>()).size();
        c.addProperty("pushStatus", !pushOff.getOrDefault(id + "|" + user, false));
        c.addProperty("lastMessageSeq", last);
        c.addProperty("userLastReadMessageSeq", lastRead.getOrDefault(id + "|" + user, 0));
        c.addProperty("unreadMessageCount", last - lastRead.getOrDefault(id + "|" + user, 0));
        c.addProperty("voiceChatMemberCount", voice.getOrDefault(id, new ArrayList<>()).size());
        display.getOrDefault(id + "|" + user, new JsonObject()).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    private static JsonObject channel(String groupId, String channelId, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("groupId", groupId);
        c.addProperty("channelId", channelId);
        c.addProperty("name", name);
        return c;
    }

    /** The group as user sees it; the user's groupUserId is "groupId/user". */
    private JsonObject view(JsonObject g, String user) {
        JsonObject v = g.deepCopy();
        v.addProperty("memberCount", g.getAsJsonArray("members").size());
        v.remove("members");
        JsonObject groupUser = new JsonObject();
        groupUser.addProperty("groupUserId", g.get("groupId").getAsString() + "/" + user);
        groupUser.addProperty("gameUserId", user);
        groupUser.addProperty("groupUserRole", role(g, user));
        v.add("groupUserInfo", groupUser);
        v.addProperty("pushStatus", !groupPushOff.contains(groupUser.get("groupUserId").getAsString()));
        return v;
    }

    // ---------------------------------------------------------------- STOMP over WebSocket

    private static final class StompSession {
        final Socket socket;
        final OutputStream out;
        String loginId;
        String subscriptionId;
        String topic;
        /** What was addressed to the session before it subscribed, sent once it does. */
        final List<JsonObject> held = new ArrayList<>();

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
            // Only close frames and text frames are acted on here: a ping gets no pong, and binary
            // and continuation frames are dropped. Under the WebSocket standard, a server answers
            // each ping with a pong and puts fragmented messages back together.
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = (in.read() << 8) | in.read();
            else if (len == 127) len = new java.math.BigInteger(1, in.readNBytes(8)).longValue();
            // An unmasked client frame is read as it stands here. Under the WebSocket standard, a
            // server closes the connection on any client frame that is not masked.
            byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
            byte[] data = in.readNBytes((int) len);
            if (mask != null) {
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            }
            if (opcode == 8) {
                // the close answered with the client's close code, as a server does
                int codeLength = Math.min(data.length, 2);
                synchronized (session) {
                    session.out.write(new byte[]{(byte) 0x88, (byte) codeLength});
                    session.out.write(data, 0, codeLength);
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
                synchronized (session) {
                    session.subscriptionId = h.get("id");
                    session.topic = h.get("destination");
                    for (JsonObject payload : session.held) message(session, payload);
                    session.held.clear();
                }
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
        synchronized (session) {
            // an answer to a request sent before the SUBSCRIBE, or an event, waits for the subscription
            if (session.topic == null) {
                session.held.add(payload);
                return;
            }
            session.sendText("MESSAGE\ndestination:" + session.topic + "\nsubscription:" + session.subscriptionId
                    + "\nmessage-id:" + UUID.randomUUID() + "\ncontent-type:application/json\n\n" + gson.toJson(payload) + "\0");
        }
    }

    /** Sends an event to every session (once it subscribes): a MESSAGE names its method, an EVENT its eventType. */
    private void relay(String type, String method, JsonObject data) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.addProperty(type.equals("EVENT") ? "eventType" : "method", method);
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
