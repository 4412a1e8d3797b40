package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the community SDK's board servers, plain Java on 127.0.0.1, one port:
 * <ul>
 * <li>the API gate ("/community/v1.0/...", "/sessions/v1.0/{session}"): every call must carry
 * "Authorization: JWT ..." signed RS256 by a registered app (its "iss"); the Base64 JSON
 * "CommunityAuth" header names the writer; the app's own key is known from the start. A session is
 * verified against the sessions that the sign-in service handed out (registerSession, or asked of
 * the sign-in stand-in), whose accounts it gives the live stand-in ("/standin/sessions/{session}").
 * Game data ("/gamedata/v1.0/characters/id|name/...")
 * answers the characters that the game registered. A comment on an article sends its writer a notice
 * ("/notice/v1.0/my/notices": listed, counted, marked as read and deleted by their owner).
 * Boards keep their articles and comments in memory; a board's upload token points at the file
 * server below;</li>
 * <li>the config server ("/config/storage/v1.0/buckets/{bucket}/objects/{name}"): answers the
 * stored JSON object as {"value": "..."}; likewise an app's symmetric key ("/config/app/key"),
 * RSA-encrypted with its public key, and its policy ("/config/app/policy"), AES-encrypted with that key;</li>
 * <li>the file server ("/upload/{token}"): keeps the multipart "attachment" parts sent with a valid
 * token and answers the XML list of stored files ("/files/{id}" serves them back);</li>
 * <li>the search server ("/search/openapi/bbssearch.jsp"): finds the boards' articles whose title,
 * contents or writer ("zone") hold the query, newest first, paged by the last article id;</li>
 * <li>the promotion server ("/promotion/promo/api/promotion/v/2/page"): a game's promotions of one
 * status, newest first, a page at a time;</li>
 * <li>the API gate's other calls the community screens make: the session check, the app group
 * code, the boards and their categories, notices and permissions, game servers and calendar
 * schedules;</li>
 * <li>the content buckets ("/buckets/storage/v1.0/buckets/contents.{key}.content.{name}.Activation/..."):
 * the home feed (sdk_home, empty until set), its rows, the menu and the badge, as {"value": "..."}.</li>
 * </ul>
 * Run alone with {@code main [port]}.
 */
public class CommunityBoardServer {
    /** The port the shipped config asset (src/main/assets/community_config.json) points at. */
    public static final int DEFAULT_PORT = 18600;
    /** reports a user may send a day */
    static final int REPORT_LIMIT = 10;

    private final HttpServer server;
    private final Map<String, PublicKey> appKeys = new ConcurrentHashMap<>();
    private final Map<String, String> configObjects = new ConcurrentHashMap<>();
    /** app id -> the app's policy (community_custom_data, ...), as JSON */
    private final Map<String, String> policies = new ConcurrentHashMap<>();
    /** "service/board" -> articles, newest last */
    private final Map<String, List<JsonObject>> boards = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** user uid -> scraps (kept articles), newest last */
    private final Map<String, List<JsonObject>> scraps = new ConcurrentHashMap<>();
    /** game characters as the game registered them */
    private final List<JsonObject> characters = new CopyOnWriteArrayList<>();
    /** user uid -> notices, newest last */
    private final Map<String, List<JsonObject>> notices = new ConcurrentHashMap<>();
    /** app id -> the group of apps it belongs to */
    private final Map<String, String> appGroups = new ConcurrentHashMap<>();
    /** session -> the signed-in account */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> promotions = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** board alias -> the board as the board list answers it */
    private final Map<String, JsonObject> boardList = new java.util.LinkedHashMap<>();
    /** schedule id -> schedule */
    private final Map<String, JsonObject> schedules = new java.util.LinkedHashMap<>();
    /** SSO token -> the session it was minted for, taken once by the sign-in page */
    private final Map<String, String> authnTokens = new ConcurrentHashMap<>();
    /** user uid + day -> the articles and comments ("article/id", "comment/id") reported that day */
    private final Map<String, List<String>> reports = new ConcurrentHashMap<>();
    /** content bucket name (sdk_home, sdk_menu, sdk_badge or a home row) -> its JSON value */
    private final Map<String, String> buckets = new ConcurrentHashMap<>();

