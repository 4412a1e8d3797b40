package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.CliGateApiManager;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.packet.IQManager;
import com.sybenex.android.mop.cligate.packet.Packet;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Sends packets from a fair queue of at most 500 on a writer thread, and optionally sends periodic
 * keep-alive requests on a second thread.
 */
class PacketWriter {

	private static String TAG = "PacketWriter";

	private CliGateConnection mConnection;

	private Thread mKeepAliveThread;
	private Thread mWriterThread;

	private OutputStream mWriter;

	private boolean mDone;


	private long mLastActive = System.currentTimeMillis();

	/**
	 * When the queue is full, put in sendPacket blocks the caller until the writer frees a slot.
	 */
	private final BlockingQueue<Packet> mQueue = new ArrayBlockingQueue<Packet>(500, true);

	/**
	 * 패킷관리자를 생성한다.
	 * 
	 * @param connection 현재 활성화된 요청통로
	 */
	protected PacketWriter(CliGateConnection connection) {
		this.mConnection = connection;

		init();
	}

	/**
	 * 송신 Queue 안에 사용할 패킷이 들어올때까지 대기.
	 * 
	 * @return 서버 송신할 패킷
	 */
	private Packet nextPacket() {
		Packet packet = null;
		// Wait until there's a packet or we're done.
		while (!mDone) {
			packet = mQueue.poll();
			if (packet != null) {
				break;
			} else {
				try {
					synchronized (mQueue) {
						if (mQueue.isEmpty() && !mDone) {
							mQueue.wait();
						}
					}
				} catch (InterruptedException e) {
					LogUtils.e(TAG, "InterruptedException", e);
				}
			}
		}
		return packet;
	}

	/**
	 * 송신 작업<BR>
	 * 송신 Queue 안에 사용할 패킷이 들어오면, 송신.
	 * mQueue 는 nextPacket() 에서 감시한다.
	 * 
	 * @param writerThread 패킷 송신에 사용할 스레드
	 */
	private void writePackets(Thread writerThread) {
		try {
			// Write out packets from the queue.
			while (!mDone && mWriterThread == writerThread) {

				// Returns null only once mDone is set.
				Packet packet = nextPacket();
				if (packet != null) {
					String message = packet.toPacket();
					byte[] buffer;
					LogUtils.d(TAG, ">>> " + message);

					if(mConnection.isSecureConnection() && mConnection.getWriterSecurity() != null){
						buffer = mConnection.getWriterSecurity().encrypt(message.getBytes());
					}else{
						buffer = message.getBytes();
					}

					// Locking mWriter keeps these bytes from interleaving with the keep-alive
					// section, which holds the same lock.
					synchronized (mWriter) {
						mWriter.write(buffer);
						mWriter.flush();
					}
				}
			}
			// Write out any packets still left in the queue.
			try {
				// Packets still queued after the loop ends are written out here. Failures are only
				// logged.
				synchronized (mWriter) {
					while (!mQueue.isEmpty()) {
						Packet packet = mQueue.remove();
						byte[] bytes = packet.toPacket().getBytes();
						if (mConnection.isSecureConnection() && mConnection.getWriterSecurity() != null) {
							bytes = mConnection.getWriterSecurity().encrypt(bytes);
						}
						mWriter.write(bytes);
					}
					mWriter.flush();
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "Exception", e);
			}
			
			/* 송신 Queue 초기화 */
			mQueue.clear();

		} catch (IOException e) {
			LogUtils.e(TAG, "IOException", e);
			if (!mDone) {
				// An exception occurred. Report the connection error.
				mDone = true;

				CliGateConnection connection = this.mConnection;

				connection.mPacketReader.notifyConnectionError(e);
			}
		}
	}

	/**
	 * Initializes the writer in order to be used.
	 */
	protected void init() {
		mWriter = mConnection.mWriter;

		mDone = false;

		mWriterThread = new Thread() {
			@Override
			public void run() {
				writePackets(this);
			}
		};
		mWriterThread.setName("Channel Packet Writer (" + mConnection.mConnectionCounterValue + ")");
		mWriterThread.setDaemon(true);
	}

