/*
 * Runs ApiClient's GET against a one-thread HTTP server on a loopback port, whose JSON body echoes
 * the error value read from the request's query. The test sends three requests in turn and checks
 * which reach onSuccess or onError, and which of the errors also show a toast. The get helper
 * pumps the main looper until an answer lands, so callbacks posted there get to run.
 */
package com.sybenex.community.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

/** The community API transport: a request's answer reaches its callback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ServerSocket server;
    private String base;

    /** Answers each request with {"error": <the query's error value>, "module": 7}. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the base URL; the server
        // accepts connections only on the loopback address.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            // accept blocks until a client connects; closing the socket in stopServer makes it
            // throw, the catch swallows that, and the loop then ends because isClosed is true.
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String requestLine = in.readLine();
                    // Reading up to the blank line drains the headers, so the whole request is
                    // consumed before the answer is written.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // headers are not needed
                    }
                    // For "GET /users/v1.0/me?error=3325 HTTP/1.1" the second space-separated part
                    // is the path, and removing everything through "error=" leaves "3325", which
                    // goes into the body unquoted as a JSON number.
                    String error = requestLine.split(" ")[1].replaceAll(".*error=", "");
                    byte[] body = ("{\"error\":" + error + ",\"module\":7}").getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // Content-Length plus Connection: close tell the client where the body ends;
                    // the status is always 200, so an error travels only in the body.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                            + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                    out.flush();
                } catch (IOException closed) {
                    // the test has ended
                }
            }
        });
        // A daemon thread does not keep the JVM open if the loop is still waiting in accept when
        // the run ends.
        serving.setDaemon(true);
        serving.start();
        base = "http://127.0.0.1:" + server.getLocalPort() + "/users/v1.0/me?error=";
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    @Test
    public void answersReachTheCallbackAndGeneralErrorsAreToasted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The echoed body is expected under the response's data key; the fresh error reference
        // only lets get stop early if onError is called instead.
        JSONObject success = get(activity, base + "0", new AtomicReference<>());
        assertEquals(0, success.getJSONObject("data").getInt("error"));

        AtomicReference<ErrorData2> sessionError = new AtomicReference<>();
        // Code 3325 is expected at onError with the body's module 7 and no toast, so get returns
        // null.
        assertNull(get(activity, base + "3325", sessionError));
        assertEquals(3325, sessionError.get().getCode());
        assertEquals(7, sessionError.get().getModuleCode());
        assertFalse(ShadowToast.showedToast("A problem occurred (error code 3325)."));

        AtomicReference<ErrorData2> generalError = new AtomicReference<>();
        // Code 5001 also reaches onError, read through getErrorCode, and is expected to show a
        // toast carrying its code.
        assertNull(get(activity, base + "5001", generalError));
        assertEquals(5001, generalError.get().getErrorCode());
        assertTrue(ShadowToast.showedToast("A problem occurred (error code 5001)."));
    }

    /** Sends a GET through ApiClient; the callback implements onError, as the session's handlers do. */
    private JSONObject get(Activity activity, String url, AtomicReference<ErrorData2> error) throws InterruptedException {
        // The callbacks fill atomic references, which carry their values from whichever thread
        // runs the callback to this polling loop.
        AtomicReference<JSONObject> result = new AtomicReference<>();
        ApiClient.getInstance().sendGet(activity, url, Headers.of(), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                result.set(response);
            }

            @Override
            public void onError(ErrorData2 errorData) {
                error.set(errorData);
            }
        });
        // Waits at most ten seconds; a timeout leaves both references empty, so get returns null
        // and the caller's assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Robolectric's main looper runs queued work only when idled, so each pass runs
            // whatever the client has posted there, such as the callback.
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }
}
