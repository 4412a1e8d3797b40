/*
 * Builds payment HTTP requests and routes their results back to the caller. Each method assembles
 * parameters from its arguments and from stored values such as the game account id, the session
 * and the pg id. It then executes the request with the supplied MetaData and forwards successes;
 * getItemQuotas wraps them in an NcResult first. Every error first goes through checkSessionError,
 * and only that call's completion callback forwards it, so session handling runs before the caller
 * sees a failure. Requests built with NcHttpRequest carry the token from makeNcAccessToken, or
 * none when no session is stored.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.PaymentRequest;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CommonPaymentApiManager extends BaseManager {
    private static final String TAG = CommonPaymentApiManager.class.getSimpleName();
    private static CommonPaymentApiManager mInstance;

    private CommonPaymentApiManager() {}

    /**
     * Lazily creates the single instance. It checks for null again inside the lock so that two
     * racing callers build only one instance.
     */
    static CommonPaymentApiManager get() {
        if (mInstance == null) {
            synchronized (CommonPaymentApiManager.class) {
                if (mInstance == null)
                    mInstance = new CommonPaymentApiManager();
            }
        }
        return mInstance;
    }

    /**
     * Asks the server to check a subscription for the current game account. The purchase_tokens
     * key is sent only when the list has at least one entry, so a null or empty list omits it.
     * is_check_token is always 1. The session string is handed to PaymentRequest directly rather
     * than through makeNcAccessToken.
     */
    void checkSubscription(
            final String pgGoodsKey,
            final List<String> purchaseTokens,
            final BaseHttpRequest.Listener listener,
            final MetaData meta)
    {
        NcJSONObject param = new NcJSONObject();
        param.put("game_account_id", NcPreference.getGameAccountId());
        param.put("pg_id", NcEnvironment.get().getPgId());
        param.put("pg_goods_key", pgGoodsKey);
        if (purchaseTokens != null && purchaseTokens.size()>0) {
            param.put("purchase_tokens", new JSONArray(purchaseTokens));
        }
        param.put("is_check_token", 1);

        PaymentRequest.checkSubscription(param, NcPreference.getSession(), new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse data) {
                if (listener != null) {
                    listener.onResponse(data);
                }
            }

            @Override
            public void onError(HttpResponse data) {
                checkSessionError(data, new CheckSessionCallback() {
                    @Override
                    public void onCompleted(HttpResponse data) {
                        if (listener != null) {
                            listener.onError(data);
                        }
                    }
                }, meta);
            }
        }).execute(meta);
    }

    /**
     * Queries quotas for a list of goods keys. Entries from props are put after pg_id and
     * pg_goods_keys, so a props key with one of those names is put last. Errors are built using
     * meta.getApiDomain(), so meta must be non-null whenever an error comes back.
     */
    void getItemQuotas(
            final List<String> pgGoodsKeys,
            final Map<String, Object> props,
            final NcCallback callback,
            final MetaData meta)
    {
        NcJSONObject param = new NcJSONObject();
        param.put("pg_id", NcEnvironment.get().getPgId());
        param.put("pg_goods_keys", new JSONArray(pgGoodsKeys));

        if (props != null) {
            for (String key : props.keySet()) {
                param.put(key, props.get(key));
            }
        }

        PaymentRequest.getItemQuota(param, NcPreference.getSession(), new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse data) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(data.getData()));
                }
            }

            @Override
            public void onError(HttpResponse data) {
                checkSessionError(data, new CheckSessionCallback() {
                    @Override
                    public void onCompleted(HttpResponse data) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), data));
                        }
                    }
                }, meta);
            }
        }).execute(meta);
    }

    /**
     * Sends the parameters as a query string rather than a body. For example, keys a=1 and b=2
     * give /mpay/v1.0/payment/try?a=1&b=2, in the order param.keys() returns them. Null or empty
     * keys are skipped, and values are appended as opt returns them. An empty param leaves the
     * path ending in "?".
     */
    void getPaymentInfo(
            final NcJSONObject param,
            final BaseHttpRequest.Listener listener,
            final MetaData meta)
    {
        String path = "/mpay/v1.0/payment/try";
        StringBuilder query = new StringBuilder(path).append("?");
        Iterator<String> iterator = param.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                query.append(key).append("=").append(param.opt(key));
                // An ampersand goes after a pair only when the iterator has another key, so the
                // final pair has none.
                if (iterator.hasNext()) {
                    query.append("&");
                }
            }
        }

        BaseHttpRequest req = new NcHttpRequest(0, query.toString(), null, makeNcAccessToken(), new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse data) {
                if (listener != null) {
                    listener.onResponse(data);
                }
            }

            @Override
            public void onError(HttpResponse data) {
                checkSessionError(data, new CheckSessionCallback() {
                    @Override
                    public void onCompleted(HttpResponse data) {
                        if (listener != null) {
                            listener.onError(data);
                        }
                    }
                }, meta);
            }
        });
        req.execute(meta);
    }

    /**
     * Returns null when no session is stored, since TextUtils.isEmpty is true for both null and
     * empty strings. Requests are then built without a token.
     */
    NcAccessToken makeNcAccessToken() {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            return null;
        }
        return new NcAccessToken(NcAccessToken.Type.SESSION, session);
    }

    /**
     * Posts param to the caller-supplied path with the session token. It sets a retry count of 2
     * and honours the SDK's force-error switch before executing.
     */
    void requestPayComplete(final NcJSONObject param, final BaseHttpRequest.Listener listener,
                            final String path, final MetaData metaData) {
        BaseHttpRequest req = new NcHttpRequest(1, path, param, makeNcAccessToken(),
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse data) {
                        if (listener != null) {
                            listener.onResponse(data);
                        }
                    }

                    @Override
                    public void onError(HttpResponse data) {
                        checkSessionError(data, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse data) {
                                if (listener != null) {
                                    listener.onError(data);
                                }
                            }
                        }, metaData);
                    }
                });
        req.setRetry(2);
        try {
            // When the switch is on, the request never executes. The listener instead gets a
            // locally built UNAVAILABLE_SERVER error that skips checkSessionError, and a null
            // listener means nothing happens at all. If reading the switch throws, a warning is
            // logged and the request goes ahead normally.
            if (NcPlatformSdk.isForceErrorPayComplete()) {
                if (listener != null) {
                    NcJSONObject errorData = NcError.buildErrorJsonObject(NcError.Error.UNAVAILABLE_SERVER, "Force error PayComplete.");
                    HttpResponse errorResp = new HttpResponse(req, null, errorData);
                    listener.onError(errorResp);
                }
                return;
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "ForceErrorPayComplete error.");
        }
        req.execute(metaData);
    }


    /**
     * Posts param to the fixed /mpay/v1.0/payment path with the session token. Unlike
     * requestPayComplete, it sets no retry count and has no force-error check.
     */
    void requestPayTry(final NcJSONObject param, final BaseHttpRequest.Listener listener,
                       final MetaData metaData) {
        BaseHttpRequest req = new NcHttpRequest(1, "/mpay/v1.0/payment", param, makeNcAccessToken(),
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse data) {
                        if (listener != null) {
                            listener.onResponse(data);
                        }
                    }

                    @Override
                    public void onError(HttpResponse data) {
                        checkSessionError(data, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse data) {
                                if (listener != null) {
                                    listener.onError(data);
                                }
                            }
                        }, metaData);
                    }
                });
        req.execute(metaData);
    }
}
