/*
 * Base for the HTTP request bodies: each subclass supplies its fixed path through getUri and
 * builds its full address from a caller-given base URL in getUrl.
 */
package com.sybenex.sdk.community.live.api.http.nemo.request;

import com.sybenex.sdk.community.utils.gson.Exclude;
import com.sybenex.socket.common.packet.ISerializable;

public abstract class INemoApiRequest implements ISerializable {
    @Exclude
    private String uri;

    INemoApiRequest(String uri) {
        this.uri = uri;
    }

    @Override
    public String getMessageKey() {
        return null;
    }

    public abstract String getUri();
    public abstract String getUrl(String baseUrl);
}
