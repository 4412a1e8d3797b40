/*
 * Reads the top-level "likeable" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleLikeableParser extends SimpleParser {
    public SimpleLikeableParser() {
        super("likeable");
    }
}
