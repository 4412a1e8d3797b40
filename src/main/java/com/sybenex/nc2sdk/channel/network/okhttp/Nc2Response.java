/*
 * Holds a parsed result with no HTTP data. Success means only that the result is non-null, so an
 * empty object still counts.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

public class Nc2Response<T> implements IResponse {

    public T result;

    public Nc2Response(T result) {
        this.result = result;
    }

    @Override
    public boolean isSuccess() {
        return result != null;
    }

    @Override
    public String toString() {
        return "Nc2Response{" +
                "result=" + result +
                '}';
    }
}