	public void sendPacket(Packet packet) {
		if (mDone) {
			// Do not allow a packet to be sent if the Connection was already shutdown.
			return;
		}

		try {
			if(packet instanceof IQ){
				IQ iq = (IQ)packet;
				// The IQ is registered as pending before it is queued, so it is already pending by
				// the time the writer can send it.
				IQManager.getInstance().addPendingIQ(iq.getTransactionId(), iq);
			}

			mQueue.put(packet);
		} catch (InterruptedException ie) {
			LogUtils.e(TAG, "InterruptedException", ie);
			return;
		}
		synchronized (mQueue) {
			mQueue.notifyAll();
		}
	}

	public void shutdown() {
		mDone = true;
		synchronized (mQueue) {
			mQueue.notifyAll();
		}
	}

	/**
	 * dt ms 마다 서버에게 KeepAlive패킷을 보내는 스레드를 시작한다.
	 */
	void startKeepAliveProcess() {
		// keepAliveDuration 값이 0 이상일 경우만 keepalive thread 를 생성
		int dt = mConnection.getConfiguration().getKeepAliveInterval();
		// A zero or negative interval disables keep-alive entirely.
		if (dt <= 0) {
			return;
		}
		LogUtils.d(TAG, "startKeepAliveProcess call. keepAliveInterval : %d", Integer.valueOf(dt));
		KeepAliveTask task = new KeepAliveTask(dt);

		mKeepAliveThread = new Thread(task);
		// run() stops when mKeepAliveThread no longer matches this thread, so starting a new
		// keep-alive thread retires the old one.
		task.setThread(mKeepAliveThread);
		mKeepAliveThread.setDaemon(true);
		mKeepAliveThread.setName("Channel Keep Alive (" + mConnection.mConnectionCounterValue + ")");
		mKeepAliveThread.start();
    }

	public void startup() {
		mWriterThread.start();
    }

	/**
	 * Drops the packets still queued, as the reader's cleanup drops its listeners.
	 */
	void cleanup() {
		mQueue.clear();
	}



    private class KeepAliveTask implements Runnable {

		private Thread mThread;

		private int mDelay;

		/**
		 * KeepAlive 패킷을 전송할 주기를 dt 만큼 부여한다.
		 * @param dt ms
		 */
		KeepAliveTask(int dt) {
			this.mDelay = dt;
		}

		/**
		 * 보안 연결일 경우 mDelay 주기마다 KeepAlive IQ 패킷을 전송한다.
		 */
		@Override
		public void run() {
			LogUtils.d(TAG, "KeepAliveTask thread run start call.");
			while (!mDone && mKeepAliveThread == mThread) {

				synchronized (mWriter) {
					LogUtils.d(TAG, "KeepAliveTask step 1");

					try {
						
						if(mConnection.isSecureConnection() && mConnection.getWriterSecurity() != null){
						
							CliGateApiManager.get().signalingKeepAliveIQ(0, new NcCallback() {
								
								@Override
								public void onCompleted(NcResult result) {
									if (result.hasError()) {
										LogUtils.e(TAG, "signalingKeepAlive Fail : %s", result.getError().toString());
									}
								}
							});
						}
					} catch (Exception e) {
						LogUtils.e(TAG, "Exception", e);
					}
				}

				try {
					LogUtils.d(TAG, "Thread.sleep mDelay %d", Integer.valueOf(mDelay));
                    Thread.sleep(mDelay);
				} catch (InterruptedException ie) {
					LogUtils.e(TAG, "InterruptedException", ie);

					// An interrupt during the sleep is treated as a connection error unless
					// shutdown already set mDone.
					if (!mDone) {
						// An exception occurred. Report the connection error.
						mDone = true;

						mConnection.mPacketReader.notifyConnectionError(ie);
					}
				}
			}
		}

		protected void setThread(Thread thread) {
			this.mThread = thread;
		}
	}
}
