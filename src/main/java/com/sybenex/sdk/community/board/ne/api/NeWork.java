/*
 * One request plus its hooks: convert turns the response into T, isNeedPause lets NeAsyncHandler
 * hold its queue, and the common-error hook runs before the callback. While paused, the work keeps
 * a reference to the handler, so resumeWork or stop can act on that handler's queue.
 */
package com.sybenex.sdk.community.board.ne.api;

import android.os.Handler;

import com.sybenex.sdk.community.board.ne.internal.NeAsyncHandler;

/**
 * 하나의 request 를 담당한다.
 *
 * @param <T>
 *            : result for callback
 */
public abstract class NeWork<T> {
    private NeAsyncHandler neAsyncHandler;

    public NeRequest neRequest;
    public Handler mainThreadHandler;

    public NeWork(NeRequest request) {
        super();
        this.neRequest = request;
    }

    /**
     * Called from the NeNetworkResponse constructor; its return value becomes the response's
     * result.
     */
    public abstract T convert(NeNetworkResponse<T> neNetworkResponse);

    public void doInCommonError(NeNetworkResponse<T> neNetworkResponse) {
        // implement in sub class
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public NeAsyncHandler getNeAsyncHandler() {
        return neAsyncHandler;
    }

    public NeRequest getNeRequest() {
        return neRequest;
    }

    public boolean hasCommonError(NeNetworkResponse<T> neNetworkResponse) {
        // implement in sub class
        return false;
    }

    public abstract boolean isNeedPause(NeNetworkResponse<T> neNetworkResponse);

    public abstract void onPause();

    /**
     * NeAsyncHandler calls this after isNeedPause returned true; the handler is stored before
     * onPause, so the subclass may call resumeWork or stop from inside onPause.
     */
    public void onPauseInternal(NeAsyncHandler handler) {
        this.neAsyncHandler = handler;
        onPause();
    }

    public void resumeWork() {
        if (neAsyncHandler != null)
            neAsyncHandler.resumeWork();
        neAsyncHandler = null;
    }

    public void stop() {
        // stop 이 호출된 time 이후 callback 을 호출하지 않도록 초기화 한다
        if (neAsyncHandler != null)
            neAsyncHandler.stopWorks();
        neAsyncHandler = null;
    }
}
