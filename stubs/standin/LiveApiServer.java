package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the live servers' HTTP APIs, plain Java on 127.0.0.1, one port:
 * <ul>
 * <li>Lime ("/lime/..."): sign-up and password login keep accounts in memory and hand back an
 * "Authorization" token in the response header; the NP-token login checks the token the client
 * sends against the sign-in page ({@link #setSignInUrl}), which takes it once and names the
 * session it signs in, and logs in that session's account (its id and name as the page's server gives them);
 * with that token, the subscription info (the STOMP
 * address of the live socket stand-in and the user's topic) and the stream room list (the open rooms
 * that the live socket stand-in holds, filtered by type, newest first, paged by cursor); without a
 * login, the live beta's broadcast precondition check;</li>
 * <li>Nemo ("/nemo/..."): the sticker sheets of an app and service, and a sheet's stickers sorted
 * by display order in the asked format, and a user's sticker book (the app's sheets).</li>
 * </ul>
 * Run alone with {@code main [port]}.
 */
public class LiveApiServer {
    /** The port the shipped config asset (src/main/assets/community_config.json) points at. */
    public static final int DEFAULT_PORT = 18601;

    private final HttpServer server;
    /** username -> {password, gameUserId, gameCode, characterName: the name it goes by} */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Authorization token -> username */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** the live socket stand-in that holds the stream rooms this API lists */
    private final LiveSocketServer socket;
    private final List<JsonObject> sheets = new CopyOnWriteArrayList<>();
    private final List<JsonObject> stickers = new CopyOnWriteArrayList<>();
    private volatile String signInUrl;

