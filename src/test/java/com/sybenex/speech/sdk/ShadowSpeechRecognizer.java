/*
 * Robolectric shadow that swaps SpeechRecognizer's native methods for plain Java, so the engine
 * runs on the JVM. The handle from create is a fixed 1 that the other methods ignore. Flags set by
 * initialize and startRecognize are what the is-methods report. setServer stores the host and port
 * that startRecognize later probes on its own thread, answering through the real object's
 * callback.
 */
package com.sybenex.speech.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the native libSpeechRecognizerJNI (a device here): keeps the engine's flags and,
 * when recognition starts, connects to the configured ASR server, reporting code 202 when it can't.
 */
@Implements(value = SpeechRecognizer.class, isInAndroidSdk = false)
public class ShadowSpeechRecognizer {
    /**
     * The shadowed SpeechRecognizer instance; its callback field receives the asynchronous
     * results.
     */
    @RealObject
    private SpeechRecognizer real;
    private boolean initialized;
    /**
     * volatile because the connect thread clears it while other threads may read isStarted.
     */
    private volatile boolean started;
    private String address;
    private int port;

    /**
     * Empty, so the class's own static initializer does not run under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long create() {
        return 1;
    }

    @Implementation
    protected boolean initialize(long handle, int mode) {
        initialized = true;
        return true;
    }

    @Implementation
    protected boolean isInitialized(long handle) {
        return initialized;
    }

    @Implementation
    protected boolean isStarted(long handle) {
        return started;
    }

    @Implementation
    protected boolean setServer(long handle, String address, String protocol) {
        this.address = address;
        // The port arrives in the protocol argument as a decimal string. A non-numeric value
        // throws NumberFormatException here.
        this.port = Integer.parseInt(protocol);
        return true;
    }

    @Implementation
    protected boolean startRecognize(long handle) {
        // Refuses to start before initialize and setServer, returning false without starting a
        // thread.
        if (!initialized || address == null) {
            return false;
        }
        started = true;
        new Thread(() -> {
            // the native recognizer answers on its own thread, after startRecognize has returned
            try {
                // The delay lets startRecognize return, and the caller observe the started state,
                // before any callback fires. An interrupt here abandons the attempt with no
                // callback.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            try (Socket socket = new Socket()) {
                // Connect timeout is 2000 ms. The socket is closed right away, since only
                // reachability matters.
                socket.connect(new InetSocketAddress(address, port), 2000);
                real.callback.onRecognitionStarted("stand-in");
            } catch (IOException e) {
                // started is cleared before the failure callback, so the engine sees a stopped
                // recognizer while it handles the failure.
                started = false;
                real.callback.onRecognitionFailed(202);
            }
        }).start();
        return true;
    }
}
