/*
 * Drives a TCP connection to the gate server. connect opens a socket with the configured timeouts,
 * wraps its streams, starts the writer and reader, and announces the client with a ConnectPacket.
 * login then runs a three-step token handshake: each request is paired with a collector that waits
 * for the reply with the same transaction id, and the step ends by switching on the ciphers
 * derived from the exchanged randoms. closeConnection tears down the socket, threads and streams,
 * and disconnect also drops the reader and writer so the next connect builds new ones.
 */
package com.sybenex.yetisdk.gate;

import com.sybenex.yetisdk.ErrorData2;
import com.sybenex.yetisdk.YetiClient;
import com.sybenex.yetisdk.YetiLog;
import com.sybenex.yetisdk.crypto.Rc4Cipher;
import com.sybenex.yetisdk.filter.PacketIdFilter;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.packet.ConnectPacket;
import com.sybenex.yetisdk.gate.packet.LoginFinishPacket;
import com.sybenex.yetisdk.gate.packet.LoginTokenStartPacket;
import com.sybenex.yetisdk.gate.packet.Packet2;
import com.sybenex.yetisdk.gate.packet.TokenKeyDataPacket;
import com.sybenex.yetisdk.provider.ProviderManager2;
import com.sybenex.yetisdk.util.KeyExchange;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 서버에 대한 클라이언트 연결입니다. Socket을 연결, 로그인 요청, 패킷 송수신을 담당합니다.
 */

public class CliGateConnection extends BaseConnection {
    private static final String TAG = "CliGateConnection";

    private Socket socket;

    PacketReader reader;
    PacketWriter writer;

    /**
     * Set to true only after both threads start in openChannels, and cleared by every teardown
     * path.
     */
    private boolean connected = false;
    private boolean loggedIn = false;


    public CliGateConnection(ConnectionConfig config) {
        super(config);
    }


    private void openStreams() throws ConnectionException {
        try {
            // The buffered streams go into the inherited fields, where PacketReader.initialize
            // reads the input stream. So streams must be opened before the reader is created or
            // reinitialized.
            inputStream = new BufferedInputStream(socket.getInputStream());
            outputStream = new BufferedOutputStream(socket.getOutputStream());
        } catch (IOException ioe) {
            throw new ConnectionException("ChannelError establishing connection with server.", ioe);
        }
    }


    private void stopChannels() {

        if (writer != null) {
            // Nulling both makes the next openChannels take the first-initialization path.
            writer.clearPending();
            writer = null;
        }

        if (reader != null) {
            reader.clearListeners();
            reader = null;
        }
    }


    private void openChannels() throws ConnectionException {
        // True when either one is missing, as after disconnect. Otherwise, as after
        // closeConnection alone, the existing objects are reset and their threads recreated.
        boolean firstInit = (reader == null || writer == null);

        // Streams 오픈
        openStreams();

        // 리더와 라이터 스레드를 초기화한다
        try {
            if (firstInit) {
                writer = new PacketWriter(this);
                reader = new PacketReader(this);
            } else {
                reader.initialize();
                writer.setupWriterThread();
            }


            // 패킷을 보내기 시작한다
            writer.start();

            // 패킷을 읽기 시작한다
            reader.startReader();
            connected = true;
        }
        catch (Exception ex) {
            // 실패하면 소켓을 닫는다
            try {
                // A failure undoes the setup in order: socket, writer, reader, streams, then both
                // flags. The original exception is then rethrown to connect's caller.
                socket.shutdownInput();
            } catch (Exception ignore) { /* ignore */ }
            try {
                socket.close();
            } catch (Exception ignore) { /* ignore */ }

            // 라이터를 종료한다
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable ignore) { /* ignore */}
            }

            // 리더를 종료한다
            if (reader != null) {
                try {
                    reader.shutdown();
                } catch (Throwable ignore) { /* ignore */}
            }

            // Input/Output 스트림 닫는다
            if (inputStream != null)  {
                try { inputStream.close();  } catch (Throwable ignore) {}

                inputStream = null;
            }


            if (outputStream != null) {
                try { outputStream.close();  } catch (Throwable ignore) {}

                outputStream = null;
            }

            loggedIn = false;
            connected = false;

