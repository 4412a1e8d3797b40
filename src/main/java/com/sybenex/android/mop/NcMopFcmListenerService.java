/*
 * Handles incoming FCM messages by checking that the sender equals the sender id from
 * ResourceUtils, then passing a copy of the data payload to NotificationManager, which shows it
 * under notification id 1. The event is written to the API log before the sender check, so
 * rejected messages are still logged. New tokens are only logged.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class NcMopFcmListenerService extends FirebaseMessagingService {
    private final static String TAG = NcMopFcmListenerService.class.getSimpleName();

    /**
     * 보낸이를 검증하여 FCM으로부터 전송된 데이터가 정상적인 것인지 검사
     *
     * @param from 보낸이
     * @return 검증 결과
     */
    private boolean validateNotification(String from) {
        // TextUtils.equals counts two nulls as equal, so a null sender passes only when the
        // configured sender id is also null.
        if (!TextUtils.equals(from, ResourceUtils.getFcmSenderId(this))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getData();

        // HashMap copy gives a separate mutable map for the log line and NotificationManager,
        // while the original map goes to the API log.
        Map<String, String> dataMap = new HashMap<String, String>(data);

        final String TAG = NcMopFcmListenerService.TAG;
        LogUtils.d(TAG, "onMessageReceived - from : " + from + " / " + dataMap);

        // The application context is set before ApiLogManager and NotificationManager are used
        // below.
        NcPlatformSdk.setApplicationContextInternal(getApplicationContext());

        MetaData metaData = MetaData.get().setApiInfo(TAG, "onMessageReceived");
        if (ApiLogManager.get().isActive(metaData)) {
            ApiLogManager.get().event(metaData, new String[]{"from", "data"}, from, data);
        }

        if (!validateNotification(from)) {
            LogUtils.d(TAG, "validateNotification Failed, Expected : " + ResourceUtils.getFcmSenderId(this) + "Actual : " + from);
            return;
        }
        // Id 1 is passed for every message.
        NotificationManager.get(getApplicationContext()).showNotification(getApplicationContext(), 1, dataMap);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        LogUtils.d(TAG, "onNewToken : " + s);
    }
}
