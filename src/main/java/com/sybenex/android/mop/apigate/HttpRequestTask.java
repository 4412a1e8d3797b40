package com.sybenex.android.mop.apigate;

/**
 * One step of a HttpRequestTaskQueueExecutor: it runs its request and reports to the listener.
 */
public interface HttpRequestTask {
	void process(BaseHttpRequest.Listener listener);
}
