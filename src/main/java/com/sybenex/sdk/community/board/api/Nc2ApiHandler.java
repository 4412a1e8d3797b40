/*
 * Holds the shared networking state: two OkHttp clients, one background Handler thread that runs
 * queued workers one at a time, a map of cancellable AsyncTasks, and the session-error listener.
 * Queued workers run in the order they are added. When a worker's result carries
 * SESSION_PERSISTENT, the queue pauses and asks the session provider for a refresh. A successful
 * refresh reruns that same worker; a failed one drops the whole queue and notifies the listener.
 * Results reach callers through callback, which hops to the main thread and reports session errors
 * to the listener before invoking the caller's callback. init must run before any static helper,
 * because get returns the static instance unchecked.
 */
package com.sybenex.sdk.community.board.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.Nc2SdkError;
import com.sybenex.sdk.community.board.OnErrorSession;
import com.sybenex.sdk.community.board.session.OnRefreshedSession;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class Nc2ApiHandler {

	public enum ClientType {
		API, FILE_TRANSFER
	}

	/**
	 * Set only by init. Every static helper dereferences it, so calling them earlier throws
	 * NullPointerException.
	 */
	private static Nc2ApiHandler instance;
	/**
	 * Started in the constructor. Its looper drives ApiHandler, so all queued workers run serially
	 * on this one thread.
	 */
	private final HandlerThread apiBackgroundThread = new HandlerThread("api_background_thread_old", 0);
	private final Nc2ApiHandler.ApiHandler apiBackgroundThreadHandler;

	private OkHttpClient apiClient;
	private OkHttpClient fileTransferClient;   //파일 전송용 okHttpClient


	/**
	 * 하나의 쓰레드에서 수행되기 때문에 순서 보장, 처리 후 다음 요청됨
	 */
	@Deprecated
	public static void postApi(Nc2ApiWorker worker) {
		Nc2ApiHandler.get().apiBackgroundThreadHandler.addWork(worker);
	}

	public static void postDelayed(Runnable runnable, long delay) {
		CommunityBoard.getMainThreadHandler().postDelayed(runnable, delay);
	}

	/**
	 * Handler 이용이 아닌, asyncTask -> 별도 쓰레드에서 수행 (그래서 순서 보장 x - 병렬적으로 발생할 수 있음)
	 */
	@Deprecated
	public static void postApiOutsideQueue(final Runnable work) {
		// Runs on the shared thread pool, so these tasks can overlap. They are never stored in
		// works, so cancel and cancelAll cannot reach them.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				work.run();
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static <T> void callback(final Nc2ApiResponse<T> nc2ApiResponse, final Nc2ApiCallback<T> callback) {

		// Callbacks are delivered only when RuntimeEnvironment reports the API enabled. BConfig
		// and Nc2Auth responses pass regardless; any other blocked response is only logged and its
		// callback is dropped.
		if(nc2ApiResponse.getGenericClass() == BConfig.class || nc2ApiResponse.getGenericClass() == Nc2Auth.class || RuntimeEnvironment.isEnableApi()) {
			CommunityBoard.getMainThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					if (nc2ApiResponse.result instanceof BaseApi) {
						int error = ((BaseApi) nc2ApiResponse.result).error;
						// An error of -1 skips the session check. The three session codes reach
						// the listener before the caller's callback runs; other codes are left to
						// the callback.
						if (error != -1) {
							switch (error) {
								case Nc2SdkError.NP.SESSION_TIMEOUT:case Nc2SdkError.NP.SESSION_INVALID:case Nc2SdkError.NP.SESSION_NOT_FOUND:
									if (Nc2ApiHandler.get().onErrorSession != null) {
										Nc2ApiHandler.get().onErrorSession.onErrorSession(error);
									}
									break;
								default:
							}
						}
					}

					if (callback != null) {
						callback.onResult(nc2ApiResponse);
					}
				}
			});
		} else {
			CLog.f("MISSING_CONFIG: Blocked call callback");
		}
		return;
	}

	public static Nc2ApiHandler get() {
		return instance;
	}

	public static OkHttpClient getFileTransferClient() {
		return get().fileTransferClient;
	}

	public static OkHttpClient getOkhttpClient(ClientType type) {
		if(type == ClientType.API) {
			return get().apiClient;
		} else if(type == ClientType.FILE_TRANSFER) {
			return get().fileTransferClient;
		}
		// Reached only for a null type.
		return null;
	}



	private OnErrorSession onErrorSession;
	/**
	 * Maps ids returned by post to their AsyncTask. It is guarded by this object's monitor, and
	 * entries leave on completion, cancel or cancelAll.
	 */
	private Map<Integer, AsyncTask> works = new HashMap<>();

	/**
	 * incrementAndGet makes the first task id 1.
	 */
	private AtomicInteger id = new AtomicInteger();

	public static OnErrorSession getOnErrorSession() {
		return get().onErrorSession;
	}

	public static void init() {
		instance = new Nc2ApiHandler();
	}

	public static void setOnErrorSession(OnErrorSession onErrorSession) {
		get().onErrorSession = onErrorSession;
	}

	public Nc2ApiHandler() {
		apiBackgroundThread.start();
		// getLooper yields a looper only once the thread has started, so start must come first.
		apiBackgroundThreadHandler = new Nc2ApiHandler.ApiHandler(apiBackgroundThread.getLooper());

		//api client
		apiClient = new OkHttpClient.Builder()
				.connectionPool(new ConnectionPool()) //ConnectionPool reuse sockets from same routes
				.connectTimeout(7, TimeUnit.SECONDS)
				.readTimeout(7, TimeUnit.SECONDS) //If you read from a server, you must set a read timeout.
				.build();

		//file transfer client
		fileTransferClient = new OkHttpClient.Builder()
				.connectionPool(new ConnectionPool())
				.connectTimeout(7, TimeUnit.SECONDS)
				.readTimeout(3, TimeUnit.MINUTES)   //api time out 길게 변경
				.build();
	}

	@Deprecated
	private class ApiHandler extends Handler {
		/**
		 * True while a session refresh is in flight. handleMessage then ignores messages until a
		 * refresh callback clears it.
		 */
		private boolean isPaused = false;
		List<Nc2ApiWorker> workerList;

		public ApiHandler(Looper looper) {
			super(looper);
			workerList = new LinkedList<Nc2ApiWorker>();
			workerList = Collections.synchronizedList(workerList);
		}

		/**
		 * Each add posts one message. A surplus message just processes the next head worker or
		 * finds the list empty.
		 */
		public synchronized void addWork(Nc2ApiWorker worker) {
			workerList.add(worker);
			this.sendEmptyMessage(0);
		}


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isPaused) {
				if (workerList.size() > 0) {
					// The head stays in the list until its response is handled, so a
					// session-expired worker can be rerun after a refresh.
					Nc2ApiWorker worker = workerList.get(0);

					Nc2ApiResponse response = worker.doInBackground();

					if(response.result != null && response.result instanceof BaseApi && ((BaseApi)response.result).error == Nc2SdkError.NP.SESSION_PERSISTENT) { //globalCase

						// 세션 토큰이 만료되었으면,
						// 세션 재생성 요청
						// 재생성에 성공한 경우 만료처리된 api work들은 다시 요청

						CLog.d("3325. Try to verify session");

						//핸들러 작동을 멈춘다
						isPaused = true;

						//세션 재생성 요청
						BSession.get().getSessionProvider().refreshSession(new OnRefreshedSession() {

							@Override
							public void onFail() {
								CLog.d("Verify Session fail");
								isPaused = false;
								// Drops the failed worker and everything queued behind it without
								// calling their callbacks.
								workerList.clear();
								if (Nc2ApiHandler.get().onErrorSession != null) {
									Nc2ApiHandler.get().onErrorSession.onErrorSession(Nc2SdkError.NP.SESSION_PERSISTENT);
								}

							}

							@Override
							public void onSuccess() {
								CLog.d("Verify Session success");
								isPaused = false;
								// A fresh message reruns the head worker that hit the expired
								// session.
								apiBackgroundThreadHandler.sendEmptyMessage(0);
							}
						});
					} else { //성공(globalCase) api와 실패(globalCase) api는 콜백 & 리스트에서 삭제
						Nc2ApiHandler.callback(response, worker.getApiCallback());
						workerList.remove(0);
					}
					// Also reached right after pausing. The message posted here arrives while
					// isPaused is set and is ignored.
					if (workerList.size() > 0) { //새로운 아이템 있으면 post (3325 이면 지워지지않음)
						apiBackgroundThreadHandler.sendEmptyMessage(0);
					}
				}
			}
		}
	}

	public synchronized boolean cancel(Integer taskId) {
		CLog.d(String.format("Cancel Task [%d]", taskId));
		AsyncTask task = works.get(taskId);
		if (task != null) {
			// cancel(true) may interrupt the running thread. The entry is removed whether or not
			// cancellation succeeded.
			boolean success = task.cancel(true);
			works.remove(taskId);
			return success;
		}
		return false;
	}

	public synchronized void cancelAll() {
		for (Integer taskId : works.keySet()) {
			AsyncTask task = works.get(taskId);

			if (task != null) {
				boolean success = task.cancel(true);
				CLog.d(String.format("Cancel Task [%d] : %s", taskId, String.valueOf(success)));
			}
		}

		// Cleared after the loop so the key set is not modified while it is being iterated.
		works.clear();
	}

	public void clear() {
		// Only detaches the listener; queued workers and posted tasks keep running.
		onErrorSession = null;
	}

	/**
	 * Returns an id for cancel. onPostExecute takes the same monitor as this synchronized method,
	 * so it cannot remove the id before put below has stored it.
	 */
	public synchronized int post(final Runnable work) {
		final int taskId = id.incrementAndGet();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				work.run();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				synchronized (Nc2ApiHandler.this) {
					works.remove(taskId);
				}
			}
		}.execute();

		works.put(taskId, task);
		CLog.d(String.format("Post Task [%d]", taskId));
		return taskId;
	}


}
