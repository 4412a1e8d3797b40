/*
 * Opens a TCP socket to the configured host, starts a packet writer and reader over buffered
 * streams on it, and sends a connection packet. login then runs a three-step exchange that sets up
 * one RC4 cipher for each direction. Calls must go connect, then login: sendPacket and login throw
 * IllegalStateException until connect succeeds, and login also throws once authenticated. Replies
 * are matched by transaction id through short-lived packet collectors from Connection. shutdown
 * clears both flags and closes the reader, writer, socket and streams, ignoring errors from each
 * close.
 */
package com.sybenex.nc2sdk.channel.network;

import android.text.TextUtils;
import android.util.Base64;

import com.sybenex.nc2sdk.channel.network.filter.IQTransactionIdFilter;
import com.sybenex.nc2sdk.channel.network.filter.PacketFilter;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.LoginFinishIQ;
import com.sybenex.nc2sdk.channel.network.packet.LoginTokenStartIQ;
import com.sybenex.nc2sdk.channel.network.packet.Packet;
import com.sybenex.nc2sdk.channel.network.packet.TokenKeyDataIQ;
import com.sybenex.nc2sdk.channel.network.provider.ProviderManager;
import com.sybenex.nc2sdk.channel.network.secure.RC4;
import com.sybenex.nc2sdk.channel.network.util.SecurityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelConnection extends Connection {

	private Socket mSocket;
	private boolean mConnected = false;
	private boolean mAuthenticated = false;
	/**
	 * Set by xmlParser from the first login reply; login resets it to empty before each parse, so
	 * a missing element leaves it empty.
	 */
	String serverRand;
	String serverPublicKey;
	/**
	 * Kept across reconnects: initConnection re-inits an existing writer and reader, and only
	 * releaseResource nulls them so that new ones get built.
	 */
	PacketWriter mPacketWriter;
	PacketReader mPacketReader;

	public ChannelConnection(ChannelConfiguration config) {
		super(config);
	}

	/**
	 * Needs mSocket connected. The new buffered streams are in place before the writer and reader
	 * are built or re-inited. On failure it closes everything opened, clears both flags and
	 * rethrows.
	 */
	private void initConnection() throws ChannelException {
		// Worked out before anything is created; if either one is null, both are replaced.
		boolean refreshPacketReaderWriter = (mPacketReader == null || mPacketWriter == null);
		initReaderAndWriter();

		try {
			if (refreshPacketReaderWriter) {
				mPacketWriter = new PacketWriter(this);
				mPacketReader = new PacketReader(this);
			} else {
				mPacketReader.init();
				mPacketWriter.init();
			}
			mPacketWriter.startup();
			mPacketReader.startup();
			// Set only after both have started, so sendPacket rejects packets until then.
			mConnected = true;
		} catch (ChannelException e) {
			// Teardown goes socket, then writer and reader, then buffered streams; each step
			// swallows its own error so the later steps still run.
			try {
				mSocket.shutdownInput();
			} catch (Exception e1) {
			}
			try {
				mSocket.close();
			} catch (Exception e1) {
			}

			if (mPacketWriter != null) {
				try {
					mPacketWriter.shutdown();
				} catch (Throwable ignore) {
				}
			}

			if (mPacketReader != null) {
				try {
					mPacketReader.shutdown();
				} catch (Throwable ignore) {
				}
			}

			if (mReader != null) {
				try {
					mReader.close();
				} catch (Throwable ignore) {
				}
				mReader = null;
			}

			if (mWriter != null) {
				try {
					mWriter.close();
				} catch (Throwable ignore) {
				}
				mWriter = null;
			}

			mAuthenticated = false;
			mConnected = false;
			throw e;
		}
	}

	/**
	 * An IOException from either socket stream is wrapped as a ChannelException.
	 */
	private void initReaderAndWriter() throws ChannelException {
		try {
			mReader = new BufferedInputStream(mSocket.getInputStream());
			mWriter = new BufferedOutputStream(mSocket.getOutputStream());
		} catch (IOException e) {
			throw new ChannelException("ChannelError establishing connection with server.", e);
		}
	}

	private void releaseResource() {
		if (mPacketWriter != null) {
			// Cleaned up and then nulled, so the next initConnection builds fresh instances.
			mPacketWriter.cleanup();
			mPacketWriter = null;
		}
		
		if (mPacketReader != null) {
			mPacketReader.cleanup();
			mPacketReader = null;
		}
	}

	@Override
	public void connect() throws ChannelException {
		String host = mConfig.getHost();
		int port = mConfig.getPort();

		try {
			InetSocketAddress socketAddr = new InetSocketAddress(host, port);
			mSocket = new Socket();
			mSocket.setSoTimeout(mConfig.getReadTimeout());
			mSocket.connect(socketAddr, mConfig.getConnectionTimeout());
		} catch (UnknownHostException e) {
			try {
				mSocket.close();
			} catch (Exception e1) {
			}
			String errorMessage = "Failed to connect to " + host + ":" + port
					+ ".";
			throw new ChannelException(errorMessage, e);
		} catch (IOException e) {
			try {
				mSocket.close();
			} catch (Exception e1) {
			}
			String errorMessage = "Failed to connect to " + host + ":" + port
					+ ".";
			throw new ChannelException(errorMessage, e);
		}

		initConnection();

		com.sybenex.nc2sdk.channel.network.packet.Connection connection = new com.sybenex.nc2sdk.channel.network.packet.Connection();
		connection.setParams(mConfig.getLocalIp(), mConfig.getPId(),
				mConfig.getConnType(), mConfig.getBuildId(),
				mConfig.getProgramId(), mConfig.getProductType(),
				mConfig.getAppIndex(), System.currentTimeMillis());
		// Sent only after initConnection has set mConnected, since sendPacket rejects packets
		// before that.
		sendPacket(connection);
	}

	@Override
	public void disconnect() {
		// Does nothing when either reader or writer is null, as before connect or after a previous
		// disconnect, so a second call has no effect.
		if (mPacketWriter == null || mPacketReader == null) return;
		shutdown();
		releaseResource();
	}

	@Override
	public boolean isAuthenticated() {
		return mAuthenticated;
	}

	@Override
	public boolean isConnected() {
		return mConnected;
	}

	@Override
	public void login(String password) throws ChannelException {
		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}
		if (mAuthenticated) {
			throw new IllegalStateException("Already logged in to server.");
		}
		
		ProviderManager pm = ProviderManager.getInstance();
		// Lets the reader parse the three login replies; they are removed after the final reply is
		// collected.
		pm.addIQProvider("/Auth/LoginTokenStart",
				new LoginTokenStartIQ.Provider());
		pm.addIQProvider("/Auth/TokenKeyData",
				new TokenKeyDataIQ.Provider());
		pm.addIQProvider("/Auth/LoginFinish", 
				new LoginFinishIQ.Provider());

		byte[] clientRand = new byte[32];
		new SecureRandom().nextBytes(clientRand);
		
		LoginTokenStartIQ tokenStart = new LoginTokenStartIQ();
		tokenStart.setParams(clientRand);

		// The collector is registered before sending, so a reply that arrives at once is still
		// caught.
		PacketFilter filter = new IQTransactionIdFilter(tokenStart.getTransactionId());
		PacketCollector collector = createPacketCollector(filter);
		sendPacket(tokenStart);

		LoginTokenStartIQ responseLoginTokenStartIQ = (LoginTokenStartIQ) collector.nextResult(ChannelConfiguration.getPacketReplyTimeout());
		// Removed after each step so it stops collecting matching packets.
		removePacketCollector(collector);
		if (responseLoginTokenStartIQ == null) {
			throw new NullPointerException("Null to responseLoginTokenStartIQ.");
		} else if (responseLoginTokenStartIQ.hasError()) { 
			throw new ChannelException("Failed to authenticate.", responseLoginTokenStartIQ.getError());
		}
		
		// Cleared so values from an earlier login cannot satisfy the check below; an Error element
		// or a parse failure leaves them empty, and the check then rejects the reply.
		serverRand = "";
		serverPublicKey = "";
		xmlParser(responseLoginTokenStartIQ.getResponseData());

		if (TextUtils.isEmpty(serverRand) || TextUtils.isEmpty(serverPublicKey)) {
			throw new ChannelException("Failed to authenticate.", responseLoginTokenStartIQ.getError());
		}
		
		byte[] preMasterSecret = new byte[48];
		new SecureRandom().nextBytes(preMasterSecret);
		// The first two bytes are fixed at 0x03 and 0x03; the other 46 stay random.
		preMasterSecret[0] = 0x03;
		preMasterSecret[1] = 0x03;

		TokenKeyDataIQ tokenKeyData = new TokenKeyDataIQ();
		try {
			tokenKeyData.setParams(mConfig.getAppId(), serverPublicKey, password, preMasterSecret);
		} catch (Exception e) {
			throw new ChannelException("Failed to authenticate.", e);
		}
		
		filter = new IQTransactionIdFilter(tokenKeyData.getTransactionId());
		collector = createPacketCollector(filter);
		sendPacket(tokenKeyData);

		// Null means no matching reply arrived within the static reply timeout.
		IQ responseTokenKeyData  = (TokenKeyDataIQ) collector.nextResult(ChannelConfiguration.getPacketReplyTimeout());
		removePacketCollector(collector);
		if (responseTokenKeyData == null) {
			throw new ChannelException("Failed to authenticate.", new IOException("No response from server."));
		} else if (responseTokenKeyData .hasError()) {
			throw new ChannelException("Failed to authenticate.", responseTokenKeyData .getError());
		}

		// The client random, Base64 without line breaks, is combined with the server random and
		// the pre-master secret into two RC4 states: index 0 for writing, index 1 for reading.
		String masterSecret = Base64.encodeToString(clientRand, Base64.NO_WRAP);
		RC4[] rc4Key = SecurityUtils.createRc4EncryptKey(masterSecret, serverRand, preMasterSecret);
		setWriterSecurity(rc4Key[0]);
		setReaderSecurity(rc4Key[1]);
		
		// The flag is set before LoginFinish is sent, so it is the first packet sent while the
		// connection is marked secure.
		setSecureConnection(true);

		LoginFinishIQ loginFinish = new LoginFinishIQ();
		filter = new IQTransactionIdFilter(loginFinish.getTransactionId());
		collector = createPacketCollector(filter);
		sendPacket(loginFinish);
		LoginFinishIQ responseLoginFinish = (LoginFinishIQ) collector.nextResult(ChannelConfiguration.getPacketReplyTimeout());
		removePacketCollector(collector);
		pm.removeIQProvider("/Auth/LoginTokenStart");
		pm.removeIQProvider("/Auth/TokenKeyData");
		pm.removeIQProvider("/Auth/LoginFinish");
		if (responseLoginFinish == null) {
			throw new ChannelException("Failed to authenticate.", new IOException("No response from server."));
		}
		
		if (responseLoginFinish.hasError()) { 
			throw new ChannelException("Failed to authenticate.", responseLoginFinish.getError());
		}

		// Keep-alive starts and the authenticated flag is set only after a LoginFinish reply
		// without error; its response data then goes to the creation listener.
		mPacketWriter.startKeepAliveProcess();
		mAuthenticated = true;

		getConnectionCreationListener().connectionCreated(responseLoginFinish.getResponseData());
	}

	@Override
	public void sendPacket(Packet packet) {
		if (!isConnected()) {
			throw new IllegalStateException("Not connected to server.");
		}
		Objects.requireNonNull(packet, "Packet is null");
		
		mPacketWriter.sendPacket(packet);
	}

	protected void shutdown() {
		// Flags are cleared first, so isConnected and sendPacket see the connection as closed
		// during teardown.
		mAuthenticated = false;
		mConnected     = false;
		
		// the reader and writer are marked done before the socket closes, so the closing is not
		// taken for a connection error
		if (mPacketReader != null) {
			mPacketReader.shutdown();
		}

		if (mPacketWriter != null) {
			mPacketWriter.shutdown();
		}

		try {
			mSocket.shutdownInput();
		} catch (Exception e) {
		}
		
		try {
			mSocket.close();
		} catch (Exception e) {
		}

		if (mReader != null) {
			try {
				mReader.close();
			} catch (Exception e) {
			}
			mReader = null;
		}
		
		if (mWriter != null) {
			try {
				mWriter.close();
			} catch (Exception e) {
			}
			mWriter = null;
		}
	}

	/**
	 * Walks the parser events and remembers the last start tag name. Text that comes right after a
	 * ServerRand or ServerPublicKey start tag is stored, so "<R><ServerRand>abc</ServerRand></R>"
	 * sets serverRand to "abc". Parse and IO errors are printed and swallowed, and the fields keep
	 * their values.
	 */
	public synchronized void xmlParser(String data) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(data));
			int eventType = xpp.getEventType();
			String value = null;
			boolean isId = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:					
					value = xpp.getName();
					// An Error element ends the parse at once, leaving both fields as they were.
					if (value.equals("Error")) {
						return;
					}	
					isId = true;
					break;
				case XmlPullParser.END_TAG:
					xpp.getName();
					// Cleared so that text after a closing tag is not credited to the last opened
					// element.
					isId = false;
					break;
				case XmlPullParser.TEXT:
					if (isId) {
						if (value.equals("ServerRand")) {
							serverRand = xpp.getText();
						}
						if (value.equals("ServerPublicKey")) {
							serverPublicKey = xpp.getText();
						}
					}
					break;
				}
				
				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {			
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
