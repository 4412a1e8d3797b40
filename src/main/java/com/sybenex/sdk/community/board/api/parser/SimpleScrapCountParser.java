/*
 * Reads the top-level "scrap_count" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleScrapCountParser extends SimpleParser {
    public SimpleScrapCountParser() {
        super("scrap_count");
    }
}
