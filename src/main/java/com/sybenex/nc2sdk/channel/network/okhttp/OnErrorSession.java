/*
 * Single-method listener that receives an int error code.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

public interface OnErrorSession {

    void onErrorSession(int errorCode);
}
