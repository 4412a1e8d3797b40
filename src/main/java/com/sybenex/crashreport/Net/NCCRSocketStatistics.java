/*
 * Plain holder for one request's host, URL, method, status, content type, byte counts and time
 * stamps, filled field by field.
 */
package com.sybenex.crashreport.Net;

/**
 * What the network monitor learns about one HTTPS request from the bytes on its socket.
 */
public class NCCRSocketStatistics {
    public String host;
    public String url;
    public String httpMethod;
    public int httpStatusCode;
    public String requestStartTime;
    public String responseEndTime;
    public String responseContentType;
    public long dataOutBytes;
    public long dataInBytes;
    public String firstOutputTimestamp;
    public String lastOutputTimestamp;
    public String firstInputTimestamp;
    public String lastInputTimestamp;

    @Override
    public String toString() {
        // Fields that were never set print as "null" or 0.
        return httpMethod + " " + url + " -> " + httpStatusCode + " " + responseContentType
                + " (out " + dataOutBytes + " B, in " + dataInBytes + " B, " + requestStartTime + " .. " + responseEndTime + ")";
    }
}
