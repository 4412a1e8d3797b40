/*
 * Contract for response objects that report whether the call succeeded.
 */
package com.sybenex.sdk.community.board.api;

public interface IResponse {
    boolean isSuccess();
}
