/*
 * Wraps a client-specific response object; subclasses decide success and supply the body text that
 * NeNetworkResponse stores.
 */
package com.sybenex.sdk.community.board.ne.api;

public abstract class NeResponseWrapper {
    public Object response;

    public NeResponseWrapper(Object response) {
        super();
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }

    public abstract boolean isSuccess();

    public abstract String responseText();

}
