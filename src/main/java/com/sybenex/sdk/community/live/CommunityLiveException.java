/*
 * Unchecked exception for live-module failures. Each constructor forwards to the matching
 * RuntimeException constructor.
 */
package com.sybenex.sdk.community.live;

public class CommunityLiveException extends RuntimeException {
    public CommunityLiveException() {
        super();
    }

    public CommunityLiveException(String message) {
        super(message);
    }

    public CommunityLiveException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommunityLiveException(Throwable cause) {
        super(cause);
    }
}
