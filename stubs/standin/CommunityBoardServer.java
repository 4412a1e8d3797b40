package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the community SDK's servers, plain Java on 127.0.0.1: the config server (app config
 * and the common maintenance windows), the board API gate (session check, boards, categories,
 * article lists and articles, permissions, game servers, calendar schedules) and the content
 * buckets (home feed, menu, badge and the home rows). Boards, articles, schedules and buckets are
 * kept in memory; tests add them as an operator would. One shared instance serves a test run,
 * since the SDK keeps its addresses for the life of the process.
 */
public class CommunityBoardServer {

    private static CommunityBoardServer shared;
    private final HttpServer server;
    /** board alias -> board */
    private final Map<String, JSONObject> boards = new LinkedHashMap<>();
    /** board alias -> its articles, newest first */
    private final Map<String, List<JSONObject>> articles = new ConcurrentHashMap<>();
    /** schedule id -> schedule */
    private final Map<String, JSONObject> schedules = new LinkedHashMap<>();
    /** bucket name (sdk_home, sdk_menu, sdk_badge) -> its value */
    private final Map<String, JSONObject> buckets = new ConcurrentHashMap<>();
    private long nextArticleId = 1;
    private int nextScheduleId = 1;

    public static synchronized CommunityBoardServer shared() throws IOException {
        if (shared == null) {
            shared = new CommunityBoardServer();
        }
        return shared;
    }

    public CommunityBoardServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        try {
            // an empty home feed and no news until a test sets them
            buckets.put("sdk_home", new JSONObject().put("data", new JSONArray()));
            buckets.put("sdk_badge", new JSONObject().put("badgeCode", 0));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session the host game's sign-in hands the SDK. */
    public String session() {
        return "session-1";
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Object[] result;
        try {
            result = route(method, path, exchange.getRequestURI().getQuery(), body);
        } catch (Exception e) {
            result = new Object[]{400, "{\"error\":1000}"};
        }
        byte[] bytes = result[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders((Integer) result[0], bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object[] route(String method, String path, String query, String body) throws Exception {
        String[] p = path.substring(1).split("/");
        if (path.matches("/apps/v1\\.0/[^/]+/group_code")) {
            return ok(new JSONObject().put("app_group_code", "G-" + p[2]));
        }
        if (path.matches("/storage/v1\\.0/buckets/[^/]+\\.Android/objects/[^/]+")) {
            // the app's config (by version) and the common one with the maintenance windows
            JSONObject config = new JSONObject().put("config", new JSONObject().put("community_custom_data", new JSONObject()));
            if ("common".equals(p[5])) {
                // no maintenance window is set: the community opens
                config.put("community_maintenance", new JSONObject()).put("game_maintenance", new JSONObject());
            }
            return ok(new JSONObject().put("value", config.toString()));
        }
        if ("GET".equals(method) && path.matches("/sessions/v1\\.0/[^/]+") && session().equals(p[2])) {
            return ok(new JSONObject().put("user_id", "user-1").put("user_name", "Tester").put("login_name", "tester")
                    .put("external_account", new JSONObject().put("auth_provider_code", "community")));
        }
        if (path.matches("/storage/v1\\.0/buckets/contents\\.[^/]+\\.content\\.[^/]+\\.Activation/objects/[^/]+")) {
            String name = p[3].replaceAll("^contents\\.[^.]+\\.content\\.|\\.Activation$", "");
            JSONObject value = buckets.get(name);
            return value == null ? new Object[]{404, error(4404, "no bucket " + name)} : ok(new JSONObject().put("value", value.toString()));
        }
        if (path.equals("/gamedata/v1.0/servers")) {
            return ok(new JSONArray());
        }
        if (path.matches("/community/v1\\.0/[^/]+/board")) {
            return ok(new JSONArray(boards.values()));
        }
        if (path.matches("/community/v1\\.0/[^/]+/boards/permissions")) {
            return ok(new JSONArray(boards.values()));
        }
        if (p.length >= 4 && p[0].equals("community") && boards.containsKey(p[3])) {
            String alias = p[3];
            String rest = path.substring(("/community/v1.0/" + p[2] + "/" + alias).length());
            if (rest.equals("/morearticle") && "GET".equals(method)) {
                return ok(new JSONObject().put("article_list", new JSONArray(articles.get(alias))));
            }
            if (rest.matches("/article/\\d+") && "GET".equals(method)) {
                for (JSONObject article : articles.get(alias)) {
                    if (article.getLong("article_id") == Long.parseLong(p[5])) {
                        return ok(article);
                    }
                }
                return new Object[]{404, error(2001, "no article")};
            }
            if (rest.equals("/depth_categories")) {
                // one level: the board's root category, with no sub-categories
                return ok(new JSONObject(boards.get(alias).getJSONObject("root_category").toString()).put("categories", new JSONArray()));
            }
            if (rest.equals("/notice") || rest.equals("/categories")) {
                return ok(new JSONArray());
            }
            if (rest.equals("/permission")) {
                return ok(new JSONObject().put("read", true).put("write", true).put("comment", true));
            }
        }
        if (path.equals("/game_calendar/v1.0/schedules") && "GET".equals(method)) {
            return ok(new JSONArray(schedules.values()));
        }
        if (path.matches("/game_calendar/v1\\.0/schedules/[^/]+") && "GET".equals(method)) {
            JSONObject schedule = schedules.get(p[3]);
            return schedule == null ? new Object[]{404, error(5404, "no schedule")} : ok(schedule);
        }
        return new Object[]{404, error(1404, "no such api: " + method + " " + path)};
    }

    /** Adds a board that lists its articles, newest first. */
    public synchronized void addBoard(String alias, String name) throws org.json.JSONException {
        boards.put(alias, new JSONObject().put("board_id", boards.size() + 1).put("board_type", 1)
                .put("board_name", name).put("alias_name", alias).put("root_category_id", boards.size() + 1)
                .put("root_category", new JSONObject().put("category_id", boards.size() + 1).put("category_name", name).put("alias_name", alias)));
        articles.put(alias, new ArrayList<>());
    }

    /** Posts an article to a board and returns its id. */
    public synchronized long addArticle(String alias, String title, String writer) throws org.json.JSONException {
        long id = nextArticleId++;
        articles.get(alias).add(0, new JSONObject().put("article_id", id).put("board_alias", alias)
                .put("title", title).put("contents", "<p>" + title + "</p>").put("summary", title)
                .put("post_date", timestamp(new Date())).put("visible", true)
                .put("board", boards.get(alias))
                .put("writer", new JSONObject().put("login_user", new JSONObject().put("name", writer).put("uid", writer))));
        return id;
    }

    /** Adds a schedule of a type (ADMIN, EVENT, GAMELOG or PERSONAL) and returns its id. */
    public synchronized String addSchedule(String type, String title, Date start, Date end) throws org.json.JSONException {
        String id = String.valueOf(nextScheduleId++);
        schedules.put(id, new JSONObject().put("id", id).put("type", type).put("title", title)
                .put("start", timestamp(start)).put("end", timestamp(end)).put("content", "<div>" + title + "</div>"));
        return id;
    }

    /** Sets a content bucket (sdk_home, sdk_menu, sdk_badge) as the bucket service serves it. */
    public void setBucket(String name, JSONObject value) {
        buckets.put(name, value);
    }

    private static String timestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Object[] ok(Object body) {
        return new Object[]{200, body};
    }

    private static JSONObject error(int code, String text) throws org.json.JSONException {
        return new JSONObject().put("error", code).put("text", text);
    }
}
