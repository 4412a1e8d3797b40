/*
 * Base for connections, holding the configuration, the socket streams, the reader and writer
 * security objects, and registries of packet collectors, receive listeners, send listeners and
 * interceptors. The registries use concurrent collections, so entries can be added or removed
 * while other threads go through them. Subclasses supply connect, disconnect, login, sendPacket
 * and the two state checks, while this class keeps the shared state they read and write.
 */
package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.cligate.filter.PacketFilter;
import com.sybenex.android.mop.cligate.packet.Packet;
import com.sybenex.android.mop.cligate.secure.Security;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Connection {
    /**
     * Shared by all instances; getAndIncrement gives the first connection 0, the next 1, and so
     * on.
     */
    private static final AtomicInteger mConnectionCounter = new AtomicInteger(0);
    private ConnectionCreationListener mConnectionCreationListener;
    private ConnectionListener mConnectionListener;
    private Security mReaderSecurity;
    private Security mWriterSecurity;
    private boolean mUsingSecureConnection;
    final int mConnectionCounterValue = mConnectionCounter.getAndIncrement();
    final CliGateConfiguration mConfig;
    /**
     * Package-private and assigned or nulled by the subclass as the socket is opened and closed.
     */
    InputStream mReader;
    OutputStream mWriter;
    /**
     * Collectors stay here until removed through removePacketCollector or a collector's cancel.
     */
    final Collection<PacketCollector> mCollectors = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by listener, so registering the same listener again replaces its wrapper and filter
     * instead of adding a second entry.
     */
    final Map<PacketListener, Connection.ListenerWrapper> mRecvListeners = new ConcurrentHashMap<>();
    final Map<PacketListener, Connection.ListenerWrapper> mSendListeners = new ConcurrentHashMap<>();
    final Map<PacketInterceptor, Connection.InterceptorWrapper> mInterceptors = new ConcurrentHashMap<>();

    Connection(CliGateConfiguration config) {
        this.mConfig = config;
    }

    /**
     * A null listener throws NullPointerException; a null filter is allowed and makes the wrapper
     * pass every packet.
     */
    public void addPacketListener(PacketListener packetListener, PacketFilter packetFilter) {
        Objects.requireNonNull(packetListener, "Packet listener is null.");
        ListenerWrapper wrapper = new Connection.ListenerWrapper(packetListener, packetFilter);
        mRecvListeners.put(packetListener, wrapper);
    }

    public void addPacketSendingListener(PacketListener packetListener, PacketFilter packetFilter) {
        Objects.requireNonNull(packetListener, "Packet listener is null.");
        ListenerWrapper wrapper = new Connection.ListenerWrapper(packetListener, packetFilter);
        mSendListeners.put(packetListener, wrapper);
    }

    /**
     * The collector is registered immediately, so a caller must remove or cancel it when done, as
     * the login steps do.
     */
    public PacketCollector createPacketCollector(PacketFilter packetFilter) {
        PacketCollector packetCollector = new PacketCollector(this, packetFilter);
        mCollectors.add(packetCollector);
        return packetCollector;
    }

    public abstract void connect() throws CliGateException;

    public abstract void disconnect() throws CliGateException;

    protected CliGateConfiguration getConfiguration() {
        return mConfig;
    }

    public ConnectionCreationListener getConnectionCreationListener() {
        return mConnectionCreationListener;
    }

    protected ConnectionListener getConnectionListener() {
        return this.mConnectionListener;
    }

    protected Collection<PacketCollector> getPacketCollectors() {
        return mCollectors;
    }

    /**
     * Returns only the receive listeners; send listeners are held in a separate map.
     */
    protected Map<PacketListener, ListenerWrapper> getPacketListeners() {
        return mRecvListeners;
    }

    public Security getReaderSecurity() {
        return mReaderSecurity;
    }

    public Security getWriterSecurity() {
        return mWriterSecurity;
    }

    public abstract boolean isAuthenticated();

    public abstract boolean isConnected();

    public boolean isSecureConnection() {
        return mUsingSecureConnection;
    }

    public abstract void login(String appId) throws CliGateException;

    protected void removePacketCollector(PacketCollector packetCollector) {
        mCollectors.remove(packetCollector);
    }

    /**
     * Removes only from the receive map; a listener added with addPacketSendingListener stays
     * registered.
     */
    public void removePacketListener(PacketListener packetListener) {
        mRecvListeners.remove(packetListener);
    }

    public void setConnectionCreationListener(ConnectionCreationListener connectionCreationListener) {
        this.mConnectionCreationListener = connectionCreationListener;
    }

    /**
     * Throws IllegalStateException unless the subclass reports the connection as connected.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        this.mConnectionListener = connectionListener;
    }

    public void setReaderSecurity(Security security) {
        this.mReaderSecurity = security;
    }

    public void setSecureConnection(boolean secureConnection) {
        this.mUsingSecureConnection = secureConnection;
    }

    public void setWriterSecurity(Security security) {
        this.mWriterSecurity = security;
    }

    public abstract void sendPacket(Packet packet) throws CliGateException;


    protected static class InterceptorWrapper {
        private PacketInterceptor mPacketInterceptor;
        private PacketFilter mPacketFilter;

        public InterceptorWrapper(PacketInterceptor packetInterceptor, PacketFilter packetFilter) {
            this.mPacketInterceptor = packetInterceptor;
            this.mPacketFilter = packetFilter;
        }

        /**
         * A null filter passes every packet to the interceptor; otherwise only packets the filter
         * accepts reach it.
         */
        public void notifyListener(Packet packet) {
            if (this.mPacketFilter == null || this.mPacketFilter.accept(packet)) {
                this.mPacketInterceptor.interceptPacket(packet);
            }
        }
    }

    protected static class ListenerWrapper {
        private PacketListener mPacketListener;
        private PacketFilter mPacketFilter;

        public ListenerWrapper(PacketListener packetListener, PacketFilter packetFilter) {
            this.mPacketListener = packetListener;
            this.mPacketFilter = packetFilter;
        }

        /**
         * Same rule as the interceptor wrapper: with no filter, every packet is delivered to the
         * listener.
         */
        public void notifyListener(Packet packet) {
            if (this.mPacketFilter == null || this.mPacketFilter.accept(packet)) {
                this.mPacketListener.processPacket(packet);
            }
        }
    }
}
