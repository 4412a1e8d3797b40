/*
 * Keeps a per-placement cache of campaign JSON. prefetchCampaigns fills it from the API gate, and
 * showCampaigns reads it, fetching just that one placement first when it has no entry. show then
 * drops excluded campaigns and splits the rest into web campaigns for a single dialog and the
 * others for the callback. The cache is guarded by its own monitor; the dialog reference is shared
 * across calls.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NcCampaign: the campaigns of each placement come from the API gate (prefetched, or fetched when
 * shown). Web campaigns (eType 1) open in NcCampaignWebViewDialog; the others go to the app as
 * data. A campaign the user chose not to see again stays hidden for its span.
 */
class CampaignManager extends BaseManager {
    private static final String TAG = CampaignManager.class.getSimpleName();
    /**
     * Placements go comma-joined and URL-encoded into one query value.
     */
    private static final String CAMPAIGNS = "/campaigns/v1.0/campaigns?placements=%s";
    private static final int TYPE_WEB_VIEW = 1;

    private static volatile CampaignManager mInstance;

    /** placement -> its campaigns as the API gate sent them */
    private final Map<String, List<JSONObject>> mCampaigns = new HashMap<>();
    /**
     * At most one campaign dialog at a time; show closes the previous one before opening another.
     */
    private NcCampaignWebViewDialog mDialog;

    static CampaignManager get() {
        if (mInstance == null) {
            synchronized (CampaignManager.class) {
                if (mInstance == null) {
                    mInstance = new CampaignManager();
                }
            }
        }
        return mInstance;
    }

    private CampaignManager() {
    }

    void prefetchCampaigns(List<String> placements, final NcCallback callback, final MetaData meta) {
        String session = NcPreference.getSession();
        // A signed-in user's session token is used when present; otherwise the request goes with
        // an app token.
        NcAccessToken token = TextUtils.isEmpty(session)
                ? new NcAccessToken(NcAccessToken.Type.APP, null)
                : new NcAccessToken(NcAccessToken.Type.SESSION, session);
        String names = placements == null ? "" : TextUtils.join(",", placements);

        new NcHttpRequest(Request.Method.GET, String.format(CAMPAIGNS, Utils.UrlEncode(names)), null, token, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                JSONArray campaigns = response.getData().optJSONArray("campaigns");
                synchronized (mCampaigns) {
                    if (placements != null) {
                        // Requested placements are replaced, not merged. A requested placement
                        // with no campaigns in the reply ends with no entry, so showCampaigns
                        // fetches it again next time. Null placements clear nothing.
                        mCampaigns.keySet().removeAll(placements);
                    }
                    for (int i = 0; campaigns != null && i < campaigns.length(); i++) {
                        JSONObject campaign = campaigns.optJSONObject(i);
                        String placement = campaign.optString("placement");
                        // Campaigns are grouped under their own placement field, in reply order.
                        if (!mCampaigns.containsKey(placement)) {
                            mCampaigns.put(placement, new ArrayList<JSONObject>());
                        }
                        mCampaigns.get(placement).add(campaign);
                    }
                }
                if (callback != null) {
                    // The caller gets the raw reply data, not the grouped cache.
                    callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        }).execute(meta);
    }

    void showCampaigns(final Activity activity, final String placement, final NcCallback callback, final MetaData meta) {
        boolean prefetched;
        synchronized (mCampaigns) {
            // Any entry, even an empty list, counts as prefetched.
            prefetched = mCampaigns.containsKey(placement);
        }
        if (prefetched) {
            show(activity, placement, callback);
            return;
        }
        List<String> placements = new ArrayList<>();
        placements.add(placement);
        prefetchCampaigns(placements, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    // A failed fetch goes to the callback as is, and nothing is shown.
                    callback.onCompleted(result);
                } else {
                    show(activity, placement, callback);
                }
            }
        }, meta);
    }

    /**
     * Shows the web campaigns and answers with the native ones and how many web ones opened.
     */
    private void show(Activity activity, String placement, NcCallback callback) {
        List<JSONObject> web = new ArrayList<>();
        JSONArray nativeCampaigns = new JSONArray();
        long now = System.currentTimeMillis();
        synchronized (mCampaigns) {
            List<JSONObject> campaigns = mCampaigns.get(placement);
            for (int i = 0; campaigns != null && i < campaigns.size(); i++) {
                JSONObject campaign = campaigns.get(i);
                // Excluded campaigns are checked by id against the current time and dropped from
                // both lists.
                if (NcPreference.isExceptCampaign(campaign.optString("id"), now)) {
                    continue;
                }
                // eType 1 goes to the dialog; any other value, including a missing eType read as
                // 0, goes to the native list.
                if (campaign.optInt("eType") == TYPE_WEB_VIEW) {
                    web.add(campaign);
                } else {
                    nativeCampaigns.put(campaign);
                }
            }
        }

        if (!web.isEmpty()) {
            // A dialog failure is only logged; web_campaign_count still reports how many web
            // campaigns were picked.
            try {
                closeCampaign();
                mDialog = new NcCampaignWebViewDialog(activity);
                mDialog.setCampaignStack(web);
                mDialog.show();
            } catch (Exception e) {
                LogUtils.e(TAG, "showCampaigns", e);
            }
        }

        NcJSONObject data = new NcJSONObject();
        // Example: three campaigns, one excluded, one of eType 1 and one of eType 2, give
        // web_campaign_count 1 and a native_campaigns array of one.
        data.put("web_campaign_count", web.size());
        data.put("native_campaigns", nativeCampaigns);
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess(data));
        }
    }

    void closeCampaign() {
        // Clears the reference even when the dialog was not showing, so the next show starts from
        // nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
