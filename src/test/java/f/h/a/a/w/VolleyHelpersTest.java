/*
 * Starts a loopback HTTP server and fetches one string through a queue from
 * Volley.newRequestQueue, with a RequestFuture as both the success and the error listener. It then
 * checks that the body is decoded with the charset the response header names and that the queue's
 * cache directory was created under the app's cache dir.
 */
package f.h.a.a.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyHelpersTest {

    @Test
    public void queueFetchesAStringInTheResponsesCharsetIntoAFuture() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress; a backlog
        // of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hello", exchange -> {
            // In ISO-8859-1 "é" is one byte, so the body is 5 bytes; decoded as UTF-8 that byte
            // would not give "é", so the assertion passes only if the header's charset is used.
            byte[] body = "héllo".getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            RequestQueue queue = Volley.newRequestQueue(app);
            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(Request.Method.GET,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/hello", future, future);
            future.setRequest(request);
            queue.add(request);

            // Idling the main looper runs the callbacks posted to it, which Robolectric holds
            // until idled; the loop repeats until the future is done or 10 s pass.
            for (long end = System.currentTimeMillis() + 10000; !future.isDone() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A zero timeout doesn't wait: the string comes back if the loop saw the future
            // finish, and TimeoutException is thrown otherwise.
            assertEquals("héllo", future.get(0, TimeUnit.MILLISECONDS));
            assertTrue(new File(app.getCacheDir(), "ncmop_volley").isDirectory());
            queue.stop();
        } finally {
            server.stop(0);
        }
    }
}
