/*
 * Reads the top-level "scrapable" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleScrapableParser extends SimpleParser {
    public SimpleScrapableParser() {
        super("scrapable");
    }
}
