/*
 * Holds image width and height as unparsed strings, filled by MediaExtension.getValueOfImageType
 * from XML or JSON.
 */
package com.sybenex.nc2sdk.channel.api;

public class MetaData {
    public String width, height;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MetaData=");
        sb.append("\', width=\'").append(width).append('\'');
        sb.append(", height=\'").append(height).append('}');
        return sb.toString();
    }
}
