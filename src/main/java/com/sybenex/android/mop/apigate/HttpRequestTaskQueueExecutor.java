/*
 * Runs queued HttpRequestTasks one at a time in FIFO order, starting each only after the previous
 * one reports success or error. It gathers every HttpResponse in order and hands the list to the
 * listener once the queue is empty. The chain relies on each task calling its listener exactly
 * once; if a task never calls back, later tasks never start and onComplete never fires.
 */
package com.sybenex.android.mop.apigate;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class HttpRequestTaskQueueExecutor {
	private static final String TAG = HttpRequestTaskQueueExecutor.class.getSimpleName();

	public interface OnCompleteListener {
		void onComplete(@NonNull List<HttpResponse> results);
	}

	private BlockingQueue<HttpRequestTask> mRequestQueue = new LinkedBlockingQueue<>();

	private List<HttpResponse> mResponseList = new ArrayList<>();

	private OnCompleteListener mListener;

	public void add(HttpRequestTask task) {
		mRequestQueue.add(task);
	}

	/**
	 * An empty queue completes synchronously with a new empty list.
	 */
	public void execute(OnCompleteListener listener) {
		mListener = listener;
		if(mRequestQueue == null || mRequestQueue.size() == 0) {
			if(mListener != null) {
				mListener.onComplete(new ArrayList<HttpResponse>());
			}
			return;
		}

		executeInternal();
	}

	private void executeInternal() {
		HttpRequestTask task = mRequestQueue.poll();
		task.process( new BaseHttpRequest.Listener() {
			@Override
			public void onResponse(HttpResponse result) {
				executeNextQueueIfNeeded(result);
			}

			@Override
			public void onError(HttpResponse result) {
				executeNextQueueIfNeeded(result);
			}
		} );
	}

	/**
	 * Error and success responses alike are collected, so the final list holds one entry per task.
	 */
	private void executeNextQueueIfNeeded(HttpResponse response) {

		mResponseList.add(response);

		if (mRequestQueue.isEmpty()) {
			if (mListener != null)
				mListener.onComplete(mResponseList);
		} else {
			executeInternal();
		}
	}
}
