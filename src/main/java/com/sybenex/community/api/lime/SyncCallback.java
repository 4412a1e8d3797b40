package com.sybenex.community.api.lime;

import com.google.gson.JsonObject;

/**
 * A handler of a cached API call that turns the server's answer into what it is handed, before
 * onSuccess; the raw answer is what the cache keeps.
 */
public interface SyncCallback {
    Object sync(JsonObject result);
}