    /** Lists the rooms that {@code socket} holds, and sends clients to its STOMP address. */
    public LiveApiServer(int port, LiveSocketServer socket) throws IOException {
        this.socket = socket;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        LiveSocketServer socket = new LiveSocketServer(0);
        LiveApiServer s = new LiveApiServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, socket);
        System.out.println("live API stand-in on http://127.0.0.1:" + s.server.getAddress().getPort() + ", its rooms on " + socket.getStompUrl());
    }

    /** The sign-in page that NP tokens (authn tokens) are checked against ("/login/sso"). */
    public void setSignInUrl(String signInUrl) {
        this.signInUrl = signInUrl;
    }

    /** The session the sign-in page signs {@code npToken} in as, or null when it refuses the token. */
    private String signIn(String npToken) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(signInUrl + "?authn_token="
                + java.net.URLEncoder.encode(npToken, StandardCharsets.UTF_8) + "&return_url=/").openConnection();
        c.setInstanceFollowRedirects(false);
        String cookie = c.getResponseCode() == 302 ? c.getHeaderField("Set-Cookie") : null;
        c.disconnect();
        return cookie == null || !cookie.startsWith("session=") ? null : cookie.substring("session=".length()).split(";")[0];
    }

    /** Adds a sticker sheet to the catalogue; returns its id. */
    public String addSheet(String app, String service, String name) {
        JsonObject sheet = new JsonObject();
        String id = UUID.randomUUID().toString();
        sheet.addProperty("id", id);
        sheet.addProperty("name", name);
        JsonArray apps = new JsonArray();
        apps.add(app);
        sheet.add("apps", apps);
        JsonArray services = new JsonArray();
        services.add(service);
        sheet.add("services", services);
        sheet.addProperty("activeSticker", true);
        // the sheet's tab in a sticker book, picked and not
        JsonObject attribute = new JsonObject();
        attribute.addProperty("tabOnImg", "http://127.0.0.1:" + server.getAddress().getPort() + "/nemo/files/" + id + "-on.png");
        attribute.addProperty("tabOffImg", "http://127.0.0.1:" + server.getAddress().getPort() + "/nemo/files/" + id + "-off.png");
        sheet.add("attribute", attribute);
        sheets.add(sheet);
        return id;
    }

    /** Adds a sticker with one media file per format to a sheet. */
    public void addSticker(String sheetId, String name, int displayOrder, String... formats) {
        JsonObject sticker = new JsonObject();
        String id = UUID.randomUUID().toString();
        sticker.addProperty("id", id);
        sticker.addProperty("sheetId", sheetId);
        sticker.addProperty("name", name);
        sticker.addProperty("displayOrder", displayOrder);
        JsonArray media = new JsonArray();
        for (String format : formats) {
            JsonObject file = new JsonObject();
            file.addProperty("type", format);
            file.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/nemo/files/" + id + "." + format);
            media.add(file);
        }
        sticker.add("media", media);
        stickers.add(sticker);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object[] answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/lime/")) {
                answer = lime(exchange, path.substring("/lime".length()));
            } else if (path.startsWith("/nemo/")) {
                answer = nemo(path.substring("/nemo".length()), QueryString.parse(exchange.getRequestURI().getRawQuery()));
            } else {
                answer = fail(404, 404, "unknown path " + path);
            }
        } catch (Exception e) {
            answer = fail(400, 400, String.valueOf(e.getMessage()));
        }
        if (answer.length > 2) {
            exchange.getResponseHeaders().add("Authorization", (String) answer[2]);
        }
        byte[] bytes = answer[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Object[] fail(int status, int error, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("text", text);
        return new Object[]{status, body};
    }


    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private JsonObject subscription(String username) {
        JsonObject account = accounts.get(username);
        JsonObject info = new JsonObject();
        info.addProperty("subscribeUrl", socket.getStompUrl());
        info.addProperty("topicName", "/topic/user." + account.get("gameUserId").getAsString());
        info.addProperty("serverAppDest", "/app/lime");
        info.addProperty("login", username);
        info.addProperty("passcode", account.get("passcode").getAsString());
        return info;
    }

    private Object[] loggedIn(String username) {
        String token = "Bearer " + UUID.randomUUID();
        tokens.put(token, username);
        JsonObject account = accounts.get(username);
        JsonObject user = new JsonObject();
        user.addProperty("gameUserId", account.get("gameUserId").getAsString());
        user.addProperty("gameCode", account.get("gameCode").getAsString());
        user.addProperty("characterName", account.get("characterName").getAsString());
        socket.nameUser(username, account.get("characterName").getAsString());
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject answer = new JsonObject();
        answer.add("subscriptionInfo", subscription(username));
        answer.add("gameUserInfoList", users);
        return new Object[]{200, answer, token};
    }

    private Object[] lime(HttpExchange exchange, String method) throws IOException {
        JsonObject request = body(exchange);
        switch (method) {
            case "/login/signUpWithPassword": {
                String username = request.get("username").getAsString();
                if (accounts.containsKey(username)) {
                    return fail(409, 1001, "the user name is taken");
                }
                JsonObject account = new JsonObject();
                account.addProperty("password", request.get("password").getAsString());
                account.addProperty("gameCode", request.get("gameCode").getAsString());
                account.addProperty("gameUserId", UUID.randomUUID().toString());
                account.addProperty("characterName", username);
                account.addProperty("passcode", UUID.randomUUID().toString());
                accounts.put(username, account);
                return loggedIn(username);
            }
            case "/login/loginWithPassword": {
                JsonObject account = accounts.get(request.get("username").getAsString());
                if (account == null || !account.get("password").getAsString().equals(request.get("password").getAsString())) {
                    return fail(401, 1002, "wrong user name or password");
                }
                return loggedIn(request.get("username").getAsString());
            }
            case "/login/loginWithNpToken": {
                String npToken = exchange.getRequestHeaders().getFirst("Authorization");
                String session = npToken == null ? null : signIn(npToken);
                // the account the session is of, asked of the sign-in page's server
                String signedIn = session == null ? null : ApiGateServer.accountOf(new java.net.URL(new java.net.URL(signInUrl), "/").toString(), "sessions", session);
                if (signedIn == null) {
                    return fail(401, 1004, "invalid NP token");
                }
                JsonObject signedInAccount = JsonParser.parseString(signedIn).getAsJsonObject();
                String userId = signedInAccount.get("user_id").getAsString();
                JsonObject account = new JsonObject();
                account.addProperty("characterName", signedInAccount.get("user_name").getAsString());
                account.addProperty("gameCode", request.get("gameCode").getAsString());
                account.addProperty("gameUserId", userId);
                account.addProperty("passcode", UUID.randomUUID().toString());
                accounts.putIfAbsent(userId, account);
                return loggedIn(userId);
            }
            case "/stream/preCondition/identify":
                // the live beta's check, sent without a login: a game's players may go on air
                return request.has("gameCode") ? new Object[]{200, new JsonObject()} : fail(400, 1005, "gameCode is required");
            default:
                break;
        }
        String username = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (username == null) {
            return fail(401, 1003, "not logged in");
        }
        switch (method) {
            case "/user/getSubscriptionInfo": {
                JsonObject answer = new JsonObject();
                answer.add("subscriptionInfo", subscription(username));
                return new Object[]{200, answer};
            }
            case "/stream/getRoomList": {
                List<String> types = new ArrayList<>();
                if (request.has("types")) {
                    for (JsonElement type : request.getAsJsonArray("types")) {
                        types.add(type.getAsString());
                    }
                }
                int max = request.has("maxListCount") ? request.get("maxListCount").getAsInt() : 20;
                int from = request.has("cursor") ? Integer.parseInt(request.get("cursor").getAsString()) : 0;
                // the socket's open rooms, newest first
                List<JsonObject> rooms = socket.getRooms();
                List<JsonObject> matching = new ArrayList<>();
                for (int i = rooms.size() - 1; i >= 0; i--) {
                    JsonObject room = rooms.get(i);
                    if ((types.isEmpty() || types.contains(room.get("type").getAsString())) && !"CLOSED".equals(room.get("streamStatus").getAsString())) {
                        matching.add(socket.roomInfo(room));
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = from; i < matching.size() && list.size() < max; i++) {
                    list.add(matching.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.add("types", request.get("types"));
                answer.addProperty("count", list.size());
                if (from + list.size() < matching.size()) {
                    answer.addProperty("cursor", String.valueOf(from + list.size()));
                }
                answer.add("streamRoomInfoList", list);
                return new Object[]{200, answer};
            }
            default:
                return fail(404, 404, "unknown method " + method);
        }
    }

    private Object[] nemo(String uri, Map<String, String> q) {
        if (uri.equals("/sheets")) {
            JsonArray list = new JsonArray();
            for (JsonObject sheet : sheets) {
                if (contains(sheet.getAsJsonArray("apps"), q.get("apps")) && contains(sheet.getAsJsonArray("services"), q.get("services"))) {
                    list.add(sheet);
                }
            }
            return page("sheets", list);
        }
        if (uri.equals("/stickers")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sticker : stickers) {
                if (sticker.get("sheetId").getAsString().equals(q.get("sheetId"))) {
                    found.add(sticker);
                }
            }
            Comparator<JsonObject> order = Comparator.comparingInt(s -> s.get("displayOrder").getAsInt());
            found.sort(q.getOrDefault("sort", "").endsWith(",desc") ? order.reversed() : order);
            int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : found.size();
            JsonArray list = new JsonArray();
            for (JsonObject sticker : found.subList(0, Math.min(size, found.size()))) {
                JsonObject item = sticker.deepCopy();
                if (q.containsKey("format")) {
                    JsonArray media = new JsonArray();
                    for (JsonElement file : sticker.getAsJsonArray("media")) {
                        if (file.getAsJsonObject().get("type").getAsString().equals(q.get("format"))) {
                            media.add(file);
                        }
                    }
                    item.add("media", media);
                }
                list.add(item);
            }
            return page("stickers", list);
        }
        if (uri.startsWith("/userBook/")) {
            // a user's sticker book: the app's sheets for everyone; this stand-in sells none, so no own sheets
            JsonArray defaults = new JsonArray();
            for (JsonObject sheet : sheets) {
                if (contains(sheet.getAsJsonArray("apps"), q.get("apps")) && contains(sheet.getAsJsonArray("services"), q.get("services"))) {
                    defaults.add(sheet);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", uri.substring("/userBook/".length()));
            answer.add("defaultSheets", defaults);
            answer.add("userSheets", new JsonArray());
            answer.addProperty("totalDefaultSheets", defaults.size());
            answer.addProperty("totalUserSheets", 0);
            return new Object[]{200, answer};
        }
        return fail(404, 404, "unknown uri " + uri);
    }

    private static boolean contains(JsonArray values, String wanted) {
        if (wanted == null) {
            return true;
        }
        for (JsonElement value : values) {
            if (value.getAsString().equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static Object[] page(String name, JsonArray list) {
        JsonObject page = new JsonObject();
        page.addProperty("size", list.size());
        page.addProperty("number", 0);
        page.addProperty("totalElements", list.size());
        page.addProperty("totalPages", 1);
        JsonObject embedded = new JsonObject();
        embedded.add(name, list);
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", System.currentTimeMillis());
        answer.add("page", page);
        answer.add("_embedded", embedded);
        return new Object[]{200, answer};
    }
}
