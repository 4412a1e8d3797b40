/*
 * Adds no fields or parsing; xmlParser and the String constructor both hand the text to the
 * superclass.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ChatUnsetPermission extends Nc2ChatApi {

    public static Nc2ChatUnsetPermission xmlParser(String rawData) {
        return new Nc2ChatUnsetPermission(rawData);
    }

    public Nc2ChatUnsetPermission() {
    }

    public Nc2ChatUnsetPermission(String xml) {
        super(xml);
    }
}
