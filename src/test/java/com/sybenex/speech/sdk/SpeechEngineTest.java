/*
 * Checks that SpeechEngine, whose recognizer is replaced by ShadowSpeechRecognizer, reports an
 * unreachable server through its listener and then returns to IDLE. The failure travels from the
 * shadow's background thread through the engine to the listener. The listener drops it into a
 * one-slot blocking queue that the test thread polls.
 */
package com.sybenex.speech.sdk;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowSpeechRecognizer.class)
public class SpeechEngineTest {

    @Test
    public void unreachableServerFailsTheRecognitionWithItsMessageAndFreesTheEngine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Capacity 1: a second failure would make add throw IllegalStateException on the callback
        // thread.
        BlockingQueue<SpeechEngine.ErrorCode> failures = new ArrayBlockingQueue<>(1);
        SpeechEngine engine = new SpeechEngine();
        engine.setListener(new SpeechEngine.RecognitionListener() {
            public void onAudioFileSaved(String path) { }
            public void onAudioInputGainLevel(float value) { }
            public void onRecognitionFailed(SpeechEngine.ErrorCode code) { failures.add(code); }
            public void onRecognitionInterrupted(String result) { }
            public void onRecognitionProgressed(String result) { }
            public void onRecognitionStarted(String version) { }
            public void onRecognitionDone(String result) { }
        });
        int closedPort;
        // Binding port 0 and closing the socket yields a local port with nothing listening, so the
        // connect is refused quickly instead of timing out.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }

        assertTrue(engine.initialize());
        engine.setServer("127.0.0.1", String.valueOf(closedPort));
        // Returns true because the shadow only starts its connect thread. The failure arrives
        // about 200 ms later.
        assertTrue(engine.startRecognize());
        // DOING_ASR can be seen here because that delay keeps the failure from landing yet.
        assertEquals(SpeechEngine.EngineState.DOING_ASR, engine.getState());

        // poll returns null after 5 seconds without a failure, which would then fail the next
        // assertion.
        SpeechEngine.ErrorCode code = failures.poll(5, TimeUnit.SECONDS);
        assertEquals(SpeechEngine.ErrorCode.CANNOT_CONNECT_SERVER, code);
        assertEquals("Cannot connect to the speech server.", code.getMessage(context));
        // the engine goes idle right after it hands the failure to the listener, on the recognizer's thread
        for (int i = 0; i < 50 && engine.getState() != SpeechEngine.EngineState.IDLE; i++) {
            // Up to 50 polls of 20 ms, about one second, since the state changes on another
            // thread.
            Thread.sleep(20);
        }
        assertEquals(SpeechEngine.EngineState.IDLE, engine.getState());
    }
}
