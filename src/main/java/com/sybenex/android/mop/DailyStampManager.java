/*
 * Runs the daily stamp requests against the server: fetching dashboards, fetching policy info and
 * claiming rewards, through one shared singleton. Each method reads the stored session and an
 * internal account id, builds an NcJSONObject of parameters, and executes a DailyStampRequest with
 * the caller's MetaData. If the session or account id is empty, no request is sent and
 * logoutInternalWithCallback reports to the callback instead. A request error first goes through
 * checkSessionError and then reaches the callback as an error result. A success hands the response
 * data to the callback unchanged.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.DailyStampRequest;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class DailyStampManager extends BaseManager {
    private static final String TAG = "DailyStampManager";

    /**
     * Declared volatile so that double-checked locking in get() publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DailyStampManager mInstance;
    private DailyStampManager() {}
    static DailyStampManager get() {
        if (mInstance == null) {
            synchronized (DailyStampManager.class) {
                // The second null check runs under the class lock, so two threads racing past the
                // first check still create only one instance.
                if (mInstance == null) {
                    mInstance = new DailyStampManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null targetDashIdList leaves "daily_dash_id_list" out of the request, while an empty list
     * sends an empty array. Entries in paramsMapping are added after the id list.
     */
    void getMyDashboards(List<Integer> targetDashIdList,
                         Map<String, Object> paramsMapping,
                         final NcCallback callback, final MetaData meta) {
        String sessionId = NcPreference.getSession();
        // Picks the user id or the game account id depending on the environment. The value is only
        // checked for emptiness here and is not sent.
        String internalMsn = NcEnvironment.get().isBasedOnUserId() ? UserManager.get().getUserId() : UserManager.get().getGameAccountId();

        // An empty session or account id is treated as logged out: the callback gets the logout
        // result and the method returns before building any request.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(internalMsn)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        final NcJSONObject params = new NcJSONObject();

        if (targetDashIdList != null) {
            JSONArray array = new JSONArray();
            for (Integer integer : targetDashIdList) {
                // intValue() unboxes each element, so a null element in the list throws
                // NullPointerException before any request is sent.
                array.put(integer.intValue());
            }
            params.put("daily_dash_id_list", array);
        }

        if (paramsMapping != null) {
            for (String key : paramsMapping.keySet()) {
                params.put(key, paramsMapping.get(key));
            }
        }

        LogUtils.d(TAG, "getMyDashboards params=%s", params);

        DailyStampRequest.getMyDashboards(params, sessionId, new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                LogUtils.d(TAG, "error %s", response);
                // Session errors are handled here before the callback receives the error built
                // from the same response.
                DailyStampManager.this.checkSessionError(response,
                    new CheckSessionCallback() {
                        @Override
                        public void onCompleted(HttpResponse response) {
                            if(callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                            }
                        }
                    },
                    meta);
            }

            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject data = response.getData();
                if(callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(data));
                }
            }

        }).execute(meta);
    }

    /**
     * Always sends "is_compact". The ids go under the same "daily_dash_id_list" key as in
     * getMyDashboards, with the same null and empty handling. Unlike the other two methods, it
     * takes no extra parameter mapping.
     */
    void getPolicyInfo(boolean isCompact, List<Integer> idList, final NcCallback callback, final MetaData meta) {
        String sessionId = NcPreference.getSession();
        String internalMsn = NcEnvironment.get().isBasedOnUserId() ?
                UserManager.get().getUserId() : UserManager.get().getGameAccountId();

        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(internalMsn)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        final NcJSONObject params = new NcJSONObject();
        params.put("is_compact", isCompact);
        if (idList != null){
            JSONArray arrIdList = new JSONArray();
            for (Integer id : idList) {
                arrIdList.put(id.intValue());
            }
            params.put("daily_dash_id_list", arrIdList);
        }

        LogUtils.d(TAG, "getPolicyInfo params=%s", params);

        DailyStampRequest.getPolicyInfo(params, sessionId, new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                LogUtils.d(TAG, "error %s", response);
                DailyStampManager.this.checkSessionError(response,
                        new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        },
                        meta);
            }

            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject data = response.getData();
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(data));
                }
            }
        }).execute(meta);
    }

    /**
     * targetRewards must not be null, because the loop iterates it directly. Each element must be
     * a Map, and each one becomes an object in "user_non_providing_reward_list".
     */
    void takeRewards(List<Object> targetRewards,
                         Map<String, Object> paramsMapping,
                         final NcCallback callback, final MetaData meta) {
        String sessionId = NcPreference.getSession();
        String internalMsn = NcEnvironment.get().isBasedOnUserId() ? UserManager.get().getUserId() : UserManager.get().getGameAccountId();

        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(internalMsn)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        final NcJSONObject params = new NcJSONObject();
        JSONArray jsonArray = new JSONArray();

        // Example: two Map elements produce a two-element array. A list of one Map and one String
        // stops at the String and reports INVALID_PARAMETER, and no request is sent.
        for (Object obj : targetRewards) {
            if (obj instanceof Map) {
                NcJSONObject jsonObj = new NcJSONObject((Map)obj);
                jsonArray.put(jsonObj);
            } else {
                // This path calls the callback without a null check, so a non-Map element requires
                // a non-null callback.
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
                        NcError.Error.INVALID_PARAMETER, "targetRewards should be Map."));
                return;
            }
        }

        // The array is sent even when targetRewards is empty.
        params.put("user_non_providing_reward_list", jsonArray);

        if (paramsMapping != null) {
            for (String key : paramsMapping.keySet()) {
                params.put(key, paramsMapping.get(key));
            }
        }

        LogUtils.d(TAG, "takeRewards params=%s", params);

        DailyStampRequest.takeRewards(params, sessionId, new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                LogUtils.d(TAG, "error %s", response);
                DailyStampManager.this.checkSessionError(response,
                        new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if(callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        },
                        meta);
            }

            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject data = response.getData();
                if(callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(data));
                }
            }

        }).execute(meta);
    }
}
