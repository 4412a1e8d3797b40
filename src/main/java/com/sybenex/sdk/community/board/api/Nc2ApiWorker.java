/*
 * Serial-queue job: doInBackground runs on Nc2ApiHandler's background thread, and its response
 * goes to the stored callback.
 */
package com.sybenex.sdk.community.board.api;

@Deprecated
public abstract class Nc2ApiWorker {


	private Nc2ApiCallback apiCallback;

	public Nc2ApiWorker(Nc2ApiCallback callback) {
		this.apiCallback = callback;
	}


	public Nc2ApiCallback getApiCallback() {
		return apiCallback;
	}

	public abstract <T> Nc2ApiResponse<T> doInBackground();

}
