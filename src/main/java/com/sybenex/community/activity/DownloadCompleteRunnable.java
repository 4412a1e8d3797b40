/*
 * Finishes a download on the activity's handler. It first calls cleanupApp to pair with
 * attachToApp in saveImage. Only on success does it ask the media scanner to index the file and
 * then either show a toast or start ExternalLinkageActivity with the file as a send stream. A
 * failed response ends after cleanup without a message.
 */
package com.sybenex.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sybenex.community.R;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;

class DownloadCompleteRunnable implements Runnable {

    final DownloadCallback callback;
    final Nc2ChatResponse response;

    DownloadCompleteRunnable(DownloadCallback callback, Nc2ChatResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.cleanupApp();
        if (response.isSuccess()) {
            Uri photoUri = Uri.parse("file://" + callback.path + "/" + callback.fileName);
            callback.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));

            if (!callback.shareMode) {
                Toast.makeText(callback.activity, R.string.tb, Toast.LENGTH_SHORT).show();
            } else {
                Intent shareIntent = new Intent(callback.activity.getApplicationContext(), ExternalLinkageActivity.class);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                shareIntent.setType("image/*");
                callback.activity.startActivity(shareIntent);
            }
        }
    }
}
