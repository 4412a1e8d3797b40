/*
 * Wraps a typed result and decides success from it.
 */
package com.sybenex.nc2sdk.channel.api;

import com.sybenex.nc2sdk.channel.network.okhttp.Nc2Response;

public class Nc2ChatResponse<T> extends Nc2Response<T> {

    public Nc2ChatResponse(T result) {
        super(result);
    }

    @Override
    public boolean isSuccess() {
        // A null result fails instanceof and reaches the else branch, which returns false; any
        // other non-null result counts as success.
        if (result instanceof Nc2ChatApi) {
            return result != null && ((Nc2ChatApi) result).isSuccess();
        } else {
            return result != null;
        }
    }

    /**
     * A null result is shown as null.
     */
    @Override
    public String toString() {
        return "Nc2ChatResponse{" +
                "result=" + result +
                '}';
    }
}
