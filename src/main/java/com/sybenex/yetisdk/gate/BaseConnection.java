/*
 * Holds the state that a client connection shares with its reader and writer: the config, the
 * streams, a cipher pair with its on/off flag, and registries of packet collectors, filtered
 * listeners and response handlers. Subclasses supply connect, login, sendPacket and the state
 * checks. The reader thread walks these registries while application threads add or remove
 * entries, so they are concurrent collections. Each registered callback is stored in a wrapper
 * with an optional filter, so dispatch code only calls deliver.
 */
package com.sybenex.yetisdk.gate;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import com.sybenex.yetisdk.crypto.StreamCipher;
import com.sybenex.yetisdk.filter.PacketFilter2;
import com.sybenex.yetisdk.gate.packet.Packet2;

/**
 * The abstract class that represents connection.
 */
public abstract class BaseConnection {

    /**
     * Shared by every instance. getAndIncrement gives the first connection id 0, the next 1, and
     * so on, and PacketReader puts the id into its thread names.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Login sets this to true once keys are derived. The reader decrypts incoming bytes only while
     * this is true and a decryptor is present.
     */
    private boolean encrypted;
    private StreamCipher encryptor;
    private StreamCipher decryptor;
    private SessionListener sessionListener;
    private ConnectionListener2 connectionListener;


    protected final ConnectionConfig config;
    protected final int connectionId = idCounter.getAndIncrement();
    protected InputStream inputStream;
    protected OutputStream outputStream;
    /**
     * Each collector here is offered every dispatched packet and keeps only those its own filter
     * accepts.
     */
    protected final Collection<PacketCollector> packetCollectors = new ConcurrentLinkedQueue<PacketCollector>();
    /**
     * Keyed by the listener itself, so adding the same listener again replaces its earlier filter
     * instead of delivering the packet twice.
     */
    protected final Map<PacketListener2, ListenerWrapper> packetListeners = new ConcurrentHashMap<PacketListener2, ListenerWrapper>();
    protected final Map<PacketListener2, ListenerWrapper> sentListeners = new ConcurrentHashMap<PacketListener2, ListenerWrapper>();
    /**
     * Uses the same wrapper-with-filter pattern as the listener maps, here for ResponseHandler
     * callbacks.
     */
    protected final Map<ResponseHandler, ResponseWrapper> responseHandlers = new ConcurrentHashMap<>();

    protected BaseConnection(ConnectionConfig config) {
        this.config = config;
    }

    protected static class ListenerWrapper {

        private PacketListener2 listener;
        private PacketFilter2 filter;

        public ListenerWrapper(PacketListener2 listener, PacketFilter2 filter) {
            this.listener = listener;
            this.filter = filter;
        }

        /**
         * A null filter means the listener gets every packet.
         */
        public void deliver(Packet2 packet) {
            if (filter == null || filter.accept(packet)) {
                listener.onPacket(packet);
            }
        }
    }

    protected static class ResponseWrapper {

        private ResponseHandler handler;
        private PacketFilter2 filter;

        public ResponseWrapper(ResponseHandler handler, PacketFilter2 filter) {

            this.handler = handler;
            this.filter = filter;
        }

        public void deliver(Packet2 packet) {

            if (filter == null || filter.accept(packet)) {
                handler.onResponse(packet);
            }
        }
    }


    public void addPacketListener(PacketListener2 packetListener, PacketFilter2 filter) {
        if (packetListener == null) {
            throw new NullPointerException("Packet listener is null.");
        }
        ListenerWrapper wrapper = new ListenerWrapper(packetListener, filter);
        packetListeners.put(packetListener, wrapper);
    }

    public void addSentListener(PacketListener2 packetListener, PacketFilter2 filter) {
        if (packetListener == null) {
            throw new NullPointerException("Packet listener is null.");
        }

        ListenerWrapper wrapper = new ListenerWrapper(packetListener, filter);
        sentListeners.put(packetListener, wrapper);
    }

    /**
     * The collector is registered before it is returned, so a caller that creates it before
     * sending a request cannot miss a fast reply. Until it is removed, it keeps queueing every
     * packet that matches.
     */
    public PacketCollector createPacketCollector(PacketFilter2 packetFilter) {
        PacketCollector collector = new PacketCollector(this, packetFilter);

        packetCollectors.add(collector);

        return collector;
    }

    /**
     * Establishes a connection to the server.
     *
     */
    public abstract void connect() throws ConnectionException;


    protected ConnectionConfig getConfig() {
        return config;
    }

    public SessionListener getSessionListener() {
        return sessionListener;
    }

    protected ConnectionListener2 getConnectionListener() {
        return connectionListener;
    }

    protected Collection<PacketCollector> getPacketCollectors() {
        return packetCollectors;
    }

    protected Map<PacketListener2, ListenerWrapper> getPacketListeners() {
        return packetListeners;
    }

    public StreamCipher getDecryptor() {
        return decryptor;
    }

    /**
     * Returns null until setSessionId has been called on the config.
     */
    public String getSessionId() {
        return config.getSessionId();
    }

    public StreamCipher getEncryptor() {
        return encryptor;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    protected void removePacketCollector(PacketCollector collector) {
        packetCollectors.remove(collector);
    }

    public void removePacketListener(PacketListener2 packetListener) {
        packetListeners.remove(packetListener);
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    /**
     * Only be called when it successfully connects to the server
     */
    public void setConnectionListener(ConnectionListener2 connectionListener) {
        // The listener can only be attached to a live connection, so it must be set after connect
        // succeeds. Otherwise this throws IllegalStateException.
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        this.connectionListener = connectionListener;
    }

    /**
     * Close the connection data(socket, channel, ...) and execute the disconnection with server
     */
    public abstract void disconnect() throws ConnectionException;

    /**
     * @return true if current session is logged-in
     */
    public abstract boolean isLoggedIn();

    /**
     * @return true if a connection to the server has been successfully completed and connected.
     */
    public abstract boolean isConnected();

    /**
     * Logs in to the server. After the connection is established it can log in.<br>
     *
     */
    public abstract void login(String loginToken) throws ConnectionException;

    public abstract void sendPacket(Packet2 packet) throws ConnectionException;

    public void setDecryptor(StreamCipher decryptor) {
        this.decryptor = decryptor;
    }

    /**
     * Enabling this without a decryptor leaves incoming bytes undecrypted, because the reader
     * checks both.
     */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setEncryptor(StreamCipher encryptor) {
        this.encryptor = encryptor;
    }

    // Note: Responses are received in the reader thread and are recombined and
    // dispatched in the handler thread.
}
