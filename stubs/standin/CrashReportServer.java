// Stand-in for the crash-report server (/cr/v1.0/...): a small HTTP server on 127.0.0.1 that keeps
// the reports posted to it (crash, crash-sync, run-info, net-log) and answers each app's
// properties (sampling rate, stage, network log) from what was set for that app.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CrashReportServer {
    /** The port the app's crash_report_url setting (src/main/res/values/strings.xml) names. */
    public static final int DEFAULT_PORT = 18607;

    /** A report as it arrived: the path it was posted to, its app id header and its body. */
    public static final class Report {
        public final String path;
        public final String appId;
        public final String body;

        Report(String path, String appId, String body) {
            this.path = path;
            this.appId = appId;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Report> stored = new CopyOnWriteArrayList<>();
    private final BlockingQueue<Report> arrivals = new LinkedBlockingQueue<>();
    private final Map<String, String> properties = new ConcurrentHashMap<>();

    public CrashReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cr/v1.0/", this::handle);
    }

    /** Runs the stand-in on 127.0.0.1 at the port given (default DEFAULT_PORT) until the process ends. */
    public static void main(String[] args) throws IOException {
        CrashReportServer server = new CrashReportServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("crash-report stand-in at " + server.url());
    }

    public CrashReportServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets what /cr/v1.0/sampling-rate/ answers for an app. */
    public void setProperties(String appId, int samplingRate, boolean isLive, boolean enableNetLog) {
        properties.put(appId, "{\"samplingRate\":" + samplingRate + ",\"isLive\":" + isLive
                + ",\"enableNetLog\":" + enableNetLog + ",\"skipBadEmulators\":false}");
    }

    public List<Report> reports() {
        return stored;
    }

    /** Waits for the next report posted to a path starting with the prefix; null on timeout. */
    public Report awaitReport(String pathPrefix, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; left > 0; left = deadline - System.currentTimeMillis()) {
            Report report = arrivals.poll(left, TimeUnit.MILLISECONDS);
            if (report != null && report.path.startsWith(pathPrefix)) {
                return report;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/cr/v1.0/sampling-rate/")) {
                String appId = QueryString.parse(exchange.getRequestURI().getRawQuery()).get("appId");
                String answer = appId == null ? null : properties.get(appId);
                respond(exchange, answer == null ? 404 : 200, answer == null ? "{\"error\":\"unknown app\"}" : answer);
            } else if ("POST".equals(exchange.getRequestMethod())) {
                String body = read(exchange.getRequestBody());
                if (body.isEmpty()) {
                    respond(exchange, 400, "{\"error\":\"empty report\"}");
                    return;
                }
                Report report = new Report(path, exchange.getRequestHeaders().getFirst("X-App-Id"), body);
                stored.add(report);
                arrivals.add(report);
                respond(exchange, 200, "{\"result\":\"stored\",\"count\":" + stored.size() + "}");
            } else {
                respond(exchange, 404, "{\"error\":\"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
