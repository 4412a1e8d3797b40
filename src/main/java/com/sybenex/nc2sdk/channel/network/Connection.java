/*
 * Base for channel connections. It holds the configuration and the registries used around packet
 * traffic: collectors waiting for replies, receive and send listeners, and interceptors, along
 * with a Security object for each direction. Subclasses supply connect, login, sendPacket and
 * disconnect, and they own the raw streams. The collections are concurrent, so one thread can
 * register or remove entries while another iterates.
 */
package com.sybenex.nc2sdk.channel.network;

import com.sybenex.nc2sdk.channel.network.filter.PacketFilter;
import com.sybenex.nc2sdk.channel.network.packet.Packet;
import com.sybenex.nc2sdk.channel.network.secure.Security;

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
	 * Shared by all instances; each constructor takes the next value, starting at 0.
	 */
	private static final AtomicInteger mConnectionCounter = new AtomicInteger(0);
	
	protected final ChannelConfiguration mConfig;
	protected final int mConnectionCounterValue;
	/**
	 * Collectors are added by createPacketCollector and removed by removePacketCollector.
	 */
	protected final Collection<PacketCollector> mCollectors;
	/**
	 * Keyed by listener, so adding the same listener again replaces its filter instead of
	 * registering it twice.
	 */
	protected final Map<PacketListener, ListenerWrapper> mRecvListeners;
	protected final Map<PacketListener, ListenerWrapper> mSendListeners;
	protected final Map<PacketInterceptor, InterceptorWrapper> mInterceptors;

	/**
	 * Opened and nulled by the subclass as it opens and closes its socket.
	 */
	protected InputStream mReader;
	protected OutputStream mWriter;
	private ConnectionListener mConnectionListener;
	private ConnectionCreationListener mConnectionCreationListener;

	/**
	 * Null until login installs the RC4 states.
	 */
	private Security mWriterSecurity;
	private Security mReaderSecurity;
	private boolean mUsingSecureConnection;

	protected Connection(ChannelConfiguration config) {
		mConnectionCounterValue = mConnectionCounter.getAndIncrement();
		mCollectors    = new ConcurrentLinkedQueue<PacketCollector>();
		mRecvListeners = new ConcurrentHashMap<PacketListener, ListenerWrapper>();
		mSendListeners = new ConcurrentHashMap<PacketListener, ListenerWrapper>();
		mInterceptors  = new ConcurrentHashMap<PacketInterceptor, InterceptorWrapper>();
		mConfig        = config;
	}
	
	/**
	 * A null filter lets every packet through to the listener.
	 */
	public void addPacketListener(PacketListener packetListener,
			PacketFilter packetFilter) {
		Objects.requireNonNull(packetListener, "Packet listener is null.");
		
    	ListenerWrapper wrapper = new ListenerWrapper(packetListener,
                packetFilter);
        mRecvListeners.put(packetListener, wrapper);
	}
	
	/**
	 * Stored apart from the receive listeners; removePacketListener only touches the receive map.
	 */
	public void addPacketSendingListener(PacketListener packetListener,
			PacketFilter packetFilter) {
		Objects.requireNonNull(packetListener, "Packet listener is null.");
		
    	ListenerWrapper wrapper = new ListenerWrapper(packetListener,
                packetFilter);
        mSendListeners.put(packetListener, wrapper);
	}
	
	/**
	 * The caller must pass the collector to removePacketCollector when done, as login does after
	 * each reply.
	 */
	public PacketCollector createPacketCollector(PacketFilter packetFilter) {
		PacketCollector collector = new PacketCollector(this, packetFilter);
		
        mCollectors.add(collector);
        return collector;
	}
	
	protected ChannelConfiguration getConfiguration() {
		return mConfig;
	}
	
	public ConnectionCreationListener getConnectionCreationListener() {
		return mConnectionCreationListener;
	}
	
	protected ConnectionListener getConnectionListener() {
		return mConnectionListener;
	}
	
	protected Collection<PacketCollector> getPacketCollectors() {
		return mCollectors;
	}
	
	protected Map<PacketListener, ListenerWrapper> getPacketListeners() {
		return mRecvListeners;
	}
	
	public Security getReaderSecurity() {
		return mReaderSecurity;
	}
	
	public String getServiceName() {
		return mConfig.getServiceName();
	}
	
	public Security getWriterSecurity() {
		return mWriterSecurity;
	}
	
	public abstract boolean isAuthenticated();

	public abstract boolean isConnected();

	public boolean isSecureConnection() {
		return mUsingSecureConnection;
	}

	public abstract void connect() throws ChannelException;

	public abstract void disconnect() throws ChannelException;
	
	public abstract void login(String password) throws ChannelException;
	
	public abstract void sendPacket(Packet packet);
	
	protected void removePacketCollector(PacketCollector collector) {
		mCollectors.remove(collector);
	}
	
	public void removePacketListener(PacketListener pPacketListener) {
		mRecvListeners.remove(pPacketListener);
	}

	public void setConnectionCreationListener(
			ConnectionCreationListener connectionCreationListener) {
		mConnectionCreationListener = connectionCreationListener;
	}

	/**
	 * Only allowed while connected; otherwise throws IllegalStateException.
	 */
	public void setConnectionListener(ConnectionListener connectionListener) {
		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}
		mConnectionListener = connectionListener;
	}
	
	public void setReaderSecurity(Security security) {
		mReaderSecurity = security;
	}
	
	public void setSecureConnection(boolean secure) {
		mUsingSecureConnection = secure;
	}
	
	public void setWriterSecurity(Security security) {
		mWriterSecurity = security;
	} 
 
	protected static class InterceptorWrapper {
		private PacketFilter mPacketFilter;
		private PacketInterceptor mPacketInterceptor;

		public InterceptorWrapper(PacketInterceptor pPacketInterceptor,
				PacketFilter pPacketFilter) {
			mPacketInterceptor = pPacketInterceptor;
			mPacketFilter = pPacketFilter;
		}

		public void notifyListener(Packet packet) {
			// A null filter accepts every packet; otherwise the filter decides whether the
			// interceptor runs.
			if (mPacketFilter == null || mPacketFilter.accept(packet)) {
				mPacketInterceptor.interceptPacket(packet);
			}
		}
	}
	
	protected static class ListenerWrapper {
		private PacketListener mPacketListener;
		private PacketFilter mPacketFilter;

		public ListenerWrapper(PacketListener pPacketListener,
				PacketFilter pPacketFilter) {
			mPacketListener = pPacketListener;
			mPacketFilter = pPacketFilter;
		}

		public void notifyListener(Packet packet) {
			// A null filter accepts every packet; otherwise the listener runs only when the filter
			// accepts.
			if (mPacketFilter == null || mPacketFilter.accept(packet)) {
				mPacketListener.processPacket(packet);
			}
		}
	}
}
