// Stand-in for the cligate signaling server (the STS/1.0 socket that YetiClient talks to): a small
// TCP server on 127.0.0.1. It runs the login handshake (client and server randoms, the client's
// premaster secret and authn token sent under this server's RSA key, then RC4 both ways with the
// keys both sides derive), checks the token of each user it knows (or asks the sign-in stand-in
// whose authn token it is), registers and lists devices,
// answers the game list from the games set for each user, keeps each user's game pushes (badge counts, list
// pages, removal) and push options (by game, and by category within an app group), and has each
// user's PC agents (plain stand-ins: installed games only) answer a StartGame sent to them, and
// update the games outdated on them on a DoGameUpdate, and tell the user when their launcher goes on
// or off (ProxyStatus); a CloseGame closes the game's room.
// GetSecurityCode issues the user a new six-digit code (refused for a device key that isn't the
// user's) and keeps it as the user's code. DeleteDevice removes and
// UpdateDevice renames a device of the user's (refused for one that isn't). Other signaling paths
// answer "not found".
package standin;

import com.sybenex.yetisdk.crypto.Rc4Cipher;
import com.sybenex.yetisdk.util.KeyExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class CliGateServer {
    /** A game a user can start, as the game list shows it. */
    public static final class Game {
        final String playAppId;
        final String gameClientId;
        final String name;
        final int status;
        /** The game's code, which also names its card group ("" for none). */
        final String gameCode;

        Game(String playAppId, String gameClientId, String name, int status, String gameCode) {
            this.playAppId = playAppId;
            this.gameClientId = gameClientId;
            this.name = name;
            this.status = status;
            this.gameCode = gameCode;
        }
    }

    /** A game push kept for a user until it is removed. */
    static final class Push {
        final String playAppId;
        final String gameClientId;
        final int category;
        final String message;

        Push(String playAppId, String gameClientId, int category, String message) {
            this.playAppId = playAppId;
            this.gameClientId = gameClientId;
            this.category = category;
            this.message = message;
        }
    }

    private final ServerSocket serverSocket;
    private final Map<String, List<Push>> pushes = new ConcurrentHashMap<>();
    /** user id -> agent id -> games installed on that PC agent (the agent itself is a device stand-in) */
    private final Map<String, Map<String, List<String>>> agents = new ConcurrentHashMap<>();
    /** "user id/room id" -> the character of the game running in that room, by field */
    private final Map<String, Map<String, String>> rooms = new ConcurrentHashMap<>();
    /** user id -> play app id -> the user's accounts chosen for multi-play */
    private final Map<String, Map<String, List<String>>> multiPlay = new ConcurrentHashMap<>();
    /** user id -> app group id -> whether the user takes that game's pushes */
    private final Map<String, Map<Integer, Boolean>> gameOptions = new ConcurrentHashMap<>();
    /** user id -> app group id -> push category -> whether the user takes that category's pushes */
    private final Map<String, Map<Integer, Map<Integer, Boolean>>> categoryOptions = new ConcurrentHashMap<>();
    /** agent id -> when the agent was registered */
    private final Map<String, String> agentTimes = new ConcurrentHashMap<>();
    /** "agent id/play app id" of the installed games that need an update */
    private final java.util.Set<String> outdated = ConcurrentHashMap.newKeySet();
    private final KeyPair keyPair;
    /** authn token -> user id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Game>> games = new ConcurrentHashMap<>();
    /** device key -> user id:alias of each registered device */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** user id -> the security code last issued to the user */
    private final Map<String, String> securityCodes = new ConcurrentHashMap<>();
    private final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** user id -> the user's client last logged in */
    private final Map<String, Session> clients = new ConcurrentHashMap<>();
    private volatile boolean running = true;

    public CliGateServer(int port) throws Exception {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
    }

    /**
     * Runs the stand-in on 127.0.0.1:6600 (the port the client dials) until the process ends;
     * each argument "user:token" adds a user.
     */
    public static void main(String[] args) throws Exception {
        CliGateServer server = new CliGateServer(6600);
        for (String arg : args) {
            int colon = arg.indexOf(':');
            server.addUser(arg.substring(0, colon), arg.substring(colon + 1));
        }
        server.start();
        System.out.println("cligate stand-in at 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    public CliGateServer start() {
        Thread acceptor = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket), "cligate-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "cligate-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() throws IOException {
        running = false;
        serverSocket.close();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void addUser(String userId, String authnToken) {
        tokens.put(authnToken, userId);
    }

    public void addGame(String userId, String playAppId, String gameClientId, String name, int status) {
        addGame(userId, playAppId, gameClientId, name, status, "");
    }

    public void addGame(String userId, String playAppId, String gameClientId, String name, int status, String gameCode) {
        games.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Game(playAppId, gameClientId, name, status, gameCode));
    }

    /** A game of the user's running in a room, with its character's fields as the game reports them. */
    public void addRoom(String userId, String roomId, Map<String, String> character) {
        rooms.put(userId + "/" + roomId, new ConcurrentHashMap<>(character));
    }

    /** Stores a game push for the user, as the game server would send one. */
    public void addPush(String userId, String playAppId, String gameClientId, int category, String message) {
        pushes.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new Push(playAppId, gameClientId, category, message));
    }

    /** A PC agent of the user with the games installed on it. */
    public void addAgent(String userId, String agentId, String... installedPlayAppIds) {
        agents.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(agentId, java.util.Arrays.asList(installedPlayAppIds));
        agentTimes.put(agentId, java.time.LocalDateTime.now().withNano(0).toString());
    }

    /** A game installed on an agent that needs an update there before it starts. */
    public void addOutdatedGame(String agentId, String playAppId) {
        outdated.add(agentId + "/" + playAppId);
    }

    /** Device keys handed out by RegisterUser, with "userId:alias". */
    public Map<String, String> devices() {
        return devices;
    }

    /** The security code last issued to the user, or null. */
    public String securityCode(String userId) {
        return securityCodes.get(userId);
    }

    /** The user's PC agent tells the user's logged-in client that its launcher went on (1) or off (0). */
    public void launcherStatus(String userId, String agentId, int status) throws IOException {
        notifyFromAgent(clients.get(userId), agentId, "ProxyStatus", "<Status type=\"number\">" + status + "</Status>");
    }

    /** Paths of the requests received, in order. */
    public List<String> requests() {
        return requests;
    }

    /** One client connection: its handshake state and cipher streams. */
    private final class Session {
        final InputStream in;
        final OutputStream out;
        byte[] clientRand;
        byte[] serverRand;
        String userId;
        Rc4Cipher decryptor;
        Rc4Cipher encryptor;

        Session(Socket socket) throws IOException {
            in = new java.io.BufferedInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        int read() throws IOException {
            int b = in.read();
            if (b < 0 || decryptor == null) {
                return b;
            }
            return decryptor.decrypt(new byte[] {(byte) b})[0] & 0xFF;
        }

        synchronized void write(String frame) throws IOException {
            byte[] bytes = frame.getBytes(StandardCharsets.UTF_8);
            out.write(encryptor == null ? bytes : encryptor.encrypt(bytes));
            out.flush();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            Session session = new Session(s);
            while (running) {
                String head = readHead(session);
                if (head == null) {
                    return;
                }
                String[] lines = head.split("\r\n");
                String path = lines[0].split(" ")[1];
                long tid = -1;
                int length = 0;
                for (String line : lines) {
                    if (line.startsWith("s:")) {
                        tid = Long.parseLong(line.substring(2).trim());
                    } else if (line.startsWith("l:")) {
                        length = Integer.parseInt(line.substring(2).trim());
                    }
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int i = 0; i < length; i++) {
                    int b = session.read();
                    if (b < 0) {
                        return;
                    }
                    body.write(b);
                }
                requests.add(path);
                if (tid > 0) {
                    handle(session, path, tid, body.toString("UTF-8"));
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private String readHead(Session session) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4) {
            int b = session.read();
            if (b < 0) {
                return null;
            }
            head.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        String text = head.toString("UTF-8");
        return text.substring(0, text.length() - 4);
    }

    private void handle(Session session, String path, long tid, String body) throws Exception {
        switch (path) {
            case "/Auth/LoginTokenStart": {
                session.clientRand = Base64.getDecoder().decode(find(body, "ClientRand"));
                session.serverRand = new byte[32];
                new SecureRandom().nextBytes(session.serverRand);
                reply(session, tid, element("ServerRand", b64(session.serverRand))
                        + element("ServerPublicKey", publicKeyBlob()));
                return;
            }
            case "/Auth/TokenKeyData": {
                byte[] premaster = rsaDecrypt(find(body, "PremasterSecret"));
                String token = new String(rsaDecrypt(find(body, "AuthnToken")), StandardCharsets.UTF_8);
                // the token names the user (one added here, or an authn token of the sign-in
                // stand-in, whose account it is); AppId is the client app's id. A token it
                // refuses leaves the session without a user, which LoginFinish answers.
                String userId = tokens.get(token);
                userId = userId == null ? ApiGateServer.userIdOf("authn_tokens", token) : userId;
                if (session.clientRand == null || find(body, "AppId") == null) {
                    error(session, tid, 401, "key data refused");
                    return;
                }
                session.userId = userId;
                reply(session, tid, "");
                // From here on both directions are RC4: the client encrypts with the first key and
                // decrypts with the second, so this side does the opposite.
                Rc4Cipher[] ciphers = KeyExchange.deriveKeys(b64(session.clientRand), b64(session.serverRand), premaster);
                session.decryptor = ciphers[0];
                session.encryptor = ciphers[1];
                return;
            }
            case "/Auth/LoginFinish":
                if (session.userId == null) {
                    error(session, tid, 401, "authn token refused");
                    return;
                }
                clients.put(session.userId, session);
                reply(session, tid, element("UserId", session.userId) + element("Address", "127.0.0.1:" + port()));
                return;
            default:
                break;
        }
        if (path.equals("/Sts/Ping")) {
            reply(session, tid, "");
        } else if (session.userId == null) {
            error(session, tid, 401, "login first");
        } else if (path.equals("/YetiSignaling/RegisterUser")) {
            String deviceKey = find(body, "DeviceKey");
            if (deviceKey == null || deviceKey.isEmpty() || !devices.containsKey(deviceKey)) {
                deviceKey = UUID.randomUUID().toString();
            }
            devices.put(deviceKey, session.userId + ":" + find(body, "DeviceAlias"));
            reply(session, tid, element("DeviceKey", deviceKey));
        } else if (path.equals("/YetiSignaling/GetSecurityCode")) {
            // the device key is optional; one that is sent must be a device of the user's
            String deviceKey = find(body, "DeviceKey");
            if (deviceKey != null && !devices.getOrDefault(deviceKey, "").startsWith(session.userId + ":")) {
                error(session, tid, 403, "device not registered to the user");
                return;
            }
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            securityCodes.put(session.userId, code);
            reply(session, tid, element("SecurityCode", code));
        } else if (path.equals("/YetiSignaling/ListDevices")) {
            // the user's registered devices, or only the one whose key is sent
            String deviceKey = find(body, "DeviceKey");
            StringBuilder items = new StringBuilder();
            for (Map.Entry<String, String> device : new java.util.TreeMap<>(devices).entrySet()) {
                if (device.getValue().startsWith(session.userId + ":") && (deviceKey == null || deviceKey.equals(device.getKey()))) {
                    items.append("<Value>").append(element("DeviceKey", device.getKey()))
                            .append(element("DeviceAlias", device.getValue().substring(session.userId.length() + 1))).append("</Value>");
                }
            }
            reply(session, tid, "<Devices type=\"array\">" + items + "</Devices>");
        } else if (path.equals("/YetiSignaling/DeleteDevice") || path.equals("/YetiSignaling/UpdateDevice")) {
            // AppDeviceId names the user's registered device, which is removed or renamed to
            // AppDeviceAlias; DeleteDevice also removes the user's PC agent named by AgentDeviceId.
            // With neither named, the request is about the sending device (DeviceKey).
            boolean delete = path.endsWith("/DeleteDevice");
            String agent = delete ? find(body, "AgentDeviceId") : null;
            String target = find(body, "AppDeviceId") != null ? find(body, "AppDeviceId") : agent == null ? find(body, "DeviceKey") : null;
            Map<String, List<String>> own = agents.getOrDefault(session.userId, new ConcurrentHashMap<>());
            if ((target != null && !devices.getOrDefault(target, "").startsWith(session.userId + ":"))
                    || (agent != null && !own.containsKey(agent))) {
                error(session, tid, 403, "device not registered to the user");
                return;
            }
            if (agent != null) {
                own.remove(agent);
            }
            if (target != null && delete) {
                devices.remove(target);
            } else if (target != null && find(body, "AppDeviceAlias") != null) {
                devices.put(target, session.userId + ":" + find(body, "AppDeviceAlias"));
            }
            reply(session, tid, "");
        } else if (path.equals("/YetiSignaling/ListGames") || path.equals("/YetiSignaling/1/ListGames")) {
            reply(session, tid, gameList(session.userId, values(find(body, "PlayAppIds"))));
        } else if (path.equals("/YetiSignaling/UpdateMultiPlayAccounts")) {
            multiPlay.computeIfAbsent(session.userId, k -> new ConcurrentHashMap<>()).put(find(body, "PlayAppId"), values(find(body, "UserIds")));
            reply(session, tid, "");
        } else if (path.endsWith("/GetMultiPlayAccounts")) {
            reply(session, tid, multiPlayAccounts(session.userId, values(find(body, "PlayAppIds"))));
        } else if (path.equals("/YetiSignaling/ListAgents")) {
            reply(session, tid, agentList(session.userId, find(body, "PlayAppId")));
        } else if (path.equals("/YetiSignaling/SendMessage")) {
            reply(session, tid, "");
            relayToAgent(session, find(body, "Command"), find(body, "PeerId"), find(body, "Messages"));
            playInRoom(session, find(body, "Command"), find(body, "RoomId"), find(body, "Messages"));
        } else if (path.equals("/YetiPush/UpdateUserGameOption")) {
            gameOptions.computeIfAbsent(session.userId, k -> new ConcurrentHashMap<>())
                    .put(Integer.parseInt(find(body, "AppGroupId")), "1".equals(find(body, "Enabled")));
            reply(session, tid, "");
        } else if (path.equals("/YetiPush/ListUserGameOptions")) {
            StringBuilder options = new StringBuilder();
            int order = 1;
            for (Map.Entry<Integer, Boolean> option : new java.util.TreeMap<>(gameOptions.getOrDefault(session.userId, new ConcurrentHashMap<>())).entrySet()) {
                options.append("<Value><AppGroupId type=\"number\">").append(option.getKey()).append("</AppGroupId><Order type=\"number\">")
                        .append(order++).append("</Order><Enabled type=\"number\">").append(option.getValue() ? 1 : 0).append("</Enabled></Value>");
            }
            reply(session, tid, "<GameOptions type=\"array\">" + options + "</GameOptions>");
        } else if (path.equals("/YetiPush/UpdateUserCategoryOption")) {
            categoryOptions.computeIfAbsent(session.userId, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent(Integer.parseInt(find(body, "AppGroupId")), k -> new ConcurrentHashMap<>())
                    .put(Integer.parseInt(find(body, "Category")), "1".equals(find(body, "Enabled")));
            reply(session, tid, "");
        } else if (path.equals("/YetiPush/ListUserCategoryOptions")) {
            StringBuilder options = new StringBuilder();
            int order = 1;
            Map<Integer, Boolean> own = categoryOptions.getOrDefault(session.userId, new ConcurrentHashMap<>())
                    .getOrDefault(Integer.parseInt(find(body, "AppGroupId")), new ConcurrentHashMap<>());
            for (Map.Entry<Integer, Boolean> option : new java.util.TreeMap<>(own).entrySet()) {
                options.append("<Value><Category type=\"number\">").append(option.getKey()).append("</Category><Order type=\"number\">")
                        .append(order++).append("</Order><Enabled type=\"number\">").append(option.getValue() ? 1 : 0).append("</Enabled></Value>");
            }
            reply(session, tid, "<CategoryOptions type=\"array\">" + options + "</CategoryOptions>");
        } else if (path.equals("/YetiPush/GetPushsBadgeCount")) {
            reply(session, tid, badgeCount(session.userId, values(find(body, "PlayAppIds"))));
        } else if (path.equals("/YetiPush/ListPushs")) {
            reply(session, tid, pushList(session.userId, find(body, "PlayAppId"), find(body, "GameClientId"),
                    Integer.parseInt(find(body, "Page")), Integer.parseInt(find(body, "Size"))));
        } else if (path.equals("/YetiPush/RemovePushs")) {
            String playAppId = find(body, "PlayAppId");
            String gameClientId = find(body, "GameClientId");
            List<Push> own = pushes.getOrDefault(session.userId, new ArrayList<>());
            int before = own.size();
            own.removeIf(push -> push.playAppId.equals(playAppId)
                    && (gameClientId == null || push.gameClientId.equals(gameClientId)));
            reply(session, tid, "<Removed type=\"number\">" + (before - own.size()) + "</Removed>");
        } else {
            error(session, tid, 404, "unknown path " + path);
        }
    }

    /**
     * The user's PC agent named by peerId takes a StartGame: it answers GameStartResult with
     * ResultCode 0 when the game is installed on it and 1 when it is not. A CheckGameUpdate is
     * answered with NeedUpdate 1 when the game is not installed yet or is outdated there, else 0.
     * A DoGameUpdate (to no agent in particular) updates the game on each of the user's agents
     * where it is outdated, each reporting DoGameUpdateResult. Commands to unknown agents are
     * dropped, as a message to an agent that is offline would be.
     */
    private void relayToAgent(Session session, String command, String peerId, String messages) throws IOException {
        if ("DoGameUpdate".equals(command)) {
            String playAppId = find(messages, "PlayAppId");
            for (String agent : agents.getOrDefault(session.userId, new ConcurrentHashMap<>()).keySet()) {
                if (outdated.remove(agent + "/" + playAppId)) {
                    notifyFromAgent(session, agent, "DoGameUpdateResult", "{\"ResultCode\":0,\"PlayAppId\":\"" + playAppId + "\",\"Progress\":100}");
                }
            }
            return;
        }
        List<String> installed = peerId == null ? null : agents.getOrDefault(session.userId, new ConcurrentHashMap<>()).get(peerId);
        boolean check = "CheckGameUpdate".equals(command);
        if (installed == null || !("StartGame".equals(command) || check)) {
            return;
        }
        String playAppId = find(messages, "PlayAppId");
        String userId = find(messages, "UserId");
        boolean ready = installed.contains(playAppId) && !(check && outdated.contains(peerId + "/" + playAppId));
        String result = "{\"" + (check ? "NeedUpdate" : "ResultCode") + "\":" + (ready ? 0 : 1)
                + ",\"PlayAppId\":\"" + playAppId + "\"" + (userId == null ? "" : ",\"UserId\":\"" + userId + "\"") + "}";
        notifyFromAgent(session, peerId, check ? "CheckGameUpdate" : "GameStartResult", result);
    }

    private void notifyFromAgent(Session session, String peerId, String command, String value) throws IOException {
        String body = "<Message>" + element("Command", command)
                + "<Messages type=\"array\">" + element("Value", value) + "</Messages></Message>";
        session.write("POST /YetiSignaling/NotifySignaling STS/1.0\r\nf: 1$" + peerId + "\r\nl:"
                + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body);
    }

    /** The user's PC agents (those with the game installed, when one is named), launcher running. */
    private String agentList(String userId, String playAppId) {
        StringBuilder items = new StringBuilder();
        int order = 0;
        for (Map.Entry<String, List<String>> agent : new java.util.TreeMap<>(agents.getOrDefault(userId, new ConcurrentHashMap<>())).entrySet()) {
            if (playAppId == null || agent.getValue().contains(playAppId)) {
                items.append("<Value>").append(element("PeerId", agent.getKey())).append(element("DeviceAlias", agent.getKey()))
                        .append(element("CreateTime", agentTimes.get(agent.getKey())))
                        .append("<Order type=\"number\">").append(order++).append("</Order>")
                        .append("<ProxyStatus type=\"number\">1</ProxyStatus></Value>");
            }
        }
        return "<Agents type=\"array\">" + items + "</Agents>";
    }

    /**
     * The game running in a room of the user's (a device stand-in): GameCharacterInfo is answered
     * with its character (GameCharacterInfoChanges), and the game action 259 uses one return
     * scroll of the character's. CloseGame ends the game: the room is closed and the user is told
     * it was left (LeaveRoom, ReasonCode 0).
     */
    private void playInRoom(Session session, String command, String roomId, String messages) throws IOException {
        Map<String, String> character = roomId == null ? null : rooms.get(session.userId + "/" + roomId);
        if (character == null) {
            return;
        }
        if ("CloseGame".equals(command)) {
            rooms.remove(session.userId + "/" + roomId);
            String body = "<Message>" + element("Command", "LeaveRoom") + element("RoomId", roomId)
                    + "<Messages><Value><ReasonCode type=\"number\">0</ReasonCode></Value></Messages></Message>";
            session.write("POST /YetiSignaling/NotifySignaling STS/1.0\r\nl:"
                    + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body);
        } else if ("GameAction".equals(command) && "259".equals(find(messages, "Action"))) {
            int scrolls = Integer.parseInt(character.getOrDefault("Return", "0"));
            character.put("Return", String.valueOf(Math.max(0, scrolls - 1)));
        } else if ("GameCharacterInfo".equals(command)) {
            StringBuilder value = new StringBuilder();
            for (Map.Entry<String, String> field : new java.util.TreeMap<>(character).entrySet()) {
                value.append(element(field.getKey(), field.getValue()));
            }
            String body = "<Message>" + element("Command", "GameCharacterInfoChanges") + element("RoomId", roomId)
                    + "<Messages>" + element("Value", value.toString()) + "</Messages></Message>";
            session.write("POST /YetiSignaling/NotifySignaling STS/1.0\r\nl:"
                    + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body);
        }
    }

    /** The accounts the user chose to play at once, per game (its card group named by the game's code). */
    private String multiPlayAccounts(String userId, List<String> playAppIds) {
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, List<String>> game : new java.util.TreeMap<>(multiPlay.getOrDefault(userId, new ConcurrentHashMap<>())).entrySet()) {
            if (!playAppIds.isEmpty() && !playAppIds.contains(game.getKey())) {
                continue;
            }
            String groupCode = "";
            for (Game own : games.getOrDefault(userId, new ArrayList<>())) {
                groupCode = own.playAppId.equals(game.getKey()) ? own.gameCode : groupCode;
            }
            StringBuilder accounts = new StringBuilder();
            int order = 1;
            for (String account : game.getValue()) {
                accounts.append("<Value><Order type=\"number\">").append(order++).append("</Order><IsNew type=\"number\">0</IsNew>")
                        .append(element("PlayAppId", game.getKey())).append(element("UserId", account)).append("</Value>");
            }
            list.append("<Value>").append(groupCode.isEmpty() ? "" : element("CardViewGroupCode", groupCode))
                    .append("<Accounts type=\"array\">").append(accounts).append("</Accounts></Value>");
        }
        return "<MultiPlayAccounts type=\"array\">" + list + "</MultiPlayAccounts>";
    }

    /** Pushes per requested game (every game when none is named) and their total. */
    private String badgeCount(String userId, List<String> playAppIds) {
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (Push push : pushes.getOrDefault(userId, new ArrayList<>())) {
            if (playAppIds.isEmpty() || playAppIds.contains(push.playAppId)) {
                counts.merge(push.playAppId, 1, Integer::sum);
            }
        }
        StringBuilder games = new StringBuilder();
        int total = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            total += entry.getValue();
            games.append("<Value>").append(element("PlayAppId", entry.getKey()))
                    .append("<Count type=\"number\">").append(entry.getValue()).append("</Count></Value>");
        }
        return "<TotalCount type=\"number\">" + total + "</TotalCount><Games type=\"array\">" + games + "</Games>";
    }

    /** One page (from 1) of the user's pushes of a game, newest first. */
    private String pushList(String userId, String playAppId, String gameClientId, int page, int size) {
        List<Push> matching = new ArrayList<>();
        for (Push push : pushes.getOrDefault(userId, new ArrayList<>())) {
            if (push.playAppId.equals(playAppId) && (gameClientId == null || push.gameClientId.equals(gameClientId))) {
                matching.add(0, push);
            }
        }
        int from = Math.min(matching.size(), Math.max(0, (page - 1) * size));
        int to = Math.min(matching.size(), from + size);
        StringBuilder items = new StringBuilder();
        for (Push push : matching.subList(from, to)) {
            items.append("<Value>").append(element("PlayAppId", push.playAppId))
                    .append(element("GameClientId", push.gameClientId)).append(element("Message", push.message))
                    .append("<ViewYn type=\"number\">0</ViewYn><Shareable type=\"number\">0</Shareable>")
                    .append("<Category type=\"number\">").append(push.category).append("</Category></Value>");
        }
        return "<HasMore type=\"number\">" + (to < matching.size() ? 1 : 0) + "</HasMore><Pushs type=\"array\">" + items + "</Pushs>";
    }

    /** The user's games, one card group per game code in the order first seen. */
    private String gameList(String userId, List<String> playAppIds) {
        Map<String, StringBuilder> groups = new java.util.LinkedHashMap<>();
        for (Game game : games.getOrDefault(userId, new ArrayList<>())) {
            if (playAppIds.isEmpty() || playAppIds.contains(game.playAppId)) {
                groups.computeIfAbsent(game.gameCode, k -> new StringBuilder())
                        .append("<Value>").append(element("AppId", game.playAppId))
                        .append(element("GameClientId", game.gameClientId))
                        .append(element("GameName", game.name)).append(game.gameCode.isEmpty() ? "" : element("GameCode", game.gameCode))
                        .append("<Status type=\"number\">").append(game.status).append("</Status></Value>");
            }
        }
        StringBuilder list = new StringBuilder();
        int order = 1;
        for (Map.Entry<String, StringBuilder> group : groups.entrySet()) {
            list.append("<Value><CardViewOrder type=\"number\">").append(order++).append("</CardViewOrder>")
                    .append(group.getKey().isEmpty() ? "" : element("CardViewGroupCode", group.getKey()))
                    .append("<CardViews type=\"array\">").append(group.getValue()).append("</CardViews></Value>");
        }
        return "<GateCardViews type=\"array\"><Value><CardViewType type=\"number\">1</CardViewType>"
                + "<CardViewGroups type=\"array\">" + list + "</CardViewGroups></Value></GateCardViews>"
                + "<GateCardViewStatus type=\"number\">1</GateCardViewStatus>";
    }

    private void reply(Session session, long tid, String content) throws IOException {
        String body = "<Reply>" + content + "</Reply>";
        session.write("STS/1.0 200 OK\r\ns:" + tid + "R\r\nl:" + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body);
    }

    private void error(Session session, long tid, int code, String text) throws IOException {
        String body = "<Error code=\"" + code + "\" text=\"" + text + "\" />";
        session.write("STS/1.0 " + code + " Error\r\ns:" + tid + "R\r\nl:" + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body);
    }

    /**
     * The public key as the client reads it: little-endian length and little-endian bytes of each
     * number, the exponent first and the modulus second (the client builds its key spec from the
     * second number as the modulus).
     */
    private String publicKeyBlob() {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        for (BigInteger part : new BigInteger[] {key.getPublicExponent(), key.getModulus()}) {
            byte[] bytes = unsigned(part);
            int n = bytes.length;
            blob.write(n);
            blob.write(n >> 8);
            blob.write(n >> 16);
            blob.write(n >> 24);
            for (int i = n - 1; i >= 0; i--) {
                blob.write(bytes[i]);
            }
        }
        return b64(blob.toByteArray());
    }

    /** Base64 of the byte-reversed ciphertext of the byte-reversed text, undone. */
    private byte[] rsaDecrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return reverse(cipher.doFinal(reverse(Base64.getDecoder().decode(value))));
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static byte[] reverse(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static String find(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static List<String> values(String xml) {
        List<String> values = new ArrayList<>();
        if (xml != null) {
            Matcher m = Pattern.compile("<Value>(.*?)</Value>").matcher(xml);
            while (m.find()) {
                values.add(m.group(1));
            }
        }
        return values;
    }
}
