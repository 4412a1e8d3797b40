/*
 * Holds the locationId and appId strings of a connection, and toString prints both on one line for
 * logging.
 */
package com.sybenex.nc2sdk.channel.api;

public class Location {
    /**
     * 접속한 LocationId
     */
    public String locationId;

    /**
     * 접속한 AppId
     */
    public String appId;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Location{");
        sb.append("locationId='").append(locationId).append('\'');
        sb.append(", appId='").append(appId).append('}');
        return sb.toString();
    }
}
