/*
 * Holds cookies in one in-memory map, so they are lost with the process. A newer cookie replaces
 * an older one of the same domain, path and name, and expired cookies are dropped only when a
 * request is loaded.
 */
package com.sybenex.community.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies that the servers set for the life of the process and sends back those that
 * match each request.
 */
class ApiCookieJar implements CookieJar {
    private final Map<String, Cookie> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            // For domain example.com, path / and name sid the key is "example.com/;sid", so a
            // second sid there overwrites the first.
            cookies.put(cookie.domain() + cookie.path() + ";" + cookie.name(), cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expired entries are removed through the iterator; removing them from the map during
            // this loop would throw.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                it.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
