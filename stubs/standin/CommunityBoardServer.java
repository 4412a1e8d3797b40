package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the community board's servers (API gate, config, buckets), plain Java on 127.0.0.1.
 */
public class CommunityBoardServer {

    private static CommunityBoardServer shared;
    private final HttpServer server;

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
        System.out.println("BOARD " + method + " " + exchange.getRequestURI() + " " + body + " -> " + result[0] + " " + result[1]);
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
        return new Object[]{404, error(1404, "no such api: " + method + " " + path)};
    }

    private static Object[] ok(Object body) {
        return new Object[]{200, body};
    }

    private static JSONObject error(int code, String text) throws org.json.JSONException {
        return new JSONObject().put("error", code).put("text", text);
    }
}
