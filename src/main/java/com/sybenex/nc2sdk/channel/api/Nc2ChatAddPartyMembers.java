/*
 * Adds nothing to Nc2ChatInfo. setParsingData and toString only delegate to the parent, and
 * xmlParser calls the string constructor.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ChatAddPartyMembers extends Nc2ChatInfo {
    public static Nc2ChatAddPartyMembers xmlParser(String xml) {
        return new Nc2ChatAddPartyMembers(xml);
    }

    public Nc2ChatAddPartyMembers() {

    }

    public Nc2ChatAddPartyMembers(String xml) {
        super(xml);
    }

    @Override
    void setParsingData(String string) {
        super.setParsingData(string);
    }

    @Override
    public String toString() {
        // Copying the parent text into a new buffer gives the same string as super.toString().
        final StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        return sb.toString();
    }
}
