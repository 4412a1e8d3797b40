/*
 * Opens a TCP socket to the configured host and port, buffers its streams, starts a packet writer
 * and then a packet reader, and sends an initial connection packet. login then runs a three-step
 * handshake in which each step registers a collector filtered by the request's transaction id,
 * sends the request and waits for the matching reply. After the second step, RC4 keys derived from
 * both random values and a session key are installed for writing and reading before the final
 * request. connect must succeed before login or sendPacket, since both check mConnected, and
 * shutdown clears both flags and closes the socket and streams.
 */
package com.sybenex.android.mop.cligate;

import android.util.Base64;

import com.sybenex.android.mop.cligate.filter.IQTransactionIdFilter;
import com.sybenex.android.mop.cligate.filter.PacketFilter;
import com.sybenex.android.mop.cligate.packet.LoginFinishIQ;
import com.sybenex.android.mop.cligate.packet.LoginTokenStartIQ;
import com.sybenex.android.mop.cligate.packet.Packet;
import com.sybenex.android.mop.cligate.packet.TokenKeyDataIQ;
import com.sybenex.android.mop.cligate.provider.ProviderManager;
import com.sybenex.android.mop.cligate.secure.RC4;
import com.sybenex.android.mop.cligate.util.SecurityUtils;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class CliGateConnection extends Connection {

    private static final String TAG = "CliGateConnection";

    /**
     * Set true only in initConnection, after both worker threads have started, and cleared by
     * shutdown or a failed start.
     */
    private boolean mConnected = false;
    /**
     * Set true only when the final login step returns without error.
     */
    private boolean mAuthenticated = false;
    /**
     * Package-private and kept across reconnects, so initConnection can restart existing
     * instances; releaseResource nulls both so the next connect builds new ones.
     */
    PacketReader mPacketReader;
    PacketWriter mPacketWriter;
    private Socket mSocket;

    public CliGateConnection(CliGateConfiguration config) {
        super(config);
    }

    /**
     * Initialize the packet reader and writer.
     * If reader/writer were created, just restart them.
     * @throws CliGateException
     */
    private void initConnection() throws CliGateException {
        // If either worker is missing, both are rebuilt together; otherwise both are
        // re-initialized, so the two are never mixed between a new and an old instance.
        boolean islazy = false;
        // Generate reader/writer
        if (mPacketReader == null || mPacketWriter == null) {
            islazy = true;
        }
        // The socket streams are opened first so mReader and mWriter exist before the workers are
        // created or re-initialized.
        initReaderAndWriter();
        try {
            if (islazy) {
                mPacketWriter = new PacketWriter(this);
                mPacketReader = new PacketReader(this);
            }
            else {
                mPacketReader.init();
                mPacketWriter.init();
            }
            // Start the writer thread; then start the reader thread
            mPacketWriter.startup();
            mPacketReader.startup();
            mConnected = true;
        } catch (CliGateException ex) {
            try {
                this.mSocket.shutdownInput();
            } catch (Exception ignore) {
            }
            try {
                this.mSocket.close();
            } catch (Exception ignore) {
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

            this.mAuthenticated = false;
            this.mConnected = false;

            throw ex; // Everything stopped - we can throw down the exception
        }
    }

    /**
     * Initialize the InputStream and OutputStream from the socket.
     * @throws CliGateException
     */
    private void initReaderAndWriter() throws CliGateException {
        try {
            // Reads on this stream are bounded by the socket read timeout set in connect.
            mReader = new BufferedInputStream(mSocket.getInputStream());
            mWriter = new BufferedOutputStream(mSocket.getOutputStream());
        } catch (IOException e) {
            throw new CliGateException("ChannelError establishing connection with server.", e);
        }
    }

    /**
     * Cleanup the packet reader and writer.
     */
    private void releaseResource() {
        if(mPacketWriter != null) {
            mPacketWriter.cleanup();
            mPacketWriter = null;
        }
        if(mPacketReader != null) {
            mPacketReader.cleanup();
            mPacketReader = null;
        }
    }

    @Override
    public void connect() throws CliGateException {
        // Create plain TCP socket
        String hostname = mConfig.getHost();
        int port = mConfig.getPort();
        try {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(hostname, port);
            mSocket = new Socket();
            // The read timeout is set before connect, and the connect timeout separately bounds
            // how long establishing the connection may take.
            mSocket.setSoTimeout(mConfig.getReadTimeout());
            mSocket.connect(inetSocketAddress, mConfig.getConnectionTimeout());
        } catch (UnknownHostException ue) {
            try {
                mSocket.close();
            } catch (Exception ignore) {}
            String errorMessage = "Failed to connect to " + hostname + ":" + port + ".";
            throw new CliGateException(errorMessage, ue);
        } catch (IOException ioe) {
            try {
                mSocket.close();
            } catch (Exception ignore) {}
            String errorMessage = "Failed to connect to " + hostname + ":" + port + ".";
            throw new CliGateException(errorMessage, ioe);
        }
        // If this throws, initConnection has already closed everything, and no connection packet
        // is sent.
        initConnection();

        // After successfully connect with the server, send the connection packet.
        com.sybenex.android.mop.cligate.packet.Connection connPacket = new com.sybenex.android.mop.cligate.packet.Connection ();
        // The packet carries the client's current time in milliseconds along with the configured
        // identifiers; sendPacket accepts it because initConnection has just set mConnected.
        connPacket.setParams(
                mConfig.getLocalIp(),
                mConfig.getPId(),
                mConfig.getConnType(),
                mConfig.getBuildId(),
                mConfig.getProgramId(),
                mConfig.getProductType(),
                mConfig.getAppIndex(),
                System.currentTimeMillis()
        );
        sendPacket(connPacket);
    }

    @Override
    public void disconnect() {
        // Acts only while both workers exist; after releaseResource nulls them, a second
        // disconnect does nothing.
        if (mPacketWriter != null && mPacketReader != null) {
            shutdown();
            releaseResource();
        }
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
    public void login(String appId) throws CliGateException {
        PacketCollector packetCollector = null;
        try {
            if (!isConnected()) {
                throw new CliGateException("Not connected to server.");
            }
            if (mAuthenticated) {
                throw new CliGateException("Already logged in to server.");
            }

            // Register packet provider
            ProviderManager providerManager = ProviderManager.getInstance();
            // These three providers are registered only for the duration of the handshake and are
            // removed again in the finally block by removeLoginHandlers.
            providerManager.addIQProvider(LoginTokenStartIQ.NAME, new LoginTokenStartIQ.Provider());
            providerManager.addIQProvider(TokenKeyDataIQ.NAME, new TokenKeyDataIQ.Provider());
            providerManager.addIQProvider(LoginFinishIQ.NAME, new LoginFinishIQ.Provider());

            // STEP 1: Send LoginTokenStartRequest
            byte[] randBytes = new byte[32];
            SecureRandom random = new SecureRandom();
            random.nextBytes(randBytes);

            LoginTokenStartIQ loginStartRequest = new LoginTokenStartIQ();
            loginStartRequest.setParams(randBytes);

            // The collector is registered before the request is sent, so a reply that arrives
            // quickly is not missed.
            PacketFilter packetFilter = new IQTransactionIdFilter(loginStartRequest.getTransactionId());
            packetCollector = createPacketCollector(packetFilter);

            sendPacket(loginStartRequest);

            // Waits up to the configured reply timeout for the packet whose transaction id matches
            // the request.
            LoginTokenStartIQ loginStartResponse = (LoginTokenStartIQ) packetCollector.nextResult(CliGateConfiguration.getPacketReplyTimeout());

            if (loginStartResponse.hasError()) {
                throw new CliGateException("Failed to authenticate.", loginStartResponse.getError());
            }

            // optString returns an empty string for a missing key, so a reply without these fields
            // leaves both values empty rather than failing.
            String serverRand = "";
            String serverPublicKey = "";
            try {
                JSONObject jsonObject = new JSONObject(loginStartResponse.getResponseData());
                serverRand = jsonObject.optString("ServerRand");
                serverPublicKey = jsonObject.optString("ServerPublicKey");
            } catch (JSONException e) {
                throw new CliGateException("Failed to authenticate.", loginStartResponse.getError());
            }
            // Each step removes its collector before creating the next one, so only one handshake
            // collector is registered at a time.
            removePacketCollector(packetCollector);

            // STEP 2: Send TokenKeyGenRequest
            byte[] sessionKey = new byte[48];
            SecureRandom random1 = new SecureRandom();
            random1.nextBytes(sessionKey);
            sessionKey[0] = 3;
            sessionKey[1] = 3;

            TokenKeyDataIQ tokenKeyDataRequest = new TokenKeyDataIQ();
            // Sends the configured app id, the server public key from step 1, the appId argument
            // and the session key.
            tokenKeyDataRequest.setParams(mConfig.getAppId(), serverPublicKey, appId, sessionKey);

            packetFilter = new IQTransactionIdFilter(tokenKeyDataRequest.getTransactionId());
            packetCollector = createPacketCollector(packetFilter);

            sendPacket(tokenKeyDataRequest);

            TokenKeyDataIQ tokenKeyDataResponse = (TokenKeyDataIQ) packetCollector.nextResult(CliGateConfiguration.getPacketReplyTimeout());

            if (tokenKeyDataResponse.hasError()) {
                throw new CliGateException("Failed to authenticate.", tokenKeyDataResponse.getError());
            }
            removePacketCollector(packetCollector);

            // STEP 3: Send LoginFinishToken
            // Refresh Security after gen key.
            RC4[] rcKeys = SecurityUtils.createRc4EncryptKey(Base64.encodeToString(randBytes, Base64.NO_WRAP), serverRand, sessionKey);
            setWriterSecurity(rcKeys[0]);
            setReaderSecurity(rcKeys[1]);
            // Security is switched on before the finish request is built and sent, so that request
            // follows the new settings.
            setSecureConnection(true);

            LoginFinishIQ loginFinishRequest = new LoginFinishIQ();

            packetFilter = new IQTransactionIdFilter(loginFinishRequest.getTransactionId());
            packetCollector = createPacketCollector(packetFilter);

            sendPacket(loginFinishRequest);

            LoginFinishIQ loginFinishResponse = (LoginFinishIQ) packetCollector.nextResult(CliGateConfiguration.getPacketReplyTimeout());

            // On an error reply the creation listener is told of the failure and the method
            // returns with mAuthenticated still false; the finally block still unregisters the
            // handlers.
            if (loginFinishResponse.hasError()) {
                LogUtils.e(TAG, "LoginFinishIQ Error : %s", loginFinishResponse.getError().toString());
                getConnectionCreationListener().connectionFailed(loginFinishResponse.getError());
                return;
            }
            else {
                // Start writer heartbeat thread
                // Fire event
                mPacketWriter.startKeepAliveProcess();

                mAuthenticated = true;
                getConnectionCreationListener().connectionCreated(loginFinishResponse.getResponseData());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "login Exception e : %s", e.toString());
        } finally {
            // Runs on every path, including after an exception, and removes whichever collector
            // was last assigned along with the three providers.
            removeLoginHandlers(packetCollector);
        }
    }

    private void removeLoginHandlers(PacketCollector packetCollector) {
        if (packetCollector != null) {
            removePacketCollector(packetCollector);
        }
        // Unregister packet provider
        ProviderManager providerManager = ProviderManager.getInstance();
        providerManager.removeIQProvider(LoginTokenStartIQ.NAME);
        providerManager.removeIQProvider(TokenKeyDataIQ.NAME);
        providerManager.removeIQProvider(LoginFinishIQ.NAME);
    }

    @Override
    public void sendPacket(Packet packet) throws CliGateException {
        // Both checks run before handing the packet to the writer, so a packet is never queued
        // while disconnected.
        if (!isConnected()) {
            throw new CliGateException("Not connected to server.");
        }
        if (packet == null) {
            throw new CliGateException("Packet is null");
        }

        mPacketWriter.sendPacket(packet);
    }

    /**
     * Clears both flags first so that later sendPacket calls fail, shuts down socket input before
     * stopping the workers, then closes the streams and finally the socket.
     */
    protected void shutdown() {
        this.mAuthenticated = false;
        this.mConnected = false;

        try {
            this.mSocket.shutdownInput();
        } catch (Exception ignore) {}

        if (this.mPacketReader != null) {
            this.mPacketReader.shutdown();
        }
        if (this.mPacketWriter != null) {
            this.mPacketWriter.shutdown();
        }

        if (this.mReader != null) {
            try {
                this.mReader.close();
            } catch (Exception ignore) {}
            this.mReader = null;
        }
        if (this.mWriter != null) {
            try {
                this.mWriter.close();
            } catch (Exception ignore) {}
            this.mWriter = null;
        }

        try {
            this.mSocket.close();
        } catch (Exception ignore) {}
    }
}
