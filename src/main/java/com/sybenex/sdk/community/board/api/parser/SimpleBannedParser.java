/*
 * Reads the top-level "banned" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleBannedParser extends SimpleParser {
    public SimpleBannedParser() {
        super("banned");
    }
}
