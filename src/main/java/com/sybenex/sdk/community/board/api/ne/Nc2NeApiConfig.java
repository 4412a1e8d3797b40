/*
 * Holds the API version string as a shared interface constant.
 */
package com.sybenex.sdk.community.board.api.ne;

public interface Nc2NeApiConfig {
    public static final String VERSION = "v1.0";
}
