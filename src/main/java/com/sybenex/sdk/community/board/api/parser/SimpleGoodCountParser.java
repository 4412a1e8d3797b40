/*
 * Reads the top-level "good_count" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleGoodCountParser extends SimpleParser {
    public SimpleGoodCountParser() {
        super("good_count");
    }
}
