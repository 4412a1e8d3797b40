/*
 * Response type adding nothing to its superclass; xmlParser is a shorthand for the String
 * constructor.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ChatSetPermission extends Nc2ChatApi {

    public static Nc2ChatSetPermission xmlParser(String rawData) {
        return new Nc2ChatSetPermission(rawData);
    }

    public Nc2ChatSetPermission() {
    }

    public Nc2ChatSetPermission(String xml) {
        super(xml);
    }
}
