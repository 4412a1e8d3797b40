package com.sybenex.yetisdk;

import org.json.JSONObject;

/**
 * Result of a YetiClient call: the reply's data on success, the error otherwise.
 */
public interface ResultCallback2 {
    void onSuccess(JSONObject result);

    void onError(ErrorData2 error);
}
