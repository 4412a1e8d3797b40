package com.sybenex.android.mop;

import android.text.TextUtils;

import com.android.volley.Request;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.internal.LogSaveHandler;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The map (analytics) log behind NcLogger: each log becomes one JSON line, with the user's
 * settings (id, level, groups, store, referrer, A/B info) and the device id, and is sent to the
 * API gate. A log that can't be sent is kept in the map-log files of LogSaveHandler, which are
 * sent after the next log that goes out.
 */
class MapManager {
    private static final String TAG = MapManager.class.getSimpleName();
    private static final String MAP_LOGS = "/map_log/v1.0/logs";

    private static volatile MapManager mInstance;

    private String mReferrer;
    private String mStore;
    private String mUserGroup1;
    private String mUserGroup2;
    private String mUserId;
    private int mUserLevel;
    private Map<String, String> mAbInfo;
    /** A kept file is being sent; set and read on the main thread, where the answers come. */
    private boolean mSendingSavedLogs;

    static MapManager get() {
        if (mInstance == null) {
            synchronized (MapManager.class) {
                if (mInstance == null) {
                    mInstance = new MapManager();
                }
            }
        }
        return mInstance;
    }

    private MapManager() {
    }

    /** A device id made once and kept in NcPreference. */
    String getMapDeviceId() {
        String deviceId = NcPreference.getMapDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            NcPreference.putMapDeviceId(deviceId);
        }
        return deviceId;
    }

    void setReferrer(String referrer) { mReferrer = referrer; }
    void setStore(String store) { mStore = store; }
    void setUserGroup(String userGroup1, String userGroup2) { mUserGroup1 = userGroup1; mUserGroup2 = userGroup2; }
    void setUserId(String userId) { mUserId = userId; }
    void setUserLevel(int userLevel) { mUserLevel = userLevel; }
    void setAbInfo(Map<String, String> abInfo) { mAbInfo = abInfo; }

    /**
     * "max_count" (lines per file), "limit_size" (MB) and "overflow_policy" go to the log files;
     * false when the map has none of them.
     */
    boolean setConfiguration(Map<String, Object> configuration) {
        boolean applied = false;
        if (configuration.get("max_count") instanceof Number) {
            NcEnvironment.get().setMapLogMaxCount(((Number) configuration.get("max_count")).intValue());
            applied = true;
        }
        if (configuration.get("limit_size") instanceof Number) {
            LogSaveHandler.get().setLogLimitSize(((Number) configuration.get("limit_size")).intValue());
            applied = true;
        }
        if (configuration.get("overflow_policy") instanceof Number) {
            LogSaveHandler.get().setLogOverflowPolicy(((Number) configuration.get("overflow_policy")).intValue());
            applied = true;
        }
        return applied;
    }

    void sendStartLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData meta) {
        send("start", userData(userData1, userData2), callback, meta);
    }

    void sendEndLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData meta) {
        send("end", userData(userData1, userData2), callback, meta);
    }

    void sendInstallLog(Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData meta) {
        send("install", userData(userData1, userData2), callback, meta);
    }

    void sendPurchaseLog(String goodsName, String goodsId, double price, String currency, String campaignId, int qty,
                         Map<String, String> userData1, Map<String, Long> userData2, NcCallback callback, MetaData meta) {
        NcJSONObject body = userData(userData1, userData2);
        body.put("goods_name", goodsName);
        body.put("goods_id", goodsId);
        body.put("price", price);
        body.put("currency", currency);
        body.put("campaign_id", campaignId);
        body.put("qty", qty);
        send("purchase", body, callback, meta);
    }

    void sendCustomLog(String name, String category, String param1, String param2, Map<String, Long> sampleVal,
                       Map<String, String> userData1, Map<String, Long> userData2, boolean forceSend, NcCallback callback, MetaData meta) {
        if (!forceSend && !NcEnvironment.get().getEnableSdkMapCustomLog()) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildSuccess());
            }
            return;
        }
        NcJSONObject body = userData(userData1, userData2);
        body.put("name", name);
        body.put("category", category);
        body.put("param1", param1);
        body.put("param2", param2);
        body.put("values", sampleVal == null ? null : new JSONObject(sampleVal));
        send("custom", body, callback, meta);
    }

    void sendSdkCustomPaymentLog(String categoryName, String paymentType, String paymentId, boolean userFlag,
                                 String userId, String uniqKey, MetaData meta) {
        NcJSONObject body = new NcJSONObject();
        body.put("category", categoryName);
        body.put("payment_type", paymentType);
        body.put("payment_id", paymentId);
        body.put("user_flag", userFlag);
        body.put("payment_user_id", userId);
        body.put("uniq_key", uniqKey);
        send("sdk_custom_payment", body, null, meta);
    }

    void sendAbLog(String name, Double value1, Double value2, NcCallback callback, MetaData meta) {
        NcJSONObject body = new NcJSONObject();
        body.put("name", name);
        body.put("value1", value1);
        body.put("value2", value2);
        send("ab", body, callback, meta);
    }

    void sendPushLog(String pushId, NcCallback callback, MetaData meta) {
        NcJSONObject body = new NcJSONObject();
        body.put("push_id", pushId);
        send("push", body, callback, meta);
    }

    /** A push tap from the notification service: logged with no caller waiting. */
    void queuePushLog(Object pushId, NcCallback callback, MetaData meta) {
        sendPushLog(pushId == null ? null : pushId.toString(), callback, MetaData.get(meta));
    }

    void sendCampaignClickLog(String campaignId, NcCallback callback, MetaData meta) {
        NcJSONObject body = new NcJSONObject();
        body.put("campaign_id", campaignId);
        send("campaign_click", body, callback, meta);
    }

    void sendCampaignViewLog(String campaignId, long elapsedMillis, NcCallback callback, MetaData meta) {
        NcJSONObject body = new NcJSONObject();
        body.put("campaign_id", campaignId);
        body.put("elapsed_millis", elapsedMillis);
        send("campaign_view", body, callback, meta);
    }

    void sendLatencyLog(NcCallback callback, MetaData meta) {
        NcJSONObject body = new NcJSONObject();
        body.put("latency_server_url", NcEnvironment.get().getLatencyServerUrl());
        send("latency", body, callback, meta);
    }

    private NcJSONObject userData(Map<String, String> userData1, Map<String, Long> userData2) {
        NcJSONObject body = new NcJSONObject();
        body.put("user_data1", userData1 == null ? null : new JSONObject(userData1));
        body.put("user_data2", userData2 == null ? null : new JSONObject(userData2));
        return body;
    }

    /**
     * Sends the log line; with the map log turned off by the configuration nothing is sent and
     * the call still succeeds. A line that fails is kept in the files (map_log_max_count lines a
     * file) and the call reports the failure.
     */
    private void send(final String type, NcJSONObject body, final NcCallback callback, final MetaData meta) {
        if (!NcEnvironment.get().getEnableMapLog()) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildSuccess());
            }
            return;
        }

        final NcJSONObject log = new NcJSONObject();
        log.put("type", type);
        log.put("time", System.currentTimeMillis());
        log.put("device_id", getMapDeviceId());
        log.put("app_id", NcPlatformSdk.getAppIdInternal());
        log.put("app_version", NcPlatformSdk.getAppVersionInternal());
        log.put("game_account_id", UserManager.get().getGameAccountId());
        log.put("user_id", mUserId);
        log.put("user_level", mUserLevel);
        log.put("user_group1", mUserGroup1);
        log.put("user_group2", mUserGroup2);
        log.put("store", mStore);
        log.put("referrer", mReferrer);
        log.put("ab_info", mAbInfo == null ? null : new JSONObject(mAbInfo));
        log.put("body", body);

        post(new NcJSONObject[]{log}, meta, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                sendSavedLogs(meta);
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess());
                }
            }

            @Override
            public void onError(HttpResponse response) {
                // The gate didn't take the log, so a kept file under way, whose answer may never
                // come, no longer holds back the kept files after the next log that goes out.
                mSendingSavedLogs = false;
                if (NcEnvironment.get().getMapLogMaxCount() > 0) {
                    LogSaveHandler.get().setLogMaxCount(NcEnvironment.get().getMapLogMaxCount());
                }
                boolean written = LogSaveHandler.get().inputLog(log);
                LogUtils.d(TAG, "map log %s not sent, kept=%s", type, written);
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        });
    }

    /**
     * Sends the kept files one at a time, the oldest first, each deleted once sent. One that fails
     * waits for the next log that goes out, until its error count reaches the limit.
     */
    private void sendSavedLogs(final MetaData meta) {
        final String fileName = LogSaveHandler.get().getSavedFileName(null);
        if (mSendingSavedLogs || fileName == null) {
            return;
        }
        mSendingSavedLogs = true;
        NcJSONObject[] logs = LogSaveHandler.get().readLog(fileName);
        post(logs == null ? new NcJSONObject[0] : logs, meta, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                LogSaveHandler.get().deleteSavedFile(fileName);
                mSendingSavedLogs = false;
                sendSavedLogs(meta);
            }

            @Override
            public void onError(HttpResponse response) {
                String counted = LogSaveHandler.get().increaseFileErrorCount(fileName);
                if (LogSaveHandler.get().checkDeleteFileByErrorCount(counted)) {
                    LogSaveHandler.get().deleteSavedFile(counted);
                }
                mSendingSavedLogs = false;
            }
        });
    }

    /** Posts the logs to the API gate on the map requests' own queue, within the map log's timeout. */
    private void post(NcJSONObject[] logs, MetaData meta, BaseHttpRequest.Listener listener) {
        NcJSONObject body = new NcJSONObject();
        body.put("logs", new JSONArray(Arrays.asList(logs)));
        new NcHttpRequest(Request.Method.POST, MAP_LOGS, body, new NcAccessToken(NcAccessToken.Type.APP, null),
                BaseHttpRequest.RequestType.jwt | BaseHttpRequest.RequestType.body, null,
                NcEnvironment.get().getApiGateMapLogTimeout(), listener).executeMapRequest(meta);
    }
}
