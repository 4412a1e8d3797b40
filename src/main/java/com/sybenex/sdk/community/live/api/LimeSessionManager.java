/*
 * Holds one authorization string shared across the process, created lazily through a holder class
 * the first time get() runs. The value can be taken from response headers or set directly, is read
 * back by getAuthorization(), and is dropped by clear().
 */
package com.sybenex.sdk.community.live.api;

import java.util.List;
import java.util.Map;

/**
 * Lime서버 전반에 대한 session을 관리하는 클래스.
 */
public class LimeSessionManager {
    private static final String TAG = LimeSessionManager.class.getSimpleName();
    private String authorization;

    public static LimeSessionManager get() {
        return LazyHolder.INSTANCE;
    }

    private LimeSessionManager() {}

    public void setAuthorization(Map<String, List<String>> responseHeader) {
        if (responseHeader != null) {
            // Only the first value under the exact "Authorization" key is kept. A missing key or
            // an empty list leaves the previous value in place.
            final List<String> header = responseHeader.get(LimeConstants.HEADER_AUTHORIZATION);
            if (header != null && header.size() > 0) {
                setAuthorization(header.get(0));
            }
        }
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void clear() {
        authorization = null;
    }

    /**
     * holder class to reference.
     */
    private static class LazyHolder {
        private static final LimeSessionManager INSTANCE = new LimeSessionManager();
    }
}
