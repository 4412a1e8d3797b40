/*
 * Executes a work synchronously into a response, or turns a failure and its partial response into
 * a response.
 */
package com.sybenex.sdk.community.board.ne.api;

public interface NeWorker {
    public <T> NeNetworkResponse<T> doWork(NeWork<T> neWork);

    public <T> NeNetworkResponse<T> handleException(NeWork<T> neWork,
                                                    NeResponseWrapper response, Exception ex);
}
