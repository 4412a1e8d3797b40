/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import java.nio.ByteBuffer;

/** A data channel of a PeerConnection: open once both descriptions are set, closed by close(). */
public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int id = -1;

        public Init() {
        }
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private final String label;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    void setState(State newState) {
        state = newState;
        Observer o = observer;
        if (o != null) {
            o.onStateChange();
        }
    }

    /** A message that arrives on the channel from the remote peer. */
    void receive(Buffer buffer) {
        Observer o = observer;
        if (o != null && state == State.OPEN) {
            o.onMessage(buffer);
        }
    }

    public boolean send(Buffer buffer) {
        return state == State.OPEN;
    }

    public void close() {
        if (state != State.CLOSED) {
            setState(State.CLOSED);
        }
    }

    public void dispose() {
        observer = null;
    }
}
