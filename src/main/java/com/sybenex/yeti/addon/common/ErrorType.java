package com.sybenex.yeti.addon.common;

/**
 * Domains of the add-on's error logs (EventLogger.sendErrorLog: "domain-code").
 */
public enum ErrorType {
    GAME_START(3);

    private final int domain;

    ErrorType(int domain) {
        this.domain = domain;
    }

    public int getDomain() {
        return domain;
    }

    /** The error domain of a failure that names none: the only domain defined. */
    public static int defaultErrorCode() {
        return GAME_START.getDomain();
    }
}
