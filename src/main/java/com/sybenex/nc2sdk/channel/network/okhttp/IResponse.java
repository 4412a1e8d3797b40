/*
 * Package-private contract for response wrappers that can report their own success.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

interface IResponse {

    boolean isSuccess();
}
