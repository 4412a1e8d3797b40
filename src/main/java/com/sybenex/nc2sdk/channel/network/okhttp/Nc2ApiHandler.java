/*
 * Process-wide holder of three OkHttp clients and of several ways to run work off or on the main
 * thread. init() must run before get() or any static accessor, because those dereference the
 * single instance and would otherwise throw a NullPointerException. Deprecated postApi queues
 * Nc2ApiWorker objects on a dedicated HandlerThread and runs them one at a time. post() runs work
 * through AsyncTask and records it by id so cancel() and cancelAll() can stop it. Results reach
 * callers through callback(), which posts them to the main thread.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.BuildConfig;
import com.sybenex.nc2sdk.channel.ChatManager;
import com.sybenex.nc2sdk.channel.Nc2ChatBaseApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class Nc2ApiHandler {
	
	public enum ClientType {
		API, FILE_TRANSFER, CHAT_FILE_TRANSFER
	}

	// Null until init() runs; each call to init() replaces it with a fresh handler, thread and
	// clients.
	private static Nc2ApiHandler instance;
	
	// Maps ids returned by post() to their tasks; every access is synchronized on this handler.
	private Map<Integer, AsyncTask> works = new HashMap<Integer, AsyncTask>();
	private AtomicInteger id = new AtomicInteger();

	private final HandlerThread apiBackgroundThread = new HandlerThread("api_background_thread_old", Process.THREAD_PRIORITY_DEFAULT);
	private final ApiHandler apiBackgroundThreadHandler;
	
	private OkHttpClient apiClient;
	private OkHttpClient fileTransferClient;
	private OkHttpClient chatFileTransferClient;
	
	public void clear() {
	}

	public Nc2ApiHandler() {
		// The thread must be started before getLooper(), which blocks until the looper is ready.
		this.apiBackgroundThread.start();
		this.apiBackgroundThreadHandler = new ApiHandler(this.apiBackgroundThread.getLooper());

		NcLog.logError("Nc2ApiHandler", "Nc2ApiHandler BuildConfig : " + BuildConfig.DEBUG);
		// apiClient and chatFileTransferClient each get their own builder: retry on connection
		// failure and a 10-second read timeout.
		apiClient = getOkHttpClient().build();
		
		// Uses a 7-second connect timeout and a 3-minute read timeout, with default retry
		// behaviour.
		fileTransferClient = new OkHttpClient.Builder().connectionPool(new ConnectionPool()).connectTimeout(7, TimeUnit.SECONDS).readTimeout(3, TimeUnit.MINUTES).build();
		chatFileTransferClient = getOkHttpClient().build();
	}

	public static <T> void callback(final Nc2ApiResponse<T> nc2ApiResponse, final Nc2ApiCallback<T> callback) {
		ChatManager.get().getMainThreadHandler().post(new Runnable() {
			@Override public void run() {
				if (nc2ApiResponse.result instanceof Nc2ChatBaseApi) {
					int error = ((Nc2ChatBaseApi) nc2ApiResponse.result).error;
				}
				// A null callback means the response is dropped after being posted.
				if (callback != null) {
					callback.onResult(nc2ApiResponse);
				}
			}
		});
	}

	public static Nc2ApiHandler get() {
		return instance;
	}
	
	public static OkHttpClient getFileTransferClient() {
		return Nc2ApiHandler.get().fileTransferClient;
	}
	
	// Returns an unbuilt builder so each caller can build a separate client from the same
	// settings.
	private OkHttpClient.Builder getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true).readTimeout(10, TimeUnit.SECONDS);

        // Certificates and host names are checked by the platform defaults
        return builder;
	}

	public static OkHttpClient getOkhttpClient(ClientType type) {
		if (type == ClientType.API) {
			return Nc2ApiHandler.get().apiClient;
		} else if (type == ClientType.FILE_TRANSFER) {
			return Nc2ApiHandler.get().fileTransferClient;
		} else if (type == ClientType.CHAT_FILE_TRANSFER) {
			return Nc2ApiHandler.get().chatFileTransferClient;
		}
		// Reached only for a null type.
		return null;
	}

	public static void init() {
		instance = new Nc2ApiHandler();
	}

	// Serial queue on the background thread. Each message runs at most one worker and re-sends a
	// message while work remains, so workers run in FIFO order. Surplus messages find an empty
	// list and do nothing. For example, adding A and B sends two messages. The first runs A and,
	// seeing B, sends a third. The second runs B, and the third finds the list empty.
	@Deprecated
	private class ApiHandler extends Handler {
		List<Nc2ApiWorker> workerList;
		private boolean isPaused = false;

		public ApiHandler(Looper looper) {
			super(looper);
			workerList = new LinkedList<>();
			workerList = Collections.synchronizedList(workerList);
		}

		public synchronized void addWork(Nc2ApiWorker worker) {
			workerList.add(worker);
			sendEmptyMessage(0);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (isPaused) {
				return;
			}

			if (workerList.size() > 0) {

				Nc2ApiWorker worker = workerList.get(0);
				// doInBackground runs on the background thread, and only the finished response is
				// posted to the main thread.
				Nc2ApiHandler.callback(worker.doInBackground(), worker.getApiCallback());
				// The worker stays at the head of the list until it finishes, so the size check
				// below still counts it correctly.
				workerList.remove(0);

				if (workerList.size() > 0) {
					apiBackgroundThreadHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	@Deprecated
	public static void postApi(Nc2ApiWorker worker) {
		get().apiBackgroundThreadHandler.addWork(worker);
	}

	@Deprecated
	public static void postApiOutsideQueue(final Runnable work) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... voids) {
				work.run();
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Runs the work on the main thread after the delay, not in the background.
	public static void postDelayed(Runnable work, long delayMilis) {
		ChatManager.get().getMainThreadHandler().postDelayed(work, delayMilis);
	}

	// Returns false for an unknown id or for a task that has already finished and left works. A
	// cancelled task gets onCancelled rather than onPostExecute, so the entry must be removed
	// here.
	public synchronized boolean cancel(Integer taskId) {
		NcLog.logDebug(String.format("Cancel Task [%d]", taskId));
		AsyncTask task = works.get(taskId);

		if (task != null) {
			boolean cancelled = task.cancel(true);
			works.remove(taskId);
			return cancelled;
		}

		return false;
	}

	public synchronized void cancelAll() {
		for (Integer key : works.keySet()) {
			AsyncTask task = works.get(key);
			if (task != null) {
				NcLog.logDebug(String.format("Cancel Task [%d] : %s", key, task.cancel(true)));
			}
		}

		// The map is cleared after the loop, since removing entries while iterating keySet would
		// throw ConcurrentModificationException.
		works.clear();
	}

	// execute() uses AsyncTask's serial executor, so posted work runs one task after another. Ids
	// start at 1, and a task leaves works when it finishes or is cancelled.
	public synchronized int post(final Runnable work) {
		final int taskId = id.incrementAndGet();
		AsyncTask task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				work.run();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the main thread while post() may be called elsewhere, so
				// it takes the same lock.
				synchronized (Nc2ApiHandler.this) {
					works.remove(taskId);
				}
			}
		}.execute();

		// The put happens after execute(), but the removal cannot overtake it, because
		// onPostExecute needs the lock this method holds.
		works.put(taskId, task);

		NcLog.logDebug(String.format("Post Task [%d]", taskId));
		return taskId;
	}
}
