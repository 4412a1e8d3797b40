// Stand-in for android.net.http.AndroidHttpClient (gone from the Android API): the Apache HttpClient
// that Volley's HttpClientStack wraps on SDK levels below 9, built with the given user agent.
package compat.http.client;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    public static HttpClient create(String userAgent) {
        return HttpClientBuilder.create().setUserAgent(userAgent).build();
    }
}