            throw ex;
        }
    }

    /**
     * @brief  실제 logout 을 처리한다. Reader 쓰레드와 Writer 쓰레드도 종료한다.
     */
    protected void closeConnection() {
        // The flags drop first, so sendPacket and login reject calls while the teardown runs.
        loggedIn = false;
        connected = false;

        // socket close
        try {
            // Shutting the input ends the reader's blocking read. reader.shutdown then marks it
            // stopped, and the reader reports read failures only while it is not stopped.
            socket.shutdownInput();
        } catch (Exception e) {
        }

        // Reader 에 종료 요청을 한다
        if (reader != null) {
            reader.shutdown();
        }

        // Writer 에 종료 요청을 한다
        if (writer != null) {
            writer.close();
        }

        // Input 스트림 close
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (Exception e) {
            }
            finally {
                inputStream = null;
            }
        }

        // Output 스트림 close
        if (outputStream != null) {
            try {
                outputStream.close();
            }
            catch (Exception e) {
            }
            finally {
                outputStream = null;
            }
        }

        try {
            socket.close();
        } catch (Exception ignore) { /* ignore */ }
    }

    public void pingServer() {
        if (this.writer != null) {
            this.writer.startKeepAlive();
        }
    }

    @Override
    public void connect() throws ConnectionException {
        String hostName = config.getHost();
        int port = config.getPort();

        // 소켓 연결
        try {
            InetSocketAddress sockAddr = new InetSocketAddress(hostName, port);
            socket = new Socket();
            // The read timeout (60000 ms by default) becomes SO_TIMEOUT, so a read blocked longer
            // than that throws and the reader shuts down. The connect timeout (30000 ms by
            // default) bounds only the connect call.
            socket.setSoTimeout(config.getReadTimeout());
            socket.connect(sockAddr, config.getConnectTimeout());
        } catch (UnknownHostException uhe) {
            try {
                socket.close();
            } catch (Exception ignore) { /* ignore */ }
            String errMsg = "Failed to connect to " + hostName + ':' + port + ".";
            throw new ConnectionException(errMsg, uhe);
        } catch (IOException ioe) {
            try {
                socket.close();
            } catch (Exception ignore) { /* ignore */ }
            String errMsg = "Failed to connect to " + hostName + ':' + port + ".";
            throw new ConnectionException(errMsg, ioe);
        }

        // 채널 오픈
        openChannels();


        // 서버에 소켓 연결을 맺었다는 메시지 전송
        ConnectPacket sConnectPacket = new ConnectPacket();
        // Sent only after openChannels, because sendPacket requires the connected flag. The last
        // argument is the client's current time in milliseconds.
        sConnectPacket.setParameters(
                config.getGameId(),
                config.getProductId(),
                config.getPlatformId(),
                config.getServiceId(),
                config.getRegionId(),
                config.getChannelId(),
                config.getLanguageId(),
                System.currentTimeMillis());

        sendPacket(sConnectPacket);
    }

    @Override
    public void disconnect() {

        // Skipped when either is null, so calling disconnect twice, or before connect, does
        // nothing.
        if ( (writer != null) && (reader != null) ) {
            closeConnection();
            stopChannels();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void login(String token) throws ConnectionException {
        // Every exception here, including the ConnectionExceptions thrown below, is caught at the
        // end and reported as an event, so login itself never throws.
        try {
            if (!isConnected()) {
                throw new ConnectionException("Not connected to server.");
            }
            if (loggedIn) {
                throw new ConnectionException("Already logged in to server.");
            }

            // These providers let replies on the three auth paths parse into their packet types.
            // They are removed only once the finish reply has arrived.
            ProviderManager2 providerManager = ProviderManager2.getInstance();

            // iq packet provider 등록
            providerManager.addIqProvider("/Auth/LoginTokenStart", new LoginTokenStartPacket.Provider());
            providerManager.addIqProvider("/Auth/TokenKeyData", new TokenKeyDataPacket.Provider());
            providerManager.addIqProvider("/Auth/LoginFinish", new LoginFinishPacket.Provider());


            // The 32-byte client random goes out in the start packet and later feeds the key
            // derivation.
            byte[] rand_c = new byte[32];
            new SecureRandom().nextBytes(rand_c);

            LoginTokenStartPacket loginTokenStartPacket = new LoginTokenStartPacket();
            loginTokenStartPacket.setClientRandom(rand_c);

            // The transaction-id filter matches only the reply to this request, and creating the
            // collector before sending means the reply cannot be dispatched before anyone collects
            // it.
            PacketCollector startCollector = createPacketCollector(new PacketIdFilter(loginTokenStartPacket.getTransactionId()));

            sendPacket(loginTokenStartPacket);

            // Blocks for up to ConnectionConfig.getDefaultTimeout(), which is 27000 ms unless
            // changed. The collector is then removed so later packets stop queueing in it.
            LoginTokenStartPacket startPacketResult = (LoginTokenStartPacket) startCollector.waitForPacket(ConnectionConfig.getDefaultTimeout());
            removePacketCollector(startCollector);
            if (startPacketResult.hasError()) {
                throw new ConnectionException("Failed to authenticate.", startPacketResult.getError());
            }

            final JSONObject responseData;

            try {
                // The start reply's content is JSON, and a parse failure is treated as an
                // authentication failure.
                responseData = new JSONObject(startPacketResult.getContent());
            } catch (JSONException e) {
                throw new ConnectionException("Failed to authenticate.", startPacketResult.getError());
            }

            String rand_s = responseData.optString("ServerRand");

            String publicKeyBase64 = responseData.optString("ServerPublicKey");

            // The 48-byte premaster secret is random except for its first two bytes, which are
            // fixed. It is sent along with the user id, the server public key and the token, and
            // kept locally for the key derivation.
            byte[] premasterSecret = new byte[48];
            new SecureRandom().nextBytes(premasterSecret);
            premasterSecret[0] = 0x03;
            premasterSecret[1] = 0x03;

            BaseIq pubKeyPacket = new TokenKeyDataPacket();
            ((TokenKeyDataPacket) pubKeyPacket).setParameters(
                    config.getUserId(),
                    publicKeyBase64,
                    token,
                    premasterSecret);

            PacketCollector pubKeyCollector = createPacketCollector(new PacketIdFilter(pubKeyPacket.getTransactionId()));

            sendPacket(pubKeyPacket);

            BaseIq pubKeyResult = (TokenKeyDataPacket) pubKeyCollector.waitForPacket(ConnectionConfig.getDefaultTimeout());
            removePacketCollector(pubKeyCollector);
            if (pubKeyResult.hasError()) {
                throw new ConnectionException("Failed to authenticate.", pubKeyResult.getError());
            }


            // key exchange!
            String rand_c2 = android.util.Base64.encodeToString(rand_c, android.util.Base64.NO_WRAP);

            // Both ciphers must be installed before setEncrypted(true), since the reader starts
            // decrypting as soon as the flag and a decryptor are present.
            Rc4Cipher[] ciphers = KeyExchange.deriveKeys(rand_c2, rand_s, premasterSecret);
            // set first index to Encryptor
            setEncryptor(ciphers[0]);
            // set second index to Decryptor
            setDecryptor(ciphers[1]);

            setEncrypted(true);


            // Sent after encryption is switched on, so its reply goes through the decryptor.
            BaseIq loginFinishPacket = new LoginFinishPacket();

            PacketCollector collector = createPacketCollector(
                    new PacketIdFilter(loginFinishPacket.getTransactionId()));

            sendPacket(loginFinishPacket);

            //log in 성공/실패 여부
            LoginFinishPacket result = (LoginFinishPacket) collector.waitForPacket(
                    ConnectionConfig.getDefaultTimeout());

            // Simply drop the collector, since it was used only for this one login request.
            removePacketCollector(collector);

            providerManager.removeIqProvider("/Auth/LoginTokenStart");
            providerManager.removeIqProvider("/Auth/TokenKeyData");
            providerManager.removeIqProvider("/Auth/LoginFinish");

            // A server-side rejection goes to the session listener, which must be set before login
            // is called. loggedIn stays false.
            if (result.hasError()) {
                YetiLog.errorFormatted(TAG, "LoginFinishIQ Error : %s", result.getError().toString());

                getSessionListener().onError(result.getError());
                return;
            }

            // The login operation is successful.
            loggedIn = true;

            // loggedIn is set before this callback, so the callback already sees isLoggedIn() as
            // true.
            getSessionListener().connectionCreated(result.getContent());

        } catch (Exception e) {
            // The error is logged and, if a global event listener exists, reported as ErrorData2
            // with code 3001.
            YetiLog.errorFormatted(TAG, "login Exception e : %s", e.toString());

            if(YetiClient.getEventListener() != null) {
                ErrorData2 version = new ErrorData2(3001);

                YetiClient.getEventListener().onError(version);
            }

        }
    }


    @Override
    public void sendPacket(Packet2 packet) throws ConnectionException {
        // Both checks run before the writer is used, so a send after disconnect fails with
        // ConnectionException instead of reaching a null writer.
        if (!isConnected()) {
            throw new ConnectionException("Not connected to server.");
        }
        if (packet == null) {
            throw new ConnectionException("Packet is null");
        }

        writer.send(packet);
    }
}
