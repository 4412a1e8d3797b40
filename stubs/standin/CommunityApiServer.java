package standin;

import static standin.CommunityBoardServer.fail;
import static standin.CommunityBoardServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's own community API servers (api.community.example and
 * mbizapi.community.example, which the app's community_api_url setting points here), plain Java on
 * 127.0.0.1, one port. Every call must carry "Authorization: JWT ..." signed RS256 by a registered
 * app (its "iss"; the app's own key is known from the start); the token's access_token is a
 * session handed out by the sign-in service (registerSession, or asked of the sign-in stand-in),
 * which names the user. It keeps:
 * <ul>
 * <li>sessions ("/sessions/v1.0/{session}": GET answers its user, DELETE ends it; a member's kick,
 * "DELETE /mtalk/my/v1/kick", ends all of the user's);</li>
 * <li>bans ("/users/v1.0/{user}/bans": the count of bans given by ban);</li>
 * <li>app groups ("/apps/v1.0/{app}/group_code", from setAppGroup);</li>
 * <li>the accounts' game characters (the game servers' data, handed in by addCharacter): the
 * user's characters in a clan or guild, with the platform accounts of the games named in
 * gameCodes ("/mtalk/my/v1/clans"), or all of them ("/mtalk/my/v1/characters"); one character's
 * data with its introduction ("/mtalk/gamedata/v1/servers/{server}/characters/id/{id}"); a search
 * by name part within a game ("/mtalk/external/v1/search/characters", a JSON array);</li>
 * <li>introductions ("/mtalk/community/v1/introduction": POST stores the user's own character's,
 * GET answers one) and favorites (".../favorite": POST adds, DELETE removes, both answer the
 * character's list of a category).</li>
 * <li>the characters' board posts (the boards' data, handed in by addArticle): a character's
 * articles or commented articles, newest first, a page of moreSize after previousArticleId
 * ("/mtalk/community/v1/moreArticle", mode "article" or "comment").</li>
 * </ul>
 * Errors come back with an "error" code in the body. Run alone with {@code main [port]}.
 */
public class CommunityApiServer {
    /** The port the app's community_api_url setting (src/main/res/values/strings.xml) points at. */
    public static final int DEFAULT_PORT = 18602;

    private final HttpServer server;
    private final Map<String, PublicKey> appKeys = new ConcurrentHashMap<>();
    /** session -> user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> bans = new ConcurrentHashMap<>();
    private final Map<String, String> appGroups = new ConcurrentHashMap<>();
    /** the game characters, each with its owner's user id as "accountId" */
    private final List<JsonObject> characters = new CopyOnWriteArrayList<>();
    /** "server/characterId" -> introduction; "server/characterId/category" -> favorite ids */
    private final Map<String, String> intros = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> favorites = new ConcurrentHashMap<>();
    /** "characterId/mode" -> {article, board} entries, oldest first */
    private final Map<String, List<JsonObject>> posts = new ConcurrentHashMap<>();

    public CommunityApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        registerApp(AppKey.APP_ID, AppKey.publicKey());
    }

    public static void main(String[] args) throws Exception {
        CommunityApiServer s = new CommunityApiServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("community API stand-in on " + s.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void registerApp(String appId, PublicKey publicKey) {
        appKeys.put(appId, publicKey);
    }

    public void registerSession(String session, String userId) {
        sessions.put(session, userId);
    }

    public void ban(String userId) {
        bans.merge(userId, 1, Integer::sum);
    }

    public void setAppGroup(String appId, String groupCode) {
        appGroups.put(appId, groupCode);
    }

    /** A character of the user's account, as the game's servers hold it (gameCode, serverId, characterId, name ...). */
    public void addCharacter(String userId, JsonObject character) {
        JsonObject stored = character.deepCopy();
        stored.addProperty("accountId", userId);
        characters.add(stored);
    }

    /** A board post of the character: mode "article" for one it wrote, "comment" for one it commented on; entry holds "article" (with its articleId) and "board". */
    public void addArticle(String characterId, String mode, JsonObject entry) {
        posts.computeIfAbsent(characterId + "/" + mode, k -> new CopyOnWriteArrayList<>()).add(entry.deepCopy());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object[] answer;
        try {
            String user = user(exchange.getRequestHeaders().getFirst("Authorization"));
            answer = user == null ? fail(401, 3100, "invalid signature or session") : route(exchange, user);
        } catch (Exception e) {
            answer = fail(400, 1000, String.valueOf(e.getMessage()));
        }
        CommunityBoardServer.send(exchange, answer);
    }

    private Object[] route(HttpExchange exchange, String user) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = QueryString.parse(exchange.getRequestURI().getRawQuery());
        String[] p = path.split("/");
        JsonObject body = new JsonObject();
        if (path.startsWith("/sessions/v1.0/")) {
            String session = p[3];
            if (!user.equals(sessions.get(session))) {
                return fail(404, 3101, "no such session");
            }
            if (method.equals("DELETE")) {
                sessions.remove(session);
                return ok(body);
            }
            body.addProperty("session", session);
            body.addProperty("user_id", user);
            body.addProperty("user_name", user);
        } else if (path.matches("/users/v1.0/[^/]+/bans")) {
            body.addProperty("count", bans.getOrDefault(p[3], 0));
        } else if (path.matches("/apps/v1.0/[^/]+/group_code")) {
            String group = appGroups.get(p[3]);
            if (group == null) {
                return fail(404, 404, "no such app");
            }
            body.addProperty("app_group_code", group);
        } else if (path.equals("/mtalk/my/v1/clans") || path.equals("/mtalk/my/v1/characters")) {
            List<String> games = q.containsKey("gameCodes") ? Arrays.asList(q.get("gameCodes").split(",")) : null;
            JsonArray mine = new JsonArray();
            for (JsonObject c : characters) {
                boolean inClan = c.has("clan") || c.has("guild");
                boolean named = games != null && games.contains(c.get("gameCode").getAsString());
                if (user.equals(c.get("accountId").getAsString()) && (path.endsWith("/characters") || inClan || named)) {
                    mine.add(withIntro(c));
                }
            }
            body.add("characters", mine);
        } else if (path.startsWith("/mtalk/gamedata/v1/servers/")) {
            JsonObject c = find(p[5], p[8]);
            return c == null ? fail(404, 10, "no such character") : ok(withIntro(c));
        } else if (path.equals("/mtalk/external/v1/search/characters")) {
            String query = q.getOrDefault("query", "");
            String game = q.getOrDefault("gameCode", "");
            int size = Integer.parseInt(q.getOrDefault("pageSize", "30"));
            int skip = (Integer.parseInt(q.getOrDefault("pageIndex", "1")) - 1) * size;
            JsonArray found = new JsonArray();
            for (JsonObject c : characters) {
                if (!query.isEmpty() && c.get("name").getAsString().contains(query)
                        && (game.isEmpty() || game.equals(c.get("gameCode").getAsString())) && skip-- <= 0 && found.size() < size) {
                    found.add(withIntro(c));
                }
            }
            return ok(found);
        } else if (path.equals("/mtalk/community/v1/introduction")) {
            String key = q.get("serverId") + "/" + q.get("characterId");
            if (method.equals("POST")) {
                JsonObject sent = read(exchange);
                JsonObject c = find(sent.get("serverId").getAsString(), sent.get("characterId").getAsString());
                if (c == null || !user.equals(c.get("accountId").getAsString())) {
                    return fail(403, 403, "not the user's character");
                }
                key = sent.get("serverId").getAsString() + "/" + sent.get("characterId").getAsString();
                intros.put(key, sent.has("intro") ? sent.get("intro").getAsString() : "");
            }
            body.addProperty("intro", intros.getOrDefault(key, ""));
        } else if (path.matches("/mtalk/favorite/v1/servers/[^/]+/characters/id/[^/]+/favorite")) {
            JsonObject sent = read(exchange);
            JsonObject c = find(p[5], p[8]);
            if (c == null || !user.equals(c.get("accountId").getAsString())) {
                return fail(403, 403, "not the user's character");
            }
            JsonArray list = favorites.computeIfAbsent(p[5] + "/" + p[8] + "/" + sent.get("category").getAsString(), k -> new JsonArray());
            synchronized (list) {
                list.remove(sent.get("favoriteId"));
                if (method.equals("POST")) {
                    list.add(sent.get("favoriteId"));
                }
                body.add("favorites", list.deepCopy());
            }
        } else if (path.equals("/mtalk/my/v1/kick") && method.equals("DELETE")) {
            // the member signs out: the sessions kept here for the user end
            sessions.values().removeIf(user::equals);
        } else if (path.equals("/mtalk/community/v1/moreArticle")) {
            return moreArticle(q);
        } else {
            return fail(404, 404, "unknown call " + method + " " + path);
        }
        return ok(body);
    }

    /** A page of the character's posts of one mode, newest first, older than previousArticleId when one is given. */
    private Object[] moreArticle(Map<String, String> q) {
        long before = Long.parseLong(q.getOrDefault("previousArticleId", "-1"));
        int size = Integer.parseInt(q.getOrDefault("moreSize", "20"));
        List<JsonObject> all = posts.getOrDefault(q.get("characterId") + "/" + q.get("mode"), List.of());
        JsonArray page = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            if (before <= 0 || all.get(i).getAsJsonObject("article").get("articleId").getAsLong() < before) {
                page.add(all.get(i));
            }
        }
        JsonObject body = new JsonObject();
        body.add("userArticleList", page);
        return ok(body);
    }

    private JsonObject find(String serverId, String characterId) {
        for (JsonObject c : characters) {
            if (c.get("serverId").getAsString().equals(serverId) && c.get("characterId").getAsString().equals(characterId)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject withIntro(JsonObject c) {
        JsonObject copy = c.deepCopy();
        String intro = intros.get(c.get("serverId").getAsString() + "/" + c.get("characterId").getAsString());
        if (intro != null) {
            copy.addProperty("intro", intro);
        }
        return copy;
    }

    /** The signed-in user the JWT's session names, when its RS256 signature checks out with the issuing app's key; else null. */
    private String user(String authorization) throws Exception {
        JsonObject claim = CommunityBoardServer.verify(authorization, appKeys);
        if (claim == null || !claim.has("access_token")) {
            return null;
        }
        String session = claim.get("access_token").getAsString();
        String account = sessions.containsKey(session) ? null : ApiGateServer.userIdOf("sessions", session);
        if (account != null) {
            registerSession(session, account);
        }
        return sessions.get(session);
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement sent = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        }
    }
}
