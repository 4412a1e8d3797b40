package com.sybenex.yetisdk;

/**
 * Codes of the errors that the connection itself reports.
 */
final class RequestCodes {
    static final RequestCodes Companion = new RequestCodes();

    private RequestCodes() {
    }

    /** The signaling connection could not be made or logged in. */
    int getConnectErrorCode() {
        return StatusCodes.ErrorCodes.CODE_4000;
    }

    /** The signaling connection closed on an error. */
    int getSystemErrorCode() {
        return StatusCodes.ErrorCodes.CODE_4999;
    }
}
