package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the platform SDK's API gate (sessions, users, profile images), plain Java on
 * 127.0.0.1. Each request must carry "Authorization: JWT ..." signed RS256 with the private key of
 * an app registered here; the claim names the app (iss), the token type (app or session), the
 * session (access_token) and holds the request's parameters (request). Accounts, authn tokens,
 * login sessions, sessions and profile images are kept in memory.
 */
public class ApiGateServer {

    private final HttpServer server;
    private final Map<String, PublicKey> appKeys = new ConcurrentHashMap<>();
    /** authn token -> account id */
    private final Map<String, String> authnTokens = new ConcurrentHashMap<>();
    /** login session -> account id, until it is finished */
    private final Map<String, String> loginSessions = new ConcurrentHashMap<>();
    /** session -> account id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** account id -> account (user_id, game_account_id, login_name, user_name, provider, image) */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();

    public ApiGateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address the SDK's api_gate setting points at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void registerApp(String appId, PublicKey publicKey) {
        appKeys.put(appId, publicKey);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject body;
        try {
            JSONObject claim = verify(exchange.getRequestHeaders().getFirst("Authorization"));
            if (claim == null) {
                status = 401;
                body = error(3100, "invalid signature");
            } else {
                Object[] result = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), claim);
                status = (Integer) result[0];
                body = (JSONObject) result[1];
            }
        } catch (Exception e) {
            status = 400;
            body = error(1000, String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The JWT's claim when its signature checks out with the issuing app's key, else null. */
    private JSONObject verify(String authorization) throws Exception {
        if (authorization == null || !authorization.startsWith("JWT ")) {
            return null;
        }
        String[] parts = authorization.substring(4).split("\\.");
        if (parts.length != 3) {
            return null;
        }
        Base64.Decoder decoder = Base64.getUrlDecoder();
        JSONObject claim = new JSONObject(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8));
        PublicKey key = appKeys.get(claim.optString("iss"));
        if (key == null) {
            return null;
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        return verifier.verify(decoder.decode(parts[2])) ? claim : null;
    }

    private Object[] route(String method, String path, JSONObject claim) throws Exception {
        JSONObject request = claim.optJSONObject("request");
        if (request == null) {
            request = new JSONObject();
        }
        boolean sessionToken = "session".equals(claim.optString("typ"));
        String token = claim.optString("access_token", null);

        if ("POST".equals(method) && path.equals("/sessions/v1.0/guest_token")) {
            String accountId = newAccount("guest", "guest");
            return ok(new JSONObject().put("authn_token", newAuthnToken(accountId)));
        }
        if ("POST".equals(method) && path.equals("/sessions/v1.0/login_sessions;token")) {
            String accountId = authnTokens.remove(request.optString("authn_token"));
            if (accountId == null) {
                return fail(401, 3002, "unknown authn token");
            }
            String loginSession = UUID.randomUUID().toString();
            loginSessions.put(loginSession, accountId);
            return ok(new JSONObject().put("session", loginSession).put("login_session_id", UUID.randomUUID().toString()));
        }
        if ("POST".equals(method) && path.equals("/sessions/v1.0/sessions")) {
            String accountId = sessionToken && token != null ? loginSessions.remove(token) : null;
            if (accountId == null) {
                return fail(401, 3101, "unknown login session");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, accountId);
            JSONObject account = accounts.get(accountId);
            return ok(new JSONObject(account.toString())
                    .put("session", session)
                    .put("session_secret", UUID.randomUUID().toString())
                    .put("next_step", JSONObject.NULL));
        }

        // Everything below needs a live session.
        String accountId = sessionToken && token != null ? sessions.get(token) : null;
        if (accountId == null) {
            return fail(401, 3100, "invalid session");
        }
        JSONObject account = accounts.get(accountId);

        if ("DELETE".equals(method) && path.equals("/sessions/v1.0/" + token)) {
            sessions.remove(token);
            return ok(new JSONObject());
        }
        if ("PUT".equals(method) && path.equals("/sessions/v1.0/" + token)) {
            sessions.remove(token);
            String session = UUID.randomUUID().toString();
            sessions.put(session, accountId);
            return ok(new JSONObject().put("session", session).put("session_secret", UUID.randomUUID().toString()));
        }
        if ("POST".equals(method) && path.equals("/sessions/v1.0/authn_token")) {
            return ok(new JSONObject().put("authn_token", newAuthnToken(accountId)));
        }
        if ("GET".equals(method) && path.equals("/users/v1.0/me/user_profile")) {
            return ok(new JSONObject(account.toString()));
        }
        String imagePrefix = "/profileimage/v1.0/my/game_profile_images/";
        if (path.startsWith(imagePrefix)) {
            String gameAccountId = path.substring(imagePrefix.length());
            JSONObject owner = null;
            for (JSONObject a : accounts.values()) {
                if (a.optString("game_account_id").equals(gameAccountId)) {
                    owner = a;
                }
            }
            if (owner == null) {
                return fail(404, 3400, "unknown game account");
            }
            if ("GET".equals(method)) {
                return ok(new JSONObject().put("game_account_id", gameAccountId).put("image", owner.opt("image")));
            }
            if (owner != account) {
                return fail(403, 49, "not the owner");
            }
            if ("POST".equals(method)) {
                account.put("image", request.optString("image"));
            } else if ("PUT".equals(method)) {
                account.put("image", request.optString("image_type") + ":" + request.optString("image_key"));
            } else if ("DELETE".equals(method)) {
                account.remove("image");
            }
            return ok(new JSONObject().put("game_account_id", gameAccountId).put("image", account.opt("image")));
        }
        return fail(404, 1404, "no such api: " + method + " " + path);
    }

    /** Creates an account and returns its id. */
    public String newAccount(String provider, String loginName) throws Exception {
        String accountId = UUID.randomUUID().toString();
        accounts.put(accountId, new JSONObject()
                .put("user_id", accountId)
                .put("game_account_id", "G" + accountId.substring(0, 8))
                .put("login_name", loginName)
                .put("user_name", loginName)
                .put("external_account", new JSONObject().put("auth_provider_code", provider)));
        return accountId;
    }

    /** An authn token that signs the account in once, as the login web hands it out. */
    public String newAuthnToken(String accountId) {
        String authnToken = UUID.randomUUID().toString();
        authnTokens.put(authnToken, accountId);
        return authnToken;
    }

    private static Object[] ok(JSONObject body) {
        return new Object[]{200, body};
    }

    private static Object[] fail(int status, int code, String text) {
        return new Object[]{status, error(code, text)};
    }

    private static JSONObject error(int code, String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("error", code);
        map.put("text", text);
        return new JSONObject(map);
    }
}
