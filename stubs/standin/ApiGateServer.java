package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the platform SDK's API gate (sessions, users, profile images, the app's cloud
 * storage buckets and objects, campaigns, coupons, friends, daily stamp boards, good reviews,
 * player reports, the device-id service that tags device fingerprints, the map logs it keeps) and its configuration server
 * (/MobileAppConfigSdk: the app's configuration and maintenance notices, encrypted with a
 * symmetric key that is itself encrypted for the app's configuration key); also backup auth and
 * guardian consent (a verification code "sent" to a phone or e-mail address, kept in an outbox the
 * test reads), secondary/device auth (devices registered with a backup-auth token, then proven
 * by the HMAC signature and nonce chain the SDK keeps) and the push server's device tokens. It
 * also issues the tokens that Google's sign-in (an ID token it signs) and Facebook's login (an
 * access token) hand the app for its accounts, and takes them back at sign-in or, for a Facebook
 * user, when it is linked to the signed-in account. Plain Java on 127.0.0.1. Each request must
 * carry "Authorization: JWT ..." signed RS256 with the private key of an app registered here; the
 * claim names the app (iss), the token type (app or session), the session (access_token) and holds
 * the request's parameters (request), unless they come as the JSON body. API errors are answered
 * with status 500 and {"error", "text"}. Everything is kept in memory. Started alone (main) it
 * listens on the port that the app's api_gate_url setting names and knows the app's key (AppKey)
 * and configuration. The other stand-ins ask it, as their servers ask the sign-in service, whose
 * account a session or an authn token is ("/standin/sessions/{session}",
 * "/standin/authn_tokens/{token}": the account, or 404).
 */
public class ApiGateServer {
    /** The port the app's api_gate_url setting (src/main/res/values/strings.xml) names. */
    public static final int DEFAULT_PORT = 18604;

    private final HttpServer server;
    private final Map<String, PublicKey> appKeys = new ConcurrentHashMap<>();
    /** authn token -> account id */
    private final Map<String, String> authnTokens = new ConcurrentHashMap<>();
    /** Told (account id, token) of each authn token handed out, as the gates that accept it are. */
    private volatile java.util.function.BiConsumer<String, String> authnTokenRelay;

    public void relayAuthnTokens(java.util.function.BiConsumer<String, String> relay) {
        authnTokenRelay = relay;
    }
    /** The guest tokens issued, which sign their guest in again each time. */
    private final java.util.Set<String> guestTokens = ConcurrentHashMap.newKeySet();
    /** Facebook access token -> account id, as Facebook's login hands them to the app */
    private final Map<String, String> facebookTokens = new ConcurrentHashMap<>();
    /** Facebook user (the account its tokens are for) -> the account it is linked to */
    private final Map<String, String> linkedFacebookUsers = new ConcurrentHashMap<>();
    /** account id -> the providers linked to it besides its own */
    private final Map<String, java.util.Set<String>> linkedProviders = new ConcurrentHashMap<>();
    /** The key pair that the Google ID tokens it issues are signed with, as Google's are, and their issuer. */
    private java.security.KeyPair googleKeys;
    private static final String GOOGLE_ISSUER = "https://accounts.google.com";
    /** account id -> its game accounts {game_code, game_account_id} */
    private final Map<String, List<JSONObject>> gameAccounts = new ConcurrentHashMap<>();
    /** login session -> account id, until it is finished */
    private final Map<String, String> loginSessions = new ConcurrentHashMap<>();
    /** session -> account id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** account id -> account (user_id, game_account_id, login_name, user_name, provider, image) */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** the map (analytics) logs the app sent, in their order */
    private final List<JSONObject> mapLogs = new CopyOnWriteArrayList<>();
    /** campaigns, each with its placement */
    private final List<JSONObject> campaigns = new CopyOnWriteArrayList<>();
    /** coupon key -> reward; account id -> coupons it redeemed */
    private final Map<String, String> coupons = new ConcurrentHashMap<>();
    private final Map<String, org.json.JSONArray> redeemed = new ConcurrentHashMap<>();
    /** daily dash id -> policy {daily_dash_id, name, rewards: {day -> reward}} */
    private final Map<Integer, JSONObject> dailyDashes = new ConcurrentHashMap<>();
    /** account id + "/" + dash id -> stamp days (yyyy-MM-dd) and provided reward days */
    private final Map<String, java.util.Set<String>> stamps = new ConcurrentHashMap<>();
    private final Map<String, java.util.Set<Integer>> providedRewards = new ConcurrentHashMap<>();
    /** account id -> friend account ids */
    private final Map<String, List<String>> friends = new ConcurrentHashMap<>();
    /** app id + "/" + bucket name -> bucket {metadata, objects: {name -> {value, metadata}}} */
    private final Map<String, JSONObject> buckets = new ConcurrentHashMap<>();
    /** app id -> public key that the configuration's symmetric key is encrypted for */
    private final Map<String, PublicKey> configKeys = new ConcurrentHashMap<>();
    /** app id -> configuration (api_gate, login_web, custom_data, ncmobile_custom_data, ...) */
    private final Map<String, JSONObject> configurations = new ConcurrentHashMap<>();
    /** app id + "/" + app version -> maintenance notice {service_status, message, landing_url} */
    private final Map<String, JSONObject> maintenanceNotices = new ConcurrentHashMap<>();
    /** app id -> symmetric key (16 characters), kept by the configuration server across its restarts in this process, as the app keeps the one it fetched */
    private static final Map<String, String> symmetricKeys = new ConcurrentHashMap<>();

    /** backup-auth phone of each account; process session -> {account, type, phone, code}; phone -> last code sent */
    private final Map<String, String> backupPhones = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> backupSessions = new ConcurrentHashMap<>();
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** account id -> its good-review answer; device factors -> device tag */
    private final Map<String, JSONObject> reviews = new ConcurrentHashMap<>();
    private final Map<String, String> deviceTags = new ConcurrentHashMap<>();
    /** account id -> the targets it reported */
    private final Map<String, java.util.Set<String>> reports = new ConcurrentHashMap<>();
    /** guardian session -> {token_id, code, email, verified} */
    private final Map<String, JSONObject> guardianSessions = new ConcurrentHashMap<>();
    /** one-use tokens from a finished backup or device auth -> account id, or device id for device tokens */
    private final Map<String, String> authTokens = new ConcurrentHashMap<>();
    /** device id -> {account, description, device_type, iv, nonce, signatures, nonce_key, registered, registered_time, last_changed} */
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** secondary-auth session id -> {account, audience_app_id, verified} */
    private final Map<String, JSONObject> secondarySessions = new ConcurrentHashMap<>();
    /** app id + "/" + push device token -> {owner, device: {push_provider_code, device_token, options...}} */
    private final Map<String, JSONObject> pushDevices = new ConcurrentHashMap<>();
    /** The signature ids asked of a device (200000 instance id, 200001 advertising id). */
    private volatile int[] deviceSignatureIds = new int[0];

    public ApiGateServer() throws IOException {
        this(0);
    }

    /** Knows the app as it is: its key, and its configuration, which names this machine's servers. */
    public ApiGateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/standin/", this::lookup);
        server.start();
        registerApp(AppKey.APP_ID, AppKey.publicKey());
        try {
            setConfiguration(AppKey.APP_ID, AppKey.publicKey(), new JSONObject().put("api_gate", getUrl())
                    .put("custom_data", new JSONObject().put("cligate", "127.0.0.1")));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiGateServer s = new ApiGateServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("sign-in stand-in (API gate, configuration server) on " + s.getUrl());
    }

    /** The account of a session or authn token that the sign-in stand-in on this machine handed out, as JSON; null when it knows none. */
    public static String accountOf(String kind, String key) {
        return accountOf("http://127.0.0.1:" + DEFAULT_PORT + "/", kind, key);
    }

    /** The same, asked of the server at {@code server} (its base address) that handed the session or token out. */
    public static String accountOf(String server, String kind, String key) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server
                    + "standin/" + kind + "/" + java.net.URLEncoder.encode(key, "UTF-8")).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            try (java.io.InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : null) {
                return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The id of that account (its user_id); null when the sign-in stand-in knows none. */
    public static String userIdOf(String kind, String key) {
        String account = accountOf(kind, key);
        try {
            return account == null ? null : new JSONObject(account).getString("user_id");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void lookup(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getPath().split("/");
        String accountId = p.length != 4 ? null : p[2].equals("sessions") ? sessions.get(p[3])
                : p[2].equals("authn_tokens") ? authnTokens.get(p[3]) : null;
        JSONObject account = accountId == null ? null : accounts.get(accountId);
        respond(exchange, account == null ? 404 : 200, account == null ? error(3101, "unknown") : account);
    }

    /** The base address the SDK's api_gate setting points at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void registerApp(String appId, PublicKey publicKey) {
        appKeys.put(appId, publicKey);
    }

    /** The configuration the app gets; its symmetric key is encrypted for configKey. */
    public void setConfiguration(String appId, PublicKey configKey, JSONObject configuration) {
        configKeys.put(appId, configKey);
        configurations.put(appId, configuration);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        Object body;
        try {
            JSONObject claim = verify(exchange.getRequestHeaders().getFirst("Authorization"));
            if (claim == null) {
                status = 500;
                body = error(3100, "invalid signature");
            } else {
                String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (claim.optJSONObject("request") == null || claim.getJSONObject("request").length() == 0) {
                    // Requests flagged "body" send their parameters as the JSON body, not in the claim.
                    claim.put("request", sent.isEmpty() ? new JSONObject() : new JSONObject(sent));
                }
                Object[] result = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), claim);
                status = (Integer) result[0];
                body = result[1];
            }
        } catch (Exception e) {
            status = 500;
            body = error(1000, String.valueOf(e.getMessage()));
        }
        respond(exchange, status, body);
    }

    /** Answers with the body as JSON. */
    private static void respond(HttpExchange exchange, int status, Object body) throws IOException {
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
        return signedClaim(authorization.substring(4), appKeys);
    }

    /** A JWT's claim when it is signed RS256 with the key that keys holds for its issuer (iss), else null. */
    private static JSONObject signedClaim(String jwt, Map<String, PublicKey> keys) throws Exception {
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        Base64.Decoder decoder = Base64.getUrlDecoder();
        JSONObject claim = new JSONObject(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8));
        PublicKey key = keys.get(claim.optString("iss"));
        if (key == null) {
            return null;
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        return verifier.verify(decoder.decode(parts[2])) ? claim : null;
    }

    private Object[] route(String method, String path, String rawQuery, JSONObject claim) throws Exception {
        Map<String, String> query = QueryString.parse(rawQuery);
        JSONObject request = claim.optJSONObject("request");
        if (request == null) {
            request = new JSONObject();
        }
        String appId = claim.optString("iss");
        if ("GET".equals(method) && path.equals("/MobileAppConfigSdk/app/key")) {
            PublicKey configKey = configKeys.get(appId);
            if (configKey == null) {
                return fail(13001, "no configuration for the app");
            }
            return ok(new JSONObject().put("value", encryptedKey(appId, configKey)));
        }
        if ("GET".equals(method) && path.equals("/MobileAppConfigSdk/app/policy")) {
            JSONObject configuration = configurations.get(appId);
            if (configuration == null) {
                return fail(13001, "no configuration for the app");
            }
            return ok(new JSONObject().put("value", encrypt(appId, configuration)));
        }
        if ("POST".equals(method) && path.equals("/MobileAppConfigSdk/app/policy/maintenance")) {
            JSONObject notice = maintenanceNotices.get(appId + "/" + request.optString("app_version"));
            if (notice == null) {
                return fail(13001, "unknown app version");
            }
            return ok(new JSONObject().put("value", encrypt(appId, notice)));
        }

        boolean sessionToken = "session".equals(claim.optString("typ"));
        String token = claim.optString("access_token", null);

        if ("POST".equals(method) && path.equals("/sessions/v1.0/guest_token")) {
            String guestToken = newAuthnToken(newAccount("guest", "guest"));
            guestTokens.add(guestToken);
            return ok(new JSONObject().put("authn_token", guestToken));
        }
        if ("POST".equals(method) && path.equals("/sessions/v1.0/login_sessions;token")) {
            String authnToken = request.optString("authn_token");
            String provider = request.optString("auth_provider_code");
            // A guest keeps its token, and Google's and Facebook's sign-in tokens hold while they
            // are valid; the other authn tokens sign in once.
            String accountId = "google".equals(provider) ? googleAccount(authnToken)
                    : "facebook".equals(provider) ? facebookAccount(authnToken)
                    : guestTokens.contains(authnToken) ? authnTokens.get(authnToken) : authnTokens.remove(authnToken);
            if (accountId == null) {
                return fail(3002, "unknown authn token");
            }
            String loginSession = UUID.randomUUID().toString();
            loginSessions.put(loginSession, accountId);
            return ok(new JSONObject().put("session", loginSession).put("login_session_id", UUID.randomUUID().toString()));
        }
        if ("POST".equals(method) && path.equals("/sessions/v1.0/sessions")) {
            String accountId = sessionToken && token != null ? loginSessions.remove(token) : null;
            if (accountId == null) {
                return fail(3101, "unknown login session");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, accountId);
            JSONObject account = accounts.get(accountId);
            return ok(new JSONObject(account.toString())
                    .put("session", session)
                    .put("session_secret", UUID.randomUUID().toString())
                    .put("next_step", JSONObject.NULL));
        }

        if (path.startsWith("/guardian/")) {
            return guardian(path, token, request);
        }
        String accountId = sessionToken && token != null ? sessions.get(token) : null;
        if (path.startsWith("/storage/v1.0/buckets")) {
            return storage(method, path, rawQuery, appId, accountId != null, request);
        }
        if ("GET".equals(method) && path.equals("/campaigns/v1.0/campaigns")) {
            List<String> placements = java.util.Arrays.asList(String.valueOf(query.get("placements")).split(","));
            org.json.JSONArray list = new org.json.JSONArray();
            for (JSONObject campaign : campaigns) {
                if (placements.contains(campaign.optString("placement"))) {
                    list.put(campaign);
                }
            }
            return ok(new JSONObject().put("campaigns", list));
        }

        if ("POST".equals(method) && path.equals("/map_log/v1.0/logs")) {
            org.json.JSONArray sent = request.getJSONArray("logs");
            for (int i = 0; i < sent.length(); i++) {
                mapLogs.add(sent.getJSONObject(i));
            }
            return ok(new JSONObject().put("count", sent.length()));
        }

        // Everything below needs a live session.
        if (accountId == null) {
            return fail(3100, "invalid session");
        }
        JSONObject account = accounts.get(accountId);
        if (path.startsWith("/backup_auth/")) {
            return backupAuth(method, path, accountId, request);
        }
        if (path.startsWith("/secondary_auth/") || path.startsWith("/device_auth/")) {
            return deviceAuth(method, path, accountId, request);
        }

        if ("GET".equals(method) && path.equals("/sessions/v1.0/" + token)) {
            return ok(new JSONObject(account.toString()));
        }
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
        if (("POST".equals(method) || "PUT".equals(method)) && path.equals("/sessions/v1.0/authn_token")) {
            // PUT asks for the web sign-in too: the page that takes the token (the SSO page).
            String authnToken = newAuthnToken(accountId);
            JSONObject reply = new JSONObject().put("authn_token", authnToken);
            return ok("PUT".equals(method) ? reply.put("sso_url", getUrl() + "/sso?authn_token=" + authnToken) : reply);
        }
        String couponPrefix = "/coupons/v1.0/me/coupons/";
        if ("POST".equals(method) && path.startsWith(couponPrefix) && path.endsWith("/consume")) {
            String key = java.net.URLDecoder.decode(path.substring(couponPrefix.length(), path.length() - "/consume".length()), "UTF-8");
            String reward = coupons.remove(key);
            if (reward == null) {
                return fail(5001, "unknown or used coupon");
            }
            JSONObject entry = new JSONObject().put("coupon_key", key).put("reward", reward)
                    .put("character_id", request.optString("character_id")).put("game_server_id", request.optInt("game_server_id"));
            redeemed.computeIfAbsent(accountId, k -> new org.json.JSONArray()).put(entry);
            return ok(entry);
        }
        if ("GET".equals(method) && path.equals("/coupons/v1.0/me/coupons")) {
            return ok(page("coupons", redeemed.getOrDefault(accountId, new org.json.JSONArray()), query));
        }
        if ("POST".equals(method) && path.equals("/mobile_daily_dash/v1.0/policies/list")) {
            org.json.JSONArray list = new org.json.JSONArray();
            for (JSONObject dash : dailyDashes.values()) {
                list.put(dash);
            }
            return ok(new JSONObject().put("policies", list));
        }
        if ("POST".equals(method) && path.equals("/mobile_daily_dash/v1.0/me/boards")) {
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
            org.json.JSONArray boards = new org.json.JSONArray();
            for (JSONObject dash : dailyDashes.values()) {
                int dashId = dash.getInt("daily_dash_id");
                java.util.Set<String> days = stamps.computeIfAbsent(accountId + "/" + dashId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
                days.add(today);
                org.json.JSONArray owed = new org.json.JSONArray();
                java.util.Iterator<String> rewardDays = dash.getJSONObject("rewards").keys();
                while (rewardDays.hasNext()) {
                    int day = Integer.parseInt(rewardDays.next());
                    if (day <= days.size() && !providedRewards.getOrDefault(accountId + "/" + dashId, java.util.Collections.<Integer>emptySet()).contains(day)) {
                        owed.put(new JSONObject().put("daily_dash_id", dashId).put("reward_day", day));
                    }
                }
                boards.put(new JSONObject().put("daily_dash_id", dashId).put("stamp_count", days.size())
                        .put("user_non_providing_reward_list", owed));
            }
            return ok(new JSONObject().put("boards", boards));
        }
        if ("POST".equals(method) && path.equals("/mobile_daily_dash/v1.0/me/rewards")) {
            org.json.JSONArray wanted = request.optJSONArray("user_non_providing_reward_list");
            org.json.JSONArray given = new org.json.JSONArray();
            for (int i = 0; wanted != null && i < wanted.length(); i++) {
                JSONObject reward = wanted.getJSONObject(i);
                int dashId = reward.getInt("daily_dash_id");
                int day = reward.getInt("reward_day");
                JSONObject dash = dailyDashes.get(dashId);
                int stamped = stamps.getOrDefault(accountId + "/" + dashId, java.util.Collections.<String>emptySet()).size();
                if (dash == null || !dash.getJSONObject("rewards").has(String.valueOf(day)) || day > stamped
                        || !providedRewards.computeIfAbsent(accountId + "/" + dashId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(day)) {
                    return fail(6001, "reward not owed: " + reward);
                }
                given.put(new JSONObject(reward.toString()).put("reward", dash.getJSONObject("rewards").getString(String.valueOf(day))));
            }
            return ok(new JSONObject().put("provided_rewards", given));
        }
        if ("GET".equals(method) && path.equals("/friends/v1.0/me/friends")) {
            org.json.JSONArray list = new org.json.JSONArray();
            for (String friendId : friends.getOrDefault(accountId, new CopyOnWriteArrayList<String>())) {
                JSONObject friend = accounts.get(friendId);
                list.put(new JSONObject().put("user_id", friendId).put("user_name", friend.optString("user_name")));
            }
            return ok(page("friends", list, query));
        }
        if ("GET".equals(method) && path.equals("/good_reviews/v2.0/reviews/me/status")) {
            return ok(new JSONObject().put("can_write", !reviews.containsKey(accountId)));
        }
        if ("POST".equals(method) && path.equals("/good_reviews/v2.0/reviews")) {
            if (!request.optString("game_account_id").equals(account.optString("game_account_id"))) {
                return fail(49, "not the signed-in game account");
            }
            reviews.put(accountId, request);
            return ok(new JSONObject());
        }
        if (path.startsWith("/reports/v1.0/session/reports")) {
            // A report names its target by category, actor, channel and ids; one account reports a
            // target once, and asking about a reported target gives restriction code 1.
            java.util.TreeMap<String, String> target = new java.util.TreeMap<>(query);
            for (java.util.Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, String.valueOf(request.get(key)));
            }
            java.util.Set<String> filed = reports.computeIfAbsent(accountId, k -> ConcurrentHashMap.newKeySet());
            if (path.endsWith("/restricted")) {
                return ok(new JSONObject().put("restriction_code", filed.contains(target.toString()) ? 1 : 0));
            }
            return filed.add(target.toString()) ? ok(new JSONObject().put("report_id", UUID.randomUUID().toString()))
                    : fail(7001, "already reported");
        }
        if ("POST".equals(method) && path.equals("/device_id/v1.0/devices")) {
            // The fingerprint is the device's factors as Base64 JSON; the same factors are the same
            // device, whether or not it sends back (under 0) the tag it was given.
            JSONObject factors = new JSONObject(new String(Base64.getDecoder().decode(request.getString("device_fingerprint")), StandardCharsets.UTF_8));
            factors.remove("0");
            String tag = deviceTags.computeIfAbsent(factors.toString(), k -> UUID.randomUUID().toString());
            return ok(new JSONObject().put("device_tag", tag));
        }
        if (path.equals("/mobile_push/v1.0/devices") || path.equals("/mobile_push/v1.0/device")) {
            return push(method, appId, account, "GET".equals(method) ? new JSONObject(query) : request);
        }
        if ("GET".equals(method) && (path.equals("/users/v1.0/me/user_profile") || path.equals("/users/v1.0/me"))) {
            return ok(new JSONObject(account.toString()));
        }
        if ("POST".equals(method) && path.equals("/users/v1.0/me/external_account/link")) {
            // The Facebook user of the access token signs in to this account from now on.
            String authnToken = request.optString("authn_token");
            if (!"facebook".equals(request.optString("auth_provider_code")) || !facebookTokens.containsKey(authnToken)) {
                return fail(3002, "unknown authn token");
            }
            linkedFacebookUsers.put(facebookTokens.get(authnToken), accountId);
            linkedProviders.computeIfAbsent(accountId, k -> ConcurrentHashMap.newKeySet()).add("facebook");
            return ok(new JSONObject());
        }
        if ("GET".equals(method) && path.equals("/users/v1.0/me/auth_providers")) {
            // The account's provider and those linked to it, unless another one is asked for.
            List<String> providers = new java.util.ArrayList<>(linkedProviders.getOrDefault(accountId, java.util.Collections.<String>emptySet()));
            providers.add(0, account.getJSONObject("external_account").getString("auth_provider_code"));
            org.json.JSONArray list = new org.json.JSONArray();
            for (String provider : providers) {
                if (!request.has("auth_provider_code") || provider.equals(request.optString("auth_provider_code"))) {
                    list.put(new JSONObject().put("auth_provider_code", provider));
                }
            }
            return ok(new JSONObject().put("auth_providers", list));
        }
        if ("GET".equals(method) && path.matches("/users/v1\\.0/me/games/[^/]+/accounts")) {
            String gameCode = java.net.URLDecoder.decode(path.split("/")[5], "UTF-8");
            org.json.JSONArray list = new org.json.JSONArray();
            for (JSONObject gameAccount : gameAccounts.getOrDefault(accountId, new CopyOnWriteArrayList<JSONObject>())) {
                if (gameAccount.getString("game_code").equals(gameCode)) {
                    list.put(gameAccount);
                }
            }
            return ok(new JSONObject().put("accounts", list));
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
                return fail(3400, "unknown game account");
            }
            if ("GET".equals(method)) {
                return ok(new JSONObject().put("game_account_id", gameAccountId).put("image", owner.opt("image")));
            }
            if (owner != account) {
                return fail(49, "not the owner");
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
        return fail(1404, "no such api: " + method + " " + path);
    }

    /** Reads are open to the app; writes need a signed-in user. */
    private Object[] storage(String method, String path, String rawQuery, String appId, boolean signedIn, JSONObject request) throws Exception {
        String[] parts = path.substring("/storage/v1.0/buckets".length()).split("/");
        String bucketName = parts.length > 1 ? java.net.URLDecoder.decode(parts[1], "UTF-8") : null;
        String objectName = parts.length > 3 ? java.net.URLDecoder.decode(parts[3], "UTF-8") : null;
        if (!"GET".equals(method) && !signedIn) {
            return fail(3100, "invalid session");
        }
        if ("GET".equals(method) && path.equals("/storage/v1.0/buckets/objects;multi")) {
            // The values of the named objects (bucket_name and object_name pairs), in their order.
            List<String> bucketNames = QueryString.values(rawQuery, "bucket_name");
            List<String> objectNames = QueryString.values(rawQuery, "object_name");
            org.json.JSONArray values = new org.json.JSONArray();
            for (int i = 0; i < bucketNames.size() && i < objectNames.size(); i++) {
                JSONObject named = buckets.get(appId + "/" + bucketNames.get(i));
                JSONObject object = named == null ? null : named.getJSONObject("objects").optJSONObject(objectNames.get(i));
                if (object == null) {
                    return named == null ? fail(4040, "no such bucket") : fail(4041, "no such object");
                }
                values.put(object.optString("value"));
            }
            return new Object[]{200, values};
        }
        if (bucketName == null) {
            org.json.JSONArray list = new org.json.JSONArray();
            for (String key : buckets.keySet()) {
                if (key.startsWith(appId + "/")) {
                    list.put(new JSONObject().put("bucket_name", key.substring(appId.length() + 1)));
                }
            }
            return ok(new JSONObject().put("buckets", list));
        }
        String bucketKey = appId + "/" + bucketName;
        JSONObject bucket = buckets.get(bucketKey);
        if (objectName == null && parts.length <= 2) {
            if ("POST".equals(method)) {
                if (bucket != null) {
                    return fail(4090, "bucket exists");
                }
                buckets.put(bucketKey, new JSONObject().put("metadata", request.opt("metadata") == null ? new JSONObject() : request.opt("metadata"))
                        .put("objects", new JSONObject()));
                return ok(new JSONObject().put("bucket_name", bucketName));
            }
            if (bucket == null) {
                return fail(4040, "no such bucket");
            }
            if ("DELETE".equals(method)) {
                buckets.remove(bucketKey);
                return ok(new JSONObject());
            }
            return ok(new JSONObject().put("bucket_name", bucketName).put("metadata", bucket.get("metadata").toString()));
        }
        if (bucket == null) {
            return fail(4040, "no such bucket");
        }
        JSONObject objects = bucket.getJSONObject("objects");
        if (objectName == null) {
            org.json.JSONArray list = new org.json.JSONArray();
            java.util.Iterator<String> names = objects.keys();
            while (names.hasNext()) {
                String name = names.next();
                list.put(new JSONObject(objects.getJSONObject(name).toString()).put("object_name", name));
            }
            return ok(new JSONObject().put("objects", list));
        }
        if ("POST".equals(method) || "PUT".equals(method)) {
            if ("POST".equals(method) == objects.has(objectName)) {
                return "POST".equals(method) ? fail(4091, "object exists") : fail(4041, "no such object");
            }
            objects.put(objectName, new JSONObject().put("value", request.optString("value")).put("metadata", request.opt("metadata")));
            return ok(new JSONObject().put("object_name", objectName));
        }
        if (!objects.has(objectName)) {
            return fail(4041, "no such object");
        }
        if ("DELETE".equals(method)) {
            objects.remove(objectName);
            return ok(new JSONObject());
        }
        return ok(new JSONObject(objects.getJSONObject(objectName).toString()).put("object_name", objectName));
    }

    /** sms only: register;start / auth;start / unregister;start send a code, the finish step checks it. */
    /**
     * A device token is registered once (POST) for the signed-in owner, named by user_key or
     * game_account_id; the rest of the body are its options, which PUT replaces and GET returns
     * with it. An unknown token is error 4412.
     */
    private Object[] push(String method, String appId, JSONObject account, JSONObject request) throws Exception {
        String owner = request.has("user_key") ? account.optString("user_id") : account.optString("game_account_id");
        if (!owner.equals(request.optString("user_key", request.optString("game_account_id")))) {
            return fail(49, "not the signed-in owner");
        }
        String key = appId + "/" + request.optString("device_token");
        JSONObject registered = pushDevices.get(key);
        if ("POST".equals(method)) {
            if (registered != null) {
                return fail(4413, "device token already registered");
            }
            pushDevices.put(key, new JSONObject().put("owner", owner).put("device", deviceRecord(request)));
            return ok(new JSONObject());
        }
        if (registered == null || !registered.getString("owner").equals(owner)) {
            return fail(4412, "device token not registered");
        }
        if ("GET".equals(method)) {
            return ok(new JSONObject().put("devices", new org.json.JSONArray().put(registered.getJSONObject("device"))));
        }
        if ("PUT".equals(method)) {
            registered.put("device", deviceRecord(request));
        } else {
            pushDevices.remove(key);
        }
        return ok(new JSONObject());
    }

    private static JSONObject deviceRecord(JSONObject request) throws Exception {
        JSONObject device = new JSONObject(request.toString());
        for (String ownerKey : new String[]{"app_id", "user_key", "game_account_id"}) {
            device.remove(ownerKey);
        }
        return device;
    }

    private Object[] backupAuth(String method, String path, String accountId, JSONObject request) throws Exception {
        String[] parts = path.substring("/backup_auth/v1.0/my/auth_types".length()).split("/");
        if (parts.length < 3) {
            org.json.JSONArray types = new org.json.JSONArray();
            if (backupPhones.containsKey(accountId)) {
                types.put(new JSONObject().put("auth_type", "sms"));
            }
            return ok(new JSONObject().put("auth_types", types));
        }
        if (!"sms".equals(parts[1])) {
            return fail(9100, "unsupported auth type");
        }
        String action = parts[2];
        String phone = backupPhones.get(accountId);
        if (action.equals("info")) {
            return phone == null ? fail(9101, "not registered") : ok(new JSONObject().put("auth_type", "sms").put("phone_number", phone));
        }
        if (action.endsWith(";start")) {
            if (action.startsWith("register")) {
                phone = request.optString("phone_number");
            }
            if (phone == null || phone.isEmpty()) {
                return fail(9101, "not registered");
            }
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            String session = UUID.randomUUID().toString();
            backupSessions.put(session, new JSONObject().put("account", accountId).put("action", action.replace(";start", ""))
                    .put("phone", phone).put("code", code));
            outbox.put(phone, code);
            return ok(new JSONObject().put("session", session));
        }
        JSONObject process = backupSessions.get(request.optString("session"));
        if (process == null || !process.getString("account").equals(accountId)
                || !action.equals(process.getString("action") + ";finish")) {
            return fail(9102, "unknown backup auth session");
        }
        if (!process.getString("code").equals(request.optString("verification_code"))) {
            return fail(9103, "wrong verification code");
        }
        backupSessions.remove(request.optString("session"));
        if (action.startsWith("register")) {
            backupPhones.put(accountId, process.getString("phone"));
        } else if (action.startsWith("unregister")) {
            backupPhones.remove(accountId);
        }
        String authToken = UUID.randomUUID().toString();
        authTokens.put(authToken, accountId);
        return ok(new JSONObject().put("token", authToken));
    }

    /** The last verification code sent to a phone or e-mail address, as its owner reads it. */
    public String lastCode(String address) {
        return outbox.get(address);
    }

    /** A guardian-consent session, as sign-up hands one out for an account under the age limit. */
    public String newGuardianSession() throws Exception {
        String session = UUID.randomUUID().toString();
        guardianSessions.put(session, new JSONObject());
        return session;
    }

    /** The policy's age limit; sending a code to the guardian's e-mail, checking it, agreeing. */
    private Object[] guardian(String path, String token, JSONObject request) throws Exception {
        if (path.equals("/guardian/v1.0/policies")) {
            return ok(new JSONObject().put("policies", new org.json.JSONArray().put(new JSONObject().put("age_limit", "14"))));
        }
        String prefix = "/guardian/v1.0/sessions/" + token + "/";
        JSONObject session = guardianSessions.get(String.valueOf(token));
        if (session == null || !path.startsWith(prefix)) {
            return fail(3100, "invalid guardian session");
        }
        String action = path.substring(prefix.length());
        if (action.equals("email/send")) {
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            String tokenId = UUID.randomUUID().toString();
            session.put("token_id", tokenId).put("code", code).put("email", request.optString("email"));
            outbox.put(request.optString("email"), code);
            return ok(new JSONObject().put("email_token_id", tokenId));
        }
        if (action.equals("email/verify")) {
            if (!request.optString("token_id").equals(session.optString("token_id"))
                    || !request.optString("code").equals(session.optString("code"))) {
                return fail(3303, "code does not match");
            }
            String verified = UUID.randomUUID().toString();
            session.put("verified", verified);
            return ok(new JSONObject().put("verified_guardian_email_token", verified));
        }
        if (action.equals("agree") && !request.optString("verify_code_token").equals(session.optString("verified", null))) {
            return fail(3303, "guardian e-mail not verified");
        }
        if (action.equals("agree") || action.equals("meet_age_limit")) {
            guardianSessions.remove(token);
            String guardianToken = UUID.randomUUID().toString();
            authTokens.put(guardianToken, token);
            return ok(new JSONObject().put("guardian_token", guardianToken));
        }
        return fail(1404, "no such api: " + path);
    }

    /** The time now as the server stamps it ("2024-05-01T09:30:00", local time). */
    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    public void requireDeviceSignatures(int... signatureIds) {
        deviceSignatureIds = signatureIds;
    }

    private Object[] deviceAuth(String method, String path, String accountId, JSONObject request) throws Exception {
        if (path.equals("/secondary_auth/v1.0/my/devices/register;start")) {
            if (!accountId.equals(authTokens.remove(request.optString("token")))) {
                return fail(9001, "registration needs a backup auth token");
            }
            String deviceId = UUID.randomUUID().toString();
            String iv = UUID.randomUUID().toString();
            devices.put(deviceId, new JSONObject().put("account", accountId).put("device_type", request.optInt("device_type"))
                    .put("iv", iv).put("registered", false));
            return ok(new JSONObject().put("device_id", deviceId).put("initialization_vector", iv)
                    .put("signature_ids", new org.json.JSONArray(deviceSignatureIds)));
        }
        // An app group's devices are the account's: this stand-in keeps one app group. There a
        // device's type is its part in the group, 1 for a device its secondary auth goes to; the
        // account's own list gives the type the device registered with (2, Android).
        boolean appGroup = path.matches("/device_auth/v1\\.0/my/app_groups/[^/]+/devices");
        if (path.equals("/device_auth/v1.0/my/devices") || appGroup) {
            org.json.JSONArray list = new org.json.JSONArray();
            for (Map.Entry<String, JSONObject> device : devices.entrySet()) {
                JSONObject d = device.getValue();
                if (d.getString("account").equals(accountId) && d.getBoolean("registered")) {
                    list.put(new JSONObject().put("device_id", device.getKey()).put("description", d.optString("description"))
                            .put("device_type", appGroup ? 1 : d.getInt("device_type")).put("device_status", 1)
                            .put("registered", d.getString("registered_time")).put("last_changed", d.getString("last_changed")));
                }
            }
            return ok(new JSONObject().put("devices", list).put("limit", 5));
        }
        if (path.equals("/secondary_auth/v1.0/my/auth;start")) {
            String sessionId = UUID.randomUUID().toString();
            secondarySessions.put(sessionId, new JSONObject().put("account", accountId)
                    .put("audience_app_id", request.optString("audience_app_id")).put("verified", false));
            return ok(new JSONObject().put("session_id", sessionId));
        }
        if (path.equals("/secondary_auth/v1.0/my/auth;finish")) {
            JSONObject session = secondarySessions.get(request.optString("session_id"));
            if (session == null || !session.getString("account").equals(accountId) || !session.getBoolean("verified")) {
                return fail(9003, "no device verified this session");
            }
            secondarySessions.remove(request.optString("session_id"));
            return ok(new JSONObject().put("token", UUID.randomUUID().toString()));
        }
        String[] parts = path.split("/");
        String deviceId = parts.length > 5 ? parts[5] : "";
        String action = parts.length > 6 ? parts[6] : "";
        JSONObject device = devices.get(deviceId);
        if (device == null || !device.getString("account").equals(accountId)
                || !(device.getBoolean("registered") || action.equals("register;finish"))) {
            return fail(9004, "device not registered");
        }
        if (action.equals("register;finish")) {
            device.put("signatures", signatures(request)).put("nonce", device.getString("iv"))
                    .put("description", request.optString("description")).put("registered", true)
                    .put("registered_time", now()).put("last_changed", now());
            return ok(new JSONObject());
        }
        if (action.equals("description")) {
            device.put("description", request.optString("description")).put("last_changed", now());
            return ok(new JSONObject().put("device_id", deviceId));
        }
        if (action.equals("verify;start") || action.equals("auth;start")) {
            String nonceKey = UUID.randomUUID().toString();
            device.put("nonce_key", nonceKey);
            return ok(new JSONObject().put("nonce_key", nonceKey).put("signature_ids", new org.json.JSONArray(deviceSignatureIds)));
        }
        if (action.equals("verify;finish") || action.equals("auth;finish")) {
            // Each round's nonce is HMAC(previous nonce, nonce_key); each signature is the
            // registered one signed again with that nonce.
            String nonce = hmac(device.getString("nonce"), device.optString("nonce_key"));
            device.remove("nonce_key");
            JSONObject sent = signatures(request);
            JSONObject registered = device.getJSONObject("signatures");
            for (int id : deviceSignatureIds) {
                String value = registered.optString(String.valueOf(id), null);
                if (value == null || !hmac(value, nonce).equals(sent.optString(String.valueOf(id)))) {
                    return fail(9002, "device signature mismatch " + id);
                }
            }
            device.put("nonce", nonce);
            if (action.equals("auth;finish")) {
                String deviceToken = UUID.randomUUID().toString();
                authTokens.put(deviceToken, deviceId);
                return ok(new JSONObject().put("token", deviceToken));
            }
            JSONObject session = secondarySessions.get(request.optString("session_id"));
            if (session == null || !session.getString("account").equals(accountId)) {
                return fail(9005, "unknown secondary auth session");
            }
            session.put("verified", true);
            return ok(new JSONObject());
        }
        if (action.equals("unregister")) {
            if (!deviceId.equals(authTokens.remove(request.optString("token")))) {
                return fail(9001, "unregistering needs this device's auth token");
            }
            org.json.JSONArray ids = request.optJSONArray("device_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject gone = devices.get(ids.getString(i));
                if (gone != null && gone.getString("account").equals(accountId)) {
                    devices.remove(ids.getString(i));
                }
            }
            return ok(new JSONObject());
        }
        return fail(1404, "no such api: " + method + " " + path);
    }

    /** signature id -> value of a request's signatures list */
    private static JSONObject signatures(JSONObject request) throws Exception {
        JSONObject byId = new JSONObject();
        org.json.JSONArray list = request.optJSONArray("signatures");
        for (int i = 0; list != null && i < list.length(); i++) {
            byId.put(String.valueOf(list.getJSONObject(i).getInt("signature_id")), list.getJSONObject(i).getString("signature_value"));
        }
        return byId;
    }

    private static String hmac(String data, String key) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** The app's symmetric key, RSA-encrypted for the app's configuration key (Base64), as the configuration servers send it. */
    static String encryptedKey(String appId, PublicKey configKey) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, configKey);
        return Base64.getEncoder().encodeToString(rsa.doFinal(symmetricKey(appId).getBytes(StandardCharsets.US_ASCII)));
    }

    /** The app's symmetric key encrypts what the configuration servers answer (a JSON object). */
    static String encrypt(String appId, Object value) throws Exception {
        byte[] key = symmetricKey(appId).getBytes(StandardCharsets.US_ASCII);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(aes.doFinal(value.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The service status (1 open, 2 maintenance, 3 notice, 4 notice that can be passed) of an app version. */
    public void setMaintenance(String appId, String appVersion, JSONObject notice) {
        maintenanceNotices.put(appId + "/" + appVersion, notice);
    }

    private static String symmetricKey(String appId) {
        String key = symmetricKeys.get(appId);
        if (key == null) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            key = sb.toString();
            symmetricKeys.put(appId, key);
        }
        return key;
    }

    /** One page (page_index from 1) of a list, with the list's total. */
    private static JSONObject page(String name, org.json.JSONArray all, Map<String, String> query) throws Exception {
        int index = Integer.parseInt(query.getOrDefault("page_index", "1"));
        int size = Integer.parseInt(query.getOrDefault("page_size", "20"));
        org.json.JSONArray page = new org.json.JSONArray();
        for (int i = (index - 1) * size; i < all.length() && i < index * size; i++) {
            page.put(all.get(i));
        }
        return new JSONObject().put(name, page).put("total", all.length());
    }

    public List<JSONObject> mapLogs() {
        return mapLogs;
    }

    public void addCampaign(JSONObject campaign) {
        campaigns.add(campaign);
    }

    public void addCoupon(String key, String reward) {
        coupons.put(key, reward);
    }

    /** A daily stamp board; rewards maps a stamp count to what it earns. */
    public void addDailyDash(int dailyDashId, String name, Map<Integer, String> rewards) throws Exception {
        JSONObject byDay = new JSONObject();
        for (Map.Entry<Integer, String> reward : rewards.entrySet()) {
            byDay.put(String.valueOf(reward.getKey()), reward.getValue());
        }
        dailyDashes.put(dailyDashId, new JSONObject().put("daily_dash_id", dailyDashId).put("name", name).put("rewards", byDay));
    }

    public void addFriend(String accountId, String friendAccountId) {
        friends.computeIfAbsent(accountId, k -> new CopyOnWriteArrayList<>()).add(friendAccountId);
        friends.computeIfAbsent(friendAccountId, k -> new CopyOnWriteArrayList<>()).add(accountId);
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

    /**
     * A Google ID token for the account, as Google's sign-in hands it to the app: a JWT signed
     * RS256 with this stand-in's Google key, whose subject (sub) is the account.
     */
    public synchronized String newGoogleIdToken(String accountId) throws Exception {
        if (googleKeys == null) {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            googleKeys = generator.generateKeyPair();
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(new JSONObject().put("iss", GOOGLE_ISSUER).put("sub", accountId)
                .put("email", accounts.get(accountId).getString("login_name"))
                .put("exp", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(googleKeys.getPrivate());
        signer.update((header + "." + payload).getBytes(StandardCharsets.US_ASCII));
        return header + "." + payload + "." + encoder.encodeToString(signer.sign());
    }

    /**
     * The account of the Google sign-in the SDK sends: Base64 of "id_token=" and an ID token that
     * this stand-in signed and that has not expired; else null.
     */
    private synchronized String googleAccount(String authnToken) throws Exception {
        String sent = new String(Base64.getDecoder().decode(authnToken), StandardCharsets.UTF_8);
        if (googleKeys == null || !sent.startsWith("id_token=")) {
            return null;
        }
        JSONObject claim = signedClaim(sent.substring("id_token=".length()),
                java.util.Collections.singletonMap(GOOGLE_ISSUER, googleKeys.getPublic()));
        return claim == null || claim.getLong("exp") < System.currentTimeMillis() / 1000 ? null : claim.optString("sub", null);
    }

    /** A Facebook access token for the account, as Facebook's login hands it to the app. */
    public String newFacebookAccessToken(String accountId) {
        String accessToken = "EAA" + UUID.randomUUID().toString().replace("-", "");
        facebookTokens.put(accessToken, accountId);
        return accessToken;
    }

    /** The account a Facebook access token signs in to: its user's own, or the one that user is linked to; else null. */
    private String facebookAccount(String accessToken) {
        String user = facebookTokens.get(accessToken);
        return user == null ? null : linkedFacebookUsers.getOrDefault(user, user);
    }

    /** A game account of the account in a game, as the game's servers hold it; returns its id. */
    public String addGameAccount(String accountId, String gameCode) throws Exception {
        String gameAccountId = "G" + UUID.randomUUID().toString().substring(0, 8);
        gameAccounts.computeIfAbsent(accountId, k -> new CopyOnWriteArrayList<>())
                .add(new JSONObject().put("game_code", gameCode).put("game_account_id", gameAccountId));
        return gameAccountId;
    }

    /** An authn token that signs the account in once, as the login web hands it out. */
    public String newAuthnToken(String accountId) {
        String authnToken = UUID.randomUUID().toString();
        authnTokens.put(authnToken, accountId);
        if (authnTokenRelay != null) {
            authnTokenRelay.accept(accountId, authnToken);
        }
        return authnToken;
    }

    private static Object[] ok(JSONObject body) {
        return new Object[]{200, body};
    }

    /** API errors come back as status 500 with the JSON error, which is how the SDK reads them. */
    private static Object[] fail(int code, String text) {
        return new Object[]{500, error(code, text)};
    }

    private static JSONObject error(int code, String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("error", code);
        map.put("text", text);
        return new JSONObject(map);
    }
}
