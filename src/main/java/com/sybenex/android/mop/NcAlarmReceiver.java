/*
 * Handles an alarm broadcast off the main thread. It keeps the broadcast pending, then on a pool
 * thread registers the context with the SDK and logs the "data" bundle when logging is enabled. It
 * records an API event if that logging is active and shows a notification built from the bundle
 * before completing the broadcast.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sybenex.android.mop.utils.LogUtils;

public class NcAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = NcAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // goAsync keeps the broadcast alive after onReceive returns. The returned PendingResult
        // must be finished, which happens at the end of the background task.
        final BroadcastReceiver.PendingResult result = goAsync();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                LogUtils.d(TAG, "Alarm onReceive");

                NcPlatformSdk.setApplicationContextInternal(context);

                Bundle bundle = intent.getBundleExtra("data");

                if (bundle != null) {
                    // check data in bundle
                    if (NcEnvironment.get().getCurrentEnableLog()) {
                        StringBuilder sb = new StringBuilder();
                        for (String key : bundle.keySet()) {
                            // String.valueOf prints null values as "null", and each pair ends with
                            // ", ", so keys a and b give "a=1, b=2, ".
                            sb.append(String.format("%s=%s, ", key, String.valueOf(bundle.get(key))));
                        }

                        LogUtils.d(TAG, String.format("received data [%s]", sb.toString()));
                    }

                }
                // ApiLog 기록이 필요한 경우 기록
                MetaData metaData = MetaData.get().setApiInfo(TAG, "onReceive");
                if (ApiLogManager.get().isActive(metaData)) {
                    if (intent != null) {
                        ApiLogManager.get().event(metaData, new String[]{"data"}, new Object[]{bundle});
                    }
                }

                // 알림 등록
                if (bundle != null) {
                    NotificationManager.get(context).showNotification(context, 2, bundle);
                }

                // Until finish is called, the system treats the broadcast as still running, up to
                // its timeout.
                result.setResultCode(Activity.RESULT_OK);
                result.finish();

                return null;
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