    public CommunityBoardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        clearContent();
        registerApp(AppKey.APP_ID, AppKey.publicKey());
    }

    public static void main(String[] args) throws Exception {
        CommunityBoardServer s = new CommunityBoardServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("community board stand-in on " + s.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void registerApp(String appId, PublicKey publicKey) {
        appKeys.put(appId, publicKey);
    }

    /** Registers an app by its X.509 (Base64) public key. */
    public void registerApp(String appId, String publicKeyBase64) throws Exception {
        registerApp(appId, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64))));
    }

    /** Stores the JSON document that the config server answers for {@code bucket} (e.g. "app.Android") and {@code object}. */
    public void putConfigObject(String bucket, String object, String json) {
        configObjects.put(bucket + "/" + object, json);
    }

    /** Stores the app's policy (a JSON object), which the config server sends encrypted with a key it sends RSA-encrypted for the app. */
    public void setPolicy(String appId, String json) {
        policies.put(appId, json);
    }

    /** A character of a game server, as the game reports it to the game data service. */
    public void registerCharacter(String gameCode, int serverId, String serverName, String characterId, String characterName, String accountId) {
        JsonObject character = new JsonObject();
        character.addProperty("game_code", gameCode);
        character.addProperty("server_id", String.valueOf(serverId));
        character.addProperty("server_name", serverName);
        character.addProperty("character_id", characterId);
        character.addProperty("character_name", characterName);
        character.addProperty("account_id", accountId);
        characters.add(character);
    }

    /** Puts an app into a group of apps (its "group code"). */
    public void setAppGroup(String appId, String groupCode) {
        appGroups.put(appId, groupCode);
    }

    /** A session that the sign-in service handed out, with its account and how it signed in ("guest", ...). */
    public void registerSession(String session, String userId, String userName, String authProviderCode) {
        JsonObject account = new JsonObject();
        account.addProperty("user_id", userId);
        account.addProperty("user_name", userName);
        account.addProperty("login_name", userName);
        account.addProperty("user_status", "active");
        JsonObject external = new JsonObject();
        external.addProperty("auth_provider_code", authProviderCode);
        account.add("external_account", external);
        sessions.put(session, account);
    }

    /** Publishes a promotion of a game, as the promotion admin does; returns its id. */
    public int addPromotion(String game, String title, String status, String startDate, String endDate) {
        JsonObject promotion = new JsonObject();
        int id = (int) ids.incrementAndGet();
        promotion.addProperty("promotionId", id);
        promotion.addProperty("game", game);
        promotion.addProperty("title", title);
        promotion.addProperty("status", status);
        promotion.addProperty("startDate", startDate);
        promotion.addProperty("endDate", endDate);
        promotion.addProperty("publish", true);
        promotions.add(promotion);
        return id;
    }

    /** A session of a signed-in user, as the host game's sign-in hands it to the SDK. */
    public void addSession(String session, String userId) {
        registerSession(session, userId, userId, "community");
    }

    /** Adds a board of a service (the SDK's app id or service alias). */
    public void addBoard(String service, String alias, String name) {
        addBoard(service, alias, name, 1);
    }

    /** Adds a board of a type (1 a board, 10 a guild's board, 11 a guild's notices). */
    public synchronized void addBoard(String service, String alias, String name, int type) {
        JsonObject root = new JsonObject();
        root.addProperty("category_id", boardList.size() + 1);
        root.addProperty("category_name", name);
        root.addProperty("alias_name", alias);
        JsonObject board = new JsonObject();
        board.addProperty("board_id", boardList.size() + 1);
        board.addProperty("board_type", type);
        board.addProperty("board_name", name);
        board.addProperty("alias_name", alias);
        board.addProperty("root_category_id", root.get("category_id").getAsInt());
        board.add("root_category", root);
        // open, with articles and comments, to every signed-in player
        board.addProperty("board_activated", true);
        board.addProperty("article_activated", true);
        board.addProperty("comment_activated", true);
        JsonArray authorities = new JsonArray();
        for (String authority : new String[]{"ARTICLE_READ", "ARTICLE_WRITE", "COMMENT_WRITE"}) {
            authorities.add(authority);
        }
        board.add("granted_authorities", authorities);
        boardList.put(alias, board);
        boards.computeIfAbsent(service + "/" + alias, k -> new CopyOnWriteArrayList<>());
    }

    /** Posts an article as a member would and returns its id. */
    public long addArticle(String service, String alias, String title, String writerName) {
        JsonObject article = new JsonObject();
        long id = ids.incrementAndGet();
        article.addProperty("article_id", id);
        article.addProperty("board_alias", alias);
        article.addProperty("title", title);
        article.addProperty("contents", "<p>" + title + "</p>");
        article.addProperty("status_code", "NORMAL");
        article.addProperty("post_date", postDate());
        JsonObject login = new JsonObject();
        login.addProperty("uid", writerName);
        login.addProperty("name", writerName);
        JsonObject writer = new JsonObject();
        writer.add("login_user", login);
        writer.add("game_user", new JsonObject());
        article.add("writer", writer);
        boards.computeIfAbsent(service + "/" + alias, k -> new CopyOnWriteArrayList<>()).add(article);
        return id;
    }

    /** Adds a schedule of a type (ADMIN, EVENT, GAMELOG or PERSONAL) and returns its id. */
    public synchronized String addSchedule(String type, String title, Date start, Date end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject schedule = new JsonObject();
        schedule.addProperty("id", id);
        schedule.addProperty("type", type);
        schedule.addProperty("title", title);
        schedule.addProperty("start", format.format(start));
        schedule.addProperty("end", format.format(end));
        schedule.addProperty("content", "<div>" + title + "</div>");
        // written by the service's operator, who plays no character
        schedule.add("writer", new JsonObject());
        schedules.put(id, schedule);
        return id;
    }

    /** Sets what a content bucket (sdk_home, sdk_menu, sdk_badge or a home row) holds. */
    public void setBucket(String name, String json) {
        buckets.put(name, json);
    }

    public byte[] getFile(String id) {
        return files.get(id);
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops the boards and what was posted, kept and scheduled on them, and the content buckets, as on a new server. */
    public synchronized void clearContent() {
        boards.clear();
        boardList.clear();
        comments.clear();
        scraps.clear();
        notices.clear();
        schedules.clear();
        reports.clear();
        buckets.clear();
        buckets.put("sdk_home", "{\"data\":[]}");
        buckets.put("sdk_badge", "{\"badgeCode\":0}");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object[] answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/config/")) {
                answer = config(path.substring("/config/".length()), query(exchange.getRequestURI()));
            } else if (path.startsWith("/upload/")) {
                answer = upload(exchange, path.substring("/upload/".length()));
            } else if (path.equals("/search/openapi/bbssearch.jsp")) {
                answer = search(query(exchange.getRequestURI()));
            } else if (path.equals("/promotion/promo/api/promotion/v/2/page")) {
                answer = promotionPage(query(exchange.getRequestURI()));
            } else if (path.startsWith("/buckets/")) {
                answer = bucket(path.substring("/buckets/".length()));
            } else if (path.endsWith("/login/sso")) {
                // the sign-in page: a token minted for a session signs the browser in once, then sends it on
                Map<String, String> q = query(exchange.getRequestURI());
                String session = q.containsKey("authn_token") ? authnTokens.remove(q.get("authn_token")) : null;
                if (session == null) {
                    answer = fail(401, 3101, "invalid authn_token");
                } else {
                    exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; HttpOnly");
                    exchange.getResponseHeaders().add("Location", q.get("return_url"));
                    answer = new Object[]{302, ""};
                }
            } else if (path.startsWith("/standin/sessions/")) {
                // whose a session is, as the live stand-in asks the server of the sign-in page it sent a token to
                JsonObject account = account(path.substring("/standin/sessions/".length()));
                answer = account == null ? fail(404, 3101, "unknown session") : ok(account);
            } else if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                answer = file == null ? fail(404, 404, "no such file") : new Object[]{200, file, "application/octet-stream"};
            } else {
                JsonObject claim = verify(exchange.getRequestHeaders().getFirst("Authorization"), appKeys);
                if (claim == null) {
                    answer = fail(401, 3100, "invalid signature");
                } else {
                    answer = apiGate(exchange, path, claim);
                }
            }
        } catch (Exception e) {
            answer = fail(400, 1000, String.valueOf(e.getMessage()));
        }
        send(exchange, answer);
    }

    /** Sends {status, body[, content type]}: a byte[] body as it is, any other as its JSON text. */
    static void send(HttpExchange exchange, Object[] answer) throws IOException {
        byte[] bytes = answer[1] instanceof byte[] ? (byte[]) answer[1] : answer[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer.length > 2 ? (String) answer[2] : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Object[] ok(Object body) {
        return new Object[]{200, body};
    }

    static Object[] fail(int status, int error, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("text", text);
        return new Object[]{status, body};
    }

    /** The JWT's claim when its RS256 signature checks out with the issuing app's key, else null. */
    static JsonObject verify(String authorization, Map<String, PublicKey> appKeys) throws Exception {
        if (authorization == null || !authorization.startsWith("JWT ")) {
            return null;
        }
        String[] parts = authorization.substring(4).split("\\.");
        if (parts.length != 3) {
            return null;
        }
        Base64.Decoder decoder = Base64.getUrlDecoder();
        JsonObject claim = JsonParser.parseString(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        PublicKey key = claim.has("iss") ? appKeys.get(claim.get("iss").getAsString()) : null;
        if (key == null) {
            return null;
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        return verifier.verify(decoder.decode(parts[2])) ? claim : null;
    }

    private static Map<String, String> query(URI uri) {
        return QueryString.parse(uri.getRawQuery());
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The calendar's caller as its AuthData header names them: {target (the game account), server_id, character_id}. */
    private static JsonObject calendarUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("AuthData");
        JsonObject auth = header == null || header.isEmpty() ? new JsonObject()
                : JsonParser.parseString(new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject user = new JsonObject();
        user.add("target", auth.get("account_id"));
        user.add("server_id", auth.get("server_id"));
        user.add("character_id", auth.get("character_id"));
        return user;
    }

    /** The CommunityAuth header's JSON (remote address, language, the player's game identity). */
    private static JsonObject communityAuth(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("CommunityAuth");
        if (header == null || header.isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private Object[] config(String path, Map<String, String> q) throws Exception {
        // storage/v1.0/buckets/{bucket}/objects/{object}; app/key and app/policy: the app's symmetric key,
        // RSA-encrypted with its public key, and its policy, AES-encrypted with that key
        String[] p = path.split("/");
        String appId = q.get("app_id");
        String value;
        if (p.length == 6 && p[0].equals("storage") && p[2].equals("buckets") && p[4].equals("objects")) {
            value = configObjects.get(p[3] + "/" + p[5]);
        } else if (path.equals("app/key") && appKeys.containsKey(appId)) {
            value = ApiGateServer.encryptedKey(appId, appKeys.get(appId));
        } else if (path.equals("app/policy") && policies.containsKey(appId)) {
            value = ApiGateServer.encrypt(appId, policies.get(appId));
        } else {
            return fail(404, 404, "unknown config path");
        }
        if (value == null) {
            return fail(404, 404, "no such object");
        }
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        return ok(body);
    }

    private Object[] search(Map<String, String> q) {
        String query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        String zone = q.get("zone");
        long before = q.containsKey("previousArticleId") ? Long.parseLong(q.get("previousArticleId")) : Long.MAX_VALUE;
        int pageSize = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 20;
        List<JsonObject> found = new java.util.ArrayList<>();
        for (List<JsonObject> articles : boards.values()) {
            for (JsonObject article : articles) {
                JsonObject game = article.getAsJsonObject("writer").getAsJsonObject("game_user");
                String writer = game.has("game_character_name") ? game.get("game_character_name").getAsString() : "";
                String title = article.has("title") ? article.get("title").getAsString() : "";
                String contents = article.has("contents") ? article.get("contents").getAsString() : "";
                String text = zone == null ? title + "\n" + contents : zone.equals("writer") ? writer : zone.equals("title") ? title : contents;
                if (!query.isEmpty() && text.toLowerCase(Locale.ROOT).contains(query)) {
                    JsonObject document = new JsonObject();
                    document.addProperty("id", article.get("article_id").getAsString());
                    document.addProperty("articleId", article.get("article_id").getAsLong());
                    document.addProperty("title", title);
                    document.addProperty("contents", contents);
                    document.addProperty("writer", writer);
                    document.addProperty("gameCharacterName", writer);
                    document.addProperty("boardAliasName", article.get("board_alias").getAsString());
                    document.addProperty("date", article.get("post_date").getAsString());
                    found.add(document);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("articleId").getAsLong(), a.get("articleId").getAsLong()));
        JsonArray documents = new JsonArray();
        for (JsonObject document : found) {
            if (document.get("articleId").getAsLong() < before && documents.size() < pageSize) {
                documents.add(document);
            }
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("colletionId", "bbs");
        collection.addProperty("totalCount", found.size());
        collection.addProperty("searchCount", documents.size());
        collection.add("documents", documents);
        JsonObject answer = new JsonObject();
        answer.add("collection", collection);
        return ok(answer);
    }

    /**
     * A page of articles, newest first, before "previous_article_id": those whose fields named in
     * "search_type" (title, contents, writer names; title and contents by default) hold "query".
     */
    private Object[] articlePage(List<JsonObject> articles, Map<String, String> q) {
        long before = q.containsKey("previous_article_id") ? Long.parseLong(q.get("previous_article_id")) : Long.MAX_VALUE;
        int size = q.containsKey("more_size") ? Integer.parseInt(q.get("more_size")) : 20;
        boolean summary = Boolean.parseBoolean(q.get("summary"));
        String word = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        String fields = q.getOrDefault("search_type", "title,contents");
        JsonArray list = new JsonArray();
        int found = 0;
        for (int i = articles.size() - 1; i >= 0; i--) {
            JsonObject article = articles.get(i);
            boolean hit = word.isEmpty();
            for (String field : new String[]{"title", "contents", "writer"}) {
                hit |= fields.contains(field) && String.valueOf(article.get(field)).toLowerCase(Locale.ROOT).contains(word);
            }
            if (!hit) {
                continue;
            }
            found++;
            if (article.get("article_id").getAsLong() < before && list.size() < size) {
                JsonObject item = article.deepCopy();
                if (summary) {
                    item.remove("contents");
                }
                item.addProperty("comment_count", comments.getOrDefault(article.get("article_id").getAsLong(), List.of()).size());
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("article_list", list);
        answer.addProperty("total_count", found);
        return ok(answer);
    }

    /** Now in UTC, as the clients read a post date ("...SSS'Z'"). */
    private static String postDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private Object[] promotionPage(Map<String, String> q) {
        List<JsonObject> matching = new java.util.ArrayList<>();
        for (int i = promotions.size() - 1; i >= 0; i--) {
            JsonObject promotion = promotions.get(i);
            if (promotion.get("game").getAsString().equals(q.get("game"))
                    && (q.get("status") == null || promotion.get("status").getAsString().equals(q.get("status")))) {
                matching.add(promotion);
            }
        }
        int pageSize = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 20;
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < matching.size() && data.size() < pageSize; i++) {
            data.add(matching.get(i));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("current", page);
        pager.addProperty("totalCount", matching.size());
        pager.addProperty("last", Math.max(1, (matching.size() + pageSize - 1) / pageSize));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("pager", pager);
        return ok(answer);
    }

    private Object[] bucket(String path) {
        // storage/v1.0/buckets/contents.{key}.content.{name}.Activation/objects/data.{locale}
        String[] p = path.split("/");
        if (p.length == 6 && p[0].equals("storage") && p[2].equals("buckets") && p[4].equals("objects")) {
            String name = p[3].replaceAll("^contents\\.[^.]+\\.content\\.|\\.Activation$", "");
            String json = buckets.get(name);
            if (json == null) {
                return fail(404, 404, "no such bucket " + name);
            }
            JsonObject body = new JsonObject();
            body.addProperty("value", json);
            return ok(body);
        }
        return fail(404, 404, "unknown bucket path");
    }

    private Object[] apiGate(HttpExchange exchange, String path, JsonObject claim) throws IOException {
        String method = exchange.getRequestMethod();
        String[] p = path.substring(1).split("/");
        if (p.length == 5 && p[0].equals("gamedata") && p[2].equals("characters") && method.equals("GET")) {
            Map<String, String> q = query(exchange.getRequestURI());
            String field = p[3].equals("id") ? "character_id" : "character_name";
            for (JsonObject character : characters) {
                if (character.get(field).getAsString().equals(p[4])
                        && character.get("game_code").getAsString().equals(q.get("game_code"))
                        && character.get("server_id").getAsString().equals(q.get("server_id"))) {
                    return ok(character);
                }
            }
            return fail(404, 4004, "no such character");
        }
        if (p.length >= 4 && p[0].equals("notice") && p[2].equals("my") && p[3].equals("notices")) {
            return notices(method, p, query(exchange.getRequestURI()), userId(claim));
        }
        if (p.length == 4 && p[0].equals("apps") && p[3].equals("group_code") && method.equals("GET")) {
            String group = appGroups.get(p[2]);
            if (group == null) {
                return fail(404, 404, "the app is in no group");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("app_group_code", group);
            return ok(answer);
        }
        if (p.length == 3 && p[0].equals("sessions") && method.equals("GET")) {
            JsonObject account = account(p[2]);
            return account == null ? fail(401, 3101, "unknown session") : ok(account);
        }
        if (path.equals("/gamedata/v1.0/servers")) {
            return ok(new JsonArray());
        }
        if (p.length == 3 && p[0].equals("game_calendar") && p[2].equals("schedules") && method.equals("POST")) {
            // a player's own schedule, kept as sent (type, start, end, title, content, invitations)
            JsonObject schedule = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            schedule.add("writer", calendarUser(exchange));
            synchronized (this) {
                schedule.addProperty("id", String.valueOf(ids.incrementAndGet()));
                schedules.put(schedule.get("id").getAsString(), schedule);
            }
            return new Object[]{201, schedule};
        }
        // game_calendar/v1.0/schedules/{id}, PUT and DELETE: only by the character that wrote it
        if (p.length == 4 && p[0].equals("game_calendar") && p[2].equals("schedules") && (method.equals("PUT") || method.equals("DELETE"))) {
            JsonObject schedule = schedules.get(p[3]);
            if (schedule == null) {
                return fail(404, 1022, "no such schedule");
            }
            if (!schedule.has("writer") || !schedule.get("writer").equals(calendarUser(exchange))) {
                return fail(401, 1010, "not the writer");
            }
            if (method.equals("DELETE")) {
                schedules.remove(p[3]);
            } else {
                JsonObject changes = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                changes.entrySet().forEach(change -> schedule.add(change.getKey(), change.getValue()));
            }
            return new Object[]{204, ""};
        }
        if (p.length >= 3 && p[0].equals("game_calendar") && p[2].equals("schedules") && method.equals("GET")) {
            if (p.length == 3) {
                JsonArray list = new JsonArray();
                schedules.values().forEach(list::add);
                return ok(list);
            }
            JsonObject schedule = schedules.get(p[3]);
            return schedule == null ? fail(404, 5404, "no such schedule") : ok(schedule);
        }
        // community/v1.0/{service}/morearticles: the articles of all the service's boards
        if (p.length == 4 && p[0].equals("community") && p[3].equals("morearticles") && method.equals("GET")) {
            List<JsonObject> all = new java.util.ArrayList<>();
            boards.forEach((board, articles) -> all.addAll(board.startsWith(p[2] + "/") ? articles : List.of()));
            all.sort((a, b) -> Long.compare(a.get("article_id").getAsLong(), b.get("article_id").getAsLong()));
            return articlePage(all, query(exchange.getRequestURI()));
        }
        if (p.length == 4 && p[0].equals("community") && (p[3].equals("board") || p[3].equals("boards"))) {
            JsonArray list = new JsonArray();
            boardList.values().forEach(list::add);
            return ok(list);
        }
        // community/v1.0/{service}/categories?board_aliases=a,b: each board's categories under its root (none here)
        if (p.length == 4 && p[0].equals("community") && p[3].equals("categories") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (String alias : query(exchange.getRequestURI()).getOrDefault("board_aliases", "").split(",")) {
                if (boardList.containsKey(alias)) {
                    JsonObject byBoard = new JsonObject();
                    byBoard.addProperty("board_alias", alias);
                    byBoard.add("categories", new JsonArray());
                    list.add(byBoard);
                }
            }
            return ok(list);
        }
        if (p.length == 5 && p[0].equals("community") && p[3].equals("boards") && p[4].equals("permissions")) {
            JsonArray list = new JsonArray();
            boardList.values().forEach(list::add);
            return ok(list);
        }
        if (p.length == 5 && p[0].equals("community") && p[3].equals("my") && p[4].equals("ban")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("banned", false);
            return ok(answer);
        }
        if (p.length == 5 && p[0].equals("community") && boardList.containsKey(p[3])) {
            switch (p[4]) {
                case "depth_categories": {
                    // one level: the board's root category, with no sub-categories
                    JsonObject root = boardList.get(p[3]).getAsJsonObject("root_category").deepCopy();
                    root.add("categories", new JsonArray());
                    return ok(root);
                }
                case "notice":
                case "categories":
                    return ok(new JsonArray());
                case "permission": {
                    JsonObject permission = new JsonObject();
                    permission.addProperty("read", true);
                    permission.addProperty("write", true);
                    permission.addProperty("comment", true);
                    permission.addProperty("article_writable", true);
                    permission.addProperty("comment_writable", true);
                    JsonArray granted = new JsonArray();
                    granted.add("ARTICLE_WRITE");
                    granted.add("COMMENT_WRITE");
                    permission.add("granted_authorities", granted);
                    return ok(permission);
                }
                default:
                    break;
            }
        }
        if (path.equals("/sessions/v1.0/authn_token") && method.equals("POST") && claim.has("access_token")) {
            String token = UUID.randomUUID().toString();
            authnTokens.put(token, claim.get("access_token").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("authn_token", token);
            return ok(answer);
        }
        String user = userId(claim);
        List<String> reported = reports.computeIfAbsent(user + "/" + java.time.LocalDate.now(), k -> new CopyOnWriteArrayList<>());
        // community/v1.0/{service}/article|comment/{id}/report: once an item, REPORT_LIMIT a day; -1 for an item already reported
        if (p.length == 6 && p[0].equals("community") && (p[3].equals("article") || p[3].equals("comment")) && p[5].equals("report") && method.equals("POST")) {
            if (reported.size() >= REPORT_LIMIT) {
                return fail(400, 2010, "report limit reached");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("report_count", reported.contains(p[3] + "/" + p[4]) ? -1 : reported.size() + 1);
            if (!reported.contains(p[3] + "/" + p[4])) {
                reported.add(p[3] + "/" + p[4]);
            }
            return ok(answer);
        }
        if (p.length == 5 && p[0].equals("community") && p[3].equals("my") && p[4].equals("today_reported_count")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("report_limit", REPORT_LIMIT);
            answer.addProperty("report_count", reported.size());
            return ok(answer);
        }
        // community/v1.0/{service}/my/morearticle[/commented] and my/article/count: the articles the user wrote or commented on
        if (p.length >= 5 && p[0].equals("community") && p[3].equals("my") && (p[4].equals("morearticle") || p[4].equals("article"))) {
            boolean commented = path.contains("/commented");
            Map<String, String> q = query(exchange.getRequestURI());
            long before = q.containsKey("previous_article_id") ? Long.parseLong(q.get("previous_article_id")) : Long.MAX_VALUE;
            int size = p[4].equals("article") ? Integer.MAX_VALUE : q.containsKey("more_size") ? Integer.parseInt(q.get("more_size")) : 20;
            List<JsonObject> found = new java.util.ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> board : boards.entrySet()) {
                if (!board.getKey().startsWith(p[2] + "/")) {
                    continue;
                }
                for (JsonObject article : board.getValue()) {
                    boolean mine = false;
                    if (commented) {
                        for (JsonObject comment : comments.getOrDefault(article.get("article_id").getAsLong(), List.of())) {
                            mine |= uid(comment).equals(user);
                        }
                    } else {
                        mine = uid(article).equals(user);
                    }
                    if (mine && article.get("article_id").getAsLong() < before) {
                        JsonObject item = new JsonObject();
                        item.add("article", article);
                        item.add("board", boardList.get(board.getKey().substring(p[2].length() + 1)));
                        found.add(item);
                    }
                }
            }
            found.sort((a, b) -> Long.compare(b.getAsJsonObject("article").get("article_id").getAsLong(), a.getAsJsonObject("article").get("article_id").getAsLong()));
            JsonObject answer = new JsonObject();
            if (p[4].equals("article")) {
                answer.addProperty("total_count", found.size());
            } else {
                JsonArray list = new JsonArray();
                found.stream().limit(size).forEach(list::add);
                answer.add("user_article_list", list);
            }
            return ok(answer);
        }
        // community/v1.0/{service}/article/{id}/vote/like[/able]: one like a user; -1 for a second one
        if (p.length >= 7 && p[0].equals("community") && p[3].equals("article") && p[5].equals("vote") && p[6].equals("like")) {
            JsonObject article = null;
            for (Map.Entry<String, List<JsonObject>> board : boards.entrySet()) {
                article = board.getKey().startsWith(p[2] + "/") && article == null ? find(board.getValue(), Long.parseLong(p[4])) : article;
            }
            if (article == null) {
                return fail(404, 2001, "no such article");
            }
            if (!article.has("likers")) {
                article.add("likers", new JsonArray());
            }
            JsonArray likers = article.getAsJsonArray("likers");
            boolean liked = likers.contains(new com.google.gson.JsonPrimitive(user));
            JsonObject answer = new JsonObject();
            if (p.length == 8 && p[7].equals("able")) {
                answer.addProperty("likeable", !liked);
                return ok(answer);
            }
            if (method.equals("POST") && !liked) {
                likers.add(user);
            } else if (method.equals("DELETE") && liked) {
                likers.remove(new com.google.gson.JsonPrimitive(user));
            } else if (method.equals("POST")) {
                answer.addProperty("good_count", -1);
                return ok(answer);
            }
            article.addProperty("good_count", likers.size());
            answer.addProperty("good_count", likers.size());
            return ok(answer);
        }
        // community/v1.0/{service}/{board}/article|comment/{id}, DELETE: only by its writer
        if (p.length == 6 && p[0].equals("community") && (p[4].equals("article") || p[4].equals("comment")) && method.equals("DELETE")) {
            List<JsonObject> list = null;
            JsonObject item = null;
            if (p[4].equals("article")) {
                list = boards.getOrDefault(p[2] + "/" + p[3], List.of());
                item = find(list, Long.parseLong(p[5]));
            } else {
                for (List<JsonObject> thread : comments.values()) {
                    for (JsonObject comment : thread) {
                        if (comment.get("comment_id").getAsLong() == Long.parseLong(p[5])) {
                            list = thread;
                            item = comment;
                        }
                    }
                }
            }
            if (item == null) {
                return fail(404, 2001, "no such " + p[4]);
            }
            if (!uid(item).equals(user)) {
                return fail(403, 2003, "not the writer");
            }
            list.remove(item);
            item.addProperty("status_code", "DELETE_USER");
            JsonObject answer = new JsonObject();
            answer.addProperty("result", true);
            return ok(answer);
        }
        // community/v1.0/{service}/my/...: the signed-in user's scraps
        if (p.length >= 5 && p[0].equals("community") && p[3].equals("my")) {
            return myScraps(exchange, method, p, user);
        }
        // community/v1.0/{service}/{board}/...
        if (p.length >= 5 && p[0].equals("community")) {
            String board = p[2] + "/" + p[3];
            List<JsonObject> articles = boards.computeIfAbsent(board, k -> new CopyOnWriteArrayList<>());
            if (p.length == 5 && p[4].equals("article") && method.equals("POST")) {
                JsonObject body = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject article = body.getAsJsonObject("article").deepCopy();
                long id = ids.incrementAndGet();
                article.addProperty("article_id", id);
                article.addProperty("board_alias", p[3]);
                article.addProperty("status_code", "NORMAL");
                article.addProperty("post_date", postDate());
                article.add("writer", writer(exchange, claim));
                if (body.has("category_id")) {
                    JsonObject category = new JsonObject();
                    category.addProperty("category_id", body.get("category_id").getAsInt());
                    article.add("category", category);
                }
                articles.add(article);
                JsonObject answer = new JsonObject();
                answer.addProperty("article_id", id);
                return ok(answer);
            }
            if (p.length == 5 && p[4].equals("morearticle") && method.equals("GET")) {
                return articlePage(articles, query(exchange.getRequestURI()));
            }
            if (p.length == 6 && p[4].equals("article") && method.equals("GET")) {
                JsonObject article = find(articles, Long.parseLong(p[5]));
                if (article == null) {
                    return fail(404, 2001, "no such article");
                }
                if (!"false".equals(query(exchange.getRequestURI()).get("increase_count"))) {
                    article.addProperty("hit_count", (article.has("hit_count") ? article.get("hit_count").getAsInt() : 0) + 1);
                }
                return ok(article);
            }
            if (p.length == 7 && p[4].equals("article") && p[6].equals("comment") && method.equals("POST")) {
                long articleId = Long.parseLong(p[5]);
                if (find(articles, articleId) == null) {
                    return fail(404, 2001, "no such article");
                }
                JsonObject body = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject comment = body.getAsJsonObject("comment").deepCopy();
                long id = ids.incrementAndGet();
                comment.addProperty("comment_id", id);
                comment.addProperty("article_id", articleId);
                if (body.has("parent_comment_id")) {
                    comment.add("parent_comment_id", body.get("parent_comment_id"));
                    comment.addProperty("depth", 1);
                }
                comment.add("writer", writer(exchange, claim));
                comments.computeIfAbsent(articleId, k -> new CopyOnWriteArrayList<>()).add(comment);
                JsonObject article = find(articles, articleId);
                String owner = article.getAsJsonObject("writer").getAsJsonObject("login_user").get("uid").getAsString();
                JsonObject notice = new JsonObject();
                notice.addProperty("id", ids.incrementAndGet());
                notice.addProperty("msg", "New comment on \"" + article.get("title").getAsString() + "\"");
                notice.addProperty("is_new", true);
                notice.addProperty("read_or_unread", "unread");
                notice.addProperty("create_millisec", String.valueOf(System.currentTimeMillis()));
                // the notice leads to the article on its board
                JsonObject link = new JsonObject();
                link.addProperty("mobile", getUrl() + "board/" + p[3] + "/view?articleId=" + articleId + "&serviceAlias=" + p[2]);
                link.addProperty("mobile_app", "");
                notice.add("msg_link", link);
                notices.computeIfAbsent(owner, k -> new CopyOnWriteArrayList<>()).add(notice);
                JsonObject answer = new JsonObject();
                answer.addProperty("comment_id", id);
                return ok(answer);
            }
            if (p.length == 6 && p[4].equals("comment") && method.equals("GET")) {
                for (List<JsonObject> thread : comments.values()) {
                    for (JsonObject comment : thread) {
                        if (comment.get("comment_id").getAsLong() == Long.parseLong(p[5])) {
                            return ok(comment);
                        }
                    }
                }
                return fail(404, 2001, "no such comment");
            }
            if (p.length == 7 && p[4].equals("article") && p[6].equals("morecomment") && method.equals("GET")) {
                Map<String, String> q = query(exchange.getRequestURI());
                long after = q.containsKey("previous_comment_id") ? Long.parseLong(q.get("previous_comment_id")) : 0;
                int size = q.containsKey("more_size") ? Integer.parseInt(q.get("more_size")) : 20;
                JsonArray list = new JsonArray();
                int remaining = 0;
                for (JsonObject comment : comments.getOrDefault(Long.parseLong(p[5]), List.of())) {
                    if (comment.get("comment_id").getAsLong() > after) {
                        if (list.size() < size) {
                            list.add(comment);
                        } else {
                            remaining++;
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("comment_list", list);
                answer.addProperty("has_more", remaining > 0);
                return ok(answer);
            }
            if (p.length == 6 && p[4].equals("upload") && p[5].equals("token") && method.equals("POST")) {
                String token = UUID.randomUUID().toString();
                uploadTokens.put(token, board);
                JsonObject answer = new JsonObject();
                answer.addProperty("token_id", token);
                answer.addProperty("upload_url", getUrl() + "upload/" + token);
                return ok(answer);
            }
        }
        return fail(404, 404, "unknown api " + method + " " + path);
    }

    private Object[] myScraps(HttpExchange exchange, String method, String[] p, String user) throws IOException {
        List<JsonObject> mine = scraps.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
        JsonObject answer = new JsonObject();
        if (p.length == 5 && p[4].equals("scrap") && method.equals("POST")) {
            JsonObject body = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject article = find(boards.getOrDefault(p[2] + "/" + body.get("board_alias").getAsString(), List.of()),
                    body.get("article_id").getAsLong());
            if (article == null) {
                return fail(404, 2001, "no such article");
            }
            JsonObject scrap = new JsonObject();
            scrap.addProperty("scrap_id", ids.incrementAndGet());
            scrap.add("article", article);
            scrap.add("board", boardList.get(body.get("board_alias").getAsString()));
            scrap.add("target_url", body.get("target_url"));
            mine.add(scrap);
            article.addProperty("scrap_count", (article.has("scrap_count") ? article.get("scrap_count").getAsInt() : 0) + 1);
            answer.add("scrap_count", article.get("scrap_count"));
            return ok(answer);
        }
        if (p.length == 6 && p[4].equals("scrap") && method.equals("DELETE")) {
            for (JsonObject scrap : mine) {
                if (scrap.get("scrap_id").getAsString().equals(p[5])) {
                    mine.remove(scrap);
                    JsonObject article = scrap.getAsJsonObject("article");
                    article.addProperty("scrap_count", article.get("scrap_count").getAsInt() - 1);
                    answer.add("scrap_count", article.get("scrap_count"));
                    return ok(answer);
                }
            }
            return fail(404, 2002, "no such scrap");
        }
        if (p.length == 5 && p[4].equals("morescrap") && method.equals("GET")) {
            Map<String, String> q = query(exchange.getRequestURI());
            long before = q.containsKey("previous_scrap_id") ? Long.parseLong(q.get("previous_scrap_id")) : Long.MAX_VALUE;
            int size = q.containsKey("more_size") ? Integer.parseInt(q.get("more_size")) : 20;
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0 && list.size() < size; i--) {
                if (mine.get(i).get("scrap_id").getAsLong() < before) {
                    list.add(mine.get(i));
                }
            }
            answer.add("scrap_list", list);
            return ok(answer);
        }
        if (p.length == 8 && p[4].equals("scrap") && p[5].equals("article") && p[7].equals("able") && method.equals("GET")) {
            boolean kept = false;
            for (JsonObject scrap : mine) {
                kept |= scrap.getAsJsonObject("article").get("article_id").getAsString().equals(p[6]);
            }
            answer.addProperty("scrapable", !kept);
            return ok(answer);
        }
        return fail(404, 404, "unknown scrap call");
    }

    private Object[] notices(String method, String[] p, Map<String, String> q, String user) {
        List<JsonObject> mine = notices.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
        JsonObject notiResult = new JsonObject();
        if (p.length == 4 && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject notice = mine.get(i);
                list.add(notice.deepCopy());
                if ("true".equals(q.get("mark_as_read"))) {
                    notice.addProperty("is_new", false);
                    notice.addProperty("read_or_unread", "read");
                }
            }
            notiResult.add("noti_list", list);
        } else if (p.length == 5 && p[4].equals("count") && method.equals("GET")) {
            int unread = 0;
            for (JsonObject notice : mine) {
                if (notice.get("is_new").getAsBoolean()) {
                    unread++;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("noti_count", unread);
            JsonArray counts = new JsonArray();
            counts.add(count);
            notiResult.add("count_list", counts);
        } else if (p.length == 5 && (method.equals("PUT") || method.equals("DELETE"))) {
            JsonObject found = null;
            for (JsonObject notice : mine) {
                if (notice.get("id").getAsString().equals(p[4])) {
                    found = notice;
                }
            }
            if (found == null) {
                JsonObject result = new JsonObject();
                result.addProperty("return_code", "404");
                JsonObject answer = new JsonObject();
                answer.add("result", result);
                return new Object[]{404, answer};
            }
            if (method.equals("DELETE")) {
                mine.remove(found);
            } else {
                found.addProperty("is_new", false);
                found.addProperty("read_or_unread", "read");
            }
        } else {
            return fail(404, 404, "unknown notice call");
        }
        JsonObject result = new JsonObject();
        result.addProperty("return_code", "0");
        result.add("noti_result", notiResult);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return ok(answer);
    }

    private static String uid(JsonObject written) {
        return written.getAsJsonObject("writer").getAsJsonObject("login_user").get("uid").getAsString();
    }

    private static JsonObject find(List<JsonObject> articles, long id) {
        for (JsonObject article : articles) {
            if (article.get("article_id").getAsLong() == id) {
                return article;
            }
        }
        return null;
    }

    /** The account of a session that the sign-in service handed out (registered, or asked of the sign-in stand-in), or null. */
    private JsonObject account(String session) {
        String signedIn = sessions.containsKey(session) ? null : ApiGateServer.accountOf("sessions", session);
        if (signedIn != null) {
            JsonObject account = JsonParser.parseString(signedIn).getAsJsonObject();
            registerSession(session, account.get("user_id").getAsString(), account.get("user_name").getAsString(),
                    account.getAsJsonObject("external_account").get("auth_provider_code").getAsString());
        }
        return sessions.get(session);
    }

    /** The signed-in user's id: the account of the JWT's session (the session itself when it is unknown), or "guest". */
    private String userId(JsonObject claim) {
        if (!claim.has("access_token")) {
            return "guest";
        }
        JsonObject account = sessions.get(claim.get("access_token").getAsString());
        return account == null ? claim.get("access_token").getAsString() : account.get("user_id").getAsString();
    }

    /** The writer as the SDK reads it: the signed-in user (the JWT's session's account) and the CommunityAuth header's game identity. */
    private JsonObject writer(HttpExchange exchange, JsonObject claim) {
        JsonObject auth = communityAuth(exchange);
        JsonObject account = claim.has("access_token") ? sessions.get(claim.get("access_token").getAsString()) : null;
        JsonObject login = new JsonObject();
        login.addProperty("uid", userId(claim));
        login.addProperty("name", account != null ? account.get("user_name").getAsString() : claim.has("access_token") ? "member" : "guest");
        JsonObject game = new JsonObject();
        for (String key : new String[]{"game_user_uid", "game_character_id", "game_character_name", "game_group_id"}) {
            if (auth.has(key)) {
                game.addProperty(key, auth.get(key).getAsString());
            }
        }
        if (auth.has("game_server_id")) {
            game.addProperty("game_server_id", auth.get("game_server_id").getAsInt());
        }
        JsonObject writer = new JsonObject();
        writer.add("login_user", login);
        writer.add("game_user", game);
        if (auth.has("remote_addr")) {
            writer.addProperty("ip", auth.get("remote_addr").getAsString());
        }
        return writer;
    }

    /** A multipart/form-data POST: each "attachment" part is stored and listed in the XML answer. */
    private Object[] upload(HttpExchange exchange, String token) throws IOException {
        if (!uploadTokens.containsKey(token)) {
            return fail(403, 403, "unknown upload token");
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return fail(400, 400, "not multipart");
        }
        byte[] body = readBody(exchange);
        String boundary = "--" + contentType.substring(b + "boundary=".length());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 2;
            int next = text.indexOf(boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = text.substring(headersStart, headersEnd);
                String name = param(headers, "name");
                String fileName = param(headers, "filename");
                if ("attachment".equals(name) && fileName != null) {
                    byte[] content = text.substring(headersEnd + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1);
                    String id = UUID.randomUUID().toString().replace("-", "");
                    files.put(id, content);
                    xml.append("<item><id>").append(id).append("</id><name>").append(fileName)
                            .append("</name><url>").append(getUrl()).append("files/").append(id)
                            .append("</url><size>").append(content.length)
                            .append("</size><successed>true</successed><type>1</type></item>");
                }
            }
            start = next;
        }
        xml.append("</result>");
        return new Object[]{200, xml.toString(), "text/xml; charset=utf-8"};
    }

    private static String param(String headers, String key) {
        String marker = key + "=\"";
        int i = headers.indexOf("; " + marker);
        if (i < 0) {
            return null;
        }
        int from = i + 2 + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }
}
