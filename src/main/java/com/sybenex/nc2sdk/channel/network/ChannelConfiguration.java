/*
 * Holds the settings that one channel connection reads: the server endpoint, the identifying
 * numbers sent in the opening connection packet, the app id used at login, and socket timings in
 * milliseconds. Every value is fixed at construction except the three timings and the service
 * name, which have setters. The reply timeout is static, so changing it affects every connection
 * in the process.
 */
package com.sybenex.nc2sdk.channel.network;

public class ChannelConfiguration {
	/**
	 * Shared by all instances; ChannelConnection.login waits up to this long, 20000 ms by default,
	 * for each of its three replies.
	 */
	private static int mPacketReplyTimeout = 20 * 1000;
	private String mHost;
	private String mLocalIp;
	private String mAppId;
	private String mServiceName; 
	/**
	 * Except for the port, these values go unchanged into the connection packet that
	 * ChannelConnection.connect sends, along with the local IP.
	 */
	private int mPort, mPId, mConnType, mBuildId, mProgramId, mProductType, mAppIndex;
	private int mKeepAliveInterval = 30 * 1000;
	/**
	 * Bound in milliseconds on the socket connect call in ChannelConnection.connect.
	 */
	private int mConnectionTimeout = 30 * 1000;
	/**
	 * Becomes the socket's SO_TIMEOUT, so a blocking read that gets no data for 60000 ms throws a
	 * SocketTimeoutException.
	 */
	private int mReadTimeout = 60 * 1000;
	
	public ChannelConfiguration(String appId, String host, int port, int pid, String localIp,
			int connType, int buildId, int programId, int productType, int appIndex) {
		mAppId       = appId;
		mHost        = host;
		mPort        = port;
		mPId         = pid;
		mLocalIp     = localIp;
		mConnType    = connType;
		mBuildId     = buildId;
		mProgramId   = programId;
		mProductType = productType;
		mAppIndex    = appIndex;
	}

	public static int getPacketReplyTimeout() {
		return mPacketReplyTimeout;
	}

	public static void setPacketReplyTimeout(int timeout) {
		mPacketReplyTimeout = timeout;
	}
	
	public String getAppId() {
		return mAppId;
	}

	public int getAppIndex() {
		return mAppIndex;
	}
	
	public int getBuildId() {
		return mBuildId;
	}
	
	public int getConnType() {
		return mConnType;
	}

	public int getConnectionTimeout() {
		return mConnectionTimeout;
	}

	public String getHost() {
		return mHost;
	}

	public int getKeepAliveInterval() {
		return mKeepAliveInterval;
	}

	public String getLocalIp() {
		return mLocalIp;
	}

	public int getPId() {
		return mPId;
	}

	public int getPort() {
		return mPort;
	}
	
	public int getProductType() {
		return mProductType;
	}
	
	public int getProgramId() {
		return mProgramId;
	}
	
	public int getReadTimeout() {
		return mReadTimeout;
	}

	public String getServiceName() {
		return mServiceName;
	}
	
	public void setConnectionTimeout(int timeout) {
		mConnectionTimeout = timeout;
	}
	
	public void setKeepAliveInterval(int interval) {
		mKeepAliveInterval = interval;
	}

	public void setReadTimeout(int timeout) {
		mReadTimeout = timeout;
	}

	public void setServiceName(String serviceName) {
		mServiceName = serviceName;
	}
}
