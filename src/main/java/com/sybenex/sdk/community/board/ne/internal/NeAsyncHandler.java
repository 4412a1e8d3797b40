/*
 * Serializes network works on this handler's looper thread: postWork queues a work and sends a
 * message, and each message runs the queue head through neWorker.doWork. workInternal either parks
 * the work as pausedWork, holding the whole queue until resumeWork, or runs the common-error hook
 * and the callback, removes the work and signals the next one. stopWorks drops the pause and all
 * queued works.
 */
package com.sybenex.sdk.community.board.ne.internal;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.ne.api.NeWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * network request 를 순서대로 처리
 */
public class NeAsyncHandler extends Handler {

    private List<NeWork> works = new ArrayList<NeWork>();

    /**
     * Non-null while the queue is held; handleWork returns at once until resumeWork or stopWorks
     * clears it.
     */
    private NeWork pausedWork = null;
    /**
     * Must be assigned before the first work is posted, otherwise handleWork throws at doWork.
     */
    public NeWorker neWorker;

    public NeAsyncHandler(Looper looper) {
        super(looper);
        works = Collections.synchronizedList(works);
    }

    private void handleWork() {

        if (pausedWork != null)
            return;

        if (!works.isEmpty()) {
            // The head stays in the list while it runs, so a paused head is retried from index 0
            // after resumeWork.
            final NeWork work = works.get(0);
            NeNetworkResponse response = neWorker.doWork(work);
            workInternal(work, response);
        }
    }

    private void pauseWork(NeWork pausedWork) {
        // Only the first pause is kept; a second work that asks to pause while one is held gets
        // neither onPause nor a callback.
        if (this.pausedWork == null) {
            this.pausedWork = pausedWork;
            pausedWork.onPauseInternal(this);
        }
    }

    private <T> void workInternal(final NeWork<T> work, final NeNetworkResponse<T> response) {
        if (work.isNeedPause(response)) {
            pauseWork(work);
        } else {
            if (work.hasCommonError(response)) {
                if (work.mainThreadHandler != null) {
                    work.mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            work.doInCommonError(response);
                        }
                    });
                } else {
                    work.doInCommonError(response);
                }
            }

            // callback
            if (work.mainThreadHandler != null && !work.neRequest.callBackInBackground) {
                // Posted to the main thread unless callBackInBackground is set; otherwise the
                // callback runs here, on the looper thread for queued works or on the main thread
                // for outside-queue works.
                work.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NeNetworkCallBack callBack = work.neRequest.callBack;
                        if (callBack != null)
                            callBack.onResult(response);
                    }
                });
            } else if (work.neRequest.callBack != null) {
                work.neRequest.callBack.onResult(response);
            }

            // Outside-queue works are not in the list, so they trigger no next message.
            if (works.contains(work)) {
                works.remove(work);
                if (!works.isEmpty()) {
                    sendEmptyMessage(0);
                }
            }
        }
    }

    public <T> void doWorkOutsideQueue(final NeWork<T> work) {
        // Runs in parallel with the queue on the AsyncTask pool; onPostExecute hands the result to
        // workInternal on the main thread.
        new AsyncTask<Void, Void, NeNetworkResponse<T>>() {
            @Override
            protected NeNetworkResponse<T> doInBackground(Void... params) {
                return neWorker.doWork(work);
            }

            @Override
            protected void onPostExecute(NeNetworkResponse<T> neNetworkResponse) {
                super.onPostExecute(neNetworkResponse);
                workInternal(work, neNetworkResponse);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        handleWork();
    }

    public void postWork(NeWork neNetworkWork) {
        synchronized (this) {
            works.add(neNetworkWork);
            sendEmptyMessage(0);
        }
    }

    /*
     * 중단된 네트워크를 이어서 진행 할때 사용한다. sendEmptyMessage(0) 을 통해서 handler 의 handleMessage 를 trigger.
     */

    public void resumeWork() {
        NeWork pausedWork = this.pausedWork;
        this.pausedWork = null;
        // A paused work that is still queued is rerun by the message below, so only a work taken
        // from outside the queue is rerun here.
        if (pausedWork != null && !works.contains(pausedWork)) {
            doWorkOutsideQueue(pausedWork);
        }
        sendEmptyMessage(0);
    }

    public void stopWorks() {
        pausedWork = null;
        works.clear();
    }

}
