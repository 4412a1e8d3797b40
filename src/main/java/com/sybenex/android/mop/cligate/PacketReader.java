/*
 * Runs a dedicated thread that reads bytes from the connection's input stream, decrypts each chunk
 * when the connection is secure, and splits the accumulated bytes into frames: a header ending in
 * CRLFCRLF, then a body of the header's content length. Each frame becomes an IQ response or a
 * notification packet. The packet goes first to the connection's collectors on the reader thread,
 * then to its receive listeners on a single-thread executor. The constructor runs init(), then
 * startup() starts reading. A read or parse failure goes through notifyConnectionError, which
 * marks the reader done, shuts the connection down and tells its listener.
 */
package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.packet.Packet;
import com.sybenex.android.mop.cligate.util.ByteArrBuf;
import com.sybenex.nc2sdk.channel.network.util.KPM;
import com.sybenex.android.mop.cligate.util.PacketParserUtils;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class PacketReader {

	private static String TAG = Packet.class.getSimpleName();

	private CliGateConnection mConnection;

	private Thread mReaderThread;
	private ExecutorService mListenerExecutor;

	private XmlPullParser mParser;

	private static final int BUFFER_SIZE = 4096;

	private InputStream mReader;

	/**
	 * Volatile because shutdown() and notifyConnectionError set it from other threads while the
	 * reader loop polls it.
	 */
	private volatile boolean mDone;

	/**
	 * Creates a new PacketReader.
	 * 
	 * @param connection the connection.
	 */
	protected PacketReader(CliGateConnection connection) {
		this.mConnection = connection;
		init();
	}


	/**
	 * 패킷을 파싱하는 부분(파싱)
	 * @param thread
	 */
	private void parsePackets(Thread thread) {
		LogUtils.d(TAG, "parsePackets call");

		// This four-byte delimiter marks where a header ends and its body begins.
		final String escape = "\r\n\r\n";
		final byte[] escapeBuffer = escape.getBytes();
		final int escapeLenth = escapeBuffer.length;

		byte[] buffer = new byte[BUFFER_SIZE];

		ByteArrBuf bufReceive = new ByteArrBuf(BUFFER_SIZE);

		Packet.Header header = null;
		try {
			int receiveSize = 0;

			// The thread passes itself in, so a reader thread stops once a later init() has
			// replaced mReaderThread.
			while (!mDone && (thread == mReaderThread)) {
			    receiveSize = mReader.read(buffer);
			    // A negative count means end of stream, which ends parsing without reporting an
			    // error.
			    if (receiveSize < 0 ) {
			    	break;
			    }
			    
			    byte readBuff[] = new byte[receiveSize];
			    System.arraycopy(buffer, 0, readBuff, 0, receiveSize);

	        	if(mConnection.isSecureConnection() && mConnection.getReaderSecurity() != null){
	        		try {
	        			readBuff = mConnection.getReaderSecurity().decrypt(readBuff);
	        		} catch (Exception e) {
	        			LogUtils.e(TAG, "Exception", e);
	        			if (!mDone) {
	        				notifyConnectionError(e);
	        			}
	        			return;
			    	}
	        	}

	        	bufReceive.write(readBuff, 0, receiveSize);

	        	// Drains every complete frame now in the buffer, leaving the loop when a header or
	        	// body is still incomplete and more bytes are needed.
	        	while (true) {

	        		// header survives across outer reads, so a body split over several reads is
	        		// finished once its remaining bytes arrive.
	        		if(header == null){
		        		/* header 부분 추출 */
						int escapeIndex = KPM.indexOf(bufReceive.getRawData(), escapeBuffer);
						
						if (escapeIndex < 0) {
							break;
						}

	        			byte[] headBuff = new byte[escapeIndex];
						headBuff = bufReceive.getRawData(0, escapeIndex);
						
						String header_string = new String(headBuff);
						LogUtils.d(TAG, "<<< Header:"+ header_string);

						header = PacketParserUtils.parseHeader(header_string);
						// Example: buffered "ab\r\n\r\nxyz" gives escapeIndex 2 and
						// headerBufferSize 6, so "xyz" is moved to the front of the buffer.
						int headerBufferSize = escapeIndex + escapeLenth;

						byte[] nextBound = bufReceive.getRawData(headerBufferSize, bufReceive.size() - headerBufferSize);
						bufReceive.reset();
						bufReceive.write(nextBound, 0, nextBound.length);
	        		}

	        		// The header bytes are already removed, so a null parse result simply stops
	        		// this pass.
	        		if(header == null){
	        			break;
	        		}else{
	        			/* Content 부분 추출 */
		        		String content_string = null;

		        		int contentLength = header.getContentLength();

						// Example: contentLength 5 with 3 bytes buffered leaves content_string
						// null, so the loop waits for the next read while keeping header.
						if(contentLength == 0){
	        				content_string = "";
	        			}else if(bufReceive.size() >= contentLength) {
							byte[] contentBuf = new byte[contentLength];
							contentBuf = bufReceive.getRawData(0, contentLength);

							content_string = new String(contentBuf);

							byte[] nextBound = bufReceive.getRawData(contentLength, bufReceive.size() - contentLength);
							bufReceive.reset();
							bufReceive.write(nextBound, 0, nextBound.length);
	        			}

	        			if(content_string == null){
		        			break;
		        		}else{
			        		LogUtils.d(TAG, "<<< Content:"+ content_string);

			        		/* 패킷 핸들러 */
				        	Packet packet = null;
				    		if (IQ.isIQ(header)) {
				    			// 응답패킷
				    			packet = PacketParserUtils.parseIQ(header, mParser, content_string);
				    		} else {
				    			// 알림패킷
				    			LogUtils.d(TAG, "Notification header : %s content : %s", header.toString(), content_string);
				    			packet = PacketParserUtils.parseNotification(header, mParser, content_string);
				    		}
							processPacket(packet);

			    			// Clearing header makes the next pass search for a new header.
			    			header = null;
		        		}
	        		}
	        	}
			}
		} catch (IOException | RuntimeException e) {
			LogUtils.e(TAG, "mDone : %b, IOException %s", Boolean.valueOf(mDone), e.toString());
			if (!mDone) {
				notifyConnectionError(e);
			}
		}
	}

    /**
     * 받은 패킷을 적절한 이벤트핸들러에 전달
     * @param packet
     */
    private void processPacket(Packet packet) {
        // The parse helpers' null results are dropped here.
        if (packet == null) {
        	return;
        }

        // Loop through all collectors and notify the appropriate ones.
        for (PacketCollector collector: mConnection.getPacketCollectors()) {
            // Collectors run synchronously on the reader thread, before any listener sees the
            // packet.
            collector.processPacket(packet);
        }

        // Deliver the incoming packet to listeners.
        if (!mListenerExecutor.isShutdown() && !mListenerExecutor.isTerminated()) {
            mListenerExecutor.submit(new ListenerNotification(packet));
        }
	}

	/**
	 * mDone is set first, so a later shutdown() of this reader skips connectionClosed and the
	 * listener hears only connectionClosedOnError.
	 */
	void notifyConnectionError(Exception e) {
		mDone = true;
		mConnection.shutdown();

		LogUtils.e(TAG, "Exception: ", e);

		// Notify connection listeners of the error.
		try {
			mConnection.getConnectionListener().connectionClosedOnError(e);
		} catch (Exception e2) {
			// Catch and print any exception so we can recover
			// from a faulty listener and finish the shutdown process
			LogUtils.e(TAG, "Exception: ", e2);
		}
	}

	private class ListenerNotification implements Runnable {

		private Packet mPacket;

		public ListenerNotification(Packet packet) {
			this.mPacket = packet;
		}

		@Override
		public void run() {
			// Runs on the single listener thread, so listeners receive packets one at a time in
			// arrival order.
			for (Connection.ListenerWrapper listenerWrapper : mConnection.mRecvListeners.values()) {
		        listenerWrapper.notifyListener(mPacket);
		    }
		}
	}

	
	/**
	 * XMLPullPraser 초기화
	 */
    private void resetParser() {
    	try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			mParser = factory.newPullParser();
			// If creation fails, the exception is only logged and mParser keeps its earlier value,
			// which is null on the first call.
			mParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		} catch (XmlPullParserException e) {
			LogUtils.e(TAG, "XmlPullParserException", e);
			e.printStackTrace();
		}
    }

    /**
     * 소리 없이 CliGateConnection 객체를 정리한다.
     */
	void cleanup() {
		// Empties the connection's receive-listener and collector maps.
		mConnection.mRecvListeners.clear();
		mConnection.mCollectors.clear();
	}

	/**
	 * Initializes the reader in order to be used.
	 */
	protected void init() {
		mDone = false;

		// Captures the connection's stream once, so the connection must have opened it before this
		// reader is built or re-initialized.
		this.mReader = this.mConnection.mReader;

		// Create the reader thread
		mReaderThread = new Thread() {
		    @Override
			public void run() {
		        parsePackets(this);
		    }
		};

		// Set the reader thread name
		mReaderThread.setName("Channel Packet Reader (" + mConnection.mConnectionCounterValue + ")");
		// Daemonize it
		mReaderThread.setDaemon(true);

        // A single worker thread keeps listener notifications in order and off the reader thread.
        mListenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {

            @Override
			public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Channel Listener Processor (" + mConnection.mConnectionCounterValue + ")");
                thread.setDaemon(true);
                return thread;
            }
        });
        
        resetParser();

	}
	
	/**
	 * Shuts the packet reader down: notifies the connection listener if not yet done,
	 * sets the 'done' flag and stops the listener executor.
	 */
	public void shutdown() {
		// connectionClosed fires only when not already done, so an earlier error or a second
		// shutdown() does not repeat it.
		if (!mDone) {
			try {
				if (mConnection != null) {
					mConnection.getConnectionListener().connectionClosed();
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "shutdown Exception", e);
			}
		}

		mDone = true;
        mListenerExecutor.shutdown();

        try {
            // Gives queued notifications up to one second to finish, then interrupts the worker.
            if (!mListenerExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                mListenerExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
			LogUtils.e(TAG, "InterruptedException", e);
            if (!mListenerExecutor.isTerminated()) {
                mListenerExecutor.shutdownNow();
            }
        }
	}

	public void startup() throws CliGateException {
        // Starts the thread built by init(). Calling this twice without a fresh init() throws
        // IllegalThreadStateException.
        mReaderThread.start();
	}
}
