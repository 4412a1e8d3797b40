/*
 * Receives the result of a download started by AlbumPagerActivity.saveImage and posts the
 * completion to the activity's handler, carrying the file's path, name and share flag along.
 */
package com.sybenex.community.activity;

import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;

class DownloadCallback implements Nc2ChatCallback<Boolean> {

    final AlbumPagerActivity activity;
    final String path;
    final String fileName;
    final boolean shareMode;

    DownloadCallback(AlbumPagerActivity activity, String path, String fileName, boolean shareMode) {
        this.activity = activity;
        this.path = path;
        this.fileName = fileName;
        this.shareMode = shareMode;
    }

    @Override
    public void onResult(Nc2ChatResponse<Boolean> result) {
        activity.handler.post(new DownloadCompleteRunnable(this, result));
    }
}
