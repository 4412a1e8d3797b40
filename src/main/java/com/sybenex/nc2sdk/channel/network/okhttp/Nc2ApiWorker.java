/*
 * Unit of work for the deprecated queue. doInBackground runs on Nc2ApiHandler's background thread,
 * and its response goes to the stored callback.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

@Deprecated
abstract public class Nc2ApiWorker<T> {

    private Nc2ApiCallback apiCallback;

    public Nc2ApiWorker(Nc2ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    public abstract Nc2ApiResponse<T> doInBackground();

    public Nc2ApiCallback getApiCallback() {
        return apiCallback;
    }
}
