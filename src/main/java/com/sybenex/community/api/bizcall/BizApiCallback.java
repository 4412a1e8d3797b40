package com.sybenex.community.api.bizcall;

import android.content.Context;

import com.sybenex.community.api.BaseErrorHandler;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Hands a community (biz) API answer to a ResponseCallback the way the REST transport does: the
 * parsed body under "data", or an ErrorData2 with the HTTP status and the body's "module" code
 * (1 for an answer that is not JSON).
 */
class BizApiCallback extends BaseErrorHandler {
    private final ResponseCallback callback;

    BizApiCallback(Context context, ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            callback.onSuccess(new JSONObject().put("data", new JSONTokener(String.valueOf(result)).nextValue()));
        } catch (JSONException e) {
            callback.onFailure(new ErrorData2(1, -1));
        }
    }

    @Override
    public void onError(int errorCode, JSONObject errorData) {
        callback.onFailure(new ErrorData2(errorCode, errorData == null ? -1 : errorData.optInt("module", -1)));
    }
}
