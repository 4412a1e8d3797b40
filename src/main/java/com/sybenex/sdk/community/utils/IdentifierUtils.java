package com.sybenex.sdk.community.utils;

import java.util.UUID;

/**
 * Identifiers for requests: a trace id for each live API request ("Lime-Trace-Id", "tid") and
 * random UUIDs.
 */
public class IdentifierUtils {
    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
